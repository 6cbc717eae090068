package app.resources;

/** The array resources the account screens use, by their R names. */
public final class ArrayResources {

    public static final int mw_nonWritablePaths = com.valmeza.android.mywork1610.R.array.mw_nonWritablePaths;
    public static final int mw_suPaths = com.valmeza.android.mywork1610.R.array.mw_suPaths;

    private ArrayResources() {
    }
}
