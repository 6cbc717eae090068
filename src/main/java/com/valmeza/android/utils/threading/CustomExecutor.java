/*
 * Runs each command on a new ThreadPoolExecutor built per call. With no core threads and a
 * SynchronousQueue, the command gets a fresh thread, which ends after three idle seconds.
 */
package com.valmeza.android.utils.threading;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CustomExecutor implements Executor {

	private Executor getThreadExecutor()
    {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                3L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

	@Override
	public void execute(@NonNull Runnable command) {
		getThreadExecutor().execute(command);
	}
}
