/*
 * Runs a subclass's doWork on a thread from WorkerTask's executor and delivers the outcome to
 * LoaderCallbacks on the main thread. load() hands this object to the executor and run() calls
 * doWork. updateSuccess or updateFailed, called from doWork, post the outcome through a
 * main-looper Handler.
 */
package com.valmeza.android.utils.threading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valmeza.android.utils.R;

public abstract class BaseLoader<T> implements Runnable {

	protected Context context;

	LoaderCallbacks<T> loaderCallbacks;

	private Handler handler;

	protected BaseLoader(Context context, LoaderCallbacks<T> loaderCallbacks) {
		this.context = context;
		this.loaderCallbacks = loaderCallbacks;
		// Bound to the main looper, so callbacks run on the UI thread whichever thread doWork
		// used.
		handler = new Handler(Looper.getMainLooper());
	}

	protected abstract void doWork();

	public void load() {
		WorkerTask.getTaskWorker().execute(this);
	}

	@Override
	public final void run() {
		doWork();
	}

	protected void updateFailed(String message) {
		if (loaderCallbacks != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A null or empty message falls back to the R.string.ART_ERROR text.
					loaderCallbacks.onFail(new LoaderError(!TextUtils.isEmpty(message) ?
							message : context.getString(R.string.ART_ERROR)));
				}
			});
		}
	}

	protected void updateSuccess(final T t) {
		if (loaderCallbacks != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					loaderCallbacks.onSuccess(t);
				}
			});
		}
	}
}
