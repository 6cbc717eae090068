/*
 * Runs doWork with the stored parameter at background priority on whatever thread executes it.
 * Only when built with postOnUiThread true does it then post postOnUiThread, with the parameter
 * and result, to the main looper.
 */
package com.valmeza.android.utils.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.valmeza.android.utils.logging.RflxLoggerUtil;

public class ExecutorTask<Result, Param> implements Runnable {

	private Handler sUiHandler;
	private Param parameter;

	public ExecutorTask(Param parameter) {
		this(parameter, false);
	}

	public ExecutorTask(Param parameter, boolean postOnUiThread) {
		this.parameter = parameter;
		// With false, sUiHandler stays null and the result of doWork is discarded after run()
		// returns.
		if (postOnUiThread)
			sUiHandler = new Handler(Looper.getMainLooper());
	}

	protected Result doWork(Param parameter) {
		// Subclasses must override this; the default throws as soon as run() reaches it.
		throw new RuntimeException("doWork is Not Implemented");
	}

	protected void postOnUiThread(Param parameter, Result result) {
		RflxLoggerUtil.INSTANCE.d("ExecutorTask", "super postOnUiThread: ");
	}

	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		final Result result = doWork(parameter);
		if (sUiHandler != null) {
			sUiHandler.post(new Runnable() {
				@Override
				public void run() {
					postOnUiThread(parameter, result);
				}
			});
		}
	}
}
