/*
 * Holds the program's string resource identifiers as named int constants, one per string, and
 * nothing else. Code elsewhere passes a constant's value wherever a string ID is expected. Values
 * rise in declaration order, and names run in character-code order: every uppercase-initial name,
 * then every lowercase-initial one. Because each field is static final with a literal initializer,
 * Java treats it as a compile-time constant and copies the number into every class that reads it.
 * If a value here changes and those callers are not recompiled, they keep using the old number.
 */
package app.resources;

/**
 * Declared final, so no class can extend it. It declares no constructor, so the implicit public
 * one still lets it be instantiated, though an instance adds nothing because every member is
 * static. Since each field is a compile-time constant, it can serve as a case label in a switch or
 * as an annotation argument.
 */
public final class StringResources {
    /**
     * The FAQ answer IDs are ordered by name text, not by the number in the name, so A10_FAQ
     * through A14_FAQ come before A1_FAQ and hold the smaller values. An answer's ID cannot be
     * found by adding its index to A1_FAQ. For example, A1_FAQ + 1 is 2131755014, which is A2_FAQ.
     * A1_FAQ + 9, however, is 2131755022, which no constant here holds, while A10_FAQ is
     * 2131755008, five below A1_FAQ.
     */
    public static final int A10_FAQ = 2131755008;
    public static final int A11_FAQ = 2131755009;
    public static final int A12_FAQ = 2131755010;
    public static final int A13_FAQ = 2131755011;
    public static final int A14_FAQ = 2131755012;
    /**
     * A1_FAQ to A9_FAQ are consecutive (2131755013 to 2131755021), while A10_FAQ to A14_FAQ form a
     * separate run just below them. Code that loops over answers must list the fourteen constants
     * explicitly rather than add an offset to one base value.
     */
    public static final int A1_FAQ = 2131755013;
    public static final int A2_FAQ = 2131755014;
    public static final int A3_FAQ = 2131755015;
    public static final int A4_FAQ = 2131755016;
    public static final int A5_FAQ = 2131755017;
    public static final int A6_FAQ = 2131755018;
    public static final int A7_FAQ = 2131755019;
    public static final int A8_FAQ = 2131755020;
    public static final int A9_FAQ = 2131755021;
    /**
     * Neighbouring names need not have neighbouring values. A9_FAQ is 2131755021 and
     * ABOUT_EMAIL_TEXT is 2131755023, and larger jumps appear further down. Code must not derive
     * one ID from another by arithmetic or assume the range has no gaps.
     */
    public static final int ABOUT_EMAIL_TEXT = 2131755023;
    public static final int ACCESS_FORBIDDEN = 2131755024;
    public static final int ACCESS_FORBIDDEN_MSG = 2131755025;
    public static final int ACCOUNT_ENTER_PRODUCT_KEY = 2131755027;
    public static final int ACCOUNT_LOGIN_SCHEME = 2131755028;
    public static final int ACCOUNT_LOG_OUT = 2131755029;
    public static final int ACCOUNT_SHARED_DEVICE = 2131755030;
    public static final int ADD_DOMAIN = 2131755044;
    /**
     * Use this name exactly as spelled when referring to it. Correcting the spelling in a caller
     * makes the reference fail to compile.
     */
    public static final int ALERT_MESSAGE_FINGUREPRINT = 2131755050;
    public static final int ALERT_TITLE_FINGUREPRINT = 2131755051;
    public static final int APPLICATION_VERSION = 2131755069;
    public static final int APP_NOT_FOUND = 2131755073;
    public static final int ART_DOMAIN = 2131755076;
    /**
     * Use this name exactly as spelled. Renaming it means updating every caller in the same
     * change, because a reference to the old name stops compiling.
     */
    public static final int ART_DUPLIACTE_DOMAIN = 2131755077;
    public static final int ASK_EMAIL_INFO = 2131755082;
    public static final int ASK_EMAIL_REDIRECT = 2131755083;
    public static final int AUTHENTICATION_CONFIRMATION_MSG = 2131755092;
    public static final int AUTHORIZE = 2131755093;
    public static final int CAMERA_PERMISSION = 2131755108;
    public static final int CANCEL = 2131755109;
    public static final int CLEAR_DATA = 2131755123;
    public static final int CONFIRM = 2131755137;
    public static final int CONFIRM_PASS = 2131755139;
    public static final int CORP_LOGIN = 2131755147;
    public static final int DAS_URL = 2131755157;
    public static final int DELETE = 2131755168;
    public static final int DOMAIN_KEY = 2131755181;
    public static final int DONT_HAVE_QR_CODE = 2131755184;
    public static final int DOWNLOAD = 2131755185;
    public static final int DOWNLOADED = 2131755186;
    public static final int EDIT_APPLICATION_URL = 2131755195;
    public static final int EDIT_DAS_URL = 2131755197;
    public static final int EMAIL = 2131755202;
    public static final int EMAIL_LOGS = 2131755203;
    public static final int ENTER_APPLICATION_URL = 2131755208;
    public static final int ENTER_DOMAIN = 2131755209;
    public static final int ERROR = 2131755214;
    public static final int FAQ = 2131755234;
    public static final int FIELD_MANDATORY = 2131755237;
    public static final int FINGERPRINT_DESCRIPTION = 2131755254;
    public static final int FINGERPRINT_HINT = 2131755255;
    public static final int FINGERPRINT_NOT_RECOGNIZED = 2131755256;
    public static final int FINGERPRINT_NOT_SUPPORTED = 2131755257;
    public static final int FINGERPRINT_PERMISSION_NOT_ENABLED = 2131755258;
    public static final int FINGERPRINT_REGISTER_ONE = 2131755259;
    public static final int FINGERPRINT_SUCCESS = 2131755260;
    public static final int LANGUAGE = 2131755302;
    public static final int LIBRARY_VERSION = 2131755307;
    public static final int LOADING_MESSAGE = 2131755313;
    public static final int LOADING_MESSAGE_SECOND = 2131755314;
    public static final int LOADING_TITLE = 2131755315;
    public static final int LOCKSCREEN_NOT_ENABLED = 2131755319;
    public static final int LOGIN_FAIL = 2131755320;
    public static final int LOGOUT_SUCCESS_MSG = 2131755322;
    public static final int MANUALLY_ENTER_PRODUCT_KEY = 2131755328;
    public static final int NO_APPLICATION_INSTALLED = 2131755375;
    public static final int NO_INTERNET_MESSAGE = 2131755377;
    public static final int NO_LOGS_PRESENT = 2131755379;
    public static final int OK = 2131755390;
    public static final int PASS_MATCH_ERR = 2131755405;
    public static final int PREF_PROXY_PORT_LABEL = 2131755411;
    public static final int PREF_PROXY_URL_LABEL = 2131755412;
    public static final int PROCEED = 2131755419;
    /**
     * The question IDs follow the same name-text ordering as the answers. Q10_FAQ through Q14_FAQ
     * (2131755441 to 2131755445) come before Q1_FAQ (2131755446), and Q1_FAQ through Q9_FAQ run
     * from 2131755446 to 2131755454.
     */
    public static final int Q10_FAQ = 2131755441;
    public static final int Q11_FAQ = 2131755442;
    public static final int Q12_FAQ = 2131755443;
    public static final int Q13_FAQ = 2131755444;
    public static final int Q14_FAQ = 2131755445;
    /**
     * Q1_FAQ to Q9_FAQ and A1_FAQ to A9_FAQ lie in different number ranges, so a question's ID
     * cannot be turned into its answer's ID by a fixed offset. Pair Qn_FAQ with An_FAQ by name in
     * code.
     */
    public static final int Q1_FAQ = 2131755446;
    public static final int Q2_FAQ = 2131755447;
    public static final int Q3_FAQ = 2131755448;
    public static final int Q4_FAQ = 2131755449;
    public static final int Q5_FAQ = 2131755450;
    public static final int Q6_FAQ = 2131755451;
    public static final int Q7_FAQ = 2131755452;
    public static final int Q8_FAQ = 2131755453;
    public static final int Q9_FAQ = 2131755454;
    /**
     * QR_SCANNING_INSTRUCTION follows Q9_FAQ, and the run from 2131755454 to 2131755459 skips
     * several integers that no constant here holds. A loop that counts upward from the question
     * IDs would reach values that match none of these names.
     */
    public static final int QR_SCANNING_INSTRUCTION = 2131755459;
    public static final int REDIRECT_TO_LOGIN = 2131755477;
    public static final int REGISTRATION_CODE = 2131755478;
    public static final int REGISTRATION_FAILED_MSG = 2131755479;
    public static final int REPORT_PROBLEM = 2131755489;
    public static final int SAVE_EDITED_DAS_URL_MESSAGE = 2131755523;
    public static final int SCAN_CODE = 2131755529;
    public static final int SCAN_MANDATE_MESSAGE = 2131755530;
    public static final int SELECT_CORRECT_QR_CODE = 2131755541;
    public static final int SELECT_DOMAIN = 2131755544;
    public static final int SEND_EMAIL_ERROR = 2131755564;
    public static final int SEND_MAIL = 2131755565;
    public static final int SERVER_CONFIG_PINS_ERR = 2131755567;
    public static final int SERVER_URL = 2131755568;
    public static final int SESSION_EXPIRED_MSG = 2131755571;
    public static final int SESSION_EXPIRED_TITLE = 2131755572;
    public static final int SETTINGS = 2131755573;
    public static final int SHARE_LOGS = 2131755574;
    public static final int SHARE_VIA = 2131755575;
    public static final int SSL_CERTIFICATE_ERROR = 2131755586;
    public static final int STORAGE_ERROR = 2131755591;
    public static final int TITLE_PASSWORD = 2131755638;
    public static final int TITLE_USERID = 2131755639;
    public static final int TRY_AGAIN = 2131755646;
    public static final int VALID_URL = 2131755674;
    public static final int VERSIONS = 2131755675;
    public static final int VERSION_NAME = 2131755677;
    public static final int YES = 2131755707;
    /**
     * The uppercase names end at YES (2131755707) and the lowercase names begin here at
     * 2131755711. Because the order is by character code, a new uppercase-initial name belongs
     * above this line and a lowercase-initial one at or below it.
     */
    public static final int abc_action_bar_home_description = 2131755711;
    public static final int abc_action_bar_up_description = 2131755712;
    public static final int abc_action_menu_overflow_description = 2131755713;
    public static final int abc_action_mode_done = 2131755714;
    public static final int abc_activity_chooser_view_see_all = 2131755715;
    public static final int abc_activitychooserview_choose_application = 2131755716;
    public static final int abc_capital_off = 2131755717;
    public static final int abc_capital_on = 2131755718;
    public static final int abc_font_family_body_1_material = 2131755719;
    public static final int abc_font_family_body_2_material = 2131755720;
    public static final int abc_font_family_button_material = 2131755721;
    public static final int abc_font_family_caption_material = 2131755722;
    public static final int abc_font_family_display_1_material = 2131755723;
    public static final int abc_font_family_display_2_material = 2131755724;
    public static final int abc_font_family_display_3_material = 2131755725;
    public static final int abc_font_family_display_4_material = 2131755726;
    public static final int abc_font_family_headline_material = 2131755727;
    public static final int abc_font_family_menu_material = 2131755728;
    public static final int abc_font_family_subhead_material = 2131755729;
    public static final int abc_font_family_title_material = 2131755730;
    public static final int abc_menu_alt_shortcut_label = 2131755731;
    public static final int abc_menu_ctrl_shortcut_label = 2131755732;
    public static final int abc_menu_delete_shortcut_label = 2131755733;
    public static final int abc_menu_enter_shortcut_label = 2131755734;
    public static final int abc_menu_function_shortcut_label = 2131755735;
    public static final int abc_menu_meta_shortcut_label = 2131755736;
    public static final int abc_menu_shift_shortcut_label = 2131755737;
    public static final int abc_menu_space_shortcut_label = 2131755738;
    public static final int abc_menu_sym_shortcut_label = 2131755739;
    public static final int abc_prepend_shortcut_label = 2131755740;
    public static final int abc_search_hint = 2131755741;
    public static final int abc_searchview_description_clear = 2131755742;
    public static final int abc_searchview_description_query = 2131755743;
    public static final int abc_searchview_description_search = 2131755744;
    public static final int abc_searchview_description_submit = 2131755745;
    public static final int abc_searchview_description_voice = 2131755746;
    public static final int abc_shareactionprovider_share_with = 2131755747;
    public static final int abc_shareactionprovider_share_with_application = 2131755748;
    public static final int abc_toolbar_collapse_description = 2131755749;
    /**
     * These account_ constants mix cases after the prefix. Some are followed by uppercase
     * segments, others by camelCase. The names must be used exactly as written, since Java
     * identifiers are case-sensitive and account_das_url is a different name from DAS_URL.
     */
    public static final int account_FORMS = 2131755750;
    public static final int account_KERNEL_BUILD_VERSION = 2131755751;
    public static final int account_LIB_VERSION = 2131755752;
    public static final int account_RTM_CAL_A_CAL = 2131755753;
    public static final int account_RTM_CAL_B_CAL = 2131755754;
    public static final int account_RTM_CAL_LEADERSHIP = 2131755755;
    public static final int account_RTM_CAL_M_CAL = 2131755756;
    public static final int account_RTM_IN_FRM_RPT = 2131755757;
    public static final int account_RTM_IN_SWA_RPT = 2131755758;
    public static final int account_RTM_OFDVIEW = 2131755759;
    public static final int account_RTM_REPT = 2131755760;
    public static final int account_RTM_SW_CT = 2131755761;
    public static final int account_RTM_SW_INBOX = 2131755762;
    public static final int account_certificatePreferences = 2131755763;
    public static final int account_configPreferences = 2131755764;
    /**
     * account_das_url (2131755765) and the uppercase DAS_URL (2131755157) are two separate
     * constants with different values. Passing one where the other is expected compiles without
     * complaint but refers to a different string.
     */
    public static final int account_das_url = 2131755765;
    public static final int account_mwconfig_user_session = 2131755766;
    public static final int appbar_scrolling_view_behavior = 2131755770;
    public static final int bottom_sheet_behavior = 2131755774;
    public static final int character_counter_content_description = 2131755779;
    public static final int character_counter_pattern = 2131755780;
    /**
     * The common_google_play_services_ group runs without a break from 2131755784 to 2131755798.
     * Nothing in this class ties those values together, though, so callers should still name each
     * constant rather than step through the range.
     */
    public static final int common_google_play_services_enable_button = 2131755784;
    public static final int common_google_play_services_enable_text = 2131755785;
    public static final int common_google_play_services_enable_title = 2131755786;
    public static final int common_google_play_services_install_button = 2131755787;
    public static final int common_google_play_services_install_text = 2131755788;
    public static final int common_google_play_services_install_title = 2131755789;
    public static final int common_google_play_services_notification_channel_name = 2131755790;
    public static final int common_google_play_services_notification_ticker = 2131755791;
    public static final int common_google_play_services_unknown_issue = 2131755792;
    public static final int common_google_play_services_unsupported_text = 2131755793;
    public static final int common_google_play_services_update_button = 2131755794;
    public static final int common_google_play_services_update_text = 2131755795;
    public static final int common_google_play_services_update_title = 2131755796;
    public static final int common_google_play_services_updating_text = 2131755797;
    public static final int common_google_play_services_wear_update_text = 2131755798;
    public static final int common_open_on_phone = 2131755799;
    public static final int common_signin_button_text = 2131755800;
    public static final int common_signin_button_text_long = 2131755801;
    public static final int fab_transformation_scrim_behavior = 2131755806;
    public static final int fab_transformation_sheet_behavior = 2131755807;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755816;
    public static final int mtrl_chip_close_icon_content_description = 2131755822;
    /**
     * mwconfig_PERM_FORM is 2131755834 and mwconfig_PERM_STORE_WALK is 2131755851, with no
     * constant between them. IDs within one prefix group can be far apart, so a prefix alone does
     * not imply a contiguous block.
     */
    public static final int mwconfig_PERM_FORM = 2131755834;
    public static final int mwconfig_PERM_STORE_WALK = 2131755851;
    public static final int mwconfig_encryption = 2131755864;
    public static final int mwconfig_fpPreferences = 2131755868;
    public static final int mwconfig_fp_List = 2131755869;
    public static final int mwconfig_fp_List_Size = 2131755870;
    /**
     * mwconfig_fp_domain_key (2131755871) and DOMAIN_KEY (2131755181) differ only in prefix and
     * case but are separate IDs. The same holds for mwconfig_fp_server_url and SERVER_URL. Pick
     * the exact constant the calling code means.
     */
    public static final int mwconfig_fp_domain_key = 2131755871;
    public static final int mwconfig_fp_enabled = 2131755872;
    public static final int mwconfig_fp_fromSplash = 2131755873;
    public static final int mwconfig_fp_server_url = 2131755874;
    public static final int mwconfig_fp_user_id = 2131755875;
    public static final int mwconfig_iv = 2131755880;
    public static final int mwconfig_mw_su = 2131755882;
    /**
     * Entries up to password_toggle_content_description still rise in the same order. A new
     * lowercase name must be placed by character code, so it falls between its alphabetical
     * neighbours and not at the end.
     */
    public static final int password_toggle_content_description = 2131755899;
    public static final int path_password_eye = 2131755900;
    public static final int path_password_eye_mask_strike_through = 2131755901;
    public static final int path_password_eye_mask_visible = 2131755902;
    public static final int path_password_strike_through = 2131755903;
    /**
     * rflx_account_name and rflx_account_type are adjacent (2131755908 and 2131755909). They are
     * still separate constants, and callers should name each one rather than compute one from the
     * other.
     */
    public static final int rflx_account_name = 2131755908;
    public static final int rflx_account_type = 2131755909;
    public static final int search_menu_title = 2131755912;
    /**
     * status_bar_notification_info_overflow is the last name in character-code order and holds the
     * largest value here, 2131755917. This is well below Integer.MAX_VALUE (2147483647), so every
     * value fits in the int type used for these fields.
     */
    public static final int status_bar_notification_info_overflow = 2131755917;
}
