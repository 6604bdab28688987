/*
 * Receives a share intent with one or several stream Uris and lets the user pick a local folder,
 * then copies each shared item into it. FileListFragment reports the folder being browsed through
 * onCurrentFolderChanged, and the Next button hands that folder and the Uris to an injected
 * CopyFileTask. The task pauses cloud connections while copying and shows a progress dialog with
 * options to cancel one file or stop all. It asks on the UI thread, blocking its worker, when a
 * name already exists. At the end it reports failures or a cancel by notification and toast, then
 * finishes the activity.
 */
package com.zalvono.dscloud.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.fragments.FileListFragment;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.util.Util;
import com.zalvono.sylib.util.IOUtils;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Provider;

public class ChooseLocalFolderDestinationActivity extends DaggerAppCompatActivity implements FileListFragment.FolderChangedCallbacks {
	@Inject
	NotificationManager mNotificationManager;
	@Inject
	Provider<CopyFileTask> mCopyFileTaskProvider;
	@Inject
	FragmentManager mFragmentManager;

	private FileListFragment mFileListFragment;
	private ImageView mLogoIcon;
	/**
	 * Null when the intent is neither send action, and empty when the send carried no stream.
	 */
	private ArrayList<Uri> sharedUri;
	/**
	 * Set only by the fragment callback, and null until the first folder is reported.
	 */
	private File mCurrentFolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copy_to_local_folder_page);

		final Intent intent = getIntent();
		sharedUri = doHandleIntentExtras(intent);

		if(!Util.checkSDCard()){
			Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
			finish();
		}
		else{
			mFileListFragment = FileListFragment.newInstanceForShare();
			
			// The Uris are kept for the copy only when at least one arrived; null or empty means
			// nothing usable was shared.
			if(sharedUri == null || sharedUri.size() == 0){
				Toast notCompatible = Toast.makeText(getApplicationContext(), getString(R.string.filetype_unsupported), Toast.LENGTH_LONG);
				notCompatible.show();
				// finishAffinity exists from API 16 on and also closes activities below this one
				// in the same task; older versions close only this screen.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					finishAffinity();
				}else{
					finish();
				}
			}
			
			mLogoIcon = (ImageView)findViewById(R.id.image_logo_icon);
			mLogoIcon.setClickable(false);
			findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both a missing folder and the root "/" are refused as destinations.
					if (mCurrentFolder == null || mCurrentFolder.getPath().equals("/")) {
						Toast.makeText(ChooseLocalFolderDestinationActivity.this, getString(R.string.no_item), Toast.LENGTH_SHORT).show();
					} else if (sharedUri != null) {
						CopyFileTask copyFileTask = mCopyFileTaskProvider.get();
						// mFolder must be set before execute, because doInBackground reads it.
						copyFileTask.mFolder = mCurrentFolder;
						copyFileTask.execute(sharedUri.toArray(new Uri[sharedUri.size()]));
					}
				}
			});
			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFragmentManager.popBackStackImmediate();
					finish();
				}
			});
			mFragmentManager.beginTransaction().add(R.id.content_fragment, mFileListFragment).commit();
		}
	}

	@Override
	public void onCurrentFolderChanged(File dir) {
		mCurrentFolder = dir;
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		 super.onNewIntent(intent);
		 sharedUri = new ArrayList<Uri>();
		 sharedUri = doHandleIntentExtras(intent);
	}
	
	/**
	 * SEND_MULTIPLE reads a Uri list and SEND a single Uri; any other action gives null.
	 */
	private ArrayList<Uri> doHandleIntentExtras(Intent intent){
		if(Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())){
			return doHandleIntentMulti(intent.getExtras());
		}
		else if(Intent.ACTION_SEND.equals(intent.getAction())){
			return doHandleIntentSingle(intent.getExtras());
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Uri> doHandleIntentSingle(Bundle data){
		ArrayList<Uri> rList = new ArrayList<Uri>();
		if(data != null){
			Object object = data.get(Intent.EXTRA_STREAM);
			if(object != null)
				rList.add((Uri)object);
		}
		return rList;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Uri> doHandleIntentMulti(Bundle data){
		ArrayList<Uri> rList = new ArrayList<Uri>();
		if(data != null){
			// EXTRA_STREAM is cast to a Uri list without checking, and its elements are copied
			// into a fresh list.
			ArrayList<Uri> object = (ArrayList<Uri>)data.get(Intent.EXTRA_STREAM);
			if(object != null)
				for(int i = 0; i < object.size(); i++)
					rList.add(object.get(i));
		}
		return rList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is always consumed here, while every other key goes to the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			result = true;
			break;
		
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	// Let the file list handle back first, otherwise close the page
	private void handleBack() {

		// A true return from the fragment means it handled back, and then the page stays open.
		if (mFileListFragment != null && mFileListFragment.onKeyCodeBack()) {
			return;
		}
		finish();
	}

	/**
	 * Progress payload, where fileSize is -1 when the provider cannot report a size.
	 */
	public static class CopyProgress {
		public String filename;
		public long fileSize;
		public long progress;
		public CopyProgress(String file, long size, long progress) {
			filename = file;
			fileSize = size;
			this.progress = progress;
		}
	}

	/**
	 * Extends IOException so a cancel goes through the same catch as copy errors, and its state
	 * tells whether to skip one file or stop all.
	 */
	static public class CancelTaskException extends IOException {
		public enum State { CANCEL_ONE, CANCEL_ALL, CANCEL_NONE };
		public State state = State.CANCEL_ONE;
		public CancelTaskException(State s) {
			state = s;
		}
	}

	// Copy file from Share Intent to the folder chosen in the list
	public static class CopyFileTask extends AsyncTask<Uri, CopyProgress, Integer> {
		/**
		 * Answers from onFileExist, alongside -1 for the dialog's cancel button.
		 */
		static private Integer OVERWRITE_ALL = 0;
		static private Integer OVERWRITE_NONE = 1;
		/**
		 * A fixed id, so each new notification replaces the previous one.
		 */
		static private final int NITIFICATION_ID = 389;

		@Inject
		Activity mActivity;
		@Inject
		ContentResolver mContentResolver;
		@Inject
		NotificationManager mNotificationManager;
		@Inject
		Provider<NotificationCompat.Builder> mNotificationBuilderProvider;
		@Inject
		Provider<ProgressDialog> mProgressDialogProvider;
		@Inject
		Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;

		File mFolder;
		private ProgressDialog dialog = null;
		/**
		 * Written by the dialog buttons on the UI thread and read by the copy loop, which checks
		 * it every 16384 bytes.
		 */
		private CancelTaskException.State cancel = CancelTaskException.State.CANCEL_NONE;

		@Inject
		public CopyFileTask() {
		}

		/**
		 * The dialog is built on first use, and an empty values array means "close it", so the
		 * next file builds a fresh one.
		 */
		@Override
		protected void onProgressUpdate(CopyProgress... values) {
			// Create dialog
			if(dialog == null){
				dialog = mProgressDialogProvider.get();
				dialog.setIndeterminate(true);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setMessage(mActivity.getString(R.string.uploading));
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
						mActivity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								cancel = CancelTaskException.State.CANCEL_ONE;
							}
						});
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mActivity.getString(R.string.stop),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								cancel = CancelTaskException.State.CANCEL_ALL;
							}
						});
			}
			// Update dialog
			if(values!=null && values.length>0){
				dialog.show();
				if(values[0].fileSize>0){
					dialog.setIndeterminate(false);
					dialog.setMessage(String.format("%s (%d/%d bytes)...", values[0].filename, values[0].progress, values[0].fileSize));
					// The percentage is computed in float: 16384 of 65536 bytes gives
					// 100*16384/65536 = 25.
					dialog.setProgress((int)((float)(100*values[0].progress) / (float)values[0].fileSize));
				} else {
					dialog.setMessage(String.format("%s (%d bytes)...", values[0].filename, values[0].progress));
					dialog.setIndeterminate(true);
				}
			}else{
				dialog.dismiss();
				dialog = null;
			}
		}

		@Override
		protected Integer doInBackground(Uri... param) {
			// Counts files that were skipped or failed, and is replaced by -1 when everything is
			// stopped.
			Integer failedCount = 0;
			File fTmp = null;
			int byte_;

			// Connections stay paused for the whole loop, and both the early return and the normal
			// end resume them.
			CloudOperator.pauseConnections();
			
			for (Uri uris: param) {
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;
				try {
					bis = new BufferedInputStream(mContentResolver.openInputStream(uris));
					long inputLength = getContentLength(uris);
					String filename = getFileName(uris);
					
					// Report progress to create dialog with cancel button.
					publishProgress(new CopyProgress(filename, -1, 0));
					
					// Check if the file is existed or duplicated.
					File fOutput = new File(mFolder, filename);
					// Names that resolve outside the folder, such as "../x", are rejected, and the
					// rejection is counted as a failure.
					if (!isInsideFolder(mFolder, fOutput)) {
						throw new IOException("Invalid file name: " + filename);
					}
					Integer ret = 0;
					// An existing name asks the user; a directory is always skipped. Picking
					// overwrite on a directory still fails, because isDirectory holds. -1 (cancel)
					// ends the whole task, and ignore skips the file.
					if((fOutput.exists() && (ret = onFileExist(filename)) != OVERWRITE_ALL) || fOutput.isDirectory()){
						failedCount++;
						if(ret == -1){
							publishProgress(new CopyProgress[0]);
							CloudOperator.resumeConnections();
							return ret;
						}
						if(ret == OVERWRITE_NONE || fOutput.isDirectory()){
							continue;
						}
					}
					
					// Copy
					fTmp = File.createTempFile("prefix.", ".tmp", mFolder);
					FileOutputStream fos = new FileOutputStream(fTmp);
					bos = new BufferedOutputStream(fos, 16384);
					
					long readCount = 0;
					while ((byte_ = bis.read()) != -1) {
						bos.write(byte_);
						++readCount;
						
						// Every 16384 bytes the cancel flag is checked and progress is published,
						// so a cancel takes effect within that many bytes.
						if ((readCount % 16384) == 0) {
							// If cancel, throw CanelTaskException
							if (cancel == CancelTaskException.State.CANCEL_ONE
									|| cancel == CancelTaskException.State.CANCEL_ALL) {
								throw new CancelTaskException(cancel);
							}
							
							// Report write progress to update progress bar.
							publishProgress(new CopyProgress(filename, inputLength, readCount));
						}
					}
					
					bos.close();
					fos.close();
					if (!fTmp.renameTo(fOutput)) {
						throw new IOException("Rename failed: " + fOutput.getPath());
					}
					
				} catch (IOException ioe) {
					// Any error counts one failure, closes the output and deletes the temp file,
					// and the loop moves on to the next Uri.
					failedCount++;
					IOUtils.closeSilently(bos);
					if (fTmp != null) {
						fTmp.delete();
					}
					SynoLog.e("com.syno.dscloud", "IOException: " + uris.toString());
					if(ioe instanceof CancelTaskException) {
						CancelTaskException cancelException = (CancelTaskException) ioe;
						// Stop-all closes the dialog, marks the result -1 and leaves the loop,
						// while cancel-one clears the flag so the next file copies normally.
						if (cancelException.state == CancelTaskException.State.CANCEL_ALL) {
							publishProgress(new CopyProgress[0]);
							failedCount = -1;
							break;
						} else {
							cancel = CancelTaskException.State.CANCEL_NONE;
						}
					}
				} finally {
					IOUtils.closeSilently(bis);
				}
				// After each file the dialog is closed, and the next file's first publish creates
				// a new one.
				publishProgress(new CopyProgress[0]);
			}

			CloudOperator.resumeConnections();            
			return failedCount;
		}

		// The size and name the provider reports for the Uri; a file Uri answers from the file.
		private long getContentLength(Uri uri) {
			// A file Uri is measured directly; other Uris ask the provider for
			// OpenableColumns.SIZE, and the answer is -1 when none is given, which keeps the bar
			// indeterminate.
			if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
				return new File(uri.getPath()).length();
			}
			String size = queryOpenable(uri, OpenableColumns.SIZE);
			return (size != null) ? Long.parseLong(size) : -1;
		}

		private String getFileName(Uri uri) {
			// The provider's display name is preferred, falling back to the Uri's last path
			// segment.
			String name = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? null : queryOpenable(uri, OpenableColumns.DISPLAY_NAME);
			return (name != null) ? name : uri.getLastPathSegment();
		}

		/**
		 * Returns the first row's single column as a string, or null when there is no cursor or no
		 * row, and the cursor is always closed.
		 */
		private String queryOpenable(Uri uri, String column) {
			Cursor cursor = mContentResolver.query(uri, new String[] {column}, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}

		private boolean isInsideFolder(File folder, File file) throws IOException {
			String base = folder.getCanonicalPath();
			// The trailing separator stops a sibling with a longer name from passing: for folder
			// /sd/Dl, the base becomes /sd/Dl/, which does not prefix /sd/Dl2/x.
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Check result of copying files
			if(result>0){
				String strFormat = null;
				Context context = mActivity;
				if (result>1) {
					strFormat = context.getString(R.string.upload_failed_plural);
				} else {
					strFormat = context.getString(R.string.upload_failed_singular);
				}
				showNotification(String.format(strFormat, result));
				Toast.makeText(mActivity, String.format(strFormat, result), Toast.LENGTH_LONG).show();
			}else if(result<0){
				showNotification(mActivity.getString(R.string.cancel));
				Toast.makeText(mActivity, mActivity.getString(R.string.cancel), Toast.LENGTH_LONG).show();
			}
			// Actions after copying
			FragmentManager fManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
			fManager.popBackStackImmediate();
			mActivity.finish();
		}

		/**
		 * Called on the worker thread: it posts a three-button dialog to the UI thread and blocks
		 * until a button stores the answer in ret and sets done. It returns OVERWRITE_ALL,
		 * OVERWRITE_NONE or -1, and an interrupt counts as ignore.
		 */
		private Integer onFileExist(final String filename) {
			final ArrayList<Integer> ret = new ArrayList<Integer>();
			class UIRunnable implements Runnable {
				public final Object lockObject = new Object();
				public boolean done = false;

				@Override
				public void run() 
				{
					done = false;
					
					AlertDialog dialog = mAlertDialogBuilderProvider.get()
					.setTitle(mActivity.getString(R.string.file_exists))
					.setMessage(mActivity.getString(R.string.file_exists_singular)+filename)
					.setPositiveButton(R.string.overwrite, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) { 
							// click overwrite
							ret.clear();
							ret.add(OVERWRITE_ALL);
							
							synchronized(lockObject) {
								done = true;
								try { lockObject.notifyAll(); } 
								catch (IllegalMonitorStateException e) {}
							}
						}})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// click cancel
							ret.clear();
							ret.add(-1);
							
							synchronized(lockObject) {
								done = true;
								try { lockObject.notifyAll(); } 
								catch (IllegalMonitorStateException e) {}
							}
						}})
					.setNeutralButton(R.string.ignore, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// click ignore
							ret.clear();
							ret.add(OVERWRITE_NONE);
							
							synchronized(lockObject) {
								done = true;
								try { lockObject.notifyAll(); } 
								catch (IllegalMonitorStateException e) {}
							}
						}})
					.setIcon(android.R.drawable.ic_dialog_alert)
					.create();
					
					dialog.setCanceledOnTouchOutside(false);
					// The dialog cannot be dismissed without a button, because only a button click
					// releases the waiting worker.
					dialog.setCancelable(false);
					dialog.show();
				}
			}
			final UIRunnable runnable = new UIRunnable();  
			
			// The lock is taken before the runnable is posted, and wait releases it so the button
			// handlers can enter; the loop re-checks done after each wakeup.
			synchronized(runnable.lockObject) {
				mActivity.runOnUiThread(runnable);
				try {
					while (runnable.done==false) 
						runnable.lockObject.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return OVERWRITE_NONE;
				}
			}
			return ret.get(0);
		}

		private void showNotification(String content){
			NotificationCompat.Builder builder = mNotificationBuilderProvider.get()
					.setContentText(content)
					.setAutoCancel(true);

			mNotificationManager.notify(NITIFICATION_ID, builder.build());
		}
	}
}
