/*
 * Lists the sync sessions of one connection as preferences, each showing its local path and a
 * status summary. The connection id comes from the intent extra conn_id. onCreate binds to the
 * cloud service, registers a receiver for UPDATE_UI_STATUS, sets up the action bar and builds the
 * list. Each matching broadcast rebuilds the whole screen from SessionManager. A session whose
 * status needs a paused type gets a button widget. Tapping it marks the session idle in
 * SessionManager and CloudPreference, asks CloudOperator to resume it, then rebuilds the list.
 * onDestroy undoes the binding and the receiver registration and ends any running work.
 */
package com.zalvono.dscloud.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.dscloud.widget.WidgetClickPreference;
import com.zalvono.dscloud.widget.WidgetClickPreference.OnWidgetClickListener;
import com.zalvono.lib.task.AbstractThreadWork;

import java.util.List;

import javax.inject.Inject;

public class FolderStatusActivity extends BaseSettingsActivity {
    /**
     * Name under which the receiver is registered with ReceiverManager. onDestroy unregisters by
     * this same name.
     */
    private static final String SYNC_STATUS = "sync_status";

    @Inject
    SessionManager mSessionManager;
    @Inject
    ReceiverManager mReceiverManager;
    @Inject
    StatusInterpreter mStatusInterpreter;

    /**
     * Refreshed on every rebuild from the current query; the list items capture their own
     * SessionInfo rather than reading this field.
     */
    private List<SessionInfo> mSessionList;
    /**
     * Created on the first button tap and reused by every later one.
     */
    private ProgressDialog mDialog = null;
    /**
     * Holds only the most recent work started, so onDestroy can end that one alone.
     */
    private AbstractThreadWork mProcessThread = null;

    /**
     * Callback method implementation for received broadcast intent.
     */
    private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SynoLog.i("FolderStatusActivity", "onReceive : action = " + action);
            // Any broadcast with this action rebuilds every preference, not just the changed
            // session.
            if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS")) {
                setPreference();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both connection callbacks do nothing. The binding is kept only so that it can be
        // released in onDestroy.
        CloudOperator.bindService(this, new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }
        });

        // Registered before the first setPreference call, so a status broadcast sent after this
        // point also triggers a rebuild.
        mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, new IntentFilter(
                "com.zalvono.dscloud.UPDATE_UI_STATUS"));

        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    R.color.bg_header3)));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.connection_status);
        setPreference();
    }

    @Override
    public void onDestroy() {
        CloudOperator.unbindFromService(this);
        mReceiverManager.unregister(SYNC_STATUS);
        // Ends the running work only when it exists and has not already been force-ended.
        if (mProcessThread != null && (!mProcessThread.isForceEnd())) {
            mProcessThread.endThread();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // finish() runs, but the item still goes on to the superclass handler.
        if (item.getItemId() ==  android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setPreference() {
        setPreferenceScreen(createPreference());
    }

    private PreferenceScreen createPreference() {

        // Defaults to 0 when the intent has no extras or lacks conn_id. The query then runs with
        // id 0.
        int mConnectionId = 0;

        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {

            mConnectionId = bundle.getInt("conn_id", 0);
        }

        PreferenceScreen prefScreen = getPreferenceManager().createPreferenceScreen(this);

        mSessionList = mSessionManager.querySessionListByConnectionId(mConnectionId);
        // A null session list leaves an empty screen rather than failing.
        if (mSessionList == null) {
            return prefScreen;
        }

        for (final SessionInfo sessionInfo : mSessionList) {
            WidgetClickPreference pref = new WidgetClickPreference(this,
                    new OnWidgetClickListener() {

                        @Override
                        public void onWidgetClick() {
                            FolderStatusActivity.this.onWidgetClick(sessionInfo);
                        }
                    });
            pref.setShouldDisableView(true);
            pref.setTitle(sessionInfo.getLocalPath());
            SyncType syncType = Util.getFolderStatus(this, sessionInfo);

            // Both up-to-date and idle states show the same up-to-date text, and syncing shows its
            // own text. Every other state gets the interpreter's text and may get a button.
            if (ReportStatus.SyncType.STATUS_UPTODATE.equals(syncType)
                    || ReportStatus.SyncType.STATUS_IDLE.equals(syncType)) {
                pref.setSummary(R.string.status_uptodate);
            }
            else if (ReportStatus.SyncType.STATUS_SYNC.equals(syncType)) {
                pref.setSummary(R.string.status_syncing);
            }
            else {
                pref.setSummary(mStatusInterpreter.interpretSyncStatus(syncType));
                // Only these states get the button layout, so only they can reach onWidgetClick.
                if (syncType.isNeedPausedTypeForSession()) {
                    pref.setWidgetLayoutResource(R.layout.preference_button);
                }
            }

            prefScreen.addPreference(pref);
        }

        return prefScreen;
    }

    private void onWidgetClick(final SessionInfo session) {
        SynoLog.i("FolderStatusActivity", "onWidgetClick");
        session.LogInfo();

        // The status is read again at tap time. If it has changed since the list was built and no
        // longer needs a paused type, the tap does nothing.
        SyncType syncType = Util.getFolderStatus(this, session);

        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage(getResources().getString(R.string.processing));
        }

        if (syncType.isNeedPausedTypeForSession()) {
            mProcessThread = new AbstractThreadWork() {

                @Override
                public void onWorking() {
                    // The stored session status and the saved folder status are both set to idle
                    // before the resume request is sent.
                    mSessionManager.updateSessionStatus(session.getSessionId(), SyncType.STATUS_IDLE);
                    CloudPreference.setSyncFolderStatus(FolderStatusActivity.this,
                            session.getSessionId().toString(), SyncType.STATUS_IDLE);
                    CloudOperator.resumeSession(session.getSessionId().toString());
                }

                @Override
                public void onComplete() {
                    // Rebuilds the list once the work completes, so the button disappears if the
                    // session is no longer in a paused state.
                    setPreference();
                }
            };
            mProcessThread.setProgressDialog(mDialog);
            mProcessThread.startWork();
        }
    }

}
