/*
 * Runs the tablet settings screen, built from preference headers whose fragments are nested here.
 * onCreate binds to the cloud service and listens for UI status broadcasts. The fragments store
 * their preferences in static fields. setStatusSummery uses those fields to show the service
 * status and a pause or resume button. The checkbox listeners only record which settings changed,
 * and onDestroy applies those changes once: it rechecks notifications or the network, or rewrites
 * the config and reloads when the SSL box no longer matches the value read at load.
 */
package com.zalvono.dscloud;

import android.annotation.TargetApi;
import android.app.Fragment;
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
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.SynoLog;
import com.zalvono.WidgetClickPreference;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.jni.LinkInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.DatabaseAccesser;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.app.HelpActivity;
import com.zalvono.lib.faq.FaqFragmentV11;
import com.zalvono.lib.feedback.FeedbackFragmentV11;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.lib.util.Utilities;

import java.util.List;

@TargetApi(11)
public class TabletSettingActivity extends SherlockPreferenceActivity {

	/**
	 * Keys that ConnInfoFragment uses to look up its entries in preferences_conn_info.
	 */
	private static final String KEY_CONN_INFO = "key_connection_info";
	private static final String KEY_CONN_STAT = "key_connection_status";
	private static final String KEY_VERSIONS = "key_version";
	/**
	 * These are static so the nested fragments can set them and the static setStatusSummery can
	 * reach them.
	 */
	private static PreferenceScreen prefConn, prefVersion;
	/**
	 * prefStatus stays null until ConnInfoFragment has been created, and until then
	 * setStatusSummery does nothing.
	 */
	private static WidgetClickPreference prefStatus;
	
	/**
	 * These flags are set to true by the ConnSettingFragment change listeners and are read in
	 * onDestroy.
	 */
	private static boolean checkNetwork = false;
	private static boolean checkNotification = false;
	private static boolean checkFileNotification = false;
	private static CheckBoxPreference prefNoti, prefFileNoti, prefWifi, prefSSL;
	/**
	 * Holds the SSL value read when ConnSettingFragment was created, so onDestroy can tell whether
	 * the checkbox changed.
	 */
	private static boolean useSSL;
	
	/**
	 * Key under which the status receiver is registered with ReceiverManager; onDestroy uses the
	 * same key to unregister it.
	 */
	private static final String SYNC_STATUS = "sync_status";
	private ReceiverManager mReceiverManager = null;
	
	private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	SynoLog.i("TabletSettingActivity", "onReceive : action = " + action);
        	// Only the UI status action refreshes the summary, and any other action is ignored.
        	if(action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS")){
        		setStatusSummery(context);
        	}
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both callbacks are empty because this class uses CloudOperator's static calls and never
		// the binder; the binding is released in onDestroy.
		CloudOperator.bindService(this, new ServiceConnection(){
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				return;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				return;
			}
			
		});
		
		// Paired with unregisterActivity in onDestroy.
		ReportStatus.registerActivity(this);
		
        mReceiverManager = new ReceiverManager(this);
        mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, new IntentFilter(
                "com.zalvono.dscloud.UPDATE_UI_STATUS"));
		
		ActionBar actionbar = getSupportActionBar();		
		if(null != actionbar){
			actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_header3));			
			actionbar.setDisplayHomeAsUpEnabled(true);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Refreshes the summary on every resume, because the service status may have changed while
		// another screen was shown.
		setStatusSummery(this);
	}

	@Override
	public void onDestroy() {
		// Deferred work runs once, when the screen closes, instead of on every checkbox toggle.
		if(checkNotification || checkFileNotification)
			CloudOperator.checkNotification();
		if(checkNetwork)
			CloudOperator.checkNetWork();
		// prefSSL is null if ConnSettingFragment was never created, and then the config is left
		// alone. For example, if SSL was loaded as on and the user unchecked it, the values
		// differ, so the config is rewritten (from the saved LinkInfo when there is one) and the
		// service reloaded.
		if(prefSSL != null && useSSL != prefSSL.isChecked()){
			CloudConfig config = null;
			LinkInfo linkinfo = Common.getLinkInfo(this);
			if(linkinfo != null)
				config = new CloudConfig(this, linkinfo);
			else
				config = new CloudConfig(this);
			config.writeConfigFile();
			CloudOperator.reload();
		}
		// Cleared so a later destroy, with no settings fragment created, does not compare against
		// an old checkbox.
		prefSSL = null;
		CloudOperator.unbindFromService(this);
		mReceiverManager.unregister(SYNC_STATUS);			
	    ReportStatus.unregisterActivity(this);
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);
		
		// The from_login extra selects the header set without the info entry and a document title
		// instead of the settings title.
		boolean IsFromLogin = false;
		Intent intent = getIntent();
		if(intent != null)
			IsFromLogin = intent.getBooleanExtra("from_login", false);
		
		if(IsFromLogin){
			this.loadHeadersFromResource(R.xml.preferences_headers_no_info, target);
			setTitle(R.string.document_title);
		}else{
			this.loadHeadersFromResource(R.xml.preferences_headers, target);
			setTitle(R.string.settings);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back explicitly finishes the activity, and the key event is still passed to super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
           finish();
        }    
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = 0;
		id = item.getItemId();

		switch(id){
		
		// Up navigation returns RESULT_OK with an empty intent. The method returns true for every
		// item, including items it does not handle.
		case android.R.id.home:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);			
			TabletSettingActivity.this.finish();
			break;
		}		
		return true;
	}
	
	/**
	 * An error status shows its text with no widget. A paused status shows a resume button. Any
	 * other status shows a pause button and a summary combined from every stored session.
	 */
	private static void setStatusSummery(Context context){
		if( prefStatus != null ){
			CloudService.CloudServiceStatus cloudservice_status = CloudPreference.getCloudServiceStatus(context);
			if(cloudservice_status.isErrorType()){
				prefStatus.setSummary(cloudservice_status.getStrId());
				prefStatus.setWidgetLayoutResource(0);
			}else{
				if(cloudservice_status.equals(CloudService.CloudServiceStatus.PAUSE)){
					prefStatus.setSummary(cloudservice_status.getStrId());
					prefStatus.setWidgetLayoutResource(R.layout.preference_button);
					prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener(){
						@Override
						public void onWidgetClick() {
							resume(context);
						}
					});
				}else{
					prefStatus.setWidgetLayoutResource(R.layout.preference_button3);
					prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener(){
						@Override
						public void onWidgetClick() {
							pause(context);
						}
					});
					DatabaseAccesser mDBHelper = DatabaseAccesser.getInstance(context);
					SessionInfo[] mSessions = mDBHelper.loadSessions();
					mDBHelper.close(context);
					// No sessions means up to date; an empty array leaves the summary as an empty
					// string.
					if(mSessions == null)
						prefStatus.setSummary(R.string.status_uptodate);
					else{
						// Later sessions can only raise the summary: empty, then up to date, then
						// syncing, then a specific other status. A second, different other status
						// collapses to the generic error. Example: idle, syncing, then status X
						// gives "up to date", then "syncing", then X's text; a further status Y
						// gives the error text.
						String summery = "";
						for(SessionInfo s : mSessions){
							ReportStatus.SyncType type = Util.getFolderStatus(context, s);
							if(ReportStatus.SyncType.STATUS_UPTODATE.equals(type) || ReportStatus.SyncType.STATUS_IDLE.equals(type)){
								if(summery.length() == 0)
									summery = context.getString(R.string.status_uptodate);
							}else if(ReportStatus.SyncType.STATUS_SYNC.equals(type)){
								if(summery.length() == 0 || summery.equals(context.getString(R.string.status_uptodate)))
									summery = context.getString(R.string.status_syncing);
							}else{
								if(summery.length() == 0 || summery.equals(context.getString(R.string.status_uptodate)) || summery.equals(context.getString(R.string.status_syncing)))
									summery = type.getString(context);
								else if( !summery.equals(type.getString(context)) )
									summery = context.getString(R.string.error);
							}
						}
						prefStatus.setSummary(summery);
					}
				}
			}
		}
	}
	
	/**
	 * Calls CloudOperator.pause through AbstractThreadWork while a progress dialog shows, then
	 * refreshes the summary in onComplete. The context must be one that can show a dialog.
	 */
	protected static void pause(Context context){
		ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.processing));		
    	AbstractThreadWork mProcessThread = new AbstractThreadWork(){
    		@Override
			public void onWorking() {
				CloudOperator.pause();
			}

            @Override
            public void onComplete() {
                setStatusSummery(context);
            }
    	};
    	mProcessThread.setProgressDialog(mDialog);
    	mProcessThread.startWork();
	}
	
	/**
	 * Mirror of pause: resumes the service, then refreshes the summary when the work completes.
	 */
	protected static void resume(Context context){
		ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getResources().getString(R.string.processing));		
    	AbstractThreadWork mProcessThread = new AbstractThreadWork(){
    		@Override
			public void onWorking() {
				CloudOperator.resume();
			}

            @Override
            public void onComplete() {
                setStatusSummery(context);
            }
    	};
    	mProcessThread.setProgressDialog(mDialog);
    	mProcessThread.startWork();
	}
	
	public static class FeedbackFragment extends Fragment {
	    private View mContentView;

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflates with a null root, then puts a FeedbackFragmentV11 into Layout_Feedback
			// through the activity's fragment manager, passing the log file path as the log_path
			// argument.
			mContentView = inflater.inflate(R.layout.feedback_fragment, null);
			// Create the FeedbackFragment and pass the log file path in.
			FeedbackFragmentV11 feedbackFragmentv11 = new FeedbackFragmentV11();
			Bundle args = new Bundle();
			args.putString("log_path", CloudConfig.getLogFilePath(getActivity()));
			feedbackFragmentv11.setArguments(args);
			getActivity().getFragmentManager().beginTransaction().replace(R.id.Layout_Feedback, feedbackFragmentv11).commit();
	        return mContentView;
	    } 
	}
	
	public static class HelpFragment extends Fragment {
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Help and About each return a web view that HelpActivity builds by type name.
	        return HelpActivity.getWebViewByType(getActivity(), "Help", savedInstanceState);
	    }    
	}
	
	public static class AboutFragment extends Fragment {
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        return HelpActivity.getWebViewByType(getActivity(), "About", savedInstanceState);
	    }    
	}
	
	public static class FaqFragment extends FaqFragmentV11 {
        @Override
        public String getAppName() {
            // App name string given to the FAQ base fragment.
            return "DScloud";
        }
	}
	
	public static class ConnInfoFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			addPreferencesFromResource(R.xml.preferences_conn_info);
			
			prefConn = (PreferenceScreen)getPreferenceScreen().findPreference(KEY_CONN_INFO);
			// The title shows the address the user typed; the account becomes the summary only
			// when link info exists.
			prefConn.setTitle(CloudPreference.getUserInputAddress(getActivity()));
		 	LinkInfo linkinfo = Common.getLinkInfo(getActivity());
		 	if(linkinfo != null)
		 		prefConn.setSummary(linkinfo.getAccount());
		 	
		 	prefVersion = (PreferenceScreen)getPreferenceScreen().findPreference(KEY_VERSIONS);
		 	prefVersion.setSummary(Utilities.getVersionName(getActivity(), TabletSettingActivity.class));
		 	
		 	// This assignment is what enables setStatusSummery. Returning false when the status is
		 	// null or paused leaves the click to default handling; otherwise the click opens the
		 	// folder status screen.
		 	prefStatus = (WidgetClickPreference)getPreferenceScreen().findPreference(KEY_CONN_STAT);
		 	prefStatus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
			    	CloudService.CloudServiceStatus cloudservice_status = CloudPreference.getCloudServiceStatus(getActivity());
					if(cloudservice_status == null || cloudservice_status.isPaused()){
						return false;
					}
					Intent itn = new Intent("com.zalvono.dscloud.FOLDER_STATUS");
					startActivity(itn);
					return true;
				}});
		 	// Fills the initial summary as soon as the preference exists.
		 	setStatusSummery(getActivity());
		}
	}
	
	public static class ConnSettingFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			addPreferencesFromResource(R.xml.preferences_conn_settings);
			
			// Each checkbox starts from its CloudPreference value. Its listener only records a
			// flag for onDestroy and returns true so the change is kept.
			prefNoti = (CheckBoxPreference)getPreferenceScreen().findPreference("show_notification");
			prefNoti.setChecked(CloudPreference.getNotipref(getActivity()));
			prefNoti.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					checkNotification = true;
					return true;
				}				
			});
			
			prefFileNoti = (CheckBoxPreference)getPreferenceScreen().findPreference("file_update_notification");
			prefFileNoti.setChecked(CloudPreference.getFileNotipref(getActivity()));
			prefFileNoti.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					checkFileNotification = true;
					return true;
				}				
			});
			
	    	prefWifi = (CheckBoxPreference)getPreferenceScreen().findPreference("wifi_only");
	    	prefWifi.setChecked(CloudPreference.getWifipref(getActivity()));
	    	prefWifi.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					checkNetwork = true;
					return true;
				}								
	    	});
	    	
	    	prefSSL = (CheckBoxPreference)getPreferenceScreen().findPreference("usessl");
	    	// Snapshot compared in onDestroy; the SSL box has no listener because the comparison
	    	// finds the change.
	    	useSSL = CloudPreference.getSSLpref(getActivity());
	    	prefSSL.setChecked(useSSL);
		}
	}
	
}
