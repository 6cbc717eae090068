package com.valmeza.android.selnevio.utils;

import android.content.Context;

import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private static final String TAG = CrashHandler.class.getSimpleName();

	public CrashHandler(Context pContext) {
		context = pContext;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SelneVioUtils.deleteDirectoryAsync(FileUtils.INSTANCE.getStorageDirectory(context));
				} catch (Exception e) {
					RflxLoggerUtil.INSTANCE.logException(TAG, e);
				}
			}
		}).start();
		((RSPApplication) context.getApplicationContext()).defaultExceptionHandler.uncaughtException(thread, e);

	}
}
