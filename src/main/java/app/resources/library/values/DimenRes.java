package app.resources.library.values;

/** The dimen resources the account screens use, by their R names. */
public final class DimenRes {

    public static final int account_def_margin = com.valmeza.android.mywork1610.R.dimen.account_def_margin;

    private DimenRes() {
    }
}
