/*
 * Main screen of the sync client: it lists the sync folders and their contents in one pane on
 * phones or two panes on large screens, and turns the actions picked for a listed item into
 * session and file operations. onCreate starts and binds the cloud service and registers for
 * status broadcasts. Once bound, refresh(true) either sends the user to add a first connection,
 * unlinks the account, or builds the list fragment. Fragment callbacks route long clicks into edit
 * mode and spinner choices to handlers; these fill mHoldData and open picker screens, and
 * onActivityResult finishes the job. File events and status broadcasts post a REFRESH message,
 * which is throttled and held back while an action mode is open.
 */
package com.zalvono.dscloud.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.Common.FileAction;
import com.zalvono.dscloud.Common.FragmentView;
import com.zalvono.dscloud.Common.RootAction;
import com.zalvono.dscloud.Common.SubFolderAction;
import com.zalvono.dscloud.Common.SyncItemType;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.fragments.FileListFragment;
import com.zalvono.dscloud.fragments.ShowShareLinksFragment;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.FileEvent;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.ShareLinkInfo;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.UserDataAssistant;
import com.zalvono.dscloud.model.data.UserDataManager;
import com.zalvono.dscloud.model.file.FileActionHelper;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.FileIconMap;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.sylib.ui3.util.FileInfoHelper;

import dagger.android.support.DaggerAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public class MainActivity extends DaggerAppCompatActivity {
	private static final String LOG_TAG = "MainActivity";
	
    /**
     * Wall-clock time in milliseconds of the last sendRefreshMessage call. It is updated on every
     * call, whether the refresh fired at once or was delayed.
     */
    private long mLastRefreshMsgTime = 0;
    /**
     * Milliseconds. A refresh request arriving within this time of the previous request is delayed
     * by this amount instead of firing at once.
     */
    private static final int REFRESH_BUFFER_TIME = 1000;
    private static final int REFRESH = 1;
    /**
     * Set when a REFRESH message arrives during edit mode. setEditMode(false) clears it and runs
     * the skipped refresh.
     */
    private boolean mRefreshFlag = false;
    
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell which screen
     * returned.
     */
    private static final int REQUEST_FIRST_ADD_SYNC_FOLDERS = 1;
    private static final int REQUEST_ADD_SYNC_FOLDERS = 2;
    private static final int REQUEST_COPY_ACTION = 3;
    private static final int REQUEST_MOVE_ACTION = 4;
    private static final int REQUEST_FOLDER_SETTING = 5;
    
    /**
     * The open action mode; non-null means edit mode. While it is set, the handler defers
     * refreshes, and updateTitleBar writes the selection count into its title.
     */
    private ActionMode mMode = null;
    
    /**
     * The list pane: the only pane on phones and the left pane on large screens. It stays null
     * until refresh builds it, and is set back to null when no sessions exist, so the next refresh
     * rebuilds it.
     */
    private FileListFragment mFileListFrag = null;
    /**
     * Right pane, used only on large screens. A new instance replaces it each time an item in the
     * left pane is selected.
     */
    private FileListFragment mContentFrag = null;
    
    /**
     * Compared with the position picked in the action bar's section list, which is stored in
     * mNavigationMode.
     */
    private static final int NAVI_MAIN = 0;
    private static final int NAVI_RECENT = 1;
    private int mNavigationMode = NAVI_MAIN;
        
    /**
     * Key under which mSyncStatusListener is registered with ReceiverManager and later
     * unregistered in onDestroy.
     */
    private static final String SYNC_STATUS = "sync_status";
    // Link type handed to the engine for a share link; only files are offered one.
    private static final int SHARE_LINK_TYPE_FILE = 0;
    
    /**
     * True only while the service status reads STARTED. It enables the Add menu on the home list
     * and decides whether refresh(true) unlinks when there are no sessions.
     */
    private boolean enabledAddSyncFolder = true;
    /**
     * Set once the service is bound. Until then refresh(true) does nothing when the session list
     * is empty, because the service status cannot be read.
     */
    private boolean mServiceConnected = false;
    /**
     * Set in refresh when the inflated layout holds a MainPage_Content view. Most methods use it
     * to pick the right pane instead of the list pane.
     */
    private boolean mLargeScreen = false;
    
    /**
     * Supplied by the dagger.android injection that DaggerAppCompatActivity performs in
     * super.onCreate. They must not be used before that call.
     */
    @Inject DataModelManager mDataModelManager;
    @Inject CloudDaemonController mCloudDaemonController;
    @Inject ConnectionManager mConnectionManager;
    @Inject SessionManager mSessionManager;
    @Inject LocalFileManager mLocalFileManager;
    @Inject StorageConsistencyManager mStorageConsistencyManager;
    @Inject FileActionHelper mFileActionHelper;
    @Inject FileInfoHelper mFileInfoHelper;
    @Inject FileEventQueue mFileEventQueue;
    @Inject CloudServiceHelp mCloudServiceHelp;
    @Inject ReceiverManager mReceiverManager;
    /**
     * A Provider is used so that each dialog is built from a fresh builder.
     */
    @Inject Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;
    @Inject LogHelper mLogHelper;
    @Inject UserDataManager mUserDataManager;
    @Inject UserDataAssistant mUserDataAssistant;
    
    /**
     * mHoldData is restored from the saved state, so a copy or move picker that returns after the
     * activity was recreated still finds its source paths. The screen starts on an empty layout
     * until refresh picks the real one.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mLogHelper.logActivityOnCreateEnter(this);
        if (null != savedInstanceState) {
        	mHoldData = savedInstanceState.getStringArray("hold_data");
        }
        setContentView(R.layout.empty);
        
        final ActionBar actionbar = getSupportActionBar();
        final Resources res = getResources();
        actionbar.setBackgroundDrawable(res.getDrawable(R.drawable.bg_header1));
        actionbar.setDisplayShowTitleEnabled(false);
        // The section list in the action bar switches between the main view and the recent view.
        // Both panes are told of the choice, and the menus are re-prepared through updateTitleBar.
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionbar.setListNavigationCallbacks(
        		ArrayAdapter.createFromResource(this, R.array.Main_Sections, R.layout.spinner_dropdown_item), 
        		new ActionBar.OnNavigationListener() {
        			@Override
        			public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        				// Stored first, because updateTitleBar and the menu and refresh logic read
        				// mNavigationMode.
        				mNavigationMode = itemPosition;
        				if (null != mFileListFrag) {
        					mFileListFrag.onNavigationItemSelect(itemPosition);
        				}
        				if (null != mContentFrag) {
        					mContentFrag.onNavigationItemSelect(itemPosition);
        				}
        				updateTitleBar();
        				return false;
        			}
        	    }
        );
        
        // Read once before binding, so the menu has a value at once. It is read again on connect
        // and on every status broadcast.
        enabledAddSyncFolder = (CloudService.CloudServiceStatus.STARTED == CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus()));
        
        // The start broadcast is sent before binding, so the service is asked to run and is not
        // only bound.
        mCloudServiceHelp.sendBroadcastToStartCloudService();
        
        CloudOperator.bindService(this, new ServiceConnection() {	
        	@Override
        	public void onServiceConnected(ComponentName classname, IBinder obj) {
            		// The activity stays registered with ReportStatus until the service
            		// disconnects or onDestroy runs.
            		ReportStatus.registerActivity(MainActivity.this);
            		// The service status can only be read once bound, so the empty-table check of
            		// refresh(true) waits for it.
            		mServiceConnected = true;
            		enabledAddSyncFolder = (CloudService.CloudServiceStatus.STARTED == CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus()));
            		// Runs the empty-session check that onResume skipped while the service was not
            		// yet connected.
            		refresh(true);
        	}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				ReportStatus.unregisterActivity(MainActivity.this);
			}
        });
        
        IntentFilter filter = new IntentFilter();
        // Only this action is registered; the receiver then rechecks the service status.
        filter.addAction("com.zalvono.dscloud.UPDATE_UI_STATUS");
        mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, filter);
        mLogHelper.logActivityOnCreateExit(this);
    }
    
    /**
     * Runs on every return to the screen. It re-checks for an empty session list and refreshes the
     * panes. Before the service is bound, an empty list leaves the screen blank; connecting later
     * repeats the check.
     */
    @Override
	public void onResume() {
        super.onResume();
        refresh(true);
	}
    
    /**
     * Keeps the copy, move, delete or folder-setting arguments across recreation while a picker
     * screen is open.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("hold_data", mHoldData);
    }
    
    /**
     * Pending REFRESH messages are removed first, so the handler cannot call refresh after the
     * activity is gone. The receiver, the ReportStatus registration and the service binding are
     * then released.
     */
    @Override
    public void onDestroy() {
    	mLogHelper.logActivityOnDestroyEnter(this);
    	mHandler.removeMessages(REFRESH);
    	mReceiverManager.unregister(SYNC_STATUS);
    	ReportStatus.unregisterActivity(this);
        CloudOperator.unbindFromService(this);
      	super.onDestroy();
      	mLogHelper.logActivityOnDestroyExit(this);
    }
    
	/**
	 * Only RESULT_OK results are acted on. A cancelled first-run add screen with still no sessions
	 * unlinks the account, keeping files. super is called in every case.
	 */
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		if (resultCode == RESULT_OK) {
			
			switch(requestCode) {
			
			// First connection: sessions are reloaded from storage, the service is linked and told
			// of the new session id from the result, and the list is built. A Wi-Fi warning
			// follows if the service reports NO_WIFI.
			case REQUEST_FIRST_ADD_SYNC_FOLDERS :
				mSessionManager.reloadSessions();
				CloudOperator.link();
				CloudOperator.addSession(data.getExtras().getString("session_id"));
				refresh(true);
				
				if (CloudService.CloudServiceStatus.NO_WIFI == CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus())) {
					mAlertDialogBuilderProvider.get()
				    .setTitle(R.string.connection_status)
					.setMessage(R.string.msg_please_enable_wifi)
					.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}
				// The first folder is followed by the first-time settings, which nothing else
				// opens.
				startActivity(new Intent(this, ShowFirstTimeSettingActivity.class));
				break;
			
			case REQUEST_ADD_SYNC_FOLDERS :
				
				// The new session is added while a non-cancelable progress dialog is shown. If the
				// result asked for a check, checkSession runs with keepFiles true. The dialog is
				// dismissed in postWork and the lists are refreshed in onComplete.
				AbstractThreadWork checkSessionWork = new AbstractThreadWork() {
					
					Bundle bundle;
					boolean check;
					private ProgressDialog mDialog;
					
					@Override
					public void preWork() {
						
						mDialog = new ProgressDialog(MainActivity.this);
	        	        mDialog.setCancelable(false);
	        	        mDialog.setIndeterminate(true);
	        	        mDialog.setMessage(getResources().getString(R.string.processing));
	        	        mDialog.show();
					}
					
					@Override
					public void onWorking() {
						
						mSessionManager.reloadSessions();
						
						bundle = data.getExtras();
				        String id = bundle.getString("session_id");
				        check = bundle.getBoolean("session_check");	
				        CloudOperator.addSession(id);
				        
				        //Update recursion
				        if (check) {
	        				// A missing session for the returned id skips the check without error.
	        				SessionInfo info = mSessionManager.getSessionById(id);
	        				if (null != info) {
	        					checkSession(info, true);
	        				}
	        			}	
					}

					@Override
					public void postWork() {
						
						mDialog.dismiss();
					}

					@Override
					public void onComplete() {
						
						refresh(true);
					}
					
				};
				
				checkSessionWork.startWork();
				
				break;	
				
			// Slot 0 was left empty when the picker was opened; the chosen destination goes there.
			// Slots 1 onward already hold the sources, for example ["/dest", "/a.txt", "/b.txt"].
			case REQUEST_COPY_ACTION :
				
				mHoldData[0] = data.getExtras().getString("path");
				doFileAction(FileAction.COPY);
				break;
				
			case REQUEST_MOVE_ACTION :
				
				mHoldData[0] = data.getExtras().getString("path");
				doFileAction(FileAction.MOVE);
				break;
			case REQUEST_FOLDER_SETTING :

				// Slot 0 of mHoldData holds the sync folder path set in
				// onSyncFolderSpinnerSelected. The options from the result are written to the
				// session, and the service reloads that session.
				checkSessionWork = new AbstractThreadWork() {
					
					Bundle bundle;
					boolean check;
					boolean keep;
					private ProgressDialog mDialog;
					
					@Override
					public void preWork() {
						
						mDialog = new ProgressDialog(MainActivity.this);
	        	        mDialog.setCancelable(false);
	        	        mDialog.setIndeterminate(true);
	        	        mDialog.setMessage(getResources().getString(R.string.processing));
	        	        mDialog.show();
					}
					
					@Override
					public void onWorking() {
						
						mSessionManager.reloadSessions();
						
						String path = mHoldData[0];
						bundle = data.getExtras();
				        
						check = bundle.getBoolean("session_check");
						keep = bundle.getBoolean("keep_files");
				        
				        //Update session
				        SessionInfo info = mSessionManager.querySessionByPath(path);
	        			// The session is updated and reloaded only when one exists for the path.
	        			if (null != info) {
	        				// SessionOptions.fromBundle reads the same bundle layout that
	        				// onSyncFolderSpinnerSelected sent to the settings screen with
	        				// options.toBundle().
	        				mSessionManager.updateSessionOption(info.getSessionId(), SessionOptions.fromBundle(bundle));
	        				CloudOperator.reloadSession(info.getSessionId().toString());
	        			}
	        			
	        			// The session is looked up again after the update, and passed to
	        			// checkSession with the keep_files choice from the result.
	        			if (check) {
	        				checkSession(mSessionManager.querySessionByPath(path), keep);
	        			}
					}

					@Override
					public void postWork() {
						
						mDialog.dismiss();
					}

					@Override
					public void onComplete() {
						
					}
					
				};
				
				checkSessionWork.startWork();
				
				break;
			default : break;
			}
		} else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_FIRST_ADD_SYNC_FOLDERS && mSessionManager.loadAndGetSessionList().isEmpty()) {
			// The user backed out of adding the first folder, so with no session there is nothing
			// to show and the account is unlinked.
			new UnLinkWork(this, true).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Argument array for BackgroundWork, filled as this class uses it. For copy and move, slot 0
     * is the destination and slots 1 onward are the sources. For delete, every slot from 0 is a
     * path. Folder settings reuse slot 0 for the sync folder path.
     */
    private String[] mHoldData;
      
    /**
     * The position is the index of the chosen entry in the item's action spinner. Each handler
     * maps it to an action with the matching fromId for that item type.
     */
    private void onSpinnerItemSelected(final String path, final int position, final SyncItemType itemType) {
    	
    	SynoLog.d(LOG_TAG, "onSpinnerItemSelected path = " + path + ", position = " + position);
        
        switch (itemType.getId()) {
        case Common.TYPE_SYNCFOLDER : // sync folder
        	
        	onSyncFolderSpinnerSelected(path, position);
        	break;
        case Common.TYPE_SUBFOLDER : // sub folder
        	
        	onSubFolderSpinnerSelected(path, position);
        	break;
        case Common.TYPE_FILE : // file
        	
        	onFileSpinnerSelected(path, position);
        	break;
        default : break;
        }
    }
    
    private void onSyncFolderSpinnerSelected(final String path, final int position) {
    	
    	// Sessions are reloaded so the path lookups below see current data.
    	RootAction action = Common.RootAction.fromId(position);
    	mSessionManager.reloadSessions();
    	
    	switch (action.getId()) {
    	case Common.ACTION_ROOT_SETTING : // folder option
    		
    		// One slot: the folder path, read back when REQUEST_FOLDER_SETTING returns.
    		mHoldData = new String[1];
    		mHoldData[0] = path;
    		Intent intent = new Intent("com.zalvono.dscloud.FOLDER_OPTION");
    		
    		SessionInfo info = mSessionManager.querySessionByPath(path);
    		
    		// If no session matches the path, the settings screen is not opened.
    		if (null != info) {
    			
    			SessionOptions options = new SessionOptions(info);
    			// The settings screen receives two facts: whether the server side already has a
    			// session below this folder's virtual path, and whether the local folder has sub
    			// folders.
    			options.setHasSyncSubFolder(mSessionManager.checkSubFolderExist(info.getConnectionId(), info.getVirtualPath()));
    			options.setHasSubFolder(Util.checkSubFolderExist(path));
    			intent.putExtras(options.toBundle());
    			startActivityForResult(intent, REQUEST_FOLDER_SETTING);
    		}
    		break;
    		
    	case Common.ACTION_ROOT_UNLINK : // unsync folder
    		
    		// When checkStoragePath holds, the only choice is Yes, which removes the session and
    		// keeps files. Otherwise Yes keeps the local files, the neutral No deletes them, and
    		// Cancel does nothing.
    		if (mStorageConsistencyManager.checkStoragePath(path)) {
    			mAlertDialogBuilderProvider.get()
    			.setTitle(R.string.app_name)
    			.setMessage(R.string.unsync_folder_confirm)
    			.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					new RemoveSessionWork(MainActivity.this, true).execute(path);
    				}
    			})
    			.setNegativeButton(R.string.cancel, null).show();
    		} else {
    			mAlertDialogBuilderProvider.get()
    			.setTitle(R.string.app_name)
    			.setMessage(R.string.check_keep_local_file)
    			.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					new RemoveSessionWork(MainActivity.this, true).execute(path);
    				}
    			})
    			.setNegativeButton(R.string.cancel, null)
    			.setNeutralButton(R.string.str_no, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// keepFile false: the local files are deleted along with the session.
    					new RemoveSessionWork(MainActivity.this, false).execute(path);
    				}
    			})
    			.show();
    		}
    		break;
    	default : break;
    	}
    }
    
    private void onSubFolderSpinnerSelected(final String path, final int position) {
    	
    	SubFolderAction action = Common.SubFolderAction.fromId(position);
    	
    	Intent i;
    	
    	switch (action.getId()) {
    	case Common.ACTION_FOLDER_DELETE : // delete
    		
    		mAlertDialogBuilderProvider.get()
    		.setTitle(R.string.app_name)
    		.setMessage(R.string.msg_delete_confirm)
    		.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {		
    				// mHoldData is filled only when the user confirms, so a cancelled dialog
    				// leaves earlier arguments as they were.
    				mHoldData = new String[1];
    				mHoldData[0] = path;
    				doFileAction(FileAction.DELETE);
    			}
    		})
    		.setNegativeButton(R.string.cancel, null)
    		.show();	
    		break;
    	case Common.ACTION_FOLDER_RENAME : // rename
    		
    		// The true argument marks the path as a folder; the file handler passes false. The
    		// list refreshes once the rename completes.
    		mFileActionHelper.rename(true, path).subscribe(() -> refresh(false));
    		break;
    	case Common.ACTION_FOLDER_COPY : // copy here
    		
    		// Two slots: slot 1 is the source and slot 0 waits for the destination from the
    		// picker. The whole array is also sent to the picker as the "path" extra.
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.COPY_HERE");
    		
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_COPY_ACTION);
    		break;
    	case Common.ACTION_FOLDER_MOVE : // move here
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.MOVE_HERE");
    		
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_MOVE_ACTION);
    		break;
    	default : break;
    	}
    }
    
    private void onFileSpinnerSelected(final String path, final int position) {
    	
    	// File actions add mail, shortcut, share and share link to the folder actions.
    	FileAction action = Common.FileAction.fromId(position);
    	
    	Intent i;
    	
    	switch (action.getId()) {
    	case Common.ACTION_DELETE : // delete
    		
    		mAlertDialogBuilderProvider.get()
    		.setTitle(R.string.app_name)
    		.setMessage(R.string.msg_delete_confirm)
    		.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {		
    				mHoldData = new String[1];
    				mHoldData[0] = path;
    				doFileAction(FileAction.DELETE);
    			}
    		})
    		.setNegativeButton(R.string.cancel, null)
    		.show();
    		
    		break;
    	case Common.ACTION_RENAME : // rename
    		
    		mFileActionHelper.rename(false, path).subscribe(() -> refresh(false));
    		break;
    	case Common.ACTION_COPY : // copy here
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.COPY_HERE");
    		
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_COPY_ACTION);
    		break;
    	case Common.ACTION_MOVE : // move here
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.MOVE_HERE");
    		
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_MOVE_ACTION);
    		break;
    	case Common.ACTION_EMAIL : // mail
    		
    		// Each of these four acts on the local file at once and does not use mHoldData.
    		mailFile(path);
    		break;	
    	case Common.ACTION_SHORTCUT : // shortcut
    		
    		addShortcut(path);
    		break;
    	case Common.ACTION_SHARE : // share
    		
    		shareFile(path);
    		break;
    	case Common.ACTION_SHARE_LINK : // share link
    		
    		shareLink(path);
    		break;
    	default : break;
    	}
    }
    
    /**
     * On large screens, the path opens in a new right pane, and any open action mode is finished
     * because its selection belonged to the old pane. On phones, only the title bar and menu are
     * updated.
     */
    public void onLeftItemSelected(final String path) {
    	if (mLargeScreen) {
    		mContentFrag = FileListFragment.newInstance(FragmentView.TABLET_RIGHT, path);
    		mContentFrag.setCallBack(new FileListFragment.Callbacks() {
    			// Clicks in the right pane are ignored. Long clicks enter edit mode only on large
    			// screens when the pane allows editing; returning false leaves the event
    			// unhandled.
    			@Override
    			public void onItemClicked(final String path, final int position) {
    				// ignore
    			}
    			@Override
    			public boolean onItemLongClicked(final int position) {
    				boolean ret = true;
    				if (mLargeScreen && null != mContentFrag && mContentFrag.canEdit()) {
    					setEditMode(true, position);
    				} else {
    					ret = false;
    				}
    				return ret;
    			}
    			
    			@Override
    			public void onSelectionChanged() {
    				updateTitleBar();
    			}

    			@Override
    			public void onSpinnerItemSelected(String path, int position, SyncItemType itemType) {
    				MainActivity.this.onSpinnerItemSelected(path, position, itemType);
    			}
    		});
    		// commitAllowingStateLoss lets the replace go through even after the state is saved,
    		// at the risk of the change being lost if the activity is restored.
    		getSupportFragmentManager().beginTransaction().replace(R.id.MainPage_Content, mContentFrag).commitAllowingStateLoss();
    		
    		if (null != mMode) {
    			mMode.finish();
    		}
    	}
    	updateTitleBar();
    }
    
    /**
     * The fragment currently holding the files is the right pane on large screens and the list
     * pane on phones.
     */
    public void updateFileStatus(final FileEvent status) {
    	
    	SessionInfo sessionInfo;
    	if (mLargeScreen) {
    		sessionInfo = (null != mContentFrag) ? mContentFrag.getSessionInfo() : null;
    	} else {
    		sessionInfo = (null != mFileListFrag) ? mFileListFrag.getSessionInfo() : null;
    	}
    	
    	// A refresh is asked for when the recent view is shown, since it mixes sessions, or when
    	// the event's session matches the shown one. Example: an event for session 7 while session
    	// 3 is open in the main view is ignored.
    	if (NAVI_RECENT == mNavigationMode ||
    		null != sessionInfo && sessionInfo.getSessionId().equals(status.getSessionId())) {
    		sendRefreshMessage();
    	}
    	
    	return;
    }
    
    /**
     * Refreshes only the home list in the main view. It goes straight to the handler without
     * throttling, replacing any pending REFRESH.
     */
    public void updateSyncStatus() {
    	
    	if (null != mFileListFrag && mFileListFrag.isShowHomeList() && NAVI_MAIN == mNavigationMode) {
    		final Message msg = mHandler.obtainMessage(REFRESH);
        	mHandler.removeMessages(REFRESH);
        	mHandler.sendMessage(msg);
    	}
    }
    
	/**
	 * Throttles refreshes from file events. A request more than REFRESH_BUFFER_TIME after the
	 * previous request fires at once; otherwise any pending refresh is replaced by one delayed
	 * 1000 ms.
	 */
	private void sendRefreshMessage() {


		final Message msg = mHandler.obtainMessage(REFRESH);
		final long currentTime = new Date().getTime();
		// Example: previous request at t=0 and this one at t=300. Since 300 < 1000, the refresh
		// runs at t=1300. Another request at t=600 cancels that refresh and posts one for t=1600.
		// A steady stream of requests closer than a second keeps postponing the refresh.
		final boolean shouldFireNow = REFRESH_BUFFER_TIME < (currentTime - mLastRefreshMsgTime);
		final int delay = shouldFireNow ? 0 : REFRESH_BUFFER_TIME;

		mLastRefreshMsgTime = currentTime;
		mHandler.removeMessages(REFRESH);
		mHandler.sendMessageDelayed(msg, delay);
	}
    
    /**
     * There are three outcomes. With checkDB set and no sessions, it either waits, unlinks, or
     * opens the add-connection screen. Otherwise it builds the list pane if none exists, or else
     * refreshes the existing panes. The title bar is updated in every case except the two early
     * returns.
     */
    private void refresh(final boolean checkDB) {
    	
    	if (checkDB && mSessionManager.loadAndGetSessionList().isEmpty()) {
    		// Before the service is bound its status cannot be read, so nothing is done;
    		// onServiceConnected calls refresh(true) again.
    		if (!mServiceConnected) {
    			return;
    		} else if (!enabledAddSyncFolder || CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus()).equals(CloudService.CloudServiceStatus.ERR_AUTH)) {
				// With the service not started, or reporting an authentication error, no folder
				// can be added, so the account is unlinked and files are kept.
				new UnLinkWork(this, true).execute();
				return;
			} else {
				// The "clear" flag is true only for this first-run entry; the Add menu sends
				// false.
				Intent intent = new Intent("com.zalvono.dscloud.ADD_CONNECTION");
				Bundle bundle = new Bundle();
				bundle.putBoolean("clear", true);
				intent.putExtras(bundle);		     
				startActivityForResult(intent, REQUEST_FIRST_ADD_SYNC_FOLDERS);
				// The layout goes back to empty and the fragment reference is dropped, so a later
				// refresh with sessions rebuilds the panes from scratch.
				setContentView(R.layout.empty);
				mFileListFrag = null;
			}
    	} else if (null == mFileListFrag) {
    		// main is inflated once, on the first refresh that finds sessions.
    		setContentView(R.layout.main);
    		FragmentView fView = FragmentView.PHONE;
    		// A MainPage_Content pane exists only in the large-screen layout. Its presence sets
    		// mLargeScreen, which many other methods use to choose between the two panes.
    		if (null != findViewById(R.id.MainPage_Content)) {
    			mLargeScreen = true;
    			fView = FragmentView.TABLET_LEFT;
    		}
    		// A null path makes the pane start at the home list of sync folders.
    		mFileListFrag = FileListFragment.newInstance(fView, null);
    		mFileListFrag.setCallBack(new FileListFragment.Callbacks() {
    			@Override
    			public void onItemClicked(final String path, final int position) {
    				onLeftItemSelected(path);
    			}
    			@Override
    			public boolean onItemLongClicked(final int position) {
    				boolean ret = true;
    				// Long clicks in the list pane enter edit mode only on phones; on large
    				// screens editing happens in the right pane.
    				if (!mLargeScreen && null != mFileListFrag && mFileListFrag.canEdit()) {
    					setEditMode(true, position);
    				} else {
    					ret = false;
    				}
    				return ret;
    			}
    			
    			@Override
    			public void onSelectionChanged() {
    				updateTitleBar();
    			}
    			
    			@Override
    			public void onSpinnerItemSelected(String path, int position,
    					SyncItemType itemType) {
    				MainActivity.this.onSpinnerItemSelected(path, position, itemType);
    			}
    		});
    		getSupportFragmentManager().beginTransaction()
    		.add(R.id.MainPage_List, mFileListFrag).commitAllowingStateLoss();
    	} else {
    		// Existing panes are refreshed in place instead of being rebuilt.
    		mFileListFrag.refresh();
    		if (null != mContentFrag) {
    			mContentFrag.refresh();
    		}
    	}
		updateTitleBar();
    }
    
    /**
     * Position -1 is passed through to setMultiSelection when edit mode is entered from the menu
     * and not from a long click on an item.
     */
    private void setEditMode(final boolean set) {
    	setEditMode(set, -1);
    }
    
    /**
     * Entering swaps the header background and starts the action mode. Leaving restores the header
     * and clears mMode; it is reached from onDestroyActionMode, so the action mode is left by
     * calling mMode.finish(). The file pane's multi-selection follows the flag.
     */
    private void setEditMode(final boolean set, final int pos) {
    	
    	if (set) {
			final Resources res = getResources();
			getSupportActionBar().setBackgroundDrawable(res.getDrawable(R.drawable.bg_header2_1));
			
	        mMode = startSupportActionMode(new AnActionModeOfEpicProportions());
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_header1));
			
			mMode = null;
			
		}
		// On large screens the right pane is assumed to exist here; every caller that enters edit
		// mode there first checks mContentFrag.
		if (mLargeScreen) {
			mContentFrag.setMultiSelection(set, pos);
		} else {
			mFileListFrag.setMultiSelection(set, pos);
		}
		updateTitleBar();
		// A refresh that arrived during edit mode runs now, after the selection is cleared.
		if (!set && mRefreshFlag) {
			mRefreshFlag = false;
			refresh(false);
		}
    }
    
    /**
     * The helper reads mHoldData in the layout the caller built: destination then sources for copy
     * and move, paths only for delete. The lists are refreshed when it completes.
     */
    private void doFileAction(final FileAction action) {
    	
    	mFileActionHelper.doFileAction(action, mHoldData).subscribe(() -> refresh(false));
    }
    
    /**
     * Returns true when the shown pane consumed Back by moving up a level. False lets the caller
     * fall back to default handling, such as leaving the activity. Both the Back key and the
     * action bar Up button use it.
     */
    private boolean handleBack() {
    	
    	boolean ret = true;
    	
    	if (mLargeScreen) {
    		if(null != mContentFrag && mContentFrag.onKeyCodeBack()){
    			updateTitleBar();
    		} else {
    			ret = false;
    		}
    	} else {
    		if(null != mFileListFrag && mFileListFrag.onKeyCodeBack()){
    			updateTitleBar();
    		} else {
    			ret = false;
    		}
    	}
    	return ret;
    }
    
    /**
     * The file is attached as a stream, with the file name as the subject. The read grant lets the
     * chosen mail app open the URI from Util.getFileUri.
     */
    private void mailFile(final String path) {
    	
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	Uri fileUri = Util.getFileUri(this, new File(path));
    	
    	intent.putExtra(Intent.EXTRA_SUBJECT, Util.getLastName(path));
    	intent.putExtra(Intent.EXTRA_STREAM, fileUri);
    	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_file_context));
    	intent.setType("text/html"); 
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	
    	startActivity(Intent.createChooser(intent, getString(R.string.email_file)));
    }
    
    private void shareFile(final String path) {
    	
    	final String type = mFileInfoHelper.getMimeTypeByFileName(path);
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.putExtra(Intent.EXTRA_STREAM, Util.getFileUri(this, new File(path)));
    	// When no MIME type is known for the file name, any type is offered so every share target
    	// can appear.
    	intent.setType((null != type) ? type : "*/*");
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	
    	startActivity(Intent.createChooser(intent, getString(R.string.sharing_share)));
    }
    
    /**
     * Asks the engine, off the UI thread, for the link of the file as the server sees it: the
     * session's virtual path followed by the path below the session's local folder.
     */
    private void shareLink(final String path) {
    	
    	// The session and connection lookups and the engine call run in doInBackground. The dialog
    	// is shown in onPostExecute on the UI thread.
    	new AsyncTask<Void, Void, ShareLinkInfo>() {
    		@Override
    		protected ShareLinkInfo doInBackground(final Void... params) {
    			// The session is found by a path prefix, since the file lies somewhere under the
    			// session's local folder.
    			SessionInfo session = mSessionManager.querySessionByPathPrefix(path);
    			ConnectionInfo connection = mConnectionManager.getConnectionById(session.getConnectionId());
    			// Example: virtual path "team", local path "/sdcard/DS/team" and file
    			// "/sdcard/DS/team/a/b.txt" give "/team/a/b.txt".
    			String remotePath = "/" + session.getVirtualPath() + path.substring(session.getLocalPath().length());
    			ShareLinkInfo info = new ShareLinkInfo(connection.getServerIp(), connection.getConnectivityType(), remotePath);
    			// The same ShareLinkInfo passed in here is returned to onPostExecute, which shows
    			// it as a one-item list.
    			mCloudDaemonController.doGetDownloadLink(connection, ConnectConfig.generateInstance(MainActivity.this, connection),
    					SHARE_LINK_TYPE_FILE, remotePath, info);
    			return info;
    		}
    		
    		@Override
    		protected void onPostExecute(final ShareLinkInfo info) {
    			ShowShareLinksFragment.newInstance(Collections.singletonList(info))
    			.show(getSupportFragmentManager(), "share_links");
    		}
    	}.execute();
    }
    
    private Intent getOpenIntent(final Context context, final String path) {
    	
		final Uri fileUri = Util.getFileUri(context, new File(path).getAbsoluteFile());
    	Intent intent = new Intent("android.intent.action.VIEW");
		final String type = mFileInfoHelper.getMimeTypeByFileName(path);
		
    	intent.setDataAndType(fileUri, (null != type) ? type : "*/*");	
    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (appList.size() <= 0) {
        	intent.setDataAndType(fileUri, "*/*");
        }
        return intent;
	}
    
    /**
     * Asks the launcher, by broadcast, to add a home screen shortcut that opens the file. The icon
     * is picked from the file name, and "duplicate" false asks the launcher not to add a second
     * copy.
     */
    private void addShortcut(final String path) {
    	final Intent intent = getOpenIntent(this, path);
        final Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        final FileIconMap fm = new FileIconMap();
        final int iconId = fm.getShortcutIdByFileName(path);
        final Parcelable icon = Intent.ShortcutIconResource.fromContext(this, iconId);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, Util.getLastName(path));
        addShortcut.putExtra("duplicate", false);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        sendBroadcast(addShortcut);
    }
	
    /**
     * The menu is built once here; onPrepareOptionsMenu sets what shows each time updateTitleBar
     * invalidates it.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	getMenuInflater().inflate(R.menu.main, menu);
    	return true;
    }
    
    /**
     * Add is shown only in the main view. On large screens, CreateFolder appears when the right
     * pane shows a recursive session, and Add is enabled by service status. On phones,
     * CreateFolder stays hidden and Add also creates folders inside a recursive session. Edit
     * follows canEdit of the file pane.
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu){
    	
    	boolean showAddMenu = (NAVI_MAIN == mNavigationMode);
        boolean showAddFolderMenu = false;
    	
        if (mLargeScreen) {
			menu.findItem(R.id.MainMenu_Edit).setVisible(null != mContentFrag && mContentFrag.canEdit());
    	
        	if (showAddMenu) {
        		if (null == mContentFrag) {
        			showAddFolderMenu = false;
        		} else if (null != mContentFrag.getSessionInfo() && mContentFrag.getSessionInfo().isRecursive()) {
        			showAddFolderMenu = true;
        		} else {
        			showAddFolderMenu = false;
        		}
        		menu.findItem(R.id.MainMenu_Add).setEnabled(enabledAddSyncFolder);
        	}
    	} else {	
    		if (showAddMenu) {
	    		if (null == mFileListFrag) {
	    			showAddMenu = false;
	    		} else {
	    			// Off the home list, the pane is inside a session, so getSessionInfo is read
	    			// to test recursion.
	    			showAddMenu = mFileListFrag.isShowHomeList() || mFileListFrag.getSessionInfo().isRecursive();
	    			if (mFileListFrag.isShowHomeList()) {
	    				menu.findItem(R.id.MainMenu_Add).setEnabled(enabledAddSyncFolder);
	    			} else {
	    				// Inside a folder, Add creates a folder, which does not need the service
	    				// to be running.
	    				menu.findItem(R.id.MainMenu_Add).setEnabled(true);
	    			}
	    		}
    		}
    		menu.findItem(R.id.MainMenu_Edit).setVisible(null != mFileListFrag && mFileListFrag.canEdit());
    	}
    	
    	menu.findItem(R.id.MainMenu_Add).setVisible(showAddMenu);
    	menu.findItem(R.id.MainMenu_CreateFolder).setVisible(showAddFolderMenu);
    	return true;
    }
    
    /**
     * Returns whether the item was handled. Up returns the result of handleBack, and unknown items
     * go to super.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	    	
    	boolean ret = true;
    	switch (item.getItemId()) {
    	case android.R.id.home :
    		ret = handleBack();
    		break;
    	case R.id.MainMenu_Add :
    		// The same Add item opens the add-connection screen on the home list and creates a
    		// folder inside a session.
    		if (mFileListFrag.isShowHomeList()) {
    			Intent intent = new Intent("com.zalvono.dscloud.ADD_CONNECTION");
    			Bundle bundle = new Bundle();
    			bundle.putBoolean("clear", false);
    			intent.putExtras(bundle);
    			startActivityForResult(intent, REQUEST_ADD_SYNC_FOLDERS);
    		} else {
    			createFolder();
    		}
    		break;
    	case R.id.MainMenu_Edit :
    		setEditMode(true);
    		break;
    	case R.id.MainMenu_CreateFolder :
        	createFolder();
    		break;
    	case R.id.MainMenu_Setting :
    		
    		Intent intent;
    		// The tablet settings screen is used only on large screens at Honeycomb or later.
    		if (mLargeScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    			intent = new Intent("com.zalvono.dscloud.TABLET_SETTINGS");
    		} else {
    			intent = new Intent("com.zalvono.dscloud.SETTINGS");
    		}		
    		startActivity(intent);
    		break;
    	case R.id.MainMenu_Unlink :
    		
    		// With a non-storage session, the user chooses: Yes keeps local files, the neutral No
    		// deletes them. Otherwise the plain confirm always keeps files.
    		if (mDataModelManager.hasNonStorageSession()) {
				mAlertDialogBuilderProvider.get()
				.setTitle(R.string.app_name)
				.setMessage(R.string.check_keep_local_file_unlink)
				.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UnLinkWork(MainActivity.this, true).execute();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.setNeutralButton(R.string.str_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UnLinkWork(MainActivity.this, false).execute();
					}
				})
				.show();
			} else {
				mAlertDialogBuilderProvider.get()
				.setTitle(R.string.app_name)
				.setMessage(R.string.msg_unlink_confirm)
				.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new UnLinkWork(MainActivity.this, true).execute();
					}
				}).setNegativeButton(R.string.cancel, null)
				.show();
			}  		
    		break;
    	default :
    		ret = super.onOptionsItemSelected(item);
    		break;
    	}
    	return ret;
    }
    
	/**
	 * Back is consumed only when handleBack moved a pane up; otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && handleBack()) return true;
		else return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Up is shown whenever the list pane is below the home list. The menu is re-prepared. In edit
     * mode the action mode title shows the selection count: 0 and 1 use their own strings, and 3
     * turns the placeholder in multi_items into "3".
     */
    private void updateTitleBar() {
    	
    	getSupportActionBar().setDisplayHomeAsUpEnabled(null != mFileListFrag && !mFileListFrag.isShowHomeList());
    	supportInvalidateOptionsMenu();
    	if (null != mMode) {
    		int count;
    		if (mLargeScreen) {
    			count = mContentFrag.getSelectCount();
    		} else {
    			count = mFileListFrag.getSelectCount();
    		}
    		switch (count) {
    		case 0 :
    			mMode.setTitle(R.string.no_item);
    			break;
    		case 1 :
    			mMode.setTitle(R.string.one_item);
    			break;
    		default :
    			mMode.setTitle(getString(R.string.multi_items).replace("[__SELECT_COUNT__]", "" + count));
    			break;
    		}
    	}
    }
    
    /**
     * The new folder goes into the folder shown in the file pane, the right pane on large screens.
     * The lists refresh when creation completes.
     */
    private void createFolder() {
    	
    	final String folder = mLargeScreen ? mContentFrag.getCurrentFolder() : mFileListFrag.getCurrentFolder();
    	mFileActionHelper.createFolderUnder(folder).subscribe(() -> refresh(false));
    }
    
    private void checkSession(final SessionInfo info, final boolean keepFiles) {
    	
    	// For a recursive session, other sessions in the same view whose virtual path lies strictly
    	// under this one are removed without keeping their files. Example: making "/a" recursive
    	// removes "/a/b" but not "/a" itself or "/ab".
    	if (info.isRecursive()) {
			//recursive = true need to check virtual path
			Collection<SessionInfo> infos = mSessionManager.querySessionListByViewId(info.getConnectionId(), info.getViewId());
			for (SessionInfo s:infos) {
				String v_path = s.getVirtualPath();
				if (v_path.length() > info.getVirtualPath().length() && Util.isAncestorPath(info.getVirtualPath(), v_path)) {
					removeSession(s, false);
				}
			}
		} else {
			//local folder
			if (!keepFiles) {
				// Reached only for a non-recursive session whose check asked not to keep files.
				Util.removeFiles(this, info.getLocalPath(), Util.DELETE_MODE.FOLDER_ONLY);
			}
		}
    }
    
    /**
     * The session is stopped and deleted with its working dir and config files; the local files
     * are deleted only when keepFile is false. Connections left without a session are unlinked.
     */
    private void removeSession(final SessionInfo info, final boolean keepFile) {
    	
    	mDataModelManager.stopAndDeleteSession(info, keepFile);
    	mDataModelManager.checkAndCleanConnections();
    }
    
    /**
     * Unlinks the account. The service unlinks every connection and removes the sessions, their
     * working dirs and, unless kept, their files; the local status, event queue and opened-file
     * queue are then cleared. The link screen is then opened and this activity finishes.
     */
    private class UnLinkWork extends AsyncTask <Void, Void, Void> {
    	
    	private final Context mContext;
    	private ProgressDialog mDialog;
    	
    	/**
    	 * Passed to CloudOperator.unlink; true keeps the local files.
    	 */
    	private boolean keepFile;
    	
    	public UnLinkWork(final Context context, final boolean keep) {
    		mContext = context;
    		keepFile = keep;
		}
        
        /**
         * The dialog cannot be cancelled, so the user cannot act on the screen while the unlink
         * runs.
         */
        @Override
        protected void onPreExecute() {
    		mDialog = new ProgressDialog(mContext);
	        mDialog.setCancelable(false);
	        mDialog.setIndeterminate(true);
	        mDialog.setMessage(mContext.getResources().getString(R.string.processing));
	        mDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
        	
        	// The service unlink runs before the local status and queues are cleared.
        	CloudOperator.unlink(keepFile);
        	CloudPreference.clearSyncFolderStatus(mContext);
        	mFileEventQueue.cleanEventQueue();
        	mLocalFileManager.cleanQueue();
			
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
        	    	
        	mDialog.dismiss();
        	final Intent intent = new Intent("com.zalvono.dscloud.LINK");
        	// CLEAR_TOP removes activities stacked above an existing link screen. This activity
        	// finishes because it has no account left to show.
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
    }
    
    /**
     * Removes the session whose local path exactly matches the given path, behind a non-cancelable
     * progress dialog. On success, refresh(true) runs, so removing the last session leads on to
     * the first-run add screen or an unlink. A path with no session shows a failure toast.
     */
    private class RemoveSessionWork extends AsyncTask <String, Void, Boolean> {
    	
    	private final Context mContext;
    	private ProgressDialog mDialog;
    	
    	private boolean keepFile;
    	
    	public RemoveSessionWork(final Context context, final boolean keep) {
    		mContext = context;
    		keepFile = keep;
		}
        
        @Override
        protected void onPreExecute() {

    		mDialog = new ProgressDialog(mContext);
	        mDialog.setCancelable(false);
	        mDialog.setIndeterminate(true);
	        mDialog.setMessage(mContext.getResources().getString(R.string.processing));
	        mDialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... params) {
        	
        	String path = params[0];
        	
        	// An exact path match, unlike the prefix lookup in shareLink.
        	SessionInfo s_info = mSessionManager.querySessionByPath(path);
        	
			if (null != s_info) {
				removeSession(s_info, keepFile);
				return true;
			} else {
				return false;
			}			
        }

        @Override
        protected void onPostExecute(final Boolean result) {
        	    	
        	mDialog.dismiss();
        	
        	if (result) {
        		refresh(true);
        	} else {
        		Toast.makeText(mContext, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        	}
        }
    }
    
    /**
     * Action mode for multi-selection. Copy, move and delete build mHoldData from the selected
     * paths of the file pane and always end the mode. Select all and deselect all leave it open.
     */
    private final class AnActionModeOfEpicProportions implements ActionMode.Callback
    {
        @Override
        public boolean onCreateActionMode( final ActionMode mode, final Menu menu ) {
        	getMenuInflater().inflate(R.menu.edit_mode, menu);
        	
            return true;
        }
        
        @Override
        public boolean onPrepareActionMode( final ActionMode mode, final Menu menu ) {
            // False tells the framework the menu was not changed.
            return false;
        }
        
        @Override
        public boolean onActionItemClicked( final ActionMode mode, final MenuItem item ) {
        	
        	// The file pane is the right pane on large screens and the list pane on phones, the
        	// same choice setEditMode made.
        	FileListFragment fragment;
        	if (mLargeScreen) {
        		fragment = mContentFrag;
        	} else {
        		fragment = mFileListFrag;
        	}
        	final int count = fragment.getSelectCount();
        	final ArrayList<String> data = fragment.getSelectedData();
        	switch (item.getItemId()) {
        	case R.id.EditMenu_Move :
        		if (count > 0) {
	        		// One extra slot at index 0 for the destination the picker returns. Example:
	        		// two selected paths give [null, a, b].
	        		mHoldData = new String[data.size() + 1];
	                int index = 1;
	                for (String s:data){
	                	mHoldData[index++] = s;
	                }
        			Intent i = new Intent("com.zalvono.dscloud.MOVE_HERE");
            		i.putExtra("path", mHoldData);
            		startActivityForResult(i, REQUEST_MOVE_ACTION);
            	}
            	// The mode ends even with nothing selected. mHoldData keeps the sources for the
            	// picker's result.
            	mMode.finish();            	
        		break;
        	case R.id.EditMenu_Copy :
        		if (count > 0) {
        			mHoldData = new String[data.size() + 1];
	                int index = 1;
	                for (String s:data){
	                	mHoldData[index++] = s;
	                }
        			Intent i = new Intent("com.zalvono.dscloud.COPY_HERE");
            		i.putExtra("path", mHoldData);
            		startActivityForResult(i, REQUEST_COPY_ACTION);
        		}
        		mMode.finish();
        		break;
        	case R.id.EditMenu_Delete :
        		if (count > 0) {
	        		mAlertDialogBuilderProvider.get()
	        		.setTitle(R.string.app_name)
	        		.setMessage(R.string.msg_delete_confirm)
	        		.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
	        			@Override
						public void onClick(final DialogInterface dialog, final int which) {
	        				// Delete needs no destination slot, so paths start at index 0.
	        				// Example: [a, b]. The selection captured before the dialog is used
	        				// even if it changed since.
	        				mHoldData = new String[data.size()];
	        				int index = 0;
	        				for (String s:data) {
	        					mHoldData[index++] = s;
	        				}
	        				doFileAction(FileAction.DELETE);
	        				mMode.finish();
	        			}
	        		})
	        		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(final DialogInterface arg0, final int arg1) {
	        				// Cancelling the delete also leaves edit mode.
	        				mMode.finish();
	        			}
	        		})
	        		.show();
        		} else {
        			mMode.finish();
        		}
        		break;
        	case R.id.EditMenu_SelectAll :
        		if (mLargeScreen) {
        			mContentFrag.setSelectAll(true);
        		} else {
        			mFileListFrag.setSelectAll(true);
        		}
        		// Updates the action mode title with the new count.
        		updateTitleBar();
        		break;
        	case R.id.EditMenu_DeselectAll :
        		if (mLargeScreen) {
        			mContentFrag.setSelectAll(false);
        		} else {
        			mFileListFrag.setSelectAll(false);
        		}
        		updateTitleBar();
        		break;
        	default : break;
        	}
            return true;
        }
        
        @Override
        public void onDestroyActionMode( final ActionMode mode ) {
        	// Every way out of the action mode, including the system Back, passes through here and
        	// restores the normal screen.
        	setEditMode(false);
        }
    }
    
    /**
     * Handles the one message type, REFRESH. During edit mode, refresh would disturb the
     * selection, so only the flag is set and setEditMode(false) runs it later.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case REFRESH :
            	if (null == mMode) {
            		refresh(false);
            	} else {
            		mRefreshFlag = true;
            	}
            	break;
            default : break;
            }
        }
    };
    
	/**
	 * For a UPDATE_UI_STATUS broadcast, it asks for a home list refresh. It then rereads the
	 * service status and re-prepares the menu only when the status changed the Add item's enabled
	 * state.
	 */
	private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			SynoLog.i(LOG_TAG, "onReceive : action = " + action);
			if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS")) {
				updateSyncStatus();
			}
			
			// Same STARTED test as in onCreate and onServiceConnected, so the three readings agree
			// on when adding is allowed.
			boolean enabled = (CloudService.CloudServiceStatus.STARTED == CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus()));
			
			if (enabled != enabledAddSyncFolder) {
				enabledAddSyncFolder = enabled;
				supportInvalidateOptionsMenu();
			}
		}
	};
}
