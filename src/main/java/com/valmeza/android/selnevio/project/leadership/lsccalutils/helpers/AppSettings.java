package com.valmeza.android.selnevio.project.leadership.lsccalutils.helpers;

/**
 * Settings shared by the leadership month views.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    /**
     * Number of week rows the month grid shows.
     */
    public float threshold;

    public static AppSettings getInstance() {
        return instance;
    }
}
