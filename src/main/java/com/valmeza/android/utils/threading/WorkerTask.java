/*
 * Hands out a new CustomExecutor on every call; nothing is cached.
 */
package com.valmeza.android.utils.threading;

import androidx.annotation.NonNull;

public final class WorkerTask {

	@NonNull
	public static CustomExecutor getTaskWorker() {
		return new CustomExecutor();
	}
}
