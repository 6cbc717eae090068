/*
 * Publishes launcher app shortcuts for the features the signed-in user may use, each opening the
 * splash activity with a permission key. updateShortcuts reads the permission cache and builds up
 * to three shortcuts through createShortcut and buildShortcut, which tints the feature icon with
 * the header color. It then either replaces the dynamic shortcut set or, when the list exceeds the
 * launcher's per-activity limit, disables every pinned shortcut instead. removeDynamicShortcuts
 * clears the dynamic set on its own.
 */
package com.valmeza.android.selnevio.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.valmeza.android.account.managers.models.usersession.RSPPermissions;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.components.activities.RSPSplashActivity;
import com.valmeza.android.mywork1610.R;

import java.util.ArrayList;
import java.util.List;

import app.auth.login.AppSettings;
import app.mywork.permissions.MyWorkPermissionCache;

public class AppShortcuts {

    /**
     * Used for resources, system services and intents for the whole life of the object.
     */
    Context context;

    public AppShortcuts(Context context) {
        this.context = context;
    }

    /**
     * Maps a feature code to its tab icon; any code other than the four known ones gets the
     * incoming icon.
     */
    private int getShortcutIcon(int featureId) {
        switch (featureId) {
            case 1111:
                return R.drawable.tab_incoming_selected;
            case 2222:
                return R.drawable.tab_messaging_selected;
            case 3333:
                return R.drawable.tab_calendar_selected;
            case 4444:
                return R.drawable.tab_search_selected;
        }
        return R.drawable.tab_incoming_selected;
    }

    /**
     * Each shortcut launches the splash activity with the permission key as the permKey extra; the
     * action is set because shortcut intents must carry one.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private ShortcutInfo createShortcut(String shortLabel, String longLabel, String permKey, int id, boolean isEnable) {
        Intent intent = new Intent(context, RSPSplashActivity.class);
        intent.putExtra("permKey", permKey);
        intent.setAction(Intent.ACTION_VIEW);
        return buildShortcut(shortLabel, longLabel, new Intent[]{intent}, id, isEnable);
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private ShortcutInfo buildShortcut(String shortLabel, String longLabel, Intent[] intent, int id, boolean isEnable) {
        // The decoded bitmap is immutable, so it is copied to a mutable ARGB_8888 bitmap that the
        // canvas can draw into.
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), getShortcutIcon(id));
        Bitmap mutableBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint tintPaint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its color, so drawing the source
        // over the copy gives the icon shape filled with the header color.
        tintPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.HEADER_COLOR), PorterDuff.Mode.SRC_IN));
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, tintPaint);
        Icon icon = Icon.createWithBitmap(mutableBitmap);

        // The id is the feature code as text, e.g. 2222 becomes "2222", so a feature always maps
        // to the same shortcut id.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, String.valueOf(id));
        builder.setShortLabel(shortLabel).setLongLabel(longLabel).setIcon(icon).setIntents(intent);

        // Only disabled shortcuts carry a message; updateShortcuts uses a non-empty message to
        // pick which ids to disable.
        if (!isEnable) {
            builder.setDisabledMessage(context.getString(com.valmeza.android.utils.R.string.SHORTCUT_DISABLE));
        }

        return builder.build();
    }

    /**
     * Disables all pinned shortcuts with the shared disabled message; nothing happens if the
     * manager is missing or nothing is pinned.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private void disablePinnedShortcuts() {

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        if (shortcutManager != null) {
            List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
            if (!SelneVioUtils.isListEmpty(list)) {
                List<String> ids = new ArrayList<>(0);
                for (ShortcutInfo shortcut : list) {
                    ids.add(shortcut.getId());
                }
                shortcutManager.disableShortcuts(ids, context.getString(com.valmeza.android.utils.R.string.SHORTCUT_DISABLE));
            }
        }
    }

    /**
     * Shortcut APIs exist from API 25 on, so older devices skip this; pinned shortcuts are left as
     * they are.
     */
    public void removeDynamicShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager != null) {
                shortcutManager.removeAllDynamicShortcuts();
            }
        }
    }

    public void updateShortcuts() {

        // Nothing is published unless app persistence is enabled and the device runs API 25 or
        // above.
        if (AppSettings.getInstance().isAppPersistenceEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcuts = new ArrayList<>(0);

            // Without user data the list stays empty and the publishing block below does nothing.
            if (RSPUserData.getInstance() != null) {
                // Incoming and calendar exclude each other: calendar is offered only when incoming
                // is not, so at most three shortcuts are built.
                if (MyWorkPermissionCache.getInstance().isIncoming()) {
                    RSPPermissions rspPermissions = MyWorkPermissionCache.getInstance().getTempPermission(context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_INCOMING));
                    shortcuts.add(createShortcut(rspPermissions.getMenuName(), rspPermissions.getMenuName(), context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_INCOMING), 1111, true));
                } else if (MyWorkPermissionCache.getInstance().isCalendar()) {
                    String permKey = RSPApplication.getAppContext().getString(com.valmeza.android.utils.R.string.mwconfig_PERM_CALENDAR);
                    shortcuts.add(createShortcut(context.getString(com.valmeza.android.utils.R.string.CALENDAR), context.getString(com.valmeza.android.utils.R.string.CALENDAR), permKey, 3333, true));
                }

                if (MyWorkPermissionCache.getInstance().isMessaging()) {
                    shortcuts.add(createShortcut(context.getString(com.valmeza.android.utils.R.string.MESSAGING), context.getString(com.valmeza.android.utils.R.string.MESSAGING), context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_MESSAGING), 2222, true));
                }

                if (MyWorkPermissionCache.getInstance().isSmartSearch()) {
                    shortcuts.add(createShortcut(context.getString(com.valmeza.android.utils.R.string.SMART_SERACH), context.getString(com.valmeza.android.utils.R.string.SMART_SERACH), context.getString(com.valmeza.android.utils.R.string.mwconfig_PERM_SMART_SEARCH), 4444, true));
                }

            }

            if (shortcutManager != null && !SelneVioUtils.isListEmpty(shortcuts)) {
                int maxShortcutCount = shortcutManager.getMaxShortcutCountPerActivity();
                List<String> ids = new ArrayList<>(0);

                // Collects ids of shortcuts built with a disabled message so they can be disabled
                // right after being published.
                for (ShortcutInfo shortcut : shortcuts) {
                    if (!TextUtils.isEmpty(shortcut.getDisabledMessage())) {
                        ids.add(shortcut.getId());
                    }
                }
                // Example: incoming, messaging and smart search give three shortcuts; with a limit
                // of 4 they become the dynamic set, with a limit of 2 nothing is published and
                // pinned shortcuts are disabled instead.
                if (maxShortcutCount >= shortcuts.size()) {
                    shortcutManager.setDynamicShortcuts(shortcuts);
                    if (!SelneVioUtils.isListEmpty(ids)) {
                        shortcutManager.disableShortcuts(ids);
                    }
                } else {
                    disablePinnedShortcuts();
                }
            }
        }
    }
}
