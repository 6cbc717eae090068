package app.account.library.resources;

/** The color resources the account screens use, by their R names. */
public final class ColorRes {

    public static final int account_colorAccent = com.valmeza.android.mywork1610.R.color.account_colorAccent;
    public static final int account_red = com.valmeza.android.mywork1610.R.color.account_red;

    private ColorRes() {
    }
}
