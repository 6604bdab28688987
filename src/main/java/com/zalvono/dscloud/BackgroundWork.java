/*
 * Runs one file operation off the UI thread behind a blocking progress dialog. onPreExecute resets
 * the failure count and shows a non-cancelable, indeterminate dialog. doInBackground runs the Util
 * calls for the chosen action and adds each return value to processResult. onPostExecute then
 * reads that count on the UI thread, shows a success or failure toast, notifies the listener and
 * dismisses the dialog.
 */
package com.zalvono.dscloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvono.dscloud.util.Util;

import java.util.ArrayList;

public class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>> {
	private Context mContext;
	private ProgressDialog mDialog;
	private Common.FileAction mAction;
	/**
	 * This is the sum of Util return values, and zero counts as full success. Any nonzero total is
	 * reported as failure.
	 */
	private int processResult;
	private OnWorkFinishListener onWorkFinishListener;

	public interface OnWorkFinishListener {
		void onFinished(boolean success);
	}

	public BackgroundWork(Context context, Common.FileAction action, OnWorkFinishListener onWorkFinishListener) {
		super();
		mContext = context;
		mAction = action;
		this.onWorkFinishListener = onWorkFinishListener;
	}

	@Override
	protected void onPreExecute() {
		processResult = 0;
		mDialog =new ProgressDialog(mContext);
		mDialog.setCancelable(false);
		mDialog.setIndeterminate(true);
		mDialog.setMessage(mContext.getResources().getString(R.string.processing));
		mDialog.show();
	}

	@Override
	protected ArrayList<String> doInBackground(String... args) {
		switch (mAction) {
			case DELETE:
				for (String out: args)
					processResult += Util.deleteTarget(mContext, out);
				break;

			case COPY:
				// args[0] is the destination directory and every later argument is a source. With
				// only one argument nothing is copied and the result is success.
				for (int i = 1; i < args.length; i++)
					processResult += Util.copyToDirectory(mContext, args[i], args[0]);
				break;

			case MOVE:
				for (int i = 1; i < args.length; i++) {
					// A source is deleted only after its copy returns 0. A failed copy adds one
					// and leaves the source in place. For example, with three sources where only
					// the second copy fails and both deletes succeed, the total is 1.
					if (Util.copyToDirectory(mContext, args[i], args[0]) == 0) {
						processResult += Util.deleteTarget(mContext, args[i]);
					} else {
						processResult++;
					}
				}
				break;

			case RENAME:
				// Needs at least two arguments.
				processResult += Util.renameTarget(mContext, args[1], args[0]);
				break;

			case CREATE_FOLDER:
				processResult += Util.createFolder(args[1], args[0]);
				break;

			default:
				break;
		}

		// The list result is always null. The outcome reaches onPostExecute through processResult
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<String> list) {
		if (processResult == 0) {
			Toast.makeText(mContext, R.string.operation_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, R.string.operation_failed, Toast.LENGTH_SHORT).show();
		}

		if (onWorkFinishListener != null) {
			onWorkFinishListener.onFinished(processResult == 0);
		}
		// Every action falls to default, so the dialog is dismissed in all cases.
		switch (mAction) {
			default:
				mDialog.dismiss();
				break;
		}
	}
}
