/*
 * Runs work through an inner platform AsyncTask whose callbacks call this class's overridable
 * methods, so subclasses override the same hooks as on the platform class. Each instance owns one
 * such task, and a platform task runs at most once, so a second execute on the same instance fails
 * as the platform's does.
 */
package com.valmeza.android.utils.threading;

import java.util.concurrent.Executor;

/**
 * The app's background task: the same life cycle as the platform's {@link android.os.AsyncTask}
 * (onPreExecute, doInBackground, onProgressUpdate, onPostExecute/onCancelled on the main thread),
 * run by a platform task, but with {@link #execute} and {@link #executeOnExecutor} open to
 * subclasses ({@link AsyncJob} overrides them to keep its arguments).
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public static final Executor THREAD_POOL_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Cancel, isCancelled and publishProgress all go to this one task.
     */
    private final Worker worker = new Worker();

    private final class Worker extends android.os.AsyncTask<Params, Progress, Result> {
        @Override
        protected void onPreExecute() {
            AsyncTask.this.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return AsyncTask.this.doInBackground(params);
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Progress... values) {
            AsyncTask.this.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            AsyncTask.this.onPostExecute(result);
        }

        @Override
        protected void onCancelled(Result result) {
            AsyncTask.this.onCancelled(result);
        }

        /**
         * The platform's publishProgress is protected, so only this subclass can call it; the
         * outer class reaches it through this method.
         */
        @SafeVarargs
        final void publish(Progress... values) {
            publishProgress(values);
        }
    }

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings("unchecked")
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * As on the platform, the default with a result calls the one without.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    @SuppressWarnings("unchecked")
    protected final void publishProgress(Progress... values) {
        worker.publish(values);
    }

    public final boolean isCancelled() {
        return worker.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return worker.cancel(mayInterruptIfRunning);
    }

    @SuppressWarnings("unchecked")
    public AsyncTask<Params, Progress, Result> execute(Params... params) {
        // Returns the wrapper, not the platform task, so callers keep using this class.
        worker.execute(params);
        return this;
    }

    @SuppressWarnings("unchecked")
    public AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        worker.executeOnExecutor(executor, params);
        return this;
    }
}
