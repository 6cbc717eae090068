/*
 * Records the arguments passed to execute or executeOnExecutor so that the superclass's completion
 * and cancellation hooks can pass them back to subclasses. Subclasses get them through
 * onPostExecute and onCancelled overloads that take both the result and the original parameters.
 */
package com.valmeza.android.utils.threading;

import java.util.concurrent.Executor;

public abstract class AsyncJob<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	/**
	 * Set by either execute method before the superclass starts the task, and null if neither was
	 * called.
	 */
	private Params[] params;

	@Override
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		this.params = params;
		return super.execute(params);
	}

	@Override
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
		this.params = params;
		return super.executeOnExecutor(executor, params);
	}

	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);
		onCancelled(result, params);
	}

	protected void onCancelled(Result result, Params... params){
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		onPostExecute(result, params);
	}

	protected void onPostExecute(Result result, Params... params){
	}
}
