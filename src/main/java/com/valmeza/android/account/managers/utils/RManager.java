/*
 * Runs checks for signs of a rooted or modified device and combines them in isRooted. Three checks
 * read shell output (mount, getprop and which su), one reads the build tags, and one looks for a
 * binary in configured directories. The deprecated methods always return false. isRooted stops at
 * the first check that returns true, so later checks, including those that start processes, are
 * skipped.
 */
package com.valmeza.android.account.managers.utils;

import app.resources.ArrayResources;
import app.resources.StringResources;

import android.content.Context;
import android.os.Build;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class RManager {
    /**
     * The class name wrapped in dollar signs gives "$RManager$" as the log tag.
     */
    private static final String TAG = '$' + RManager.class.getSimpleName() + '$';
    final Context mContext;

    public RManager(Context context) {
        mContext = context;
    }


    @Deprecated
    public boolean rcManagement() {
        return false;
    }

    /**
     * Runs mount and returns its output split into lines. The \A delimiter matches only at the
     * start of input, so next() returns the whole stream at once. Empty output throws
     * NoSuchElementException and leaves "", which splits into a single empty line.
     */
    private String[] mReader() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("mount");
        } catch (IOException ignored) {
        }
        InputStream inputStream = process != null ? process.getInputStream() : null;
        Scanner scanner = new Scanner(inputStream);
        String output = "";
        try {
            output = scanner.useDelimiter("\\A").next();
        } catch (NoSuchElementException ignored) {
        }
        scanner.close();
        if (process != null) process.destroy();
        return output.split("\n");
    }


    /**
     * Returns true when any mount line contains one of the configured paths together with " rw,",
     * which marks that mount as writable. For example, a line holding a listed path followed by
     * "ext4 rw,relatime" matches. The break leaves only the inner loop, so later lines are still
     * scanned and logged.
     */
    public boolean rwsManagement() {
        String[] nonWritablePathsArray;
        boolean rootRW = false;
        String[] outputArrayIn = mReader();
        nonWritablePathsArray = mContext.getResources().getStringArray(ArrayResources.mw_nonWritablePaths);
        for (String mountLine : outputArrayIn) {
            for (String nonWritablePath : nonWritablePathsArray) {
                if (mountLine.contains(nonWritablePath) && mountLine.contains(" rw,")) {
                    RflxLoggerUtil.INSTANCE.v(TAG, nonWritablePath + " contains RW");
                    rootRW = true;
                    break;
                }
            }
        }

        return rootRW;
    }

    /**
     * Flags the properties ro.debuggable=1 and ro.secure=0. getprop prints lines such as
     * "[ro.secure]: [0]", so a line matches when it contains both the key and the bad value in
     * brackets. Every match is logged, and none stops the loop.
     */
    public boolean dpManagement() {
        HashMap<String, String> dangProps = new HashMap<>();

        dangProps.put("ro.debuggable", "1");
        dangProps.put("ro.secure", "0");

        String[] lines = pReader();
        boolean detected = false;
        for (String line : lines) {
            for (String key : dangProps.keySet()) {
                if (line.contains(key)) {
                    String badValue = dangProps.get(key);
                    badValue = '[' + badValue + ']';

                    if (line.contains(badValue)) {
                        RflxLoggerUtil.INSTANCE.v(key, " = " + badValue + " detected!");
                        detected = true;
                    }
                }
            }
        }
        return detected;
    }

    private String[] pReader() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
        } catch (IOException e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
        InputStream inputStream = process != null ? process.getInputStream() : null;
        Scanner scanner = new Scanner(inputStream);
        String output = "";
        try {
            output = scanner.useDelimiter("\\A").next();
        } catch (NoSuchElementException ignored) {
        }
        scanner.close();
        if (process != null) process.destroy();
        return output.split("\n");
    }

    @Deprecated
    public boolean rManagement() {
        return false;
    }

    @Deprecated
    public boolean pdManagement() {
        return false;
    }

    public boolean tkManagement() {
        String buildTags = android.os.Build.TAGS;
        // Builds signed with test keys list test-keys in Build.TAGS; null tags count as not found.
        return buildTags != null && buildTags.contains("test-keys");
    }

    public boolean tsuManagement() {
        String[] paths = {"/system/xbin/which", "su"};
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(paths);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // Any line printed by which means su was found on the path. A missing which binary or
            // any other Throwable yields false, and the process is destroyed in every case.
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    public boolean binaryManagement(String binary) {
        String[] paths = mContext.getResources().getStringArray(ArrayResources.mw_suPaths);
        boolean result = false;
        for (String suPath : paths) {
            // Each configured entry is joined directly to the binary name, so entries must end
            // with a path separator. Every entry is checked and each hit is logged.
            String completePath = suPath + binary;
            File f = new File(completePath);
            boolean fileExists = f.exists();
            if (fileExists) {
                RflxLoggerUtil.INSTANCE.e(TAG, binary + " File path is Available");
                result = true;
            }
        }
        return result;
    }

    public boolean isRooted() {
        // if any one is enabled, return true
        return rManagement()
                || pdManagement()
                || binaryManagement(mContext.getString(StringResources.mwconfig_mw_su))
                || dpManagement()
                || rwsManagement()
                || tkManagement()
                || tsuManagement()
                || rcManagement();
    }
}
