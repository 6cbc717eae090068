package app.account.res.values;

/** The color resources the account screens use, by their R names. */
public final class ColorResources {

    public static final int account_colorAccent = com.valmeza.android.mywork1610.R.color.account_colorAccent;

    private ColorResources() {
    }
}
