/*
 * Builds and refreshes per-connection entries on a settings screen obtained from PreferenceProxy.
 * setupAllConnectionPreference adds, for each connection, a category holding an account row and a
 * status row, and records each status row in mStatusMap under its connection id. init registers a
 * receiver so that every UPDATE_UI_STATUS broadcast calls setStatusSummery, which rewrites each
 * status row's summary and its optional widget button. The button runs pause, resume or relink
 * through an AbstractThreadWork with a progress dialog, and each of these refreshes the summaries
 * in onComplete. init must run before release, because release uses the ReceiverManager that init
 * creates.
 */
package com.zalvono.dscloud.model.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ConnetionPreferenceHelper {
	private static final String LOG_TAG = ConnetionPreferenceHelper.class.getSimpleName();
	private CertificateManager mCertificateManager;
	private SessionManager mSessionManager;
	private StatusInterpreter mStatusInterpreter;
	private ConnectionManager mConnectionManager;

	/**
	 * Keyed by connection id; summary updates skip any connection that has no entry here.
	 */
	private Map<Integer, WidgetClickPreference> mStatusMap = new HashMap<Integer, WidgetClickPreference>();
	private ReceiverManager mReceiverManager = null;
	/**
	 * Key under which the status receiver is both registered and unregistered, so the two calls
	 * must use the same value.
	 */
	private static final String SYNC_STATUS = "sync_status";
	private Context mContext;
	private PreferenceProxy mPreferenceProxy;

	@Inject
	public ConnetionPreferenceHelper(PreferenceProxy preferenceProxy, ConnectionManager connectionManager, SessionManager sessionManager,
			CertificateManager certificateManager, StatusInterpreter statusInterpreter) {
		this.mContext = preferenceProxy.getContext();
		this.mConnectionManager = connectionManager;
		this.mSessionManager = sessionManager;
		this.mCertificateManager = certificateManager;
		this.mStatusInterpreter = statusInterpreter;
		this.mPreferenceProxy = preferenceProxy;
	}

	public void setupAllConnectionPreference() {
		// Reverses a copy, so the list returned by the manager keeps its own order.
		List<ConnectionInfo> connectioList = new ArrayList<ConnectionInfo>(mConnectionManager.getConnectionList());
		Collections.reverse(connectioList);
		// Replacing the map means rows built by an earlier call no longer receive summary updates.
		mStatusMap = new HashMap<Integer, WidgetClickPreference>();
		final Context context = mContext;
		final PreferenceScreen preferenceScreen = mPreferenceProxy.getPreferenceScreen();
		final PreferenceManager preferenceManager = mPreferenceProxy.getPreferenceManager();
		for (final ConnectionInfo connInfo : connectioList) {
			PreferenceCategory prefConnCategory = new PreferenceCategory(context);
			prefConnCategory.setLayoutResource(R.layout.prefcategory);
			prefConnCategory.setTitle(connInfo.getUserInputAddress());
			prefConnCategory.setOrder(1);
			preferenceScreen.addPreference(prefConnCategory);

			PreferenceScreen prefConn = preferenceManager.createPreferenceScreen(context);
			prefConn.setTitle(R.string.login_account);
			prefConn.setSummary(connInfo.getAccount());
			prefConnCategory.addPreference(prefConn);

			WidgetClickPreference prefStatus = new WidgetClickPreference(context);
			prefStatus.setTitle(R.string.connection_status);
			prefConnCategory.addPreference(prefStatus);
			prefStatus.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Looks the connection up again by id at click time so the check uses its
					// current status, not the one captured when the row was built.
					final ConnectionInfo connInfo2 = mConnectionManager.getConnectionById(connInfo.getConnectionId());
					final ConnectionStatus connectionStatus = connInfo2.getStatus();
					// Returning false leaves the click unhandled, so nothing opens while the
					// status is unknown or paused.
					if (connectionStatus == null || connectionStatus.isPaused()) {
						return false;
					}
					final Bundle bundle = new Bundle();
					bundle.putInt("conn_id", connInfo2.getConnectionId());
					// The folder status screen is reached by action name and receives the
					// connection id under "conn_id".
					final Intent intent = new Intent("com.zalvono.dscloud.FOLDER_STATUS");
					intent.putExtras(bundle);
					context.startActivity(intent);
					return true;
				}
			});
			mStatusMap.put(connInfo.getConnectionId(), prefStatus);
		}

	}

	public void init() {
		mReceiverManager = new ReceiverManager(mContext);
		mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, new IntentFilter("com.zalvono.dscloud.UPDATE_UI_STATUS"));
	}

	public void release() {
		// Requires init to have run first; until then mReceiverManager is null.
		mReceiverManager.unregister(SYNC_STATUS);
	}

	/**
	 * Shows the server's runtime certificate signature. OK stores that signature as the host
	 * certificate for the server name and then resumes the connection, while Cancel only closes
	 * the dialog.
	 */
	private void handleCertificateChange(final ConnectionInfo connInfo) {
		final String serverName = connInfo.getServerName();
		final String certificateSignature = mCertificateManager.queryRuntimeHostCertificate(serverName);
		final Context context = mContext;
		String message = context.getString(R.string.replace_certificate_confirm, certificateSignature);
		new AlertDialog.Builder(context).setTitle(R.string.error_certificate_is_replaced).setMessage(message)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCertificateManager.setHostCertificate(serverName, certificateSignature);
						resume(connInfo);
					}
				}).setNegativeButton(R.string.str_cancel, null).show();
	}

	private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			SynoLog.i(LOG_TAG, "onReceive : action = " + action);
			if (action.equals("com.zalvono.dscloud.UPDATE_UI_STATUS"))
				setStatusSummery();
		}
	};

	/**
	 * Walks the manager's current list rather than the reversed copy; order is irrelevant because
	 * each row is found by id.
	 */
	public void setStatusSummery() {
		List<ConnectionInfo> connectioList = mConnectionManager.getConnectionList();
		for (final ConnectionInfo connInfo : connectioList) {
			updateConnectionStatusSummery(connInfo);
		}
	}

	private void updateConnectionStatusSummery(final ConnectionInfo connInfo) {
		if (mStatusMap != null) {
			final Context context = mContext;
			// The global service status is checked before any per-connection status, so a service
			// error overrides every row and removes its button.
			final CloudService.CloudServiceStatus global_status = CloudService.CloudServiceStatus.fromId(CloudOperator.getCloudServiceStatus());
			final ConnectionStatus connectionStatus = connInfo.getStatus();
			final WidgetClickPreference prefStatus = mStatusMap.get(connInfo.getConnectionId());
			// Connections added after setupAllConnectionPreference have no row and are skipped.
			if (prefStatus == null) {
				return;
			}
			if (global_status.isErrorType()) {
				prefStatus.setSummary(mStatusInterpreter.interpretCloudServiceStatus(global_status));
				// Layout resource 0 removes the widget, so no button is offered.
				prefStatus.setWidgetLayoutResource(0);
			} else if (connectionStatus == null) {
				return;
			} else if (connectionStatus.isErrorType()) {
				prefStatus.setSummary(mStatusInterpreter.interpretConnectionStatus(connectionStatus));
				// For a changed certificate, a button appears only when the stored certificate
				// does not match, and clicking it opens the replace-certificate dialog.
				if (connectionStatus.isErrorSSLChanged()) {
					String serverName = connInfo.getServerName();
					boolean isMatched = mCertificateManager.isCertificateMatched(serverName);
					if (isMatched) {
						prefStatus.setWidgetLayoutResource(0);
					} else {
						prefStatus.setWidgetLayoutResource(R.layout.preference_button);
						prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener() {
							@Override
							public void onWidgetClick() {
								handleCertificateChange(connInfo);
							}
						});
					}
				} else if (connectionStatus.isErrorVersion()) {
					// A version error offers a button that relinks the connection.
					prefStatus.setWidgetLayoutResource(R.layout.preference_button);
					prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener() {
						@Override
						public void onWidgetClick() {
							relinkConnection(connInfo);
						}
					});
				} else
					prefStatus.setWidgetLayoutResource(0);
			} else if (connectionStatus.isExactPaused()) {
				prefStatus.setSummary(mStatusInterpreter.interpretConnectionStatus(connectionStatus));
				// An exact pause offers a resume button; other paused states fall through to the
				// error or running branches above and below.
				prefStatus.setWidgetLayoutResource(R.layout.preference_button);
				prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener() {
					@Override
					public void onWidgetClick() {
						resume(connInfo);
					}
				});
			} else {
				// Running connections get a pause button, and their summary is merged from the
				// states of their sessions.
				prefStatus.setWidgetLayoutResource(R.layout.preference_button3);
				prefStatus.setOnWidgetClickListener(new WidgetClickPreference.OnWidgetClickListener() {
					@Override
					public void onWidgetClick() {
						pause(connInfo);
					}
				});

				final List<SessionInfo> sessionList = mSessionManager.querySessionListByConnectionId(connInfo.getConnectionId());
				// A null session list counts as up to date; an empty list leaves the summary
				// empty.
				if (sessionList == null) {
					prefStatus.setSummary(R.string.status_uptodate);
				} else {
					// Merge rule: up to date ranks below syncing, and syncing ranks below any
					// other state, whose interpreted text replaces either. Two differing states of
					// that last kind collapse to the generic error text. Example: UPTODATE, SYNC,
					// X gives up to date, then syncing, then X's text; a further Y with different
					// text gives the error text, which later sessions do not change unless their
					// text equals it.
					String summery = "";
					for (final SessionInfo s : sessionList) {
						final ReportStatus.SyncType type = Util.getFolderStatus(context, s);
						if (ReportStatus.SyncType.STATUS_UPTODATE.equals(type) || ReportStatus.SyncType.STATUS_IDLE.equals(type)) {
							if (summery.length() == 0)
								summery = context.getString(R.string.status_uptodate);
						} else if (ReportStatus.SyncType.STATUS_SYNC.equals(type)) {
							if (summery.length() == 0 || summery.equals(context.getString(R.string.status_uptodate)))
								summery = context.getString(R.string.status_syncing);
						} else {
							if (summery.length() == 0 || summery.equals(context.getString(R.string.status_uptodate))
									|| summery.equals(context.getString(R.string.status_syncing))) {

								summery = mStatusInterpreter.interpretSyncStatus(type);
							} else if (!summery.equals(mStatusInterpreter.interpretSyncStatus(type))) {
								summery = context.getString(R.string.error);
							}
						}
					}

					prefStatus.setSummary(summery);
				}
			}
		}
	}

	/**
	 * Pauses the connection by id through CloudOperator and then refreshes every status summary,
	 * so the button switches to resume.
	 */
	protected void pause(final ConnectionInfo connInfo) {
		final Context context = mContext;
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getString(R.string.processing));
		final AbstractThreadWork mProcessThread = new AbstractThreadWork() {

			@Override
			public void onWorking() {
				CloudOperator.pauseConnection(connInfo.getConnectionId());
			}

			@Override
			public void onComplete() {
				setStatusSummery();
			}
		};
		mProcessThread.setProgressDialog(mDialog);
		mProcessThread.startWork();
	}

	/**
	 * Resumes the connection by id, as the paused row's button and the accepted certificate dialog
	 * both request, then refreshes the summaries.
	 */
	protected void resume(final ConnectionInfo connInfo) {
		final Context context = mContext;
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getString(R.string.processing));
		final AbstractThreadWork mProcessThread = new AbstractThreadWork() {

			@Override
			public void onWorking() {
				CloudOperator.resumeConnection(connInfo.getConnectionId());
			}

			@Override
			public void onComplete() {
				setStatusSummery();
			}
		};
		mProcessThread.setProgressDialog(mDialog);
		mProcessThread.startWork();
	}

	/**
	 * Relinks the connection by id after a version error, then refreshes the summaries so the row
	 * shows the new state.
	 */
	protected void relinkConnection(final ConnectionInfo connInfo) {
		final Context context = mContext;
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(context.getString(R.string.processing));
		final AbstractThreadWork mProcessThread = new AbstractThreadWork() {

			@Override
			public void onWorking() {
				CloudOperator.relinkConnection(connInfo.getConnectionId());
			}

			@Override
			public void onComplete() {
				setStatusSummery();
			}
		};
		mProcessThread.setProgressDialog(mDialog);
		mProcessThread.startWork();
	}
}
