/*
 * Gives code in app.resources plain int constants for view ids declared in the application's
 * resources, each copied from the R.id field of the same name. A field whose R.id entry is removed
 * or renamed stops the class from compiling, so the constant and the resource name must change
 * together. The values are whatever the resource tools assign to those ids, so they can differ
 * between builds and should not be stored or compared across builds. The class holds only static
 * fields.
 */
package app.resources;

/** The id resources the account screens use, by their R names. */
public final class IdRes {

    /**
     * Entries are sorted by ASCII order of their names, so uppercase letters and underscores sort
     * before lowercase, e.g. b_reportProblem before bottom_sheet_recyclerView.
     */
    public static final int add_domain = com.valmeza.android.mywork1610.R.id.add_domain;
    public static final int appversion = com.valmeza.android.mywork1610.R.id.appversion;
    public static final int b_reportProblem = com.valmeza.android.mywork1610.R.id.b_reportProblem;
    public static final int bottom_sheet_recyclerView = com.valmeza.android.mywork1610.R.id.bottom_sheet_recyclerView;
    /**
     * Names keep each resource's own spelling, mixing camelCase and underscores as in btnCancel
     * next to btn_flash; the constant must match the R.id field letter for letter.
     */
    public static final int btnCancel = com.valmeza.android.mywork1610.R.id.btnCancel;
    public static final int btnConfirm = com.valmeza.android.mywork1610.R.id.btnConfirm;
    public static final int btn_flash = com.valmeza.android.mywork1610.R.id.btn_flash;
    public static final int build_version_text = com.valmeza.android.mywork1610.R.id.build_version_text;
    public static final int clearDataInnerLayout = com.valmeza.android.mywork1610.R.id.clearDataInnerLayout;
    public static final int clearDataLayout = com.valmeza.android.mywork1610.R.id.clearDataLayout;
    public static final int cnfPassword = com.valmeza.android.mywork1610.R.id.cnfPassword;
    /**
     * dasUrlLayout and dasurl name separate ids, not one written two ways; 'U' sorts before 'u',
     * which is why the layout name comes first.
     */
    public static final int dasUrlLayout = com.valmeza.android.mywork1610.R.id.dasUrlLayout;
    public static final int dasurl = com.valmeza.android.mywork1610.R.id.dasurl;
    public static final int domainLayout = com.valmeza.android.mywork1610.R.id.domainLayout;
    public static final int domainList = com.valmeza.android.mywork1610.R.id.domainList;
    public static final int domainkey = com.valmeza.android.mywork1610.R.id.domainkey;
    public static final int edit_dasurl = com.valmeza.android.mywork1610.R.id.edit_dasurl;
    public static final int edit_proxy_port = com.valmeza.android.mywork1610.R.id.edit_proxy_port;
    public static final int edit_proxy_url = com.valmeza.android.mywork1610.R.id.edit_proxy_url;
    public static final int edit_registrationcode = com.valmeza.android.mywork1610.R.id.edit_registrationcode;
    public static final int edit_serverurl = com.valmeza.android.mywork1610.R.id.edit_serverurl;
    public static final int emailLogInnerLayout = com.valmeza.android.mywork1610.R.id.emailLogInnerLayout;
    public static final int emailLogLayout = com.valmeza.android.mywork1610.R.id.emailLogLayout;
    public static final int faqBtn = com.valmeza.android.mywork1610.R.id.faqBtn;
    public static final int ib_back_navigation = com.valmeza.android.mywork1610.R.id.ib_back_navigation;
    public static final int ib_setting = com.valmeza.android.mywork1610.R.id.ib_setting;
    public static final int instructionText = com.valmeza.android.mywork1610.R.id.instructionText;
    /**
     * Same R.id.iv_tick that FilterListAdapter looks up in filter rows and shows as the delete
     * icon.
     */
    public static final int iv_tick = com.valmeza.android.mywork1610.R.id.iv_tick;
    public static final int languageLayout = com.valmeza.android.mywork1610.R.id.languageLayout;
    public static final int languageSelector = com.valmeza.android.mywork1610.R.id.languageSelector;
    public static final int logout = com.valmeza.android.mywork1610.R.id.logout;
    public static final int manualProductKeyBtn = com.valmeza.android.mywork1610.R.id.manualProductKeyBtn;
    public static final int nav_switch = com.valmeza.android.mywork1610.R.id.nav_switch;
    public static final int pager = com.valmeza.android.mywork1610.R.id.pager;
    public static final int passwordId = com.valmeza.android.mywork1610.R.id.passwordId;
    public static final int progressLayout = com.valmeza.android.mywork1610.R.id.progressLayout;
    public static final int proxyUrlLayout = com.valmeza.android.mywork1610.R.id.proxyUrlLayout;
    public static final int qrCodeScanner = com.valmeza.android.mywork1610.R.id.qrCodeScanner;
    public static final int qrScannerButton = com.valmeza.android.mywork1610.R.id.qrScannerButton;
    public static final int registrationLayout = com.valmeza.android.mywork1610.R.id.registrationLayout;
    public static final int registrationcode = com.valmeza.android.mywork1610.R.id.registrationcode;
    public static final int scanCodeText = com.valmeza.android.mywork1610.R.id.scanCodeText;
    public static final int scanOptionInnerLayout = com.valmeza.android.mywork1610.R.id.scanOptionInnerLayout;
    public static final int scanOptionLayout = com.valmeza.android.mywork1610.R.id.scanOptionLayout;
    public static final int selectedLanguage = com.valmeza.android.mywork1610.R.id.selectedLanguage;
    public static final int serverurl = com.valmeza.android.mywork1610.R.id.serverurl;
    public static final int sharedDeviceLayout = com.valmeza.android.mywork1610.R.id.sharedDeviceLayout;
    public static final int textMessage = com.valmeza.android.mywork1610.R.id.textMessage;
    /**
     * Same R.id.title that FilterListAdapter looks up in its section header rows.
     */
    public static final int title = com.valmeza.android.mywork1610.R.id.title;
    /**
     * A separate R.id field from title, even though its name starts with it.
     */
    public static final int title_text_view = com.valmeza.android.mywork1610.R.id.title_text_view;
    public static final int toolbar = com.valmeza.android.mywork1610.R.id.toolbar;
    public static final int tvMsg = com.valmeza.android.mywork1610.R.id.tvMsg;
    public static final int tvTitle = com.valmeza.android.mywork1610.R.id.tvTitle;
    /**
     * tvMsg and tvTitle come before tv_clear_data because 'M' and 'T' sort before '_'.
     */
    public static final int tv_clear_data = com.valmeza.android.mywork1610.R.id.tv_clear_data;
    public static final int tv_report_msg = com.valmeza.android.mywork1610.R.id.tv_report_msg;
    public static final int tv_scan_msg = com.valmeza.android.mywork1610.R.id.tv_scan_msg;
    public static final int undo_button = com.valmeza.android.mywork1610.R.id.undo_button;
    public static final int urlLayout = com.valmeza.android.mywork1610.R.id.urlLayout;
    public static final int userId = com.valmeza.android.mywork1610.R.id.userId;
    /**
     * The last entry in ASCII order; a new id goes wherever its name sorts.
     */
    public static final int versionsLayout = com.valmeza.android.mywork1610.R.id.versionsLayout;

    /**
     * Private and empty, so the class serves only as a holder of static constants.
     */
    private IdRes() {
    }
}
