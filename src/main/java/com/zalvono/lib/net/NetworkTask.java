/*
 * An AsyncTask base that runs the subclass's doNetworkAction on the background thread, stores any
 * exception instead of letting it escape, and reports the outcome on the UI thread. onPreExecute
 * shows an optional ProgressDialog, and onPostExecute dismisses it and then routes the result. An
 * IOException goes to onPostFault, then the IO listener, then the generic listener. Any other
 * exception goes to onPostFault, the exception listener, then the generic listener. Otherwise
 * onPostSuccess and the complete listener run, and the finish listener runs after any of these
 * paths unless the task was cancelled or aborted.
 */
package com.zalvono.lib.net;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

public abstract class NetworkTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public interface OnPreExecuteListener {
        void onPreExecute();
    }

    public interface OnProgressUpdateListener<Progress> {
        void onProgressUpdate(Progress... progress);
    }

    public interface OnCompleteListener<Result> {
        void onComplete(Result result);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface OnExceptionListener {
        void onException(Exception e);
    }

    public interface OnIOExceptionListener {
        void onIOException(IOException ioe);
    }

    /**
     * The dialog is shown in onPreExecute and dismissed either in onPostExecute or in abort.
     */
    private ProgressDialog dialog = null;
    /**
     * This flag becomes true once onPostExecute runs, whether the task succeeded or failed.
     */
    private boolean isComplete = false;
    private boolean isAborted = false;

    /** Listener when a network process is completed successfully. */
    private OnCompleteListener<Result> completeListener;

    /** Listener when a network process is ended with exception, including IOException and other ones. */
    private OnExceptionListener genericExceptionListener;

    /** Listener when a network process is ended with other Exceptions. */
    private OnExceptionListener exceptionListener;

    /** Listener when a network process is ended with IOException. */
    private OnIOExceptionListener ioExceptionListener;

    /**
     * This listener runs last, after either the success path or a fault path.
     */
    private OnFinishListener finishListener;

    private OnPreExecuteListener mPreExecuteListener;

    private OnProgressUpdateListener<Progress> mProgressUpdateListener;

    /** IOException happened in a network process. */
    private IOException ioException;

    /** Exception happened in a network process. */
    private Exception exception;

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isAborted() {
        return isAborted;
    }

    public void setOnPreExecuteListener(OnPreExecuteListener listener) {
        this.mPreExecuteListener = listener;
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener<Progress> listener) {
        this.mProgressUpdateListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener<Result> listener) {
        this.completeListener = listener;
    }

    public void setOnExceptionListener(OnExceptionListener listener) {
        this.exceptionListener = listener;
    }

    public void setOnGenericExceptionListener(OnExceptionListener listener) {
        this.genericExceptionListener = listener;
    }

    public void setOnIOExceptionListener(OnIOExceptionListener listener) {
        this.ioExceptionListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        if (!isAborted() && !this.isCancelled()) {
            this.execute(null, null);
        }
    }

    public void abort() {
        // The flag is set before cancelling, so onPostExecute returns early if it still runs.
        isAborted = true;
        // cancel(true) interrupts the background thread. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, which is why the dialog is dismissed here.
        this.cancel(true);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from dismiss is printed and ignored so that abort
                // does not throw.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        // reset network states
        this.isComplete = false;
        this.isAborted = false;

        if (dialog != null) {
            dialog.show();
        }
        
        if (mPreExecuteListener != null) {
            mPreExecuteListener.onPreExecute();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {

        // This returns early when cancellation happened before the background work began.
        if (this.isCancelled()) {
            return null;
        }

        try {
            Result result = doNetworkAction();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            ioException = e;
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Progress... progress) {
        super.onProgressUpdate(progress);
        if (mProgressUpdateListener != null) {
            mProgressUpdateListener.onProgressUpdate(progress);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        isComplete = true;

        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // These early returns skip every hook and listener, including the finish listener, but the
        // dialog is already dismissed and isComplete is already set.
        if (isCancelled()) {
            return;
        }

        if (isAborted()) {
            return;
        }

        // The generic listener gets both kinds of fault, after the specific listener.
        if (ioException != null) {
            onPostFault(ioException);

            if (ioExceptionListener != null) {
                ioExceptionListener.onIOException(ioException);
            }

            if (genericExceptionListener != null) {
                genericExceptionListener.onException(ioException);
            }
        } else if (exception != null) {
            onPostFault(exception);

            if (exceptionListener != null) {
                exceptionListener.onException(exception);
            }

            if (genericExceptionListener != null) {
                genericExceptionListener.onException(exception);
            }
        } else {
            // A null result with no recorded exception still counts as success.
            onPostSuccess(result);
            if (completeListener != null) {
                completeListener.onComplete(result);
            }
        }

        if (finishListener != null) {
            finishListener.onFinish();
        }

    }

    /**
     * Subclass hooks run before the matching listeners and do nothing by default.
     */
    protected void onPostSuccess(Result result) {

    }

    protected void onPostFault(Exception e) {
        
    }

    /**
     * This runs on the background thread; throwing any Exception routes to the fault paths in
     * onPostExecute.
     */
    protected abstract Result doNetworkAction() throws IOException;
}
