/*
 * Handles an uncaught exception by first deleting the app's storage directory on a separate thread
 * and waiting for that deletion to finish. It then passes the same thread and throwable to the
 * default handler held by RSPApplication. A failed deletion is logged and does not stop that
 * hand-off.
 */
package com.valmeza.android.selnevio.utils;

import android.content.Context;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

import java.io.File;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private static final String TAG = CrashHandler.class.getSimpleName();

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Thread cleanup = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Deleted on this thread, as deleteDirectoryAsync would return before the join below.
					FileUtils.INSTANCE.deleteDirectory(new File(FileUtils.INSTANCE.getStorageDirectory(context)));
				} catch (Exception e) {
					RflxLoggerUtil.INSTANCE.logException(TAG, e);
				}
			}
		});
		cleanup.start();
		// The join blocks the crashing thread until cleanup ends; if the wait is interrupted, the
		// interrupt flag is restored and the hand-off still runs.
		try {
			cleanup.join();
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
		((RSPApplication) context.getApplicationContext()).defaultExceptionHandler.uncaughtException(thread, e);

	}
}
