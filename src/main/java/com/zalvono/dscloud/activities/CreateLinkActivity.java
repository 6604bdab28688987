/*
 * Runs the link screen, where the user enters a device name, a server address or QuickConnect ID,
 * an account and a password to add a sync connection. A click validates the fields, hides the
 * keyboard and picks SSL settings: from the form on first login, from stored preferences
 * otherwise. It then starts ResolveAndConnectTask, which on one background thread resolves the
 * address with ResolveTask, then tests, authenticates and checks the package with ConnectTask,
 * calling each task's doInBackground directly. The result comes back as an ErrorFascad: a passing
 * sync type saves the connection and finishes, while SSL, certificate, OTP and relay errors show
 * dialogs that may retry with changed settings. mProDialog and mOTPCode are activity state shared
 * with the task.
 */
package com.zalvono.dscloud.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.injection.qualifier.ApplicationContext;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus.CloudStationError;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.ConnectionSSLConfig;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.error.CloudRelayErrorInterpreter;
import com.zalvono.dscloud.model.error.ErrorFascad;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.lib.widget.LoginLayout;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;
import com.zalvono.sylib.util.DeviceUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Inject;

public class CreateLinkActivity extends BaseActivity {

    @Inject @ApplicationContext Context mApplicationContext;
    @Inject CloudDaemonController mCloudDaemonController;
    @Inject CertificateManager mCertificateManager;
    @Inject LogHelper mLogHelper;
    @Inject StatusInterpreter mStatusInterpreter;
    @Inject ConnectionManager mConnectionManager;

    private ProgressDialog mProDialog = null;
    /**
     * One-time password from the OTP dialog; it is added to the login info of the next attempt.
     */
    private String mOTPCode = "";

    @BindView(R.id.LinkPage_DeviceName) EditText mEtDeviceName;
    @BindView(R.id.LinkPage_ServerName) EditText mEtServerName;
    @BindView(R.id.LinkPage_Account) EditText mEtAccount;
    @BindView(R.id.LinkPage_Password) EditText mEtPassword;
    @BindView(R.id.LinkPage_SSL) CheckBox mEtSSL;

    @BindView(R.id.LoginPage_Layout_SSL) View mLayoutSSL;

    /**
     * Checks device name, then server, then account, and shows only the first failure; an empty
     * password is let through.
     */
    @OnClick(R.id.LinkPage_Btn_Link)
    void entryOnClickLink() {
        if (TextUtils.isEmpty(mEtDeviceName.getText())) {
            popUpError(getString(R.string.error_device_name_empty));
        }
        else if (TextUtils.isEmpty(mEtServerName.getText())) {
            popUpError(getString(R.string.error_login_address_empty));
        }
        else if (TextUtils.isEmpty(mEtAccount.getText())) {
            popUpError(getString(R.string.err_login_account));
        }
        else {
            onLinkClick();
        }
    }

    /**
     * Opens the settings screen through an implicit action chosen by form factor, and marks the
     * intent with from_login=true.
     */
    @OnClick(R.id.document_help)
    void entryOnShowHelp(View v) {
        Intent intent;
        boolean isTablet = DeviceUtil.isTablet(this);
        if (isTablet) {
            intent = new Intent("com.zalvono.dscloud.TABLET_SETTINGS");
        } else {
            intent = new Intent("com.zalvono.dscloud.SETTINGS");
        }
        intent.putExtra("from_login", true);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogHelper.logActivityOnCreateEnter(this);

        setContentView(R.layout.link_page);
        // Binding must follow setContentView so the ids resolve in the new layout, and must
        // precede bindViewWithData, which reads the bound fields.
        ButterKnife.bind(this, this);

        bindViewWithData();

        mEtServerName.requestFocus();

        mLogHelper.logActivityOnCreateExit(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        mLogHelper.logActivityOnDestroyEnter(this);

        // Dismisses a progress dialog that is still showing, so it is not left attached to the
        // window of the destroyed activity.
        dismissDialog();

        super.onDestroy();

        mLogHelper.logActivityOnDestroyExit(this);
    }

    /**
     * Rebuilds the layout in place for a configuration change the activity handles itself. The
     * typed values are read before setContentView replaces the views. Rebinding and
     * bindViewWithData run next, and the saved values are written back last so they override the
     * defaults bindViewWithData sets, such as Build.MODEL or the checked SSL box.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        String deviceName = mEtDeviceName.getText().toString();
        String serverName = mEtServerName.getText().toString();
        String account = mEtAccount.getText().toString();
        String password = mEtPassword.getText().toString();
        boolean useSsl = mEtSSL.isChecked();

        setContentView(R.layout.link_page);
        ButterKnife.bind(this, this);

        bindViewWithData();

        mEtDeviceName.setText(deviceName);
        mEtServerName.setText(serverName);
        mEtAccount.setText(account);
        mEtPassword.setText(password);
        mEtSSL.setChecked(useSsl);

        super.onConfigurationChanged(newConfig);
    }

    // end of activity lifecycle methods ///////////////////////////////////////

    private void bindViewWithData() {
        // No stored connection means a first link: the device name defaults to the phone model,
        // and the SSL row is shown and starts checked.
        if (!mConnectionManager.isWithConnection()) {
            mEtDeviceName.setText(Build.MODEL);
            mLayoutSSL.setVisibility(View.VISIBLE);
            mEtSSL.setChecked(true);
        }
        else {
            // With a stored connection, the client name of the first one is reused, and the field
            // is disabled and hidden so it cannot change. The SSL row is hidden because SSL then
            // comes from preferences (see resolveAndConnectByPreference).
            List<ConnectionInfo> connectionList = mConnectionManager.getConnectionList();
            {
                mEtDeviceName.setText(connectionList.get(0).getClientName());
                mEtDeviceName.setEnabled(false);
                mEtDeviceName.setVisibility(View.GONE);

                // Captured from the server field and also applied to the password field, so both
                // keep the server field's insets under their new top and bottom backgrounds.
                int bottom = mEtServerName.getPaddingBottom();
                int top = mEtServerName.getPaddingTop();
                int right = mEtServerName.getPaddingRight();
                int left = mEtServerName.getPaddingLeft();

                // setBackgroundResource resets the padding, so restore it afterwards
                mEtServerName.setBackgroundResource(R.drawable.edittext_top);
                mEtServerName.setPadding(left, top, right, bottom);

                mEtPassword.setBackgroundResource(R.drawable.edittext_bottom);
                mEtPassword.setPadding(left, top, right, bottom);

                mLayoutSSL.setVisibility(View.GONE);
            }
        }

        // Only a layout that contains layout_link, a LoginLayout, gets the resize mode and the
        // keyboard listener; findViewById returns null otherwise.
        if(findViewById(R.id.layout_link) != null){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            LoginLayout layout = (LoginLayout) findViewById(R.id.layout_link);
            // hide the logos while the soft keyboard is shown
            layout.setOnSoftKeyboardListener(new LoginLayout.OnSoftKeyboardListener() {
                // The logos are looked up once, when the listener is created against the current
                // layout; after a configuration change bindViewWithData installs a new listener.
                ImageView login_logo = (ImageView) findViewById(R.id.login_logo);
                ImageView syno_logo = (ImageView) findViewById(R.id.syno_logo);

                @Override
                public void onShown() {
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

    private void onLinkClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            //Hide softkeyboard
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // A stored connection means a later link, which takes SSL from preferences. On first link
        // the checkbox decides SSL, and verification is requested only when SSL is on and the
        // address is not a QuickConnect ID. For example, checked plus a host name gives verify
        // true, while checked plus a QuickConnect ID gives verify false.
        if (mConnectionManager.isWithConnection()) {
            resolveAndConnectByPreference();
        } else {
            boolean useSsl = mEtSSL.isChecked();
            boolean verifySsl = !RelayUtil.isQuickConnectId(mEtServerName.getEditableText().toString()) && useSsl;
            resolveAndConnect(new ConnectionSSLConfig(useSsl, verifySsl));
        }
    }

    private void resolveAndConnectByPreference() {
        boolean useSsl = CloudPreference.getSSLpref(this);
        boolean verifySsl = CloudPreference.getSSLVerifypref(this);

        resolveAndConnect(new ConnectionSSLConfig(useSsl, verifySsl));
    }

    /**
     * Snapshots the four fields on the UI thread, so edits made while connecting do not affect
     * this attempt. isFirstLogin is fixed here and later decides whether the SSL choice is saved
     * on success.
     */
    private void resolveAndConnect(ConnectionSSLConfig sslConfig) {
        String inputAddress = mEtServerName.getEditableText().toString();
        String deviceName = mEtDeviceName.getEditableText().toString();
        String accountName = mEtAccount.getEditableText().toString();
        String accountPassword = mEtPassword.getEditableText().toString();

        boolean isFirstLogin = !mConnectionManager.isWithConnection(); // isWithConnection() == false => 第一次登入
        new ResolveAndConnectTask(isFirstLogin, inputAddress, accountName, accountPassword, deviceName, sslConfig).execute();
    }

    /**
     * Stores the typed address as a preference, adds the connection on an io thread and handles
     * the returned id on the main thread. Started with the LINK action, it opens the main screen
     * for the new id; otherwise it links the connection through CloudOperator and returns the id
     * as conn_id with RESULT_OK. Either way the activity finishes.
     */
    private void saveAndFinish(ConnectionInfo connectionInfo) {
        CloudPreference.setUserInputAddress(CreateLinkActivity.this, mEtServerName.getEditableText().toString());

        Single.defer(() -> Single.just(mConnectionManager.addConnection(connectionInfo)))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                      connectionId -> {
                          if ("com.zalvono.dscloud.LINK".equals(getIntent().getAction())) {
                              Intent intent = new Intent("com.zalvono.dscloud.MAIN");
                              intent.putExtra("conn_id", connectionId);
                              startActivity(intent);
                          } else {
                              CloudOperator.linkConnection(connectionId);

                              Intent intent = new Intent();
                              intent.putExtra("conn_id", connectionId);
                              setResult(RESULT_OK, intent);
                          }
                          finish();
                      }
              );
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, so onDestroy and
     * onPostExecute can both call it.
     */
    private void dismissDialog() {
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.dismiss();
        }
    }

    /**
     * Skipped while the activity is finishing, so no dialog is opened on a window that is going
     * away.
     */
    private void popUpError(String str) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.link_title)
                    .setMessage(str)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    // ==================================================================================================

    private class ResolveAndConnectTask extends AsyncTask<Void, Integer, ErrorFascad> {

        /**
         * Stages published from doInBackground. onProgressUpdate uses RESOLVE and CONNECT to point
         * the dialog's cancel listener at the running sub-task, and takes no action for START and
         * END.
         */
        private final static int STAGE__START = 0;
        private static final int STAGE__RESOLVE = 1;
        private static final int STAGE__CONNECT = 2;
        private final static int STAGE__END = 3;

        /**
         * Both sub-tasks are created inside doInBackground and run on this task's thread; they are
         * kept as fields so the cancel listener on the UI thread can call cancel on them.
         */
        private ResolveTask mResolveTask;
        private ConnectTask mConnectTask;

        /**
         * These fields are set in the constructor from values read on the UI thread.
         */
        private boolean mIsFirstLogin = false;
        private String mServerName;
        private String mDeviceName;
        private String mAccount;
        private String mPassword;
        private ConnectionSSLConfig mConnectionSSLConfig;

        /**
         * Built after resolving, with the resolved address; handleErrorFascade reads it for the
         * duplicate check and to save it.
         */
        private ConnectionInfo mConnectionInfo;

        private ResolveAndConnectTask(boolean isFirstLogin, String serverName, String account,
                                      String password, String deviceName, ConnectionSSLConfig sslConfig) {
            mIsFirstLogin = isFirstLogin;
            mServerName = serverName;
            mDeviceName = deviceName;
            mAccount = account;
            mPassword = password;
            mConnectionSSLConfig = sslConfig;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog for each attempt. Touches outside don't cancel it, but back still can,
            // and that reaches the sub-task through the listeners set in onProgressUpdate.
            mProDialog = new ProgressDialog(CreateLinkActivity.this);
            mProDialog.setCanceledOnTouchOutside(false);
            mProDialog.setMessage(getResources().getString(R.string.connecting));
            mProDialog.show();
        }

        @Override
        protected ErrorFascad doInBackground(Void... params) {

            // publishProgress hands each stage to onProgressUpdate on the UI thread, which runs
            // later than this line, so the cancel listener can switch slightly after its step has
            // begun.
            publishProgress(STAGE__START);

            // ========== Step #1 : try to reslove (resolve QuickConnect ID if need)

            publishProgress(STAGE__RESOLVE);

            // Here we don't use mConnectionSSLConfig by the current policy of ResolveTask.
            ConnectionInfo resolveConnectionInfo = new ConnectionInfo.Builder()
                    .applyClientName(mDeviceName)
                    .applyUserIntputAddress(mServerName)
                    .applyLoginInfo(mAccount, mPassword, mOTPCode)
                    .build();

            // Calling doInBackground directly keeps resolving on this thread. A non-null
            // ErrorFascad, either a cancel or a relay error, ends the whole attempt here.
            mResolveTask = new ResolveTask(mApplicationContext, mConnectionManager, resolveConnectionInfo);
            ErrorFascad errorFascadFromResolve = mResolveTask.doInBackground();
            if (errorFascadFromResolve != null) {
                return errorFascadFromResolve;
            }

            // ResolveTask sets these only on its success branch, the only case that gets past the
            // check above.
            String serverIp = mResolveTask.mIp;
            int serverPort = mResolveTask.mPort;
            CloudRelayConnectivity connectivityType = mResolveTask.mConnectivityType;

            // Here we apply mConnectionSSLConfig after the resolving.
            mConnectionInfo = new ConnectionInfo.Builder()
                    .applyClientName(mDeviceName)
                    .applyUserIntputAddress(mServerName)
                    .applyAddress(serverIp, serverPort)
                    .applyLoginInfo(mAccount, mPassword, mOTPCode)
                    .build();

            // ========== Step #2 : try to connect to Cloud Station

            publishProgress(STAGE__CONNECT);

            // ConnectTask also runs inline, and its ErrorFascad becomes this task's result.
            mConnectTask = new ConnectTask(mCloudDaemonController, mConnectionInfo, connectivityType, mConnectionSSLConfig);
            ErrorFascad errorFascade = mConnectTask.doInBackground();

            // Cleared after one connect attempt, whether it passed or failed, so a retry needs a
            // fresh code from the dialog.
            mOTPCode = "";

            publishProgress(STAGE__END);

            return errorFascade;
        }

        @Override
        protected void onPostExecute(ErrorFascad errorFascade) {
            super.onPostExecute(errorFascade);

            // The progress dialog is closed before the result is handled, so any result dialog
            // appears over the form.
            dismissDialog();

            if (errorFascade != null) {
                handleErrorFascade(errorFascade);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            super.onProgressUpdate(progresses);

            // Only the first value is read; each publishProgress call here passes exactly one
            // stage.
            int stage = progresses[0].intValue();
            switch (stage) {
                case STAGE__START:
                {
                    break;
                }
                case STAGE__RESOLVE:
                {
                    // Replaces the previous listener, so back now cancels the resolve step.
                    // ResolveTask checks isCancelled only after resolveConnection returns, and
                    // then reports a cancel.
                    mProDialog.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (mResolveTask != null) {
                                        mResolveTask.cancel(true);
                                    }
                                }
                            }
                    );
                    break;
                }
                case STAGE__CONNECT:
                {
                    // From here back cancels the connect step instead. ConnectTask checks
                    // isCancelled between its calls, so a call that is already running finishes
                    // first.
                    mProDialog.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (mConnectTask != null) {
                                        mConnectTask.cancel(true);
                                    }
                                }
                            }
                    );
                	break;
                }
                case STAGE__END:
                {
                    break;
                }
            }
        }

        /**
         * Maps the result to one outcome. A sync type with a positive id means the connect test
         * passed, and the connection is saved unless one with the same DS id already exists. A
         * sync type with id zero or less is turned into a message by StatusInterpreter. Cloud
         * Station errors open SSL, certificate or OTP dialogs, QuickConnect resolve errors use the
         * relay errno, and anything else is an unknown error.
         */
        private void handleErrorFascade(ErrorFascad errorFascade) {

            String errorMessage = null;

            if (errorFascade.isWithSyncType()) {
                SyncType syncType = errorFascade.getSyncType();
                if (syncType.getId() > 0) {
                    // Pass through the Cloud Station connection test.

                    // Check if the new connection has the duplicate user and server
                    ConnectionInfo withSameConnectionInfo = mConnectionManager.getConnectionByDSId(mConnectionInfo.getDsId());
                    if (withSameConnectionInfo == null) {

                        // Written only on first login, because later links read these preferences
                        // instead of the form.
                        if (mIsFirstLogin) {
                            CloudPreference.setSSLpref(CreateLinkActivity.this, mConnectionSSLConfig.isToUseSSL());
                            CloudPreference.setVerifySSLpref(CreateLinkActivity.this, mConnectionSSLConfig.isToVerifySSL());
                        }

                        saveAndFinish(mConnectionInfo);
                        return;
                    }
                    else {
                        // Duplicate.
                        errorMessage = getString(R.string.err_link_same_ds);
                    }
                }
                else {
                    // The error is interpreted from the sync type error;
                    errorMessage = mStatusInterpreter.interpretSyncStatus(syncType);
                }
            }
            else if (errorFascade.isTypeCloudStation()) {
                // The retry-without-verify dialog is offered only on first login. On a later link
                // an SSL verification failure goes on to the certificate-change check and then to
                // handleCloudStationError.
                if (mIsFirstLogin && errorFascade.isDueToFailedToVerifySSL()) {
                    handleFailedToVerifySSL();
                }
                else if (errorFascade.isErrorCertificateChange()) {
                    handleCertificateChange(errorFascade.getServerName());
                }
                else {
                    handleCloudStationError(errorFascade.getCloudStationError());
                }
            }
            else if (errorFascade.isErrorResolveQC()) {
                // Relay failures get a message from their errno; other resolve failures get a
                // generic connection error.
                if (errorFascade.isErrorRelayError()) {
                    errorMessage = new CloudRelayErrorInterpreter(CreateLinkActivity.this).interprete(errorFascade.getCloudRelayErrno());
                }
                else {
                    errorMessage = getString(R.string.err_connection_fail);
                }
            }
            else {
                errorMessage = getString(R.string.error_unknown);
            }

            // The save and dialog branches leave errorMessage null, so at most one dialog shows
            // per result.
            if (errorMessage != null) {
                popUpError(errorMessage);
            }
        }

        /**
         * Offers to repeat the whole resolve and connect with verification off, keeping the
         * checkbox's SSL choice. This runs only on first login, when the SSL row is visible and
         * reflects the form.
         */
        private void handleFailedToVerifySSL() {
            new AlertDialog.Builder(CreateLinkActivity.this)
                .setTitle(R.string.link_title)
                .setMessage(R.string.err_msg_ssl_invalid)
                .setPositiveButton(
                        R.string.msg_ssl_continue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                boolean useSsl = mEtSSL.isChecked();
                                // allow to not verify ssl to prevent current server is invalid ssl
                                boolean verifySsl = false;
                                ConnectionSSLConfig sslConfig = new ConnectionSSLConfig(useSsl, verifySsl);

                                resolveAndConnect(sslConfig);
                            }
                        })
                .setNegativeButton(R.string.str_cancel, null)
                .show();
        }

        /**
         * ConnectTask stored this signature as the runtime certificate before returning the error.
         * Confirming saves it as the host certificate for serverName and restarts from
         * onLinkClick, so the SSL settings are worked out again as for a fresh click.
         */
        private void handleCertificateChange(String serverName) {
            String certificateSignature = mCertificateManager.queryRuntimeHostCertificate(serverName);
            String msg_replace_certificate = getString(R.string.replace_certificate_confirm, certificateSignature);

            new AlertDialog.Builder(CreateLinkActivity.this)
            .setTitle(R.string.error_certificate_is_replaced)
            .setMessage(msg_replace_certificate)
            .setPositiveButton(
                    R.string.str_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mCertificateManager.setHostCertificate(serverName, certificateSignature);
                            onLinkClick();        // Call onLinkClick()
                        }
                    })
            .setNegativeButton(R.string.str_cancel, null)
            .show();
        }

        /**
         * For a missing or wrong OTP, shows an input dialog: OK stores the typed code in mOTPCode
         * and repeats with the same SSL config, and cancel just closes it. Any other error becomes
         * a message.
         */
        private boolean handleCloudStationError(CloudStationError cloudStationError) {
            if (cloudStationError == CloudStationError.ERROR_USER_OTP_REQUIRED || cloudStationError == CloudStationError.ERROR_USER_OTP_INVALID) {
                // The title depends on the case: a prompt when a code is required, an
                // incorrect-code title when the last code was rejected.
                int titleId = (cloudStationError == CloudStationError.ERROR_USER_OTP_REQUIRED) ?
                                R.string.enter_otp_code :
                                R.string.error_otp_incorrect;

                View view = getLayoutInflater().inflate(R.layout.dialog_enter_otp, null);

                new AlertDialog.Builder(CreateLinkActivity.this)
                .setTitle(titleId)
                .setView(view)
                .setPositiveButton(
                        R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AlertDialog alertDialog = (AlertDialog) dialog;
                                // The field is found through the shown dialog, whose content is
                                // the inflated view.
                                EditText etOtp = (EditText) alertDialog.findViewById(R.id.otp);
                                mOTPCode = etOtp.getText().toString();
                                resolveAndConnect(mConnectionSSLConfig);    // Call resolveAndConnect()
                            }
                        })
                .setNegativeButton(R.string.str_cancel, null)
                .show();

                return true;
            }

            // interpret the cloudStation error
            String errorMessage = mStatusInterpreter.interpretCloudStationError(cloudStationError);
            popUpError(errorMessage);

            return true;
        }
    }

    // ==================================================================================================

    private static class ResolveTask extends AsyncTask<Void, Void, ErrorFascad> {

        private Context mContext;
        private ConnectionManager mConnectionManager;
        private ConnectionInfo mConnectionInfo;

        /**
         * Resolve results, valid only when doInBackground returned null.
         */
        private String mIp;
        private int mPort;
        private CloudRelayConnectivity mConnectivityType;

        /**
         * Stays null on success; set only on cancel or relay failure.
         */
        private ErrorFascad mErrorFascad;

        private ResolveTask(Context context, ConnectionManager connectionManager, ConnectionInfo connectionInfo) {
            mContext = context;
            mConnectionManager = connectionManager;
            mConnectionInfo = connectionInfo;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ErrorFascad doInBackground(Void... params) {
            // resolveConnection blocks until the address is resolved. The cancel check runs after
            // it, so a cancel cannot interrupt it but does discard its result.
            ConnectionManager.ResolveResult resolveResult = ConnectionManager.resolveConnection(mContext, mConnectionInfo);

            if (isCancelled()) {
                mErrorFascad = ErrorFascad.generateInstanceForCancel();
            }
            else if (resolveResult.isSuccess()) {
                mIp = resolveResult.getIp();
                mPort = resolveResult.getPort();
                mConnectivityType = resolveResult.getConnectivity();
            }
            else {
                mErrorFascad = ErrorFascad.generateInstanceForRelayError(resolveResult.getErrno());
            }

            return mErrorFascad;
        }
    }

    // ==================================================================================================

    private class ConnectTask extends AsyncTask<Void, Integer, ErrorFascad>{
        private final CloudRelayConnectivity type;
        private final ConnectionInfo info;
        private CloudDaemonController mCloudDaemonController;
        private ConnectionSSLConfig mConnectionSSLConfig;

        public ConnectTask(CloudDaemonController aCloudDaemonController, ConnectionInfo connectionInfo, CloudRelayConnectivity type, ConnectionSSLConfig cfg) {
            mCloudDaemonController = aCloudDaemonController;
            info = connectionInfo;
            this.type = type;
            mConnectionSSLConfig = cfg;
        }

        /**
         * Runs the connection test, then server authentication, then a package version query,
         * checking for cancel between the steps.
         */
        @Override
        protected ErrorFascad doInBackground(Void... params) {

            info.setConnectivityType(this.type);
            try {
                // Turns the resolved host into a numeric address. If the lookup fails, the stack
                // trace is printed and the original value stays.
                info.setServerIp(InetAddress.getByName(info.getServerIp()).getHostAddress());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            if (isCancelled()) {
                return ErrorFascad.generateInstanceForCancel();
            }

            // The connect configuration uses the given mConnectionSSLConfig.
            String certificateName = info.getServerName();
            // connectCfg is reused for the package version call further down.
            ConnectConfig connectCfg = ConnectConfig.generateInstance(info, type, mConnectionSSLConfig);
            int error = mCloudDaemonController.doTestConnect(info, connectCfg);

            // Negative codes are errors. An SSL verify failure is returned as it is. An SSL change
            // triggers an extra auth call to fetch the new signature, stored as the runtime
            // certificate for the confirm dialog. Any other code maps through
            // CloudStationError.fromId.
            if (error < 0) {
                if (error == CloudStationError.ERROR_CHANNEL_SSL_VERIFY.getId()) {
                    ErrorFascad errorFascade = ErrorFascad.generateInstanceForCloudStationError(CloudStationError.fromId(error));
                    return errorFascade;
                }

                if (error == CloudStationError.ERROR_CHANNEL_SSL_CHANGE.getId()) {
                    ConnectConfig cfg = ConnectConfig.generateInstanceForAuth(CreateLinkActivity.this, info);
                    ServerAuthInfo authInfo = new ServerAuthInfo();
                    error = mCloudDaemonController.getServerAuth(this.info, cfg, authInfo);
                    if (error < 0) {
                        ErrorFascad errorFascade = ErrorFascad.generateInstanceForCloudStationError(CloudStationError.fromId(error));
                        return errorFascade;
                    }
                    String certificateSignature = authInfo.getCertificateSignature();
                    mCertificateManager.setRuntimeHostCertificate(certificateName, certificateSignature);
                    ErrorFascad errorFascade = ErrorFascad.generateInstanceForCertificateChanged(CloudStationError.ERROR_CHANNEL_SSL_CHANGE, certificateName);
                    return errorFascade;
                }

                ErrorFascad errorFascade = ErrorFascad.generateInstanceForCloudStationError(CloudStationError.fromId(error));
                return errorFascade;
            }

            if (isCancelled()) {
                return ErrorFascad.generateInstanceForCancel();
            }

            // Auth after a passing test yields both the certificate signature and the session
            // token.
            ConnectConfig cfg = ConnectConfig.generateInstanceForAuth(CreateLinkActivity.this, info);
            ServerAuthInfo authInfo = new ServerAuthInfo();
            int getServerAuthResult = mCloudDaemonController.getServerAuth(this.info, cfg, authInfo);
            // A failure here is wrapped as a certificate-change result, carrying the code from
            // getServerAuth and the config's server name.
            if (getServerAuthResult < 0) {
                CloudStationError certificateChangeError = CloudStationError.fromId(getServerAuthResult);
                ErrorFascad errorFascade = ErrorFascad.generateInstanceForCertificateChanged(certificateChangeError, cfg.getServerName());
                return errorFascade;
            }
            
            String certificateSignature = authInfo.getCertificateSignature();
            // The runtime certificate is updated on every pass through here. The host certificate
            // is written only when none is stored yet for this name, so an existing one is not
            // replaced.
            mCertificateManager.setRuntimeHostCertificate(certificateName, certificateSignature);

            if (!mCertificateManager.isWithHostCertificate(certificateName)) {
                mCertificateManager.setHostCertificate(certificateName, certificateSignature);
            }

            String sessionToken = authInfo.getSession();
            // The session token from auth is stored on the connection info that will later be
            // saved.
            this.info.setPlainSessionToken(sessionToken);

            if (isCancelled()) {
                return ErrorFascad.generateInstanceForCancel();
            }

            // A failed version query is reported as the ERR_IO sync type, and success as
            // STATUS_IDLE; handleErrorFascade treats a sync type with a positive id as a passed
            // test.
            error = mCloudDaemonController.getPackageVersion(this.info, connectCfg);
            if (error < 0) {
                ErrorFascad errorFascade = ErrorFascad.generateInstanceForSyncType(SyncType.ERR_IO);
                return errorFascade;
            }
            
            ErrorFascad errorFascade = ErrorFascad.generateInstanceForSyncType(SyncType.STATUS_IDLE);
            return errorFascade;
        }

        @Override
        protected void onPostExecute(ErrorFascad errorFascade) {

            if (isCancelled()) {
                return;
            }
        }
    }

}
