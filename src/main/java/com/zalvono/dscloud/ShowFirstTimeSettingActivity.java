/*
 * Shows two sync options, wifi-only and disable-background-sync, loads them from CloudPreference
 * and writes them back when the screen is destroyed. The cloud service is bound for the screen's
 * lifetime and unbound in onDestroy after checkNetWork runs. The result is set to OK at creation,
 * so every way out reports OK.
 */
package com.zalvono.dscloud;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.util.CloudPreference;

public class ShowFirstTimeSettingActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_first_time);
		setTitle(R.string.options);
		setupViews();
		// Set before any user action, so leaving by back or by the done button both return OK.
		setResult(RESULT_OK);
		// The connection callbacks do nothing, and this binding is released in onDestroy.
		CloudOperator.bindService(this,new ServiceConnection() {			
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			@Override
			public void onServiceConnected(ComponentName classname, IBinder obj) {
			}
		});
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		
		// The checkboxes are looked up again because they are not kept as fields.
		CheckBox mWifiOnly = (CheckBox) findViewById(R.id.checkbox_sync_wifi_only);
		CheckBox disableBackgroundSync = (CheckBox) findViewById(R.id.checkbox_sync_disable_background_sync);
		// Saving here stores the current checkbox states however the page is left.
		CloudPreference.setWifipref(this, mWifiOnly.isChecked());
		CloudPreference.setDisableBackgroundSyncPref(this, disableBackgroundSync.isChecked());
		// Runs after both preferences are stored, and before the service binding from onCreate is
		// released.
		CloudOperator.checkNetWork();
		CloudOperator.unbindFromService(this);
	}
	
	// set click listener and initial status
	private void setupViews() {		
		// close the page when done
		TextView mTextView = (TextView) findViewById(R.id.btn_done);
		mTextView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				finish();
			}				
		});
		
		// set checkbox 
		CheckBox mWifiOnly = (CheckBox) findViewById(R.id.checkbox_sync_wifi_only);
		CheckBox disableBackgroundSync = (CheckBox) findViewById(R.id.checkbox_sync_disable_background_sync);
		mWifiOnly.setChecked(CloudPreference.getWifipref(this));
		disableBackgroundSync.setChecked(CloudPreference.getDisableBackgroundSyncPref(this));
	}
	
	/**
	 * Public with a single View parameter, the form a layout onClick attribute calls.
	 */
	public void onLogoClick(View view) {				
		finish();				
	}
}
