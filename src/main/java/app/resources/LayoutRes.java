/*
 * Each field re-exports the R.layout id of the same name, so code in this package can name these
 * layouts without importing the module's R class.
 */
package app.resources;

/** The layout resources the account screens use, by their R names. */
public final class LayoutRes {

    public static final int account_setting_row_item = com.valmeza.android.mywork1610.R.layout.account_setting_row_item;
    public static final int activity_forbidden = com.valmeza.android.mywork1610.R.layout.activity_forbidden;
    public static final int activity_qrcode_scanner = com.valmeza.android.mywork1610.R.layout.activity_qrcode_scanner;
    public static final int activity_utils_setting = com.valmeza.android.mywork1610.R.layout.activity_utils_setting;
    public static final int fragment_fingerprint_confirmation = com.valmeza.android.mywork1610.R.layout.fragment_fingerprint_confirmation;
    public static final int fragment_rflx_setting = com.valmeza.android.mywork1610.R.layout.fragment_rflx_setting;
    public static final int report_problem_bottom_sheet = com.valmeza.android.mywork1610.R.layout.report_problem_bottom_sheet;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private LayoutRes() {
    }
}
