/*
 * Exposes five color resource ids from the application's R.color class as constants for code in
 * app.resources; the private constructor allows no instances.
 */
package app.resources;

/** The color resources the account screens use, by their R names. */
public final class ColorRes2 {

    public static final int account_HEADER_COLOR = com.valmeza.android.mywork1610.R.color.account_HEADER_COLOR;
    public static final int account_black = com.valmeza.android.mywork1610.R.color.account_black;
    public static final int account_dark_gray = com.valmeza.android.mywork1610.R.color.account_dark_gray;
    /**
     * Same R.color.account_red value as ColorRes.account_red.
     */
    public static final int account_red = com.valmeza.android.mywork1610.R.color.account_red;
    public static final int account_white = com.valmeza.android.mywork1610.R.color.account_white;

    private ColorRes2() {
    }
}
