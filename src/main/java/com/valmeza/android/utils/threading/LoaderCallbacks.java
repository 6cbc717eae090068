/*
 * Receives BaseLoader's result or LoaderError, posted on the main thread.
 */
package com.valmeza.android.utils.threading;

public interface LoaderCallbacks<T>{

	public void onSuccess(T object);

	public void onFail(LoaderError error);
}
