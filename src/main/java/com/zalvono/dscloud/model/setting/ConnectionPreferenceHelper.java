/*
 * Builds one preference category per sync connection, each holding an account entry and a status
 * entry, and keeps the status entries' summaries and action buttons in step with connection and
 * folder state. setupAllConnectionPreference fills the screen and records each status entry by
 * connection id in mStatusMap, which setStatusSummery later reads to refresh every connection.
 * Refreshes come from the UI-status broadcast once init has registered the receiver, and from the
 * end of each pause, resume or relink task. A changed-certificate error offers a dialog that
 * stores the new certificate, reloads the connection and then resumes it. release drops the
 * receiver that init registered.
 */
package com.zalvono.dscloud.model.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.ConnectionStatus;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.dscloud.widget.WidgetClickPreference;
import com.zalvono.lib.task.AbstractThreadWork;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class ConnectionPreferenceHelper {
    private final static String LOG_TAG = ConnectionPreferenceHelper.class.getSimpleName();
    /**
     * Key under which the receiver is registered with ReceiverManager; init and release must use
     * the same key so release finds the registration.
     */
    private final static String SYNC_STATUS = "sync_status";

    /**
     * The injected fields are package-private because the members injector assigns them directly
     * from the same package; making them private would stop that code compiling.
     */
    @Inject Context mContext;
    /**
     * Held as Lazy so the screen and manager are only requested when setupAllConnectionPreference
     * first calls get().
     */
    @Inject Lazy<PreferenceScreen> mLazyPreferenceScreen;
    @Inject Lazy<PreferenceManager> mLazyPreferenceManager;
    @Inject ConnectionManager mConnectionManager;
    @Inject SessionManager mSessionManager;
    @Inject CertificateManager mCertificateManager;
    @Inject StatusInterpreter mStatusInterpreter;
    @Inject ReceiverManager mReceiverManager;
    /**
     * Dialog builders and progress dialogs are requested through get() at each prompt or task
     * rather than held as a single field value.
     */
    @Inject Provider<AlertDialog.Builder> mAlertDialogBuilderProvider;
    @Inject Provider<ProgressDialog> mProgressDialogProvider;

    /**
     * Status entry per connection id, filled by setupAllConnectionPreference; a connection with no
     * entry here is skipped when summaries are refreshed.
     */
    private Map<Integer, WidgetClickPreference> mStatusMap = new HashMap<Integer, WidgetClickPreference>();

    /**
     * Refreshes all status summaries when the UI-status broadcast arrives; it only receives
     * broadcasts between init and release.
     */
    private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SynoLog.i(LOG_TAG, "onReceive : action = " + action);
            if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS")) {
                setStatusSummery();
            }
        }
    };


    @Inject
    public ConnectionPreferenceHelper() {
    }

    public void setupAllConnectionPreference() {
        // The connections are copied into a new list before reversing, so the list returned by the
        // connection manager is not reordered in place.
        ArrayList<ConnectionInfo> connList = new ArrayList<ConnectionInfo>();
        connList.addAll(mConnectionManager.getConnectionList());
        Collections.reverse(connList);
        // Replaced rather than added to, so entries from an earlier setup are dropped and only the
        // entries built below remain.
        mStatusMap = new HashMap<Integer, WidgetClickPreference>();

        final Context context = mContext;
        PreferenceScreen root = mLazyPreferenceScreen.get();
        PreferenceManager preMan = mLazyPreferenceManager.get();

        //setup connection preference
        for (final ConnectionInfo connInfo : connList) {
            PreferenceCategory connCategory = new PreferenceCategory(context);
            connCategory.setLayoutResource(R.layout.prefcategory);
            connCategory.setTitle(connInfo.getUserInputAddress());
            connCategory.setOrder(1);
            root.addPreference(connCategory);

            // 1. account
            PreferenceScreen accountPreference = preMan.createPreferenceScreen(context);
            accountPreference.setTitle(R.string.login_account);
            accountPreference.setSummary(connInfo.getAccount());
            connCategory.addPreference(accountPreference);

            // 2. status
            WidgetClickPreference statusPreference = new WidgetClickPreference(context);
            statusPreference.setTitle(R.string.connection_status);
            connCategory.addPreference(statusPreference);
            // The connection is looked up again by id so the click uses its current status, not
            // the one captured when the entry was built. The folder status screen opens only when
            // a status exists and is not paused; returning false leaves the click unhandled.
            statusPreference.setOnPreferenceClickListener(clickedPref -> {
                ConnectionInfo connInfoNew = mConnectionManager.getConnectionById(connInfo.getConnectionId());
                final ConnectionStatus status = connInfoNew.getStatus();
                if (status != null && !status.isPaused()) {
                    final Bundle bundle = new Bundle();
                    // The target screen receives the connection through the conn_id extra.
                    bundle.putInt("conn_id", connInfoNew.getConnectionId());
                    Intent it = new Intent("com.zalvono.dscloud.FOLDER_STATUS");
                    it.putExtras(bundle);
                    mContext.startActivity(it);
                    return true;
                }
                return false;
            });

            mStatusMap.put(connInfo.getConnectionId(), statusPreference);
        }
    }

    /**
     * Must be paired with release; until this runs, broadcasts do not refresh the summaries.
     */
    public void init() {
        mReceiverManager.register(SYNC_STATUS, mSyncStatusListener,
                new IntentFilter("com.zalvono.dscloud.UPDATE_UI_STATUS"));
    }

    public void release() {
        mReceiverManager.unregister(SYNC_STATUS);
    }

    /* certificate is replaced and need to replace with new one */
    private void handleCertificateChange(final ConnectionInfo connInfo) {
        String host = connInfo.getServerName();
        // The host's runtime certificate is both shown in the prompt and, on OK, saved as the
        // host's certificate, so the user confirms exactly what gets stored.
        String newCertificate = mCertificateManager.queryRuntimeHostCertificate(host);
        String prompt = mContext.getString(R.string.replace_certificate_confirm, newCertificate);

        mAlertDialogBuilderProvider.get().setTitle(R.string.error_certificate_is_replaced)
            .setMessage(prompt)
            .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                // The new certificate is stored and reaches the engine before resume is started.
                mCertificateManager.setHostCertificate(host, newCertificate);
                CloudOperator.reloadConnection(connInfo.getConnectionId());
                resume(connInfo);
            })
            .setNegativeButton(R.string.str_cancel, null)
            .show();
    }

    /**
     * Refreshes the status entry of every connection the manager currently lists; connections
     * added since setup have no entry and are skipped.
     */
    public void setStatusSummery() {
        final List<ConnectionInfo> connInfos = mConnectionManager.getConnectionList();
        for (ConnectionInfo connInfo : connInfos) {
            updateConnectionStatusSummery(connInfo);
        }
    }

    /**
     * Chooses one case in order of precedence: a cloud service error overrides any connection
     * state, then a missing status, a connection error, a user pause, and last a running
     * connection. Setting the widget layout to 0 removes the action button; each case that shows a
     * button also replaces its click listener.
     */
    private void updateConnectionStatusSummery(final ConnectionInfo connInfo) {
        if (null == mStatusMap) {
            return;
        }
        final Context context = mContext;
        // The service-wide status is read again on each call and is checked before the
        // connection's own status.
        final CloudService.CloudServiceStatus cloudServiceStatus = CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus());
        final ConnectionStatus connectStatus = connInfo.getStatus();
        // No entry means setup built no status row for this id, so nothing is updated.
        final WidgetClickPreference clickPreference = mStatusMap.get(connInfo.getConnectionId());
        if (null == clickPreference) {
            return;
        }

        // A service error shows the service's message for the connection and removes the button,
        // whatever the connection's own state is; with no connection status, the summary keeps its
        // previous text.
        if (cloudServiceStatus.isErrorType()) {
            // connection is paused by CloudService's error
            clickPreference.setSummary(mStatusInterpreter.interpretCloudServiceStatus(cloudServiceStatus));
            // disable widget button
            clickPreference.setWidgetLayoutResource(0);
        } else if (null == connectStatus) {
            // no status yet, so there is nothing to act on
            clickPreference.setWidgetLayoutResource(0);
        } else if (connectStatus.isErrorType()) {
            // connection is paused by connection error
            clickPreference.setSummary(mStatusInterpreter.interpretConnectionStatus(connectStatus));

            // For a changed certificate the button is offered only while the stored certificate
            // does not match; once it matches there is nothing left to confirm.
            if (connectStatus.isErrorSSLChanged()) {
                String host = connInfo.getServerName();
                boolean isMatched = mCertificateManager.isCertificateMatched(host);
                if (isMatched) {
                    clickPreference.setWidgetLayoutResource(0);
                } else {
                    clickPreference.setWidgetLayoutResource(R.layout.preference_button);
                    // The listener captures this connInfo, so it acts on the connection as it was
                    // when the summary was last refreshed.
                    clickPreference.setOnWidgetClickListener(() -> handleCertificateChange(connInfo));
                }
            } else if (connectStatus.isErrorVersion()) {
                // A version error offers a relink button instead; other connection errors show
                // only their message.
                clickPreference.setWidgetLayoutResource(R.layout.preference_button);
                clickPreference.setOnWidgetClickListener(() -> relinkConnection(connInfo));
            } else {
                clickPreference.setWidgetLayoutResource(0);
            }
        } else if (connectStatus.isExactPaused()) {
            // connection is paused by user
            clickPreference.setSummary(mStatusInterpreter.interpretConnectionStatus(connectStatus));
            // Paused by the user: the button resumes the connection.
            clickPreference.setWidgetLayoutResource(R.layout.preference_button);
            clickPreference.setOnWidgetClickListener(() -> resume(connInfo));
        } else {
            // connection is resumed
            clickPreference.setWidgetLayoutResource(R.layout.preference_button3);
            // Running connection: the preference_button3 layout with a pause action, and a summary
            // built from the connection's folders.
            clickPreference.setOnWidgetClickListener(() -> pause(connInfo));

            // update sync status summary for each folder
            final List<SessionInfo> sessionInfos = mSessionManager.querySessionListByConnectionId(connInfo.getConnectionId());
            // With no session list the connection is shown as up to date.
            if (null == sessionInfos) {
                clickPreference.setSummary(R.string.status_uptodate);
            } else {
                // targetState starts empty and each folder can only raise it: up to date, then
                // syncing, then a specific folder state, with two differing folder states
                // collapsing into the generic error text. An empty session list leaves it empty.
                String targetState = "";
                ReportStatus.SyncType newState;
                // Example: folders UPTODATE, SYNC, state A give up to date, then syncing, then A's
                // text; a later SYNC or UPTODATE keeps A, another A keeps it, and a state B turns
                // it into the error text.
                for (SessionInfo session : sessionInfos) {
                    newState = Util.getFolderStatus(mContext, session);
                    if (ReportStatus.SyncType.STATUS_UPTODATE.equals(newState)
                            || ReportStatus.SyncType.STATUS_IDLE.equals(newState)) {
                        if (targetState.length() == 0) {
                            targetState = context.getString(R.string.status_uptodate);
                        }
                    } else if (ReportStatus.SyncType.STATUS_SYNC.equals(newState)) {
                        if (targetState.length() == 0 || targetState.equals(context.getString(R.string.status_uptodate))) {
                            targetState = context.getString(R.string.status_syncing);
                        } else {
                            // Syncing does not replace a specific folder state already chosen.
                            continue;
                        }
                    } else {
                        if (targetState.length() == 0 || targetState.equals(context.getString(R.string.status_uptodate))
                                || targetState.equals(context.getString(R.string.status_syncing))) {
                            // The first folder state other than up to date, idle or syncing
                            // replaces those milder texts.
                            targetState = mStatusInterpreter.interpretSyncStatus(newState);
                        } else if (!targetState.equals(mStatusInterpreter.interpretSyncStatus(newState))) {
                            // Differing folder states cannot be shown as one text, so the generic
                            // error text is used.
                            targetState = context.getString(R.string.error);
                        }
                    }
                }
                clickPreference.setSummary(targetState);
            }
        }
    }

    /**
     * Runs the pause call as onWorking of an AbstractThreadWork with a progress dialog, then
     * refreshes every summary in onComplete so the buttons follow the new state.
     */
    protected void pause(final ConnectionInfo connInfo) {
        final ProgressDialog progressDlg = mProgressDialogProvider.get();
        AbstractThreadWork synoThdWork = new AbstractThreadWork() {
            @Override
            public void onWorking() {
                CloudOperator.pauseConnection(connInfo.getConnectionId());
            }

            @Override
            public void onComplete() {
                setStatusSummery();
            }
        };

        // The dialog is attached before startWork so it is in place when the work begins.
        synoThdWork.setProgressDialog(progressDlg);
        synoThdWork.startWork();
    }

    /**
     * Same flow as pause, calling resumeConnection; also reached from the certificate dialog after
     * the connection is reloaded.
     */
    protected void resume(final ConnectionInfo connInfo) {
        final ProgressDialog progressDlg = mProgressDialogProvider.get();
        AbstractThreadWork synoThdWork = new AbstractThreadWork() {
            @Override
            public void onWorking() {
                CloudOperator.resumeConnection(connInfo.getConnectionId());
            }

            @Override
            public void onComplete() {
                setStatusSummery();
            }
        };

        synoThdWork.setProgressDialog(progressDlg);
        synoThdWork.startWork();
    }

    /**
     * Same flow, calling relinkConnection; offered only for a version error.
     */
    protected void relinkConnection(final ConnectionInfo connInfo) {
        final ProgressDialog progressDlg = mProgressDialogProvider.get();
        AbstractThreadWork synoThdWork = new AbstractThreadWork() {
            @Override
            public void onWorking() {
                CloudOperator.relinkConnection(connInfo.getConnectionId());
            }

            @Override
            public void onComplete() {
                setStatusSummery();
            }
        };

        synoThdWork.setProgressDialog(progressDlg);
        synoThdWork.startWork();
    }
}
