package app.account.library.resources;

/** The drawable resources the account screens use, by their R names. */
public final class DrawableRes {

    public static final int ic_flash_off = com.valmeza.android.mywork1610.R.drawable.ic_flash_off;
    public static final int ic_flash_on = com.valmeza.android.mywork1610.R.drawable.ic_flash_on;

    private DrawableRes() {
    }
}
