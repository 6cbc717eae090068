package lib.account.res.values;

/** The color resources the account screens use, by their R names. */
public final class ColorRes {

    public static final int account_gray = com.valmeza.android.mywork1610.R.color.account_gray;

    private ColorRes() {
    }
}
