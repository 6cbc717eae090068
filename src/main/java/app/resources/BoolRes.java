package app.resources;

/** The bool resources the account screens use, by their R names. */
public final class BoolRes {

    public static final int account_isLandscape = com.valmeza.android.mywork1610.R.bool.account_isLandscape;
    public static final int account_isTablet = com.valmeza.android.mywork1610.R.bool.account_isTablet;

    private BoolRes() {
    }
}
