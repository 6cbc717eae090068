package app.resources;

/** The style resources the account screens use, by their R names. */
public final class StyleRes {

    public static final int account_AppTheme_AlertDialogStyle = com.valmeza.android.mywork1610.R.style.account_AppTheme_AlertDialogStyle;
    public static final int account_AppTheme_AppCompatAlertDialogStyle = com.valmeza.android.mywork1610.R.style.account_AppTheme_AppCompatAlertDialogStyle;

    private StyleRes() {
    }
}
