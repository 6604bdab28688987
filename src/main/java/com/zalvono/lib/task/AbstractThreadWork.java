/*
 * Runs the subclass's onWorking on a new Thread and reports completion through a Handler created
 * in the constructor. Calls happen in this order: preWork on the caller's thread, onWorking on the
 * worker, then postWork and onComplete on the Handler's thread. An optional ProgressDialog is
 * shown before the work starts and dismissed after onComplete. endThread sets a volatile flag and
 * interrupts the worker; the flag suppresses onComplete but not postWork.
 */
package com.zalvono.lib.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class AbstractThreadWork {
    private final static String TAG = "ThreadWork";
    private final static int WORK_COMPLETED = 1;
    /**
     * This flag is written by endThread on the caller's thread and read by the Handler and by
     * onWorking through isForceEnd, hence volatile.
     */
    private transient volatile boolean forceEnd = false;
    private Handler msgHandler = null;
    private ProgressDialog mDialog = null;
    private Thread mWork = null;
    private DialogInterface.OnCancelListener mCancelListener = null;

    public abstract void onWorking();

    public AbstractThreadWork() {
        // new Handler() binds to the constructing thread's Looper, so the object must be built on
        // a thread that has one, such as the main thread; otherwise the constructor throws.
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (WORK_COMPLETED == msg.what) {
                    postWork();
                    if (forceEnd == false)
                        onComplete();
                    try {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            // Clearing mDialog means a later startWork shows no dialog unless
                            // setProgressDialog is called again.
                            mDialog = null;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
    }

    /**
     * Call this function to start the thread work
     */
    final public void startWork() {
        if (mDialog != null) {
            // Without a cancel listener the dialog cannot be cancelled by the user. With one,
            // cancelling the dialog runs that listener, which has to stop the work itself, for
            // example through endThread.
            if (mCancelListener == null) {
                mDialog.setCancelable(false);
            } else {
                mDialog.setOnCancelListener(mCancelListener);
            }
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
        preWork();
        mWork = new Thread() {
            @Override
            public void run() {
                onWorking();
                // The completion message is sent even when onWorking returned early after
                // endThread.
                msgHandler.sendMessage(Message.obtain(msgHandler, WORK_COMPLETED));
            }
        };
        mWork.start();
    }

    public void endThread() {
        this.forceEnd = true;
        // Call this only after startWork, which creates mWork. The interrupt only wakes blocking
        // calls, so onWorking must poll isForceEnd to stop.
        mWork.interrupt();
    }

    public boolean isForceEnd() {
        return forceEnd;
    }

    public void setProgressDialog(ProgressDialog p) {
        mDialog = p;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        mCancelListener = l;
    }

    public void sleep(long millis) {
        try {
            // An interruption is logged and swallowed, so after endThread this returns early and
            // clears the interrupt status. Callers should therefore check isForceEnd rather than
            // the interrupt flag.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Called when onWorking() is completed, unless the work was force-ended
     */
    public void onComplete() {
    }

    /**
     * Called before onWorking() is executed
     */
    public void preWork() {
    }

    /**
     * Called after onWorking() has finished, before onComplete()
     */
    public void postWork() {
    }
}
