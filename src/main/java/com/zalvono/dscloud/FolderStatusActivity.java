/*
 * Shows one row per stored sync session with its folder status. For some error states the row gets
 * a button that either resets the session to idle and resumes it, or deletes the session together
 * with its local and config files. setPreference rebuilds the whole list on creation, after each
 * button action completes, and on each UPDATE_UI_STATUS broadcast. onCreate binds to the cloud
 * service and registers with ReportStatus and the receiver manager. onDestroy undoes these, closes
 * the database helper and ends a worker that is still running.
 */
package com.zalvono.dscloud;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.SynoLog;
import com.zalvono.WidgetClickPreference;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.DatabaseAccesser;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.task.AbstractThreadWork;

public class FolderStatusActivity extends SherlockPreferenceActivity {
	/**
	 * Key under which the status receiver is registered in onCreate and unregistered in onDestroy.
	 */
	private static final String SYNC_STATUS = "sync_status";
	
	private ReceiverManager mReceiverManager = null;

	private DatabaseAccesser mDBHelper;
	private SessionInfo[] mSessions;
	
	/**
	 * Created on the first button click and reused by every later worker.
	 */
	private ProgressDialog mDialog = null;
	/**
	 * Holds only the most recently started worker, so onDestroy can end it.
	 */
	private AbstractThreadWork mProcessThread = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//do theme compatible first
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);
		
		// Both callbacks are empty; the binding is released by unbindFromService in onDestroy.
		CloudOperator.bindService(this, new ServiceConnection ()
			{
				@Override
				public void onServiceConnected(ComponentName classname, IBinder obj)
				{
				}
				@Override
				public void onServiceDisconnected(ComponentName name)
				{
				}
			});
		
		// Must be assigned before setPreference runs, because createPreference loads the sessions
		// through this helper.
		mDBHelper = DatabaseAccesser.getInstance(this);
		ReportStatus.registerActivity(this);
		
		mReceiverManager = new ReceiverManager(this);
		// Every broadcast with this action rebuilds the whole session list.
		mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, new IntentFilter("com.zalvono.dscloud.UPDATE_UI_STATUS"));
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_header3));
		actionbar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.connection_status);
		
		setPreference();
		
    }
	
	
	@Override
    public void onDestroy() 
	{
		CloudOperator.unbindFromService(this);
		ReportStatus.unregisterActivity(this);
		mReceiverManager.unregister(SYNC_STATUS);
		
		// Closed once and set to null, so a helper that is already gone is not closed again.
		if ( mDBHelper != null )
		{
			mDBHelper.close(this);
			mDBHelper = null;
		}
			
		// Only a worker that was not already force-ended is told to end.
		if ( mProcessThread!= null && !mProcessThread.isForceEnd() )
			mProcessThread.endThread(); 
		
		super.onDestroy();
		
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The home arrow finishes the activity; the item is still passed to the superclass.
		if ( item.getItemId() == android.R.id.home )
			finish();
		
		return super.onOptionsItemSelected(item);
	}
	
	
	private void setPreference()
	{
		
		// Replaces the entire screen instead of updating rows, so each call reflects fresh
		// database data.
		setPreferenceScreen(createPreference());
		
	}
	
	
	private PreferenceScreen createPreference()
	{
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		
		// If loadSessions returns null, the screen is left with no rows.
		mSessions = mDBHelper.loadSessions();
		if ( mSessions != null )
		{

			for (final SessionInfo s : mSessions)
			{
				// Each listener captures its own loop variable s, so a widget click acts on the
				// session of that row.
				WidgetClickPreference sessPref = new WidgetClickPreference(this, new WidgetClickPreference.OnWidgetClickListener()
					{	
						public void onWidgetClick()
						{
							FolderStatusActivity.this.onWidgetClick(s);
						}
				});
				sessPref.setShouldDisableView(true);
				sessPref.setTitle(s.getLocalPath());
				
				// Up to date and idle are shown with the same summary. Any other status shows its
				// own text, and only the two error groups below get a button.
				ReportStatus.SyncType type = Util.getFolderStatus(this, s);
				if (		SyncType.STATUS_UPTODATE.equals(type) 
						|| 	SyncType.STATUS_IDLE.equals(type))
				{
					sessPref.setSummary(R.string.status_uptodate);
				}
				else if ( SyncType.STATUS_SYNC.equals(type)) 
				{
					sessPref.setSummary(R.string.status_syncing);
				}
				else
				{
					sessPref.setSummary(type.getString(this));
					// These five errors use preference_button. onWidgetClick handles the same five
					// by resetting the session to idle and resuming it.
					if (type.equals(SyncType.ERR_DISKFULL)||
							type.equals(SyncType.ERR_PERMISS)||
							type.equals(SyncType.ERR_PROTO)||
							type.equals(SyncType.ERR_QUOTA)||
							type.equals(SyncType.ERR_LOCAL_DISKFULL))
					{
						sessPref.setWidgetLayoutResource(R.layout.preference_button);
					}
					else if (type.equals(SyncType.ERR_AUTH)||
							type.equals(SyncType.ERR_VIEW)||
							type.equals(SyncType.ERR_VIEW_PATH) ||
							type.equals(SyncType.ERR_SYNCFOLDER_MISS))
					{
						// These four errors use preference_button2. onWidgetClick handles the same
						// four by removing the session and its files.
						sessPref.setWidgetLayoutResource(R.layout.preference_button2);
					}
					
				}
				root.addPreference(sessPref);
				
			}
		}		

		return root;
	}
	
	private void onWidgetClick(final SessionInfo session)
	{
		SynoLog.i("FolderStatusActivity","onWidgetClick");
		session.LogInfo();
		// The status is read again at click time, so the action follows the current status; a
		// status in neither error group does nothing.
		ReportStatus.SyncType type = Util.getFolderStatus(this, session);
		
		if ( mDialog == null )
		{
			mDialog = new ProgressDialog(this);
			mDialog.setMessage(getResources().getString(R.string.processing));
		}
		if (type.equals(SyncType.ERR_DISKFULL)||
			type.equals(SyncType.ERR_PERMISS)||
			type.equals(SyncType.ERR_PROTO)||
			type.equals(SyncType.ERR_QUOTA)||
			type.equals(SyncType.ERR_LOCAL_DISKFULL))
		{
			// Disk, permission, protocol and quota errors are marked idle in both the database and
			// preferences, then the session is resumed.
			mProcessThread = new AbstractThreadWork()
			{
				@Override
				public void onWorking()
				{
					
					mDBHelper.updateSessionStatus(session.getLocalPath(), SyncType.STATUS_IDLE.getId());
		        	CloudPreference.setSyncFolderStatus(FolderStatusActivity.this, session.getSessionId(), SyncType.STATUS_IDLE);
					CloudOperator.resumeSession(session.getSessionId());
					
					
				}
				
				@Override
				public void onComplete()
				{
					// Rebuilds the list so the row shows the session's new status.
					setPreference();
				}
			};
			// The one shared dialog is attached to each new worker.
			mProcessThread.setProgressDialog(mDialog);
			mProcessThread.startWork();
			
		}
		else if (type.equals(SyncType.ERR_AUTH)||
				type.equals(SyncType.ERR_VIEW)||
				type.equals(SyncType.ERR_VIEW_PATH)||
				type.equals(SyncType.ERR_SYNCFOLDER_MISS))
		{
			mProcessThread = new AbstractThreadWork()
			{
				@Override
				public void onWorking()
				{
					// The database row, the service session and the stored status are cleared
					// before any files are removed.
					mDBHelper.deleteSession(session.getLocalPath());
					
					CloudOperator.removeSession(session.getSessionId());
					CloudPreference.setSyncFolderStatus(FolderStatusActivity.this, session.getSessionId(), SyncType.STATUS_IDLE);
					
					// DELETE_MODE.ALL is applied both to the session's local folder and to its
					// config path.
					Util.removeFiles(session.getLocalPath(), Util.DELETE_MODE.ALL);
					Util.removeFiles(session.getConfigPath(), Util.DELETE_MODE.ALL);
				}
				
				@Override
				public void onComplete()
				{
					setPreference();
				}
			};
			mProcessThread.setProgressDialog(mDialog);
			mProcessThread.startWork();
		}
	}
	
	/**
	 * Rebuilds the list only for UPDATE_UI_STATUS, the action it was registered with.
	 */
	private final BroadcastReceiver mSyncStatusListener= new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			SynoLog.i("FolderStatusActivity", "onReceive : action = " + action);
			if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS"))
			{
				setPreference();
			}
		}
	};

}
