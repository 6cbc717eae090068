package app.account.res.values;

/** The array resources the account screens use, by their R names. */
public final class ArrayResources {

    public static final int account_LEADERSHIP_MENU = com.valmeza.android.mywork1610.R.array.account_LEADERSHIP_MENU;
    public static final int account_RTM_MENU = com.valmeza.android.mywork1610.R.array.account_RTM_MENU;

    private ArrayResources() {
    }
}
