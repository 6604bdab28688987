/*
 * Settings screen built from R.xml.preferences. It shows the server address and account, the
 * overall sync status, the version, the notification, Wi-Fi-only and SSL checkboxes, and a
 * feedback entry. Without stored link info it starts the LINK activity and finishes. The checkbox
 * listeners only set flags, and onDestroy acts on them: it asks the service to re-check
 * notifications or the network, and if SSL was toggled it rewrites the config file and reloads.
 * setStatusSummery recomputes the status row on resume, on each UPDATE_UI_STATUS broadcast, and
 * after pause or resume work completes.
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
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.SynoLog;
import com.zalvono.WidgetClickPreference;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.cloudservice.CloudService.CloudServiceStatus;
import com.zalvono.dscloud.jni.LinkInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.DatabaseAccesser;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.feedback.FeedbackActivity;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.lib.util.Utilities;

public class SettingActivity extends SherlockPreferenceActivity {
	
	private static final String KEY_CONN_INFO = "key_connection_info";
	private static final String KEY_CONN_STAT = "key_connection_status";
	private static final String KEY_VERSIONS = "key_version";
	private static final String KEY_FEEDBACK = "key_feedback";
	private static final String SYNC_STATUS = "sync_status";

	private PreferenceScreen prefConn, prefVersion, prefFeedback;
	private WidgetClickPreference prefStatus;
	private CheckBoxPreference prefWifi, prefNoti, prefSSL, prefFileNoti;
	/**
	 * SSL setting as read in onCreate; onDestroy compares it with the checkbox to detect a change.
	 */
	private boolean useSSL = false;
	/**
	 * Change flags are set only by the checkbox listeners and read only in onDestroy.
	 */
	private boolean checkNetwork = false;
	private boolean checkNotification = false;
	private boolean checkFileNotification=false;
	private ReceiverManager mReceiverManager = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        getListView().setCacheColorHint(0);
        CloudOperator.bindService(this, new ServiceConnection () {

				@Override
				public void onServiceConnected(ComponentName classname, IBinder obj) {}

				@Override
				public void onServiceDisconnected(ComponentName name) {}
	    	});
        
        addPreferencesFromResource(R.xml.preferences);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_header3));
        actionbar.setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.setting);
		
        LinkInfo info = Common.getLinkInfo(getApplicationContext());
        // finish does not stop onCreate, so the code below still runs, which is why info is
        // checked for null again.
        if ( info == null )
        {
        	Intent intent = new Intent("com.zalvono.dscloud.LINK");
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	finish();
        }
        ReportStatus.registerActivity(this);
        mReceiverManager = new ReceiverManager(this);
        mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, new IntentFilter("com.zalvono.dscloud.UPDATE_UI_STATUS"));
        
        prefConn = (PreferenceScreen) getPreferenceScreen().findPreference(KEY_CONN_INFO);
        prefConn.setTitle(CloudPreference.getUserInputAddress(getApplicationContext()));
        if ( info != null )
        	prefConn.setSummary(info.getAccount());
        
        prefStatus = (WidgetClickPreference) getPreferenceScreen().findPreference(KEY_CONN_STAT);
        // Opens folder status only when a stored service status exists and is not paused.
        // Otherwise it returns false, leaving the click unhandled.
        prefStatus.setOnPreferenceClickListener(new OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference) 
				{
					CloudServiceStatus cloudservice_status = CloudPreference.getCloudServiceStatus(SettingActivity.this);
					boolean handled = false;
					if ( cloudservice_status != null && !cloudservice_status.isPaused())
    				{
						startActivity(new Intent("com.zalvono.dscloud.FOLDER_STATUS"));
	                	handled = true;
					}
					return handled;
				}
        });
        // Set here and again in every onResume.
        setStatusSummery();
        
        prefVersion = (PreferenceScreen) getPreferenceScreen().findPreference(KEY_VERSIONS);
        prefVersion.setSummary(Utilities.getVersionName(this, SettingActivity.class));
        
        prefNoti = (CheckBoxPreference) getPreferenceScreen().findPreference("show_notification");
        prefNoti.setChecked(CloudPreference.getNotipref(getApplicationContext()));
        // The listener only records that a change happened; returning true accepts the new value.
        prefNoti.setOnPreferenceChangeListener(new OnPreferenceChangeListener ()
        {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				checkNotification = true;
				return true;
			}
        	
        });
        
        prefFileNoti = (CheckBoxPreference) getPreferenceScreen().findPreference("file_update_notification");
        prefFileNoti.setChecked(CloudPreference.getFileNotipref(getApplicationContext()));
        prefFileNoti.setOnPreferenceChangeListener(new OnPreferenceChangeListener ()
        {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				checkFileNotification = true;
				return true;
			}
        	
        });
        
        prefWifi = (CheckBoxPreference) getPreferenceScreen().findPreference("wifi_only");
        prefWifi.setChecked(CloudPreference.getWifipref(getApplicationContext()));
        prefWifi.setOnPreferenceChangeListener(new OnPreferenceChangeListener ()
        {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				checkNetwork = true;
				return true;
			}
        	
        });
        prefSSL = (CheckBoxPreference) getPreferenceScreen().findPreference("usessl");
        // The SSL box has no change listener; the change is found in onDestroy by comparing
        // against this value.
        useSSL = CloudPreference.getSSLpref(getApplicationContext());
        prefSSL.setChecked(useSSL);
        
        prefFeedback = (PreferenceScreen) getPreferenceScreen().findPreference(KEY_FEEDBACK);
        prefFeedback.setOnPreferenceClickListener(new OnPreferenceClickListener () {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
			Bundle bundle = new Bundle();
			// The feedback screen receives the log file path under the "log_path" extra.
			bundle.putString("log_path", CloudConfig.getLogFilePath(SettingActivity.this));
			intent.putExtras(bundle);
			SettingActivity.this.startActivity(intent);
			return true;
		}
       		
       });
       
    }
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		setStatusSummery();
	}
	
	@Override
    public void onDestroy() 
	{
		
		// If both notification boxes changed, checkNotification is still called only once.
		if (checkNotification||checkFileNotification)
		{
			CloudOperator.checkNotification();
		}
		if (checkNetwork)
		{
			CloudOperator.checkNetWork();
		}
		// If SSL was toggled, a config is built from the link info when it exists, the file is
		// written, and only then is the service reloaded.
		if (useSSL != prefSSL.isChecked())
		{
			LinkInfo info = Common.getLinkInfo(this);
			CloudConfig config;
			if ( info != null )
				config = new CloudConfig(this, info);
			else
				config = new CloudConfig(this);
			
			config.writeConfigFile();
			CloudOperator.reload();
		}
		
		// The service calls above are all made before the binding is released.
		CloudOperator.unbindFromService(this);
		
		mReceiverManager.unregister(SYNC_STATUS);
		ReportStatus.unregisterActivity(this);
		super.onDestroy();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if ( item.getItemId() == android.R.id.home )
			finish();
		
		return super.onOptionsItemSelected(item);
	}
	
	
	private void setStatusSummery()
	{
		CloudServiceStatus cloudservice_status = CloudPreference.getCloudServiceStatus(this);

		// There are three cases. An error status shows its text and removes the widget (layout 0).
		// PAUSE shows a resume button. Any other status shows a pause button and combines the
		// statuses of all folders.
		if ( cloudservice_status.isErrorType())
        {
			prefStatus.setSummary(cloudservice_status.getStrId());
			prefStatus.setWidgetLayoutResource(0);
        }
        else if ( cloudservice_status.equals(CloudServiceStatus.PAUSE) )
        {
        	prefStatus.setSummary(cloudservice_status.getStrId());
        	prefStatus.setWidgetLayoutResource(R.layout.preference_button);
        	prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener(){

				@Override
				public void onWidgetClick() {
					resume();
				}
        		
        	});
        }
        else
        {
        	prefStatus.setWidgetLayoutResource(R.layout.preference_button3);
        	prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener(){

				@Override
				public void onWidgetClick() {
					pause();
				}
        		
        	});
        	// Uses a local helper that is closed as soon as the sessions are loaded.
        	DatabaseAccesser mDBHelper = DatabaseAccesser.getInstance(this);
        	SessionInfo[] mSessions = mDBHelper.loadSessions();
    		mDBHelper.close(this);
    		if ( mSessions == null )
    		{
    			prefStatus.setSummary(R.string.status_uptodate);
    		}
        	else
        	{
        		// Priority is error over syncing over up to date. For example, IDLE, SYNC,
        		// ERR_QUOTA gives up to date, then syncing, then the quota text. ERR_QUOTA
        		// followed by ERR_AUTH collapses to the generic error string. An empty array
        		// leaves the summary as "".
        		String summery = "";
        		for (SessionInfo s : mSessions)
    			{
    				ReportStatus.SyncType type = Util.getFolderStatus(this, s);
    				if (SyncType.STATUS_UPTODATE.equals(type) ||
    					SyncType.STATUS_IDLE.equals(type))
    				{
    					// Up to date only fills an empty summary and never replaces syncing or an
    					// error.
    					if ( summery.length() == 0 )
    						summery = getString(R.string.status_uptodate);
    				}
    				else if ( SyncType.STATUS_SYNC.equals(type)) 
    				{
    					// Syncing replaces only an empty or up-to-date summary.
    					if ( summery.length() == 0 ||
    							summery.equals(getString(R.string.status_uptodate)))
    						summery = getString(R.string.status_syncing);
    				}
    				else
    				{
    					if ( summery.length() == 0 ||
    							summery.equals(getString(R.string.status_uptodate))||
    							summery.equals(getString(R.string.status_syncing))){
    						// The first error replaces any non-error summary with that error's own
    						// text.
    						summery = type.getString(this);
    					}
    					else
    					{
    						// A second error with different text becomes the generic error; the
    						// same error repeated keeps its text.
    						if ( !summery.equals(type.getString(this)))
    							summery = getString(R.string.error);
    					}
    				}
    			}
        		
        		prefStatus.setSummary(summery);
        	}
        	
        	
        }
	}
	
	
	protected void pause()
	{
		// The dialog and worker are local to this call and are not kept in fields.
		ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.setMessage(getResources().getString(R.string.processing));
		AbstractThreadWork mProcessThread = new AbstractThreadWork()
		{
			
			@Override
			public void onWorking() 
			{
				CloudOperator.pause();
			}

			@Override
			public void onComplete() 
			{
				// Refreshes the row so the widget switches to the resume button.
				setStatusSummery();
			}
			
		};
		mProcessThread.setProgressDialog(mDialog);
		mProcessThread.startWork();
	}
	
	protected void resume()
	{
		ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.setMessage(getResources().getString(R.string.processing));
		AbstractThreadWork mProcessThread = new AbstractThreadWork()
		{
			
			@Override
			public void onWorking() 
			{
				CloudOperator.resume();
			}

			@Override
			public void onComplete() 
			{
				// Refreshes the row so the widget switches back to the pause button.
				setStatusSummery();
			}
			
		};
		mProcessThread.setProgressDialog(mDialog);
		mProcessThread.startWork();
		
		
	}

	
	/**
	 * Recomputes the status summary only for UPDATE_UI_STATUS, the action it was registered with.
	 */
	private final BroadcastReceiver mSyncStatusListener= new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			SynoLog.i("SettingActivity", "onReceive : action = " + action);
			if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS"))
			{
				setStatusSummery();
			}
		}
	};
    
    
    
}
