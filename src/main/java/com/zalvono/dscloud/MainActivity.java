package com.zalvono.dscloud;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.SynoLog;
import com.zalvono.dscloud.Common.FileAction;
import com.zalvono.dscloud.Common.FragmentView;
import com.zalvono.dscloud.Common.RootAction;
import com.zalvono.dscloud.Common.SubFolderAction;
import com.zalvono.dscloud.Common.SyncItemType;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.FileEvent;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.DatabaseAccesser;
import com.zalvono.dscloud.util.FileIconMap;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.lib.util.MimeTypeMap;
import com.zalvono.lib.util.Utilities;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends SherlockFragmentActivity {
	private static final String LOG_TAG = "MainActivity";
	
    private long mLastRefreshMsgTime = 0;
    private static final int REFRESH_BUFFER_TIME = 1000;
    private static final int REFRESH = 1;
    private boolean mRefreshFlag = false;
    
    private static final int REQUEST_FIRST_ADD_SYNC_FOLDERS = 1;
    private static final int REQUEST_ADD_SYNC_FOLDERS = 2;
    private static final int REQUEST_COPY_ACTION = 3;
    private static final int REQUEST_MOVE_ACTION = 4;
    private static final int REQUEST_FOLDER_SETTING = 5;
    
    private ActionMode mMode = null;
    
    private FileListFragment mFileListFrag = null;
    private FileListFragment mContentFrag = null;
    
    private DatabaseAccesser mDBHelper = null;
    
    private static final int NAVI_MAIN = 0;
    private static final int NAVI_RECENT = 1;
    private int mNavigationMode = NAVI_MAIN;
        
    private ReceiverManager mReceiverManager = null;
    private static final String SYNC_STATUS = "sync_status";
    
    private boolean enabledAddSyncFolder = true;
    
    private SessionManager sesMgr;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty);
        
        final ActionBar actionbar = getSupportActionBar();
        final Resources res = getResources();
        actionbar.setBackgroundDrawable(res.getDrawable(R.drawable.bg_header1));
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionbar.setListNavigationCallbacks(
        		ArrayAdapter.createFromResource(this, R.array.Main_Sections, R.layout.spinner_dropdown_item), 
        		new ActionBar.OnNavigationListener() {
        			@Override
        			public boolean onNavigationItemSelected(int itemPosition, long itemId) {

        				// itemPosition follows the order of R.array.Main_Sections and is taken as
        				// NAVI_MAIN or NAVI_RECENT.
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
        
        sesMgr = SessionManager.getInstance(this);
        
        // Initial state of the add-folder menu item; mSyncStatusListener keeps it current
        // afterwards.
        enabledAddSyncFolder = (CloudService.CloudServiceStatus.STARTED == CloudPreference.getCloudServiceStatus(this));
        
        sendBroadcast(new Intent("com.zalvono.dscloud.START_CLOUD_SERVICE"));
        
        CloudOperator.bindService(this, new ServiceConnection() {	
        	@Override
        	public void onServiceConnected(ComponentName classname, IBinder obj) {
            		// The activity registers with ReportStatus only once the service is bound. It
            		// is unregistered again on disconnect and in onDestroy.
            		ReportStatus.registerActivity(MainActivity.this);
        	}
			@Override
			public void onServiceDisconnected(ComponentName name) {
				ReportStatus.unregisterActivity(MainActivity.this);
			}
        });
   
        mDBHelper = DatabaseAccesser.getInstance(this);
        
        mReceiverManager = new ReceiverManager(this);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvono.dscloud.UPDATE_UI_STATUS");
        mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, filter);
        
    }
    
    @Override
	public void onResume() {
        super.onResume();
        // Every resume re-checks the session table, so an empty database sends the user to add a
        // folder or to unlink.
        refresh(true);
	}
    
    @Override
    public void onDestroy() {
    	if (null != mDBHelper) mDBHelper.close(this);
    	
    	// Pending REFRESH messages are removed so that the handler does not refresh a destroyed
    	// activity.
    	mHandler.removeMessages(REFRESH);
    	mReceiverManager.unregister(SYNC_STATUS);
    	ReportStatus.unregisterActivity(this);
        CloudOperator.unbindFromService(this);
      	super.onDestroy();
    }
    
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		
		if (resultCode == RESULT_OK) {
			
			switch(requestCode) {
			
			case REQUEST_FIRST_ADD_SYNC_FOLDERS :
				sesMgr.reloadSessions();
				CloudOperator.link();
				refresh(true);
				
				// After the first link, the user is warned if the service reports no Wi-Fi.
				if (CloudService.CloudServiceStatus.NO_WIFI.name() == CloudOperator.getCloudServiceStatus()) {
					new AlertDialog.Builder(this)
				    .setTitle(R.string.connection_status)
					.setMessage(R.string.msg_please_enable_wifi)
					.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}
				break;
			
			case REQUEST_ADD_SYNC_FOLDERS :
				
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
						
						sesMgr.reloadSessions();
						
						bundle = data.getExtras();
				        String id = bundle.getString("session_id");
				        check = bundle.getBoolean("session_check");	
				        // session_id must be a decimal number; a non-numeric value makes new
				        // BigInteger throw NumberFormatException.
				        CloudOperator.addSession(new BigInteger(id));
				        
				        //Update recursion
				        if (check) {
	        				SessionInfo[] info = mDBHelper.querySessionBySessionId(id);
	        				for (SessionInfo i:info) {
	        					checkSession(i, true);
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
				
			case REQUEST_COPY_ACTION :
				
				// Fills slot 0, the one left empty when the copy picker was started. The sources
				// in slots 1 onward stay as they were set before the picker opened.
				mHoldData[0] = data.getExtras().getString("path");
				doFileAction(FileAction.COPY);
				break;
				
			case REQUEST_MOVE_ACTION :
				
				mHoldData[0] = data.getExtras().getString("path");
				doFileAction(FileAction.MOVE);
				break;
			case REQUEST_FOLDER_SETTING :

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
						
						sesMgr.reloadSessions();
						
						// Depends on mHoldData[0] set by the folder option case before
						// REQUEST_FOLDER_SETTING was started. Any action that replaces mHoldData
						// in between changes which path is updated.
						String path = mHoldData[0];
						bundle = data.getExtras();
				        
						check = bundle.getBoolean("session_check");
						keep = bundle.getBoolean("keep_files");
				        
				        //Update session
				        SessionInfo info = mDBHelper.updateSessionOption(path, bundle.getInt("size_position"), bundle.getInt("format_flag"),bundle.getBoolean("recursive"));
	        			// The session is reloaded only when updateSessionOption returned a row.
	        			if (null != info) {
	        				CloudOperator.reloadSession(info.getSessionId());
	        			}
	        			
	        			if (check) {
	        				checkSession(mDBHelper.querySessionByPath(path), keep);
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
		} else if (resultCode == RESULT_CANCELED && requestCode == REQUEST_FIRST_ADD_SYNC_FOLDERS && mDBHelper.loadSessions().length == 0) {
			new UnLinkWork(this, true).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Argument array for BackgroundWork, filled as this class uses it. For copy and move, slot 0
     * is the destination and slots 1 onward are the sources. For rename and create folder, slot 0
     * is the new name and slot 1 is the existing path or parent folder. For delete, every slot
     * from 0 is a path. Folder settings reuse slot 0 for the sync folder path.
     */
    private String[] mHoldData;
      
    private void onSpinnerItemSelected(final String path, final int position, final SyncItemType itemType) {
    	
    	SynoLog.d(LOG_TAG, "onSpinnerItemSelected path = " + path + ", position = " + position);
        
        switch (itemType.getId()) {
        case 0 : // sync folder
        	
        	onSyncFolderSpinnerSelected(path, position);
        	break;
        case 1 : // sub folder
        	
        	onSubFolderSpinnerSelected(path, position);
        	break;
        case 2 : // file
        	
        	onFileSpinnerSelected(path, position);
        	break;
        default : break;
        }
    }
    
    private void onSyncFolderSpinnerSelected(final String path, final int position) {
    	
    	RootAction action = Common.RootAction.fromId(position);
    	sesMgr.reloadSessions();
    	
    	switch (action.getId()) {
    	case 0 : // folder option
    		
    		// Stored so the REQUEST_FOLDER_SETTING result knows which folder to update. The
    		// settings screen opens only when a session exists for the path.
    		mHoldData = new String[1];
    		mHoldData[0] = path;
    		Intent intent = new Intent("com.zalvono.dscloud.FOLDER_OPTION");
    		
    		Bundle bundle = new Bundle();
    		
    		SessionInfo info = mDBHelper.querySessionByPath(path);
    		
    		if (null != info) {
    			
    			bundle.putString("local_path", info.getLocalPath());
    			bundle.putInt("size_position", info.getFileSize());
    			bundle.putInt("format_flag", info.getFileFormat());
    			bundle.putBoolean("recursive", info.isRecursive());
    			bundle.putBoolean("has_sync_subfolder", sesMgr.checkSubFolderExist(info.getVirtualPath()));
    			bundle.putBoolean("has_subfolder", Util.checkSubFolderExist(path));
    			intent.putExtras(bundle);
    			startActivityForResult(intent, REQUEST_FOLDER_SETTING);
    		}
    		break;
    		
    	case 1 : // unsync folder
    		
    		// For a path that passes checkStoragePath, only a confirmation is asked and files are
    		// kept. Other paths also offer "no", which removes the session and deletes its local
    		// files.
    		if (Util.checkStoragePath(this, path)) {
    			new AlertDialog.Builder(this)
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
    			new AlertDialog.Builder(this)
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
    	case 0 : // delete
    		
    		new AlertDialog.Builder(this)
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
    	case 1 : // rename
    		
    		// Slot 1 holds the item being renamed; the rename dialog fills slot 0 with the new
    		// name.
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		showRenameDialog(Utilities.getLastName(path));
    		break;
    	case 2 : // copy here
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.COPY_HERE");
    		
    		// The picker receives the array with slot 0 still null and slot 1 holding the source.
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_COPY_ACTION);
    		break;
    	case 3 : // move here
    		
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
    	
    	FileAction action = Common.FileAction.fromId(position);
    	
    	Intent i;
    	
    	switch (action.getId()) {
    	case 0 : // delete
    		
    		new AlertDialog.Builder(this)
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
    	case 1 : // rename
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		showRenameDialog(Utilities.getLastName(path));
    		break;
    	case 2 : // copy here
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.COPY_HERE");
    		
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_COPY_ACTION);
    		break;
    	case 3 : // move here
    		
    		mHoldData = new String[2];
			mHoldData[1] = path;
    		i = new Intent("com.zalvono.dscloud.MOVE_HERE");
    		
    		i.putExtra("path", mHoldData);
    		startActivityForResult(i, REQUEST_MOVE_ACTION);
    		break;
    	case 4 : // mail
    		
    		mailFile(path);
    		break;	
    	case 5 : // shortcut
    		
    		addShortcut(path);
    		break;
    	default : break;
    	}
    }
    
    public void onLeftItemSelected(final String path) {
    	if (Common.gLargeScreen) {
    		final Bundle arguments = new Bundle();
    		arguments.putString("path", path);
    		// A new right-pane fragment is built on each left-side selection. Its long click
    		// enters edit mode only on a large screen with an editable pane.
    		mContentFrag = new FileListFragment(FragmentView.TABLET_RIGHT, new FileListFragment.Callbacks() {
    			@Override
    			public void onItemClicked(final String path, final int position) {
    				// ignore
    			}
    			@Override
    			public boolean onItemLongClicked(final int position) {
    				boolean ret = true;
    				if (Common.gLargeScreen && null != mContentFrag && mContentFrag.canEdit()) {
    					setEditMode(true, position);
    				} else {
    					ret = false;
    				}
    				return ret;
    			}
    			
    			@Override
    			public void updateTitle() {
    				updateTitleBar();
    			}

    			@Override
    			public void onSpinnerItemSelected(String path, int position, SyncItemType itemType) {
    				MainActivity.this.onSpinnerItemSelected(path, position, itemType);
    			}
    		});
    		mContentFrag.setArguments(arguments);
    		getSupportFragmentManager().beginTransaction().replace(R.id.MainPage_Content, mContentFrag).commitAllowingStateLoss();
    		
    		// Any open action mode belonged to the old pane's selection, so it is ended.
    		if (null != mMode) {
    			mMode.finish();
    		}
    	}
    	updateTitleBar();
    }
    
    /**
     * Refreshes only for the recent view or when the event's session is the one on screen. Other
     * file events are ignored.
     */
    public void updateFileStatus(final FileEvent status) {
    	
    	SessionInfo sessionInfo;
    	if (Common.gLargeScreen) {
    		sessionInfo = (null != mContentFrag) ? mContentFrag.getSessionInfo() : null;
    	} else {
    		sessionInfo = (null != mFileListFrag) ? mFileListFrag.getSessionInfo() : null;
    	}
    	
    	if (NAVI_RECENT == mNavigationMode ||
    		null != sessionInfo && sessionInfo.getSessionId().equals(status.getSessionId())) {
    		sendRefreshMessage();
    	}
    	
    	return;
    }
    
    public void updateSyncStatus() {
    	
    	// Sync status changes matter only to the home list in main navigation. Any pending REFRESH
    	// is removed so that only one is queued.
    	if (null != mFileListFrag && mFileListFrag.isShowHomeList() && NAVI_MAIN == mNavigationMode) {
    		final Message msg = mHandler.obtainMessage(REFRESH);
        	mHandler.removeMessages(REFRESH);
        	mHandler.sendMessage(msg);
    	}
    }
    
	private void sendRefreshMessage() {


		final Message msg = mHandler.obtainMessage(REFRESH);
		final long currentTime = new Date().getTime();
		// A refresh is sent at once only if more than REFRESH_BUFFER_TIME (1000 ms) has passed
		// since the last request; otherwise it is delayed 1000 ms. Each call also cancels the
		// pending one, so a burst collapses into one refresh. Example: events at 0, 300 and 600 ms
		// refresh at 0 and then once at 1600 ms.
		final boolean shouldFireNow = REFRESH_BUFFER_TIME < (currentTime - mLastRefreshMsgTime);
		final int delay = shouldFireNow ? 0 : REFRESH_BUFFER_TIME;

		// The timestamp is updated on every call, not only when firing. A steady stream of events
		// less than a second apart keeps pushing the delayed refresh back.
		mLastRefreshMsgTime = currentTime;
		mHandler.removeMessages(REFRESH);
		mHandler.sendMessageDelayed(msg, delay);
	}
    
    private void refresh(final boolean checkDB) {
    	
    	// With checkDB and no sessions, the list cannot be shown. If the service is not started or
    	// reports an auth error, the account is unlinked. Otherwise the first add-folder screen is
    	// opened.
    	if (checkDB && mDBHelper.loadSessions().length == 0) {
    		if (!enabledAddSyncFolder || CloudPreference.getCloudServiceStatus(this).equals(CloudService.CloudServiceStatus.ERR_AUTH)) {
				new UnLinkWork(this, true).execute();
				return;
			} else {
				Intent intent = new Intent("com.zalvono.dscloud.ADDFOLDER");
				Bundle bundle = new Bundle();
				bundle.putBoolean("clear", true);
				intent.putExtras(bundle);		     
				startActivityForResult(intent, REQUEST_FIRST_ADD_SYNC_FOLDERS);
				// The layout is emptied and the fragment dropped so that the next refresh with
				// sessions rebuilds the list from scratch.
				setContentView(R.layout.empty);
				mFileListFrag = null;
			}
    	} else if (null == mFileListFrag) {
    		setContentView(R.layout.main);
    		FragmentView fView = FragmentView.PHONE;
    		// A MainPage_Content pane exists only in the large-screen layout. Its presence sets
    		// Common.gLargeScreen, which many other methods use to choose between the two panes.
    		if (null != findViewById(R.id.MainPage_Content)) {
    			Common.gLargeScreen = true;
    			fView = FragmentView.TABLET_LEFT;
    		}
    		mFileListFrag = new FileListFragment(fView, new FileListFragment.Callbacks() {
    			@Override
    			public void onItemClicked(final String path, final int position) {
    				onLeftItemSelected(path);
    			}
    			@Override
    			public boolean onItemLongClicked(final int position) {
    				boolean ret = true;
    				if (!Common.gLargeScreen && null != mFileListFrag && mFileListFrag.canEdit()) {
    					setEditMode(true, position);
    				} else {
    					ret = false;
    				}
    				return ret;
    			}
    			
    			@Override
    			public void updateTitle() {
    				updateTitleBar();
    			}
    			
    			@Override
    			public void onSpinnerItemSelected(String path, int position,
    					SyncItemType itemType) {
    				MainActivity.this.onSpinnerItemSelected(path, position, itemType);
    			}
    		});
    		// commitAllowingStateLoss is used because refresh also runs from onActivityResult,
    		// where a plain commit would throw if the state had already been saved. The trade-off
    		// is that the transaction may be lost on restore.
    		getSupportFragmentManager().beginTransaction()
    		.add(R.id.MainPage_List, mFileListFrag).commitAllowingStateLoss();
    	} else {
    		mFileListFrag.refresh();
    		if (null != mContentFrag) {
    			mContentFrag.refresh();
    		}
    	}
		updateTitleBar();
    }
    
    private void setEditMode(final boolean set) {
    	setEditMode(set, -1);
    }
    
    /**
     * Called with -1 when edit mode comes from the menu rather than a long click on a row.
     */
    private void setEditMode(final boolean set, final int pos) {
    	
    	if (set) {
			final Resources res = getResources();
			getSupportActionBar().setBackgroundDrawable(res.getDrawable(R.drawable.bg_header2_1));
			
			// enable split action bar in ActionBarSherlock
	        getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
	        mMode = startActionMode(new AnActionModeOfEpicProportions());
	        customizeActionModeCloseButton();
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_header1));
			
			getSherlock().setUiOptions(0);
			mMode = null;
			
		}
		// Multi-selection goes to the right pane on a large screen and to the single list
		// otherwise.
		if (Common.gLargeScreen) {
			mContentFrag.setMultiSelection(set, pos);
		} else {
			mFileListFrag.setMultiSelection(set, pos);
		}
		updateTitleBar();
		// Runs the refresh that was deferred while edit mode was active, then clears the flag so
		// it runs only once.
		if (!set && mRefreshFlag) {
			mRefreshFlag = false;
			refresh(false);
		}
    }
    
    @SuppressLint("InlinedApi")
	private void customizeActionModeCloseButton() {
    	// The platform's own close-button id is tried first, then the ActionBarSherlock one. The
    	// button is expected to hold an ImageView at child 0 and a TextView at child 1. A layout
    	// that does not match is caught and logged, and the default look is kept.
    	int buttonId = Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android");
    	View v = findViewById(buttonId);
    	if (null == v) {
    		buttonId = R.id.abs__action_mode_close_button;
    		v = findViewById(buttonId);
    	}
    	if (null != v) {
    		try {
    			ViewGroup ll = (ViewGroup) v;
    			if (ll.getChildCount() > 1 && ll.getChildAt(1) != null) {
    				TextView tv = (TextView) ll.getChildAt(1);
    				tv.setText(R.string.cancel);
    				tv.setTextAppearance(this, android.R.attr.textAppearanceLarge);
    				tv.setTypeface(null, Typeface.BOLD);
    				tv.setTextColor(0xffffffff);
    			}
    			if (ll.getChildCount() > 0 && ll.getChildAt(0) != null) {
    				ImageView iv = (ImageView) ll.getChildAt(0);
    				iv.setImageResource(R.drawable.bt_cancel);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    private void doFileAction(final FileAction action) {
    	
    	// The list is refreshed only after a successful file action.
    	final BackgroundWork.OnWorkFinishListener listener = new BackgroundWork.OnWorkFinishListener() {
    		@Override
    		public void onFinished(final boolean success) {
    			if (success) refresh(false);
    		}
    	};
    	
    	new BackgroundWork(this, action, listener).execute(mHoldData);
    }
    
    private boolean handleBack() {
    	
    	boolean ret = true;
    	
    	if (Common.gLargeScreen) {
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
    
    private void mailFile(final String path) {
    	
    	Intent intent = new Intent(Intent.ACTION_SEND);
    	Uri fileUri = Uri.fromFile(new File(path));
    	
    	intent.putExtra(Intent.EXTRA_SUBJECT, Utilities.getLastName(path));
    	intent.putExtra(Intent.EXTRA_STREAM, fileUri);
    	intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_file_context));
    	intent.setType("text/html"); 
    	
    	startActivity(Intent.createChooser(intent, getString(R.string.email_file)));
    }
    
    public static Intent getOpenIntent(final Context context, final String path) {
    	
		final Uri fileUri = Uri.fromFile(new File(path).getAbsoluteFile());
    	Intent intent = new Intent("android.intent.action.VIEW");
		final String type = MimeTypeMap.getSingleton(context).getMIMETypeByFileName(path);
		
    	intent.setDataAndType(fileUri, (null != type) ? type : "*/*");	
    	final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (appList.size() <= 0) {
        	intent.setDataAndType(fileUri, "*/*");
        }
        return intent;
	}
    
    private void addShortcut(final String path) {
    	final Intent intent = getOpenIntent(this, path);
        final Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        final FileIconMap fm = new FileIconMap();
        final int iconId = fm.getShortcutIdByFileName(path);
        final Parcelable icon = Intent.ShortcutIconResource.fromContext(this, iconId);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, Utilities.getLastName(path));
        // Asks the launcher not to add a second shortcut with the same name.
        addShortcut.putExtra("duplicate", false);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        sendBroadcast(addShortcut);
    }
	
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	getSupportMenuInflater().inflate(R.menu.main, menu);
    	return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu){
    	
    	// Add is offered only in main navigation; the recent view hides it.
    	boolean showAddMenu = (NAVI_MAIN == mNavigationMode);
        boolean showAddFolderMenu = false;
    	
        if (Common.gLargeScreen) {
			// Large screen: create folder appears only when the content pane shows a recursive
			// session. Adding a sync folder is enabled only while the service is STARTED.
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
	    			// Phone: Add is shown on the home list or inside a recursive session. On the
	    			// home list it depends on the service status; inside a folder it creates a
	    			// folder and is always enabled.
	    			showAddMenu = mFileListFrag.isShowHomeList() || mFileListFrag.getSessionInfo().isRecursive();
	    			if (mFileListFrag.isShowHomeList()) {
	    				menu.findItem(R.id.MainMenu_Add).setEnabled(enabledAddSyncFolder);
	    			} else {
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
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
    	    	
    	boolean ret = true;
    	switch (item.getItemId()) {
    	case android.R.id.home :
    		ret = handleBack();
    		break;
    	case R.id.MainMenu_Add :
    		// On the home list, Add starts the add-sync-folder flow. Inside a folder it creates a
    		// subfolder in the current folder of the active pane.
    		if (mFileListFrag.isShowHomeList()) {
    			Intent intent = new Intent("com.zalvono.dscloud.ADDFOLDER");
    			Bundle bundle = new Bundle();
    			bundle.putBoolean("clear", false);
    			intent.putExtras(bundle);
    			startActivityForResult(intent, REQUEST_ADD_SYNC_FOLDERS);
    		} else {
    			mHoldData = new String[2];
    			if (Common.gLargeScreen) {
    				mHoldData[1] = mContentFrag.getCurrentFolder();
    			} else {
    				mHoldData[1] = mFileListFrag.getCurrentFolder();
    			}
    			showCreateFolderDialog();
    		}
    		break;
    	case R.id.MainMenu_Edit :
    		setEditMode(true);
    		break;
    	case R.id.MainMenu_CreateFolder :
    		mHoldData = new String[2];
    		if (Common.gLargeScreen) {
    			mHoldData[1] = mContentFrag.getCurrentFolder();
    		} else {
    			mHoldData[1] = mFileListFrag.getCurrentFolder();
    		}
        	showCreateFolderDialog();
    		break;
    	case R.id.MainMenu_Setting :
    		
    		Intent intent;
    		// 11 = Honeycomb
    		if (Common.gLargeScreen && Utilities.getSDKVersion() >= 11) {
    			intent = new Intent("com.zalvono.dscloud.TABLET_SETTINGS");
    		} else {
    			intent = new Intent("com.zalvono.dscloud.SETTINGS");
    		}		
    		startActivity(intent);
    		break;
    	case R.id.MainMenu_Unlink :
    		
    		if (hasNonStorageSession()) {
				new AlertDialog.Builder(this)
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
				new AlertDialog.Builder(this)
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
    
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed only when the active pane could navigate up; otherwise the default
		// handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode && handleBack()) return true;
		else return super.onKeyDown(keyCode, event);
	}
    
    private void updateTitleBar() {
    	
    	// The up arrow is shown whenever the main list is inside a folder rather than the home
    	// list.
    	getSupportActionBar().setDisplayHomeAsUpEnabled(null != mFileListFrag && !mFileListFrag.isShowHomeList());
    	supportInvalidateOptionsMenu();
    	if (null != mMode) {
    		int count;
    		if (Common.gLargeScreen) {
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
    			// The placeholder token is replaced with the count. Example: 5 selected items put
    			// "5" in its place.
    			mMode.setTitle(getString(R.string.multi_items).replace("[__SELECT_COUNT__]", "" + count));
    			break;
    		}
    	}
    }
    
    private void showRenameDialog(final String name) {
    	
    	final AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.rename);
		final EditText input = new EditText(this);
		input.setText(name);
		input.setSingleLine(true);
		input.setSelectAllOnFocus(true);
		b.setView(input);
		b.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int whichButton) {
				// On invalid characters, an error is shown and mHoldData is left unchanged, so
				// nothing runs.
				final String error = Util.checkInvalidChar(MainActivity.this, input.getText().toString());
		         if ("" != error) {
		                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this)
		                    .setTitle(R.string.app_name)
		                    .setMessage(error)
	                        .setPositiveButton(android.R.string.ok, null);
		                alert.show();
		                return;
		         }

		        mHoldData[0] = input.getText().toString();
		        doFileAction(FileAction.RENAME);
			}
		});
		b.setNegativeButton(android.R.string.cancel, null);
		b.create().show();
    }
    
    private void showCreateFolderDialog() {
    	
    	final AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.create_folder);
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		input.setSelectAllOnFocus(true);
		b.setView(input);
		b.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int whichButton) {
				final String error = Util.checkInvalidChar(MainActivity.this, input.getText().toString());
		         if ("" != error) {
		                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this)
		                    .setTitle(R.string.create_folder)
		                    .setMessage(error)
	                        .setPositiveButton(android.R.string.ok, null);
		                alert.show();
		                return;
		         }

		        mHoldData[0] = input.getText().toString();
		        doFileAction(FileAction.CREATE_FOLDER);
			}
		});
		b.setNegativeButton(android.R.string.cancel, null);
		b.create().show();
    }
    
    private void checkSession(final SessionInfo info, final boolean keepFiles) {
    	
    	// For a recursive session, other sessions in the same view whose virtual path is strictly
    	// longer and starts with this one are removed without keeping their files. Example: making
    	// "/a" recursive removes "/a/b" but not "/a" itself.
    	if (info.isRecursive()) {
			//recursive = true need to check virtual path
			SessionInfo[] infos = mDBHelper.querySessionByViewId(info.getViewId().toString());
			for (SessionInfo s:infos) {
				String v_path = s.getVirtualPath();
				if (v_path.length() > info.getVirtualPath().length() && v_path.startsWith(info.getVirtualPath())) {
					removeSession(s, false);
				}
			}
		} else {
			//local folder
			if (!keepFiles) {
				Util.removeFiles(info.getLocalPath(), Util.DELETE_MODE.FOLDER_ONLY);
			}
		}
    }
    
    /**
     * The database row is removed first, then the session is dropped from the cloud operator and
     * its status is reset to idle. The working dir and config files are always deleted; the local
     * files are deleted only when keepFile is false.
     */
    private void removeSession(final SessionInfo info, final boolean keepFile) {
    	
    	mDBHelper.deleteSession(info.getLocalPath());
    	CloudOperator.removeSession(info.getSessionId());
    	CloudPreference.setSyncFolderStatus(this, info.getSessionId(), ReportStatus.SyncType.STATUS_IDLE);	
    	Util.removeWorkingDir(info.getLocalPath());
    	if (!keepFile) {
    		Util.removeFiles(info.getLocalPath(), Util.DELETE_MODE.ALL);
    	}
    	Util.removeFiles(info.getConfigPath(), Util.DELETE_MODE.ALL);
    }
    
    private boolean hasNonStorageSession() {
    
    	SessionInfo[] sessions = mDBHelper.loadSessions();
		boolean exist = false;
		for (SessionInfo s:sessions) {
			if (!Util.checkStoragePath(this, s.getLocalPath())) {
				exist = true;
			}
		}
		return exist;
    }
    
    /**
     * Unlinks the account. The saved link info is cleared before the progress dialog appears. The
     * background step resets the service status to STARTED and wipes the queue, the config, the
     * database and the per-session data. The link screen is then opened and this activity
     * finishes.
     */
    private class UnLinkWork extends AsyncTask <Void, Void, Void> {
    	
    	private final Context mContext;
    	private ProgressDialog mDialog;
    	
    	private boolean keepFile;
    	
    	public UnLinkWork(final Context context, final boolean keep) {
    		mContext = context;
    		keepFile = keep;
		}
        
        @Override
        protected void onPreExecute() {
    		Common.saveLinkInfo(mContext, null);
    		mDialog = new ProgressDialog(mContext);
	        mDialog.setCancelable(false);
	        mDialog.setIndeterminate(true);
	        mDialog.setMessage(mContext.getResources().getString(R.string.processing));
	        mDialog.show();
        }

        @Override
        protected Void doInBackground(final Void... params) {
        	
        	CloudOperator.unlink();
        	(new Client()).removeAll(CloudConfig.getDBpath(mContext));
        	CloudPreference.clearSyncFolderStatus(mContext);
        	CloudPreference.setCloudServiceStatus(mContext, CloudService.CloudServiceStatus.STARTED);
        	CloudPreference.setUserInputAddress(mContext, "");
        	FileEventQueue.cleanEventQueue(mContext);
        	Util.removeFiles(Common.getSDCardConfig(mContext), Util.DELETE_MODE.FOLDER_ONLY);
        	Util.removeFiles(CloudConfig.getDBpath(mContext), Util.DELETE_MODE.FILE_ONLY);
        	// Sessions must be loaded before deleteAll() below, or the loop would find nothing to
        	// clean up.
        	SessionInfo[] sessions = mDBHelper.loadSessions();
			for (SessionInfo s:sessions) {
				Util.removeWorkingDir(s.getLocalPath());
				// Local files are deleted only when the user chose not to keep them and the path
				// fails checkStoragePath. Paths that pass that check are never deleted here.
				if (!keepFile && !Util.checkStoragePath(mContext, s.getLocalPath())) {
					Util.removeFiles(s.getLocalPath(), Util.DELETE_MODE.ALL);
				}
			}
			mDBHelper.deleteAll();
			
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
        	    	
        	mDialog.dismiss();
        	final Intent intent = new Intent("com.zalvono.dscloud.LINK");
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
    }
    
    /**
     * Removes the sync session for the path in params[0]. The result is false only when no session
     * matches, and the user then sees an operation-failed toast.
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
        	
        	SessionInfo s_info = mDBHelper.querySessionByPath(path);
        	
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
        		// Uses refresh(true) so that removing the last session leads to the add-folder or
        		// unlink path.
        		refresh(true);
        	} else {
        		Toast.makeText(mContext, R.string.operation_failed, Toast.LENGTH_SHORT).show();
        	}
        }
    }
    
    private final class AnActionModeOfEpicProportions implements ActionMode.Callback
    {
        @Override
        public boolean onCreateActionMode( final ActionMode mode, final Menu menu ) {
        	getSupportMenuInflater().inflate(R.menu.edit_mode, menu);
        	
            return true;
        }
        
        @Override
        public boolean onPrepareActionMode( final ActionMode mode, final Menu menu ) {
            // Returning false tells the action mode that nothing in its menu changed.
            return false;
        }
        
        @Override
        public boolean onActionItemClicked( final ActionMode mode, final MenuItem item ) {
        	
        	FileListFragment fragment;
        	if (Common.gLargeScreen) {
        		fragment = mContentFrag;
        	} else {
        		fragment = mFileListFrag;
        	}
        	// Selection is read from the pane that owns the action mode.
        	final int count = fragment.getSelectCount();
        	final ArrayList<String> data = fragment.getSelectedData();
        	switch (item.getItemId()) {
        	case R.id.EditMenu_Move :
        		if (count > 0) {
	        		// One slot longer than the selection, because slot 0 is left empty for the
	        		// destination the picker returns. Example: 3 selected paths give an array of
	        		// length 4 with the paths in slots 1 to 3.
	        		mHoldData = new String[data.size() + 1];
	                int index = 1;
	                for (String s:data){
	                	mHoldData[index++] = s;
	                }
        			Intent i = new Intent("com.zalvono.dscloud.MOVE_HERE");
            		i.putExtra("path", mHoldData);
            		startActivityForResult(i, REQUEST_MOVE_ACTION);
            	}
            	// Finishing the mode triggers onDestroyActionMode, which leaves edit mode; the
            	// picker result arrives later through onActivityResult.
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
	        		new AlertDialog.Builder(MainActivity.this)
	        		.setTitle(R.string.app_name)
	        		.setMessage(R.string.msg_delete_confirm)
	        		.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
	        			@Override
						public void onClick(final DialogInterface dialog, final int which) {
	        				// Delete has no destination, so the selected paths fill the array from
	        				// slot 0.
	        				mHoldData = new String[data.size()];
	        				int index = 0;
	        				for (String s:data) {
	        					mHoldData[index++] = s;
	        				}
	        				doFileAction(FileAction.DELETE);
	        				// The mode is ended only after the delete has been started, because
	        				// both buttons must close edit mode.
	        				mMode.finish();
	        			}
	        		})
	        		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(final DialogInterface arg0, final int arg1) {
	        				mMode.finish();
	        			}
	        		})
	        		.show();
        		} else {
        			mMode.finish();
        		}
        		break;
        	case R.id.EditMenu_SelectAll :
        		if (Common.gLargeScreen) {
        			mContentFrag.setSelectAll(true);
        		} else {
        			mFileListFrag.setSelectAll(true);
        		}
        		updateTitleBar();
        		break;
        	case R.id.EditMenu_DeselectAll :
        		if (Common.gLargeScreen) {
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
        	setEditMode(false);
        }
    }
    
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
            case REFRESH :
            	// While an action mode is open, a refresh would disturb the multi-selection. The
            	// refresh is only flagged here, and setEditMode(false) runs it once the mode ends.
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
    
	private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			SynoLog.i(LOG_TAG, "onReceive : action = " + action);
			if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS")) {
				updateSyncStatus();
			}
			
			// The service status is checked on every broadcast, and the menu is rebuilt only when
			// the add-folder state actually changes.
			boolean enabled = (CloudService.CloudServiceStatus.STARTED == CloudPreference.getCloudServiceStatus(MainActivity.this));
			
			if (enabled != enabledAddSyncFolder) {
				enabledAddSyncFolder = enabled;
				supportInvalidateOptionsMenu();
			}
		}
	};
}
