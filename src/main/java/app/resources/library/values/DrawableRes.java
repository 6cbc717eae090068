package app.resources.library.values;

/** The drawable resources the account screens use, by their R names. */
public final class DrawableRes {

    public static final int account_setting_edit_box = com.valmeza.android.mywork1610.R.drawable.account_setting_edit_box;

    private DrawableRes() {
    }
}
