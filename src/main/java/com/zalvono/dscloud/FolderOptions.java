/*
 * Lets the user choose which file types to sync, a maximum file size and whether subfolders are
 * included, then returns those choices as result extras. Starting values come from the intent
 * extras; without extras, defaults apply and the buttons keep their layout labels. The size is
 * picked in a separate MAX_SIZE activity using request code 0, and which size list applies depends
 * on whether the local path is on a FAT file system. The recursive checkbox asks for confirmation
 * and records the answers in session_check and keep_files, which onSyncClick returns.
 */
package com.zalvono.dscloud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.LinkInfo;
import com.zalvono.dscloud.util.Util;

public class FolderOptions extends SherlockActivity {

	/**
	 * Holds the intent extras; null means a new folder, and findViewsSet uses that to choose
	 * default values and button labels.
	 */
	private Bundle mBundle = null;
	/**
	 * Position in FAT_FILE_SIZE_LIST when isFatSystem is true, otherwise in FILE_SIZE_LIST.
	 */
	private int mSizeIndex;
	private boolean isRecursive = false;
	private boolean hasSyncedSubFolder = false;
	private boolean hasSubFolder = false;
	/**
	 * Set once the user confirms a change to the recursive option, and returned as
	 * "session_check".
	 */
	private boolean session_check = false;
	/**
	 * Set by the non-recursive confirmation dialog, where Yes sets it true and No sets it false;
	 * returned as "keep_files".
	 */
	private boolean keep_files = false;
	private boolean isFatSystem = false;
	private String local_path = "";
	
	/**
	 * These are parallel arrays, where each MB value matches the label at the same index; for
	 * example, index 7 is 5120 MB, "5G". The FAT pair has eight entries and ends at 4096 MB, "4G".
	 */
	public static final long[] FILE_SIZE_MB = { 1, 5, 10, 50, 100, 500, 1024, 1024 * 5, 1024 * 10 };
	public static final String[] FILE_SIZE_LIST = { "1MB", "5MB", "10MB", "50MB", "100MB", "500MB", "1G", "5G", "10G" };
	public static final long[] FAT_FILE_SIZE_MB = new long[] { 1, 5, 10, 50, 100, 500, 1024, 1024 * 4 };
	public static final String[] FAT_FILE_SIZE_LIST = new String[] { "1MB", "5MB", "10MB", "50MB", "100MB", "500MB", "1G", "4G" };
	public static final String CONFIG_NAME = "config_name";
	/**
	 * Index 2 is 10 MB, labelled "10MB", in both lists.
	 */
	public static final int DEFAULT_POS = 2;
	public static final String KEY_SIZE_POS = "size_position";
	public static final String KEY_FORMAT_FLAG = "format_flag";
	public static final String KEY_RECURSIVE = "recursive";
	public static final String KEY_FAT_FILE_SYSTEM = "fat_file_system";
	public static final String KEY_HAS_SYNC_SUBFOLDER = "has_sync_subfolder";
	public static final String KEY_HAS_SUBFOLDER = "has_subfolder";

	private LinkInfo mInfo;
	
	private Button mBtnBack;
	private Button mBtnSync;
	private TextView mFileSize;
	private CheckBox mCbImage;
	private CheckBox mCbAudio;
	private CheckBox mCbVideo;
	private CheckBox mCbText;
	private CheckBox mCbOthers;
	private CheckBox mCbRecursive;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Large screens get a window with no title, and other screens the light Sherlock theme;
		// both are set before super.onCreate.
		if (Common.gLargeScreen) {
			requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		} else {
			setTheme(R.style.Theme_Sherlock_Light);
			
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_options_page);

		this.mInfo = Common.getLinkInfo(this);
		if (this.mInfo != null) {
			// Hides the recursive option when the stored link reports no support for it; when no
			// link info is stored, the option stays visible.
			if (!this.mInfo.supportRecursive()) {
				this.findViewById(R.id.Layout_RecursiveOption).setVisibility(View.GONE);
			}
		}

		if (this.getIntent() != null) {
			this.mBundle = this.getIntent().getExtras();
		}

		// Without a local_path extra, the path row is hidden.
		if (this.mBundle != null && this.mBundle.containsKey("local_path")){
			this.local_path = this.mBundle.getString("local_path");
			((TextView)this.findViewById(R.id.LocalPath_TvPath)).setText(this.local_path);
		}
		else{
			this.findViewById(R.id.Layout_LocalPath).setVisibility(View.GONE);
		}
		// An explicit extra wins; otherwise the file system is probed for a non-empty path. With
		// neither, isFatSystem stays false.
		if (this.mBundle != null && this.mBundle.containsKey(FolderOptions.KEY_FAT_FILE_SYSTEM)) {
			this.isFatSystem = this.mBundle.getBoolean(FolderOptions.KEY_FAT_FILE_SYSTEM);
		} else if (!TextUtils.isEmpty(local_path)) {
			Client client = new Client();
			this.isFatSystem = client.isFatFileSystem(Util.getRealPathIfExist(local_path));
		}

		findViewsSet();
		ActionBar mActionbar = getSupportActionBar();
		if (mActionbar != null) {
			mActionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title1));
			mActionbar.setTitle(R.string.options);
			// The action bar replaces the layout's own title bar
			findViewById(R.id.layout_actionbar).setVisibility(View.GONE);
		}
	}

	/**
	 * Sync stays enabled while at least one type box is checked.
	 */
	private void updateSyncButton() {
		this.mBtnSync.setEnabled(this.mCbImage.isChecked() || this.mCbAudio.isChecked() || this.mCbVideo.isChecked()
				|| this.mCbText.isChecked() || this.mCbOthers.isChecked());
	}

	private CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			FolderOptions.this.updateSyncButton();
		}
	};

	private CheckBox.OnCheckedChangeListener recursiveCheckListener = new CheckBox.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			// Checking recursive on a folder that already has synced subfolders asks before
			// merging them. Yes records the confirmation, while Cancel or Back unchecks the box.
			if (isChecked && hasSyncedSubFolder) {
				new AlertDialog.Builder(FolderOptions.this).setTitle(R.string.app_name).setMessage(R.string.warn_merge_sync_folders)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								session_check = true;
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								buttonView.setChecked(false);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								buttonView.setChecked(false);
							}
						}).show();
			}

			// Unchecking a recursive folder that has subfolders offers Yes to keep files and No to
			// drop them, and both answers record session_check. Cancel or Back re-checks the box.
			if (!isChecked && isRecursive &&hasSubFolder) {
				new AlertDialog.Builder(FolderOptions.this).setTitle(R.string.app_name).setMessage(R.string.warn_change_to_nonrecursive)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								session_check = true;
								keep_files = true;
							}
						}).setNeutralButton(R.string.str_no, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								session_check = true;
								keep_files = false;
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								buttonView.setChecked(true);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								buttonView.setChecked(true);
							}
						}).show();
			}
		}
	};

	private void findViewsSet() {
		this.mFileSize = (TextView) findViewById(R.id.FolderOption_FileSize);
		this.mCbImage = (CheckBox) findViewById(R.id.FolderOption_CbImage);
		this.mCbAudio = (CheckBox) findViewById(R.id.FolderOption_CbAudio);
		this.mCbVideo = (CheckBox) findViewById(R.id.FolderOption_CbVideo);
		this.mCbText = (CheckBox) findViewById(R.id.FolderOption_CbText);
		this.mCbOthers = (CheckBox) findViewById(R.id.FolderOption_CbOthers);
		this.mCbRecursive = (CheckBox) findViewById(R.id.FolderOption_CbRecursive);
		this.mBtnBack = (Button) findViewById(R.id.FolderOption_BtnBack);
		this.mBtnSync = (Button) findViewById(R.id.FolderOption_BtnNext);

		// The type listeners are attached before the boxes are set from the extras, so any box
		// whose state changes below also updates the sync button.
		this.mCbImage.setOnCheckedChangeListener(this.checkListener);
		this.mCbAudio.setOnCheckedChangeListener(this.checkListener);
		this.mCbVideo.setOnCheckedChangeListener(this.checkListener);
		this.mCbText.setOnCheckedChangeListener(this.checkListener);
		this.mCbOthers.setOnCheckedChangeListener(this.checkListener);
		this.mCbRecursive.setOnCheckedChangeListener(this.recursiveCheckListener);

		// With no extras, the size defaults to index 2 and the box states come from the layout.
		if (mBundle == null) {
			this.mSizeIndex = FolderOptions.DEFAULT_POS;
			mFileSize.setText(this.isFatSystem ? FolderOptions.FAT_FILE_SIZE_LIST[this.mSizeIndex] : FolderOptions.FILE_SIZE_LIST[this.mSizeIndex]);
		} else {
			// With extras, the screen edits existing settings, so the buttons read Cancel and OK.
			mBtnBack.setText(R.string.cancel);
			mBtnSync.setText(android.R.string.ok);
			mSizeIndex = mBundle.getInt(KEY_SIZE_POS, FolderOptions.DEFAULT_POS);
			// All five bits are set, so every type is checked when no flag is passed.
			int flag = mBundle.getInt(KEY_FORMAT_FLAG, FormatCommon.FLAG_ALL);
			isRecursive = mBundle.getBoolean(KEY_RECURSIVE, false);
			hasSyncedSubFolder = mBundle.getBoolean(KEY_HAS_SYNC_SUBFOLDER, false);
			hasSubFolder = mBundle.getBoolean(KEY_HAS_SUBFOLDER, false);
			
			mFileSize.setText(this.isFatSystem ? FolderOptions.FAT_FILE_SIZE_LIST[this.mSizeIndex] : FolderOptions.FILE_SIZE_LIST[this.mSizeIndex]);
			// Each box is checked when its flag's bits are present in the flag value read above.
			mCbImage.setChecked((flag & FormatCommon.FLAG_IMAGE) > 0);
			mCbAudio.setChecked((flag & FormatCommon.FLAG_AUDIO) > 0);
			mCbVideo.setChecked((flag & FormatCommon.FLAG_VIDEO) > 0);
			mCbText.setChecked((flag & FormatCommon.FLAG_TEXT) > 0);
			mCbOthers.setChecked((flag & FormatCommon.FLAG_OTHERS) > 0);
			mCbRecursive.setChecked(isRecursive);
		}
	}
	
	public void onMoreClick(View v) {
		// Passes the file-system type and current index to the MAX_SIZE picker; request code 0
		// routes its reply to onActivityResult.
		Intent intent = new Intent("com.zalvono.dscloud.MAX_SIZE");
		Bundle bundle = new Bundle();
		bundle.putBoolean(FolderOptions.KEY_FAT_FILE_SYSTEM, this.isFatSystem);
		bundle.putInt(KEY_SIZE_POS, mSizeIndex);
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 0);
	}

	public void onBackClick(View v) {
		// Ends with RESULT_CANCELED and no result data.
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK reply to request 0 changes the index, and a reply without KEY_SIZE_POS falls
		// back to DEFAULT_POS.
		if (resultCode == RESULT_OK && requestCode == 0) {
			Bundle b = data.getExtras();
			this.mSizeIndex = b.getInt(FolderOptions.KEY_SIZE_POS, FolderOptions.DEFAULT_POS);
			mFileSize.setText(this.isFatSystem ? FolderOptions.FAT_FILE_SIZE_LIST[this.mSizeIndex] : FolderOptions.FILE_SIZE_LIST[this.mSizeIndex]);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onSyncClick(View v) {
		// Each checked box contributes its FormatCommon flag, giving the mask that findViewsSet
		// decodes. With every box unchecked it would be 0, but the sync button is disabled then.
		int flags = (this.mCbImage.isChecked() ? FormatCommon.FLAG_IMAGE : 0) ^ (this.mCbAudio.isChecked() ? FormatCommon.FLAG_AUDIO : 0) ^ (this.mCbVideo.isChecked() ? FormatCommon.FLAG_VIDEO : 0)
				^ (this.mCbText.isChecked() ? FormatCommon.FLAG_TEXT : 0) ^ (this.mCbOthers.isChecked() ? FormatCommon.FLAG_OTHERS : 0);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		// These result keys match the ones findViewsSet reads, plus the two confirmation flags set
		// by the recursive dialogs.
		b.putInt(KEY_SIZE_POS, this.mSizeIndex);
		b.putInt(KEY_FORMAT_FLAG, flags);
		b.putBoolean(KEY_RECURSIVE, this.mCbRecursive.isChecked());
		b.putBoolean("session_check", this.session_check);
		b.putBoolean("keep_files", this.keep_files);

		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

}
