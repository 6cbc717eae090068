/*
 * Persists one CertificateData object in app-private storage using Java object serialization. load
 * tries the current file name and then an older one, and returns null on any read failure. save
 * always writes under the current name, so once a save has run, the older file is no longer read.
 * Both methods log errors instead of throwing.
 */
package com.valmeza.android.account.managers.network.clientcert;

import android.content.Context;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CertificateStore {
    /**
     * The order matters: index 0 is both the first file read and the only file written.
     */
    private static final String[] CERTIFICATE_STORE_FILE_NAMES = {"rflx_certificateStore_v2.data", "rflx_certificateStore.data"};
    private static final String TAG = "CertificateStore";

    public static CertificateData load(Context context) {
        CertificateData certificateData = null;
        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // Use the first store file that can be opened.
            for (String fileName : CERTIFICATE_STORE_FILE_NAMES) {
                try {
                    fileInputStream = context.openFileInput(fileName);
                } catch (FileNotFoundException unused) {
                }
                if (fileInputStream != null) {
                    break;
                }
            }
            if (fileInputStream == null) {
                // Thrown so that the shared catch logs it and load returns null.
                throw new FileNotFoundException("no instance of a certificate store found");
            }
            objectInputStream = new ObjectInputStream(fileInputStream);
            // The data must have been written by save with a compatible CertificateData class.
            // Otherwise a ClassNotFoundException or IOException is logged and null is returned.
            certificateData = (CertificateData) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            RflxLoggerUtil.INSTANCE.e(TAG, e.getMessage());
        } finally {
            // Both streams are closed one at a time. Closing the outer stream already closes the
            // file stream, and the second close covers the case where the ObjectInputStream
            // constructor failed.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e2) {
                    RflxLoggerUtil.INSTANCE.e(TAG, e2.getMessage());
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e3) {
                    RflxLoggerUtil.INSTANCE.e(TAG, e3.getMessage());
                }
            }
        }
        return certificateData;
    }

    public static void save(Context context, CertificateData certificateData) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            // Each save replaces the whole file rather than appending.
            fileOutputStream = context.openFileOutput(CERTIFICATE_STORE_FILE_NAMES[0], Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Closing the ObjectOutputStream in finally flushes buffered bytes. A failure here can
            // leave a partly written file, which load then fails to read and returns null.
            objectOutputStream.writeObject(certificateData);
        } catch (IOException e) {
            RflxLoggerUtil.INSTANCE.e(TAG, e.getMessage());
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e2) {
                    RflxLoggerUtil.INSTANCE.e(TAG, e2.getMessage());
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    RflxLoggerUtil.INSTANCE.e(TAG, e3.getMessage());
                }
            }
        }
    }
}
