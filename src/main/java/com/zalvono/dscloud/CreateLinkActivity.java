/*
 * Collects a device name, server address, account and password, then links this device to that
 * server. A server entry containing a dot or colon is split into host and port directly. Any other
 * entry is first resolved through CloudRelayManager, whose gotAddress callback starts the same
 * LinkTask. LinkTask resolves the host, then runs four Client steps in order and stops at the
 * first failure; on success saveAndFinish stores the link and opens the MAIN action. The one
 * mProDialog field is shared by the relay lookup and LinkTask, and onDestroy dismisses whichever
 * dialog is showing.
 */
package com.zalvono.dscloud;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.cloudservice.LogLevel;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.LinkInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.CloudRelayManager;
import com.zalvono.lib.relay.Errno;
import com.zalvono.lib.widget.LoginLayout;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CreateLinkActivity extends SherlockActivity {
	private EditText mEtDeviceName;
	private EditText mEtServerName;
	private EditText mEtAccount;
	private EditText mEtPassword;
	private Button   mBtnLink;
	private ProgressDialog mProDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the layout is inflated, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature((long) Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.link_page);
		
		// Only a layout that contains document_help sets the global Common.gLargeScreen flag,
		// which FolderOptions reads when it chooses its window style.
		if (this.findViewById(R.id.document_help) != null) {
			Common.gLargeScreen = true;
		}
		
		this.findViews();
		// The device name defaults to the hardware model, and focus goes to the server field,
		// which is the first required entry.
		this.mEtDeviceName.setText(android.os.Build.MODEL);
        this.mEtServerName.requestFocus();
        // Starts disabled because the server and account fields are still empty; textWatcher
        // enables it once both have text.
        this.mBtnLink.setEnabled(false);
        
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a progress dialog that is still showing from outliving the
		// activity's window.
		this.dismissDialog();
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)  {
		// Re-inflating link_page picks up the layout for the new configuration but creates empty
		// fields, so the four texts are copied out first and written back after findViews.
		final String devicename = this.mEtDeviceName.getText().toString();
		final String servername = this.mEtServerName.getText().toString();
		final String account = this.mEtAccount.getText().toString();
		final String password = this.mEtPassword.getText().toString();

		this.setContentView(R.layout.link_page);
		this.findViews();

		// Each setText fires textWatcher on the new views, so the new button's enabled state
		// follows the restored text.
		this.mEtDeviceName.setText(devicename);
		this.mEtServerName.setText(servername);
		this.mEtAccount.setText(account);
		this.mEtPassword.setText(password);

		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Rebinds every view field and listener; it is called after each setContentView because the
	 * old references point into the discarded layout.
	 */
	private void findViews() {
		this.mEtDeviceName = (EditText) this.findViewById(R.id.LinkPage_DeviceName);
		this.mEtServerName = (EditText) this.findViewById(R.id.LinkPage_ServerName);
		this.mEtAccount = (EditText) this.findViewById(R.id.LinkPage_Account);
		this.mEtPassword = (EditText) this.findViewById(R.id.LinkPage_Password);
		this.mBtnLink = (Button) this.findViewById(R.id.LinkPage_Btn_Link);
		this.mEtServerName.addTextChangedListener(this.textWatcher);
		this.mEtAccount.addTextChangedListener(this.textWatcher);
		this.mBtnLink.setOnClickListener(new Button.OnClickListener() {
			@Override
            public void onClick(View v) {
				CreateLinkActivity.this.onLinkClick();
			}
		});
		
		// Only layouts that contain layout_link get the keyboard handling; on other layouts the
		// logos are never hidden.
		if (this.findViewById(R.id.layout_link) != null) {
			// Resize the window when the soft keyboard is shown.
			this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			LoginLayout layoutlogin = (LoginLayout) this.findViewById(R.id.layout_link);
			layoutlogin.setOnSoftKeyboardListener(new LoginLayout.OnSoftKeyboardListener() {

				// These lookups run when the listener is created, right after setContentView, so
				// they hold the logos of the current layout.
				ImageView login_logo = (ImageView) findViewById(R.id.login_logo);
				ImageView syno_logo = (ImageView) findViewById(R.id.syno_logo);

				@Override
				public void onShown() {
					// Hiding both logos while the keyboard is up frees room in the resized window;
					// onHidden shows them again.
					login_logo.setVisibility(View.GONE);
					syno_logo.setVisibility(View.GONE);
				}

				@Override
				public void onHidden() {
					login_logo.setVisibility(View.VISIBLE);
					syno_logo.setVisibility(View.VISIBLE);
				}
			});

		}
	}

	/**
	 * The watcher is created with the activity, before onCreate, but it reads the view fields only
	 * when text changes, and by then findViews has set them.
	 */
	final TextWatcher textWatcher = new TextWatcher() {
		@Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The password is not checked here, so an empty password can still reach LinkTask.
            mBtnLink.setEnabled(mEtServerName.length() > 0 && mEtAccount.length() > 0);
        }
    };
    
    private void onLinkClick() {
    	// Hides the keyboard before any dialog appears; this is skipped when no view has focus.
    	final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    	View currentfocus = this.getCurrentFocus();
		if (inputManager != null && currentfocus != null) {
			inputManager.hideSoftInputFromWindow(currentfocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		final String devicename = this.mEtDeviceName.getEditableText().toString();
		final String servername = this.mEtServerName.getEditableText().toString();
		final String account = this.mEtAccount.getEditableText().toString();
		final String password = this.mEtPassword.getEditableText().toString();
        
        // Determine the address should be ip-based or QuickConnect-based.
		if (servername.indexOf('.') >= 0 || servername.indexOf(':') >= 0) {
    		int index;
    		String ip; 
    		int port = Common.DEFAULT_PORT;
    		
    		index = servername.indexOf(":");
    		if (index > 0) {
    			ip = servername.substring(0, index);
    			try {
    				// A port that is not a number, as in "host:abc", is ignored, and DEFAULT_PORT
    				// stays.
    				port = Integer.valueOf(servername.substring(index+1));
    			} catch (Exception e) {}
    		} else {
    			ip = servername;
    		}
    		new LinkTask(new LinkInfo(devicename, ip, port, account, password)).execute();
    		
    	} else {
    		// Any entry with neither a dot nor a colon is handed to the relay manager to be turned
    		// into an address.
    		final CloudRelayManager relayMan = new CloudRelayManager(this);
    		relayMan.setOnConnectionAction(new CloudRelayManager.OnConnectionAction() {
				@Override
				public void gotAddress(String ip, int port) {
					new LinkTask(new LinkInfo(devicename, ip, port, account, password)).execute();
				}

				@Override
				public int failed(Errno errno) {
					CreateLinkActivity.this.dismissDialog();
					String msg;
					msg = CreateLinkActivity.this.getString(R.string.err_connection_fail);
					new AlertDialog.Builder(CreateLinkActivity.this)
					.setTitle(R.string.link_title)
					.setMessage(msg)
					.setPositiveButton(android.R.string.ok, null)
					.show();
					return 0;
				}
        	});

    		// This dialog stays cancelable, and cancelling it calls cancelReport; it is shown
    		// before getRealAddress so that it covers the whole lookup.
    		this.mProDialog = new ProgressDialog(this);
    		this.mProDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					relayMan.cancelReport();
				}
            });
    		this.mProDialog.setMessage(this.getResources().getString(R.string.connecting));
    		this.mProDialog.show();
    		relayMan.getRealAddress(servername, false);
    	}
	}
    
	/**
	 * Runs the link steps off the UI thread and reports a single ReportStatus.SyncType;
	 * onPostExecute treats a positive id as success.
	 */
	private class LinkTask extends AsyncTask<Void, Integer, ReportStatus.SyncType> {
		private LinkInfo info;
		
		public LinkTask(LinkInfo i) {
			this.info = i;
		}
		
		@Override
		protected void onPreExecute() {
			// Reuses a dialog that is still showing from the relay path; on the direct path it
			// opens a new non-cancelable one, so the steps cannot be abandoned partway.
			if (CreateLinkActivity.this.mProDialog == null || !CreateLinkActivity.this.mProDialog.isShowing()) {
				CreateLinkActivity.this.mProDialog = new ProgressDialog(CreateLinkActivity.this);
				CreateLinkActivity.this.mProDialog.setCancelable(false);
				CreateLinkActivity.this.mProDialog.setMessage(CreateLinkActivity.this.getResources().getString(R.string.connecting));
				CreateLinkActivity.this.mProDialog.show();
			}
	    }
		
		@Override
		protected ReportStatus.SyncType doInBackground(Void... params) {
			ReportStatus.SyncType result = ReportStatus.SyncType.STATUS_IDLE;
			int ret;
			try {
				// Replaces a host name with its numeric address; if the name cannot be resolved,
				// the trace is printed and the typed text is passed on to testConnect.
				this.info.setServerIp(InetAddress.getByName(this.info.getServerIp()).getHostAddress());
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			Client client = new Client();
			// 1. Test connection
			ret = client.testConnect(this.info, false);
			// Each negative return code maps straight to a status through fromId, and each later
			// step runs only after the earlier ones succeed.
			if (ret < 0) {
				// No connection to server
				result = ReportStatus.SyncType.fromId(ret);
			} else {
				// 2. Verify authentication
				ret = client.getServerAuth(this.info, false);
				if (ret < 0) {
					result = ReportStatus.SyncType.fromId(ret);
				} else if (this.info.getSessionId().length() == 0) {
					result = ReportStatus.SyncType.ERR_PASSWORD;
				} else {
    				String dbPath = CloudConfig.getDBpath(CreateLinkActivity.this);
    				// 3. Add the connection to the DB
    				ret = client.addConnectionToDB(this.info, dbPath, false);
    				// Whatever the return code, a DB failure is reported as a missing sync folder
    				// and a version failure as an I/O error.
    				if (ret < 0) {
    					result = ReportStatus.SyncType.ERR_SYNCFOLDER_MISS;
    				} else {
    					// 4. Get package version
    					ret = client.getPackageVersion(this.info, false);
    					if (ret < 0) {
    						result = ReportStatus.SyncType.ERR_IO;
    					}
    				}
				}
			}
			// When all four steps pass, result is still the STATUS_IDLE it started with.
			return result;
		}
		
		@Override
		protected void onPostExecute(ReportStatus.SyncType result) {
			CreateLinkActivity.this.dismissDialog();
			// Any non-positive id shows that status's own message and leaves the form open for
			// another try.
			if (result.getId() > 0) {
				CreateLinkActivity.this.saveAndFinish(this.info);
			} else {
				new AlertDialog.Builder(CreateLinkActivity.this)
				.setTitle(R.string.link_title)
				.setMessage(result.getString(CreateLinkActivity.this))
				.setPositiveButton(android.R.string.ok, null)
				.show();
			}
		}
	}
	
	private void saveAndFinish(LinkInfo info) {
		// Stores the server text exactly as typed, such as "nas.local:5000", while info holds the
		// resolved address and port.
		CloudPreference.setUserInputAddress(this, this.mEtServerName.getEditableText().toString());
        Common.saveLinkInfo(this, info);
        CloudConfig config = new CloudConfig(this, info);
        config.writeConfigFile();
		(new LogLevel(this)).writeLevelFile();
    	// Finishing right after starting MAIN takes this page off the back stack.
    	final Intent intent = new Intent("com.zalvono.dscloud.MAIN");
    	this.startActivity(intent);
    	this.finish();
	}
	
	/**
	 * Does nothing when no dialog exists or it is already hidden, so onDestroy, failed and
	 * onPostExecute can all call it.
	 */
	private void dismissDialog() {
		if (this.mProDialog != null && this.mProDialog.isShowing()) {
			this.mProDialog.dismiss();
		}
	}
	
	public void onShowHelp(View v) {
		// Starts the tablet settings action with from_login set to true.
		Intent intent = new Intent("com.zalvono.dscloud.TABLET_SETTINGS");
		intent.putExtra("from_login", true);
		startActivity(intent);
    }
}
