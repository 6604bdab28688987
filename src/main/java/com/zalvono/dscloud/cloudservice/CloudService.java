/*
 * Runs the background sync service that drives a native cloud daemon through
 * CloudDaemonController. It links connections and sessions, pauses and resumes them as the
 * network, storage and UI visibility change, and keeps one status notification current. Startup
 * has two launching stages: onCreate starts the daemon listener and a polling thread, and later
 * onStartCommand or an SD card broadcast runs the second stage, which upgrades stored data, starts
 * the daemon and links everything. The polling thread parses daemon status JSON in processStatus,
 * which marks connections connected or not, schedules reconnects and rebroadcasts per-session
 * status changes that mSyncStatusListener turns into notification updates. mCloudServiceStatus is
 * the shared service-wide state, changed through the synchronized updateServiceStatus, and the
 * ICloudService binder exposes the same operations to clients.
 */
package com.zalvono.dscloud.cloudservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvono.dscloud.App;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.LaunchingStage;
import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.FileEvent;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.ServerAuthInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.jni.SyncEvent;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.ConnectionStatus;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.MediaStoreChangeManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionDatabaseStore;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.UserDataAssistant;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.sylib.gdpr.GDPRHelper;

import dagger.android.DaggerService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.http.concurrent.FutureCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudService extends DaggerService {
	/**
	 * Broadcast actions sent when the UI becomes visible or hidden; mConnectionStatusListener acts
	 * on them only after the second initialization stage.
	 */
	public static final String ACTION_ON_PAUSED = "com.zalvono.dscloud.action.ON_PAUSED";
	public static final String ACTION_ON_RESUMED = "com.zalvono.dscloud.action.ON_RESUMED";

	/**
	 * Keys under which ReceiverManager holds each registered receiver; onDestroy unregisters by
	 * the same keys.
	 */
	private static final String CONNECTION_STATUS = "connection_status";
	private static final String SDCARD_STATUS = "sdcard_status";
	private static final String SYNC_STATUS = "sync_status";
	private static final String UI_ON_PAUSED = "ui_on_paused";
	private static final String UI_ON_RESUMED = "ui_on_resumed";
	private static String LOG_TAG = CloudService.class.getSimpleName();

	private static final int NOTIFICATION_ID = 0x184;
	private static final int FILE_NOTIFICATION_ID = 1589636;
	private static final int SERVICE_ID = 626137108;
	/**
	 * INITIAL and STOP_BACKGROUND_SYNC go to mHandler, while NOTIFICATION_SHOW and
	 * NOTIFICATION_CANCEL go to showNotification and mFileUpdateHandler, so equal values in the
	 * two handlers never collide.
	 */
	private static final int INITIAL = 0;
	private static final int NOTIFICATION_SHOW = 0;
	private static final int NOTIFICATION_CANCEL = 1;
	private static final int STOP_BACKGROUND_SYNC = 2;
	/**
	 * 600 * 1000 ms: stopSync delays the background stop by this long, and a UI resume within that
	 * time cancels it.
	 */
	private static final int DISABLE_BACKGROUND_SYNC_DELAY = 600 * 1000; // 10
																			// mins

	@Inject App mApp;
	@Inject ConnectionManager mConnectionManager;
	@Inject CloudDaemonController mCloudDaemonController;
	@Inject SessionManager mSessionManager;
	@Inject UserDataAssistant mUserDataAssistant;
	@Inject DataModelManager mDataModelManager;
	@Inject SessionDatabaseStore mSessionDatabaseStore;
	@Inject ReconnectionManager mReconnectionManager;
	@Inject StatusEventManager mStatusEventManager;
	@Inject Context mContext;
	@Inject CertificateManager mCertificateManager;
	@Inject ReceiverManager mReceiverManager = null;
	@Inject PowerManager mPowerManager;
	@Inject StorageConsistencyManager mStorageConsistencyManager;
	@Inject AppInfoHelper mAppInfoHelper;
	@Inject NotificationManager mNotificationManager;
	@Inject StatusInterpreter mStatusInterpreter;
	@Inject MediaStoreChangeManager mMediaStoreChangeManager;
	@Inject LaunchingStageController mLaunchingStageController;
	@Inject FileEventQueue mFileEventQueue;
	@Inject Provider<NotificationCompat.Builder> mNotificationBuilderProvider;

	/**
	 * Worker thread for the media scans posted by FileUploadHandler; created in onCreate and quit
	 * in onDestroy.
	 */
	private HandlerThread mHandlerThread;
	private Handler mWorkerHandler;

	/**
	 * Service-wide state. Non-negative ids are run states and negative ids are error states, which
	 * isErrorType tests and isPaused also counts as paused; strId is the text shown for the state
	 * in the notification.
	 */
	public enum CloudServiceStatus {
		STOP(0, R.string.stop),
		STARTED(1, R.string.dscloud_running),
		PAUSE(2, R.string.paused),
		UNLINK(3, R.string.stop),
		TEMPORARY_PAUSE(4, R.string.pause),
		NO_WIFI(-1, R.string.wifi_not_enabled),
		NO_NETWORK(-2, R.string.network_not_available),
		NO_SDCARD(-3, R.string.err_no_valid_sdcard),
		RECONNECTING(-4, R.string.mode_reconnecting),
		ERR_AUTH(-5, R.string.err_auth_short),
		ERR_SSL_INVALID(-6, R.string.err_ssl_invalid),
		ERR_VERSION(-7, R.string.error_version_short),;

		int id;
		int strId;

		private CloudServiceStatus(int id, int strId) {
			this.id = id;
			this.strId = strId;
		}

		public int getId() {
			return id;
		}

		public int getStrId() {
			return this.strId;
		}

		public boolean isErrorType() {
			return this.id < 0;
		}

		public boolean isStarted() {
			return this.equals(CloudServiceStatus.STARTED);
		}

		public boolean isReconnecting() {
			return this.equals(CloudServiceStatus.RECONNECTING);
		}

		/**
		 * Active means syncing or trying to reconnect; every other state, errors included, is
		 * inactive.
		 */
		public boolean isActive() {
			return this.isStarted() || this.isReconnecting();
		}

		/**
		 * True for PAUSE and every error state, but false for TEMPORARY_PAUSE, STOP and UNLINK;
		 * addSession, resumeSession and processStatus use it to hold back resuming.
		 */
		public boolean isPaused() {
			return this.isExactPaused() || this.isErrorType();
		}

		public boolean isExactPaused() {
			return this.equals(CloudServiceStatus.PAUSE);
		}

		public boolean isTemporaryPaused() {
			return this.equals(CloudServiceStatus.TEMPORARY_PAUSE);
		}

		/**
		 * Linear lookup by id with STOP as the fallback, so fromId(-4) gives RECONNECTING and
		 * fromId(99) gives STOP.
		 */
		public static CloudServiceStatus fromId(int id) {
			for (CloudServiceStatus status : values()) {
				if (status.id == id) {
					return status;
				}
			}

			return CloudServiceStatus.STOP;
		}
	}

	private PowerManager.WakeLock mWakeLock;
	/**
	 * Starts as STARTED; onCreate may switch it to PAUSE or NO_SDCARD before either stage runs.
	 */
	private CloudServiceStatus mCloudServiceStatus = CloudServiceStatus.STARTED;
	/**
	 * Last text given to the status notification; updateStatus compares against it, so the
	 * notification and the UI broadcast are redone only when the text changes.
	 */
	private String mNotificationContent = "";
	private boolean mInitialized = false; // Set once the second initialization stage has run.
	/**
	 * True while onStartCommand has asked for a delayed start and scanSessions is still waiting
	 * for session folders; it stops the SD card receiver from starting the second stage early.
	 */
	private boolean mIsWaitingForStart = false;

	/**
	 * Volatile because onDestroy sets it on the main thread while the polling thread reads it to
	 * end its loop.
	 */
	private volatile boolean isStop = false;
	/**
	 * Written only by processStatus on the polling thread; it picks the poll interval, 200 ms
	 * while files are transferring and 5 s otherwise.
	 */
	private boolean isSyncing = false;

	/**
	 * Maps a connection id to the time resumeConnection last resumed it; processStatus gives the
	 * connection 90 seconds after that before treating it as disconnected. Access is synchronized
	 * on the map because the binder and polling threads both use it.
	 */
	private HashMap<Integer, Long> mResumingList = new HashMap<Integer, Long>();

	@Override
	public void onCreate() {
		super.onCreate();
		SynoLog.i(LOG_TAG, "onCreate");

		// A stored shutdown flag stops the service before any thread, wake lock or receiver
		// exists; the null checks in onDestroy cover the thread and wake lock in that case.
		if (CloudPreference.isShutDown(this)) {
			this.stopSelf();
			return;
		}

		mHandlerThread = new HandlerThread(CloudService.class.getSimpleName() + "-Worker");
		mHandlerThread.start();
		mWorkerHandler = new Handler(mHandlerThread.getLooper());

		mReconnectionManager.registerOnReconnectionObserver(mObserver);
		// Reference counting is off, so the single release in onDestroy frees the lock however
		// many times it was acquired.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		mWakeLock.setReferenceCounted(false);

		// Every stored session starts as idle in both the session manager and preferences;
		// processStatus compares each daemon report with the stored preference, so the first
		// non-idle report after a restart is broadcast as a change.
		List<SessionInfo> sesssionList = mSessionManager.loadAndGetSessionList();
		for (SessionInfo s : sesssionList) {
			mSessionManager.updateSessionStatus(s.getSessionId(), ReportStatus.SyncType.STATUS_IDLE);
			CloudPreference.setSyncFolderStatus(this, s.getSessionId().toString(), ReportStatus.SyncType.STATUS_IDLE);

		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(ACTION_ON_RESUMED);
		filter.addAction(ACTION_ON_PAUSED);
		mReceiverManager.register(CONNECTION_STATUS, mConnectionStatusListener, filter);

		// processStatus sends this action for each changed session, and mSyncStatusListener
		// handles it.
		filter = new IntentFilter("com.zalvono.dscloud.UPDATE_SYNC_STATUS");
		mReceiverManager.register(SYNC_STATUS, mSyncStatusListener, filter);

		// ReportStatus sends per-file events to mFileUpdateHandler, which counts them for the file
		// notification.
		ReportStatus.setContext(this);
		ReportStatus.registerHandler(mFileUpdateHandler);

		filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media mount intents carry a file URI, so the filter needs the file scheme to match them.
		filter.addDataScheme(ContentResolver.SCHEME_FILE);
		mReceiverManager.register(SDCARD_STATUS, mSDCardStatusListener, filter);

		// Cancel the status notification.
		mNotificationManager.cancel(NOTIFICATION_ID);

		// With background sync disabled and no visible activity the service starts paused;
		// otherwise an invalid application home gives NO_SDCARD. The checks are exclusive, so a
		// paused start skips the home check.
		boolean isVisible = mApp.isActivityVisible();
		if (CloudPreference.getDisableBackgroundSyncPref(this) && !isVisible) {
			this.updateServiceStatus(CloudServiceStatus.PAUSE);
		} else if (!isApplicationHomeValid()) {
			this.updateServiceStatus(CloudServiceStatus.NO_SDCARD);
		}

		// The first stage action is handed to the launching stage controller, and
		// doFirstStageInitialization closes that stage itself, separately from the start-service
		// transfer finished at the end of onCreate.
		CloudService self = CloudService.this;
		mLaunchingStageController.applyStageAction(LaunchingStage.BeforeCloudServiceInitializtionFirst, () ->
				self.doFirstStageInitialization());

		// All initialization was done.
		mLaunchingStageController.finishStageTransfer(
				LaunchingStage.BeforeStartCloudService,
				LaunchingStage.AfterStartCloudService);
	}

	/**
	 * Starts both daemon-facing background threads and the media store watcher, then marks the
	 * first stage done. Neither thread waits for the second stage: the polling loop queries status
	 * only once the daemon reports linked and a connection exists.
	 */
	private void doFirstStageInitialization() {
		SynoLog.i(LOG_TAG, "doFirstStageInitialization().");

		// Start the daemon listener and the status polling.
		this.startListener();
		this.startPolling();

		mMediaStoreChangeManager.start();

		mLaunchingStageController.finishStageTransfer(
				LaunchingStage.BeforeCloudServiceInitializtionFirst,
				LaunchingStage.AfterCloudServiceInitializtionFirst);
	}

	/**
	 * doListener runs on its own new thread; once it returns, its result is logged and the stop
	 * message is logged on the main thread. Errors only print a stack trace.
	 */
	private void startListener() {
		CloudService self = CloudService.this;
		Completable
				.complete()
				.observeOn(Schedulers.newThread())
				.doOnComplete(() -> {
					int result = self.mCloudDaemonController.doListener();
					SynoLog.i(LOG_TAG, "result = " + result);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(() -> SynoLog.i(LOG_TAG, "listener stop!"))
				.subscribe(() -> {
				}, e -> e.printStackTrace());
	}

	/**
	 * Polls the daemon on a dedicated thread until onDestroy sets isStop. Each pass needs a linked
	 * daemon and a connection; a non-empty reply is parsed as JSON and handed to processStatus,
	 * and a reply that fails to parse is skipped. An interrupted sleep is logged and the loop
	 * carries on.
	 */
	private void startPolling() {
		Completable
				.complete()
				.observeOn(Schedulers.newThread())
				.doOnComplete(() -> {
					SynoLog.i("getStatus", "polling start");
					while (!isStop) {
						if (mCloudDaemonController.isDaemonLinked() && mConnectionManager.hasConnection()) {
							String text = mCloudDaemonController.doGetStatus();
							if (!TextUtils.isEmpty(text)) {
								JSONObject object = null;
								try {
									object = new JSONObject(text);
									processStatus(object);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						try {
							// processStatus updates isSyncing on this same thread, so the pass
							// after transfers appear already uses the 200 ms interval.
							if (isSyncing) {
								Thread.sleep(200);
							} else {
								Thread.sleep(5000);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(() -> SynoLog.i("getStatus", "polling stop"))
				.subscribe(() -> {
				}, e -> e.printStackTrace());
	}


	/**
	 * Returns at once when the launching stage controller reports it has finished. Otherwise the
	 * second stage is handed to the controller, and the transfer to
	 * AfterCloudServiceInitializtionSecond is recorded after it runs. Callers are onStartCommand,
	 * scanSessions and the SD card receiver.
	 */
	private void finishPrepareSecondStageInitialization() {
		if (mLaunchingStageController.isFinished()) {
			return;
		}

		CloudService self = CloudService.this;
		mLaunchingStageController.applyStageAction(LaunchingStage.BeforeCloudServiceInitializtionSecond, () -> {
					self.doSecondStageInitialization();
					// All initialization was done.
					mLaunchingStageController.finishStageTransfer(
							LaunchingStage.BeforeCloudServiceInitializtionSecond,
							LaunchingStage.AfterCloudServiceInitializtionSecond);
				}
		);
	}

	private void doSecondStageInitialization() {
		SynoLog.i(LOG_TAG, "doSecondStageInitialization().");

		// Set before the background work starts, so from here on onStartCommand returns early and
		// the connectivity and SD card receivers act, even while linking is still in progress.
		this.mInitialized = true;

		CloudService self = CloudService.this;
		Completable
				.complete()
				.observeOn(Schedulers.newThread())
				.doOnComplete(() -> {
					// Stored data is migrated before the daemon starts, and sessions are pruned
					// before link adds them to the daemon, so link never adds a session whose
					// folder is gone.
					self.checkUpdate();

					self.mCloudDaemonController.doStart();

					// With no connections every session record is dropped and the rest of the
					// block is skipped; the return leaves only this lambda, so checkSDcard still
					// runs on the main thread afterwards.
					if (self.mConnectionManager.getConnectionList().size() == 0) {
						self.mSessionManager.deleteAll();
						return;
					}

					self.removeNonExistSessions();
					self.link();

					// mustUseForeground is false only below API 18, where the service enters the
					// foreground here with an empty notification; on newer levels showNotification
					// makes the status notification the foreground one.
					if (!self.mustUseForeground()) {
						self.startForeground(SERVICE_ID, new Notification());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete(() -> self.checkSDcard())
				.subscribe(() -> {
				}, e -> e.printStackTrace());
	}

	private boolean isApplicationHomeValid() {
		return mAppInfoHelper.isCustomApplicationHomeValid();
	}

	/**
	 * Waits for every session folder to exist before starting the second stage. A missing folder
	 * reschedules the scan 5 s later with retry + 1, replacing any scan already queued; after 12
	 * retries (60 s) the scan goes on even if folders are still missing. Example: a folder that
	 * appears at 12 s is found on retry 3, at 15 s.
	 */
	private void scanSessions(int retry) {
		SynoLog.i(LOG_TAG, "scanSessions " + retry + "...");

		List<SessionInfo> list = mSessionManager.loadAndGetSessionList();
		for (SessionInfo s : list) {
			File sessionPath = new File(s.getLocalPath());
			if (!sessionPath.exists() && retry < 12) { // 5 seconds * 12 = 60 seconds
				SynoLog.e(LOG_TAG, "found \"" + sessionPath.getPath() + "\" does't exist!");

				// obtainMessage builds the message without queuing it, so removeMessages clears
				// older pending scans without touching this one.
				Message msg = mHandler.obtainMessage(INITIAL);
				mHandler.removeMessages(INITIAL);
				msg.arg1 = retry + 1;
				mHandler.sendMessageDelayed(msg, 5000);
				return;
			}
		}

		// Waiting is over, so if the home is still invalid the SD card receiver may later start
		// the second stage itself.
		mIsWaitingForStart = false;

		if (isApplicationHomeValid()) {
			finishPrepareSecondStageInitialization();
		} else {
			SynoLog.i(LOG_TAG, "waiting for SDCard ready.");
			updateServiceStatus(CloudServiceStatus.NO_SDCARD);
		}
	}

	/**
	 * Runs the stored-data upgrades by the version last started, raising the stored value after
	 * each step, then stores the installed versionCode. Example: stored 100 deletes all event DBs
	 * and moves to 148, skips the else-if step, then runs doUpdateV20 on every session and moves
	 * to 235. Stored 160 runs doUpdateV15, then doUpdateV20. Because of the else-if, a value below
	 * 148 never runs doUpdateV15.
	 */
	private void checkUpdate() {
		int oldVersion = CloudPreference.getLastStartVersion(this);
		try {
			// If the package lookup throws, nothing else in the block runs, so no upgrade step is
			// taken and the stored version stays as it was.
			PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(
					"com.zalvono.dscloud",
					0);

			if (87 > oldVersion) {
				// If the old version is < 87, set this version to 87.
				Log.i(LOG_TAG, "The old version, " + oldVersion + ", is < 87");
				CloudPreference.setLastStartVersion(this, 87);
				oldVersion = 87;
			}

			if (148 > oldVersion) {
				// If the old version is < 148, reset the event DB.
				this.deleteAllEventDBs();

				CloudPreference.setLastStartVersion(this, 148);
				oldVersion = 148;
			} else if (198 > oldVersion) {
				List<SessionInfo> sessionList = mSessionManager.loadAndGetSessionList();
				for (SessionInfo s : sessionList) {
					this.mCloudDaemonController.doUpdateV15(s);
				}
				CloudPreference.setLastStartVersion(this, 198);
				oldVersion = 198;
			}

			if (235 > oldVersion) {
				// If the old version is < 235, update all sessions to V20.
				List<SessionInfo> sessionList = mSessionManager.loadAndGetSessionList();
				for (SessionInfo s : sessionList) {
					this.mCloudDaemonController.doUpdateV20(s);
				}
				CloudPreference.setLastStartVersion(this, 235);
			}

			CloudPreference.setLastStartVersion(this, pkgInfo.versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Receivers go first so no broadcast reaches a stopping service; then the daemon is
		// stopped and its database closed, and the foreground notification is removed. isStop ends
		// the polling loop after its current sleep, up to 5 s later.
		SynoLog.i(LOG_TAG, "onDestroy");

		if (mReceiverManager != null) {
			mReceiverManager.unregister(CONNECTION_STATUS);
			mReceiverManager.unregister(SDCARD_STATUS);
			mReceiverManager.unregister(SYNC_STATUS);
		}

		if (this.mCloudDaemonController != null) {
			this.stop();
		}

		if (this.mWakeLock != null) {
			this.mWakeLock.release();
		}

		ReportStatus.clearContext();
		ReportStatus.unregisterHandler();

		this.stopForeground(true);

		this.isStop = true;
		this.mReconnectionManager.unregisterOnReconnectionObserver(mObserver);

		if (mHandlerThread != null) {
			mHandlerThread.quit();
		}

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		SynoLog.i(LOG_TAG, "onBind");

		// Every bind returns the same stub; its methods may run off the main thread, so they share
		// state with the main and polling threads.
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		SynoLog.i(LOG_TAG, "onRebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		SynoLog.i(LOG_TAG, "onUnbind");

		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SynoLog.i(LOG_TAG, "onStartCommand : flags = " + flags + ", startId = " + startId);

		// Start work is skipped until the GDPR agreement is recorded, once the second stage has
		// run, or while the shutdown flag is set; each case just returns the default start mode.
		if (!GDPRHelper.isGDPRAgreed(this)) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (mInitialized) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (CloudPreference.isShutDown(this)) {
			return super.onStartCommand(intent, flags, startId);
		}

		// Only whether delay_start_time is positive matters: a positive value makes scanSessions
		// wait up to 60 s for session folders, and the value itself is never used as a delay.
		int delayStartTime = 0;
		if (intent != null) {
			delayStartTime = intent.getIntExtra("delay_start_time", 0);
		} else {
			SynoLog.e(LOG_TAG, "onStartCommand intent = null");
		}

		if (delayStartTime > 0) {
			mIsWaitingForStart = true;
			scanSessions(0);
		} else {
			mIsWaitingForStart = false;

			if (isApplicationHomeValid()) {
				finishPrepareSecondStageInitialization();
			} else {
				SynoLog.i(LOG_TAG, "waiting for SDCard ready.");
				updateServiceStatus(CloudServiceStatus.NO_SDCARD);
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs on the main looper and holds the service only weakly, so a queued delayed message such
	 * as the ten-minute background stop does not keep a destroyed service in memory; messages for
	 * a collected service are dropped.
	 */
	private static class MyHandler extends Handler {

		private WeakReference<CloudService> mReference;

		public MyHandler(CloudService referenced) {
			mReference = new WeakReference<CloudService>(referenced);
		}

		@Override
		public void handleMessage(Message msg) {
			CloudService cloudService = mReference.get();
			if (cloudService == null) {
				return;
			}

			switch (msg.what) {
				case INITIAL:
					cloudService.scanSessions(msg.arg1);
					break;

				case STOP_BACKGROUND_SYNC:
					cloudService.stopBackgrounSync();
					break;

				default:
					break;
			}
		}
	}

	private final Handler mHandler = new MyHandler(this);

	private ReconnectionManager.OnReconnectionObserver mObserver = new ReconnectionManager.OnReconnectionObserver() {
		@Override
		public void onReconnection() {
			// Each reconnection result refreshes the notification text and the UI through
			// updateStatus.
			updateStatus();
		}
	};

	private final BroadcastReceiver mConnectionStatusListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			SynoLog.i("mConnectionStatusListener", "onReceive : action = " + action);

			// Connectivity and UI visibility changes are ignored until the second stage sets
			// mInitialized.
			if (!mInitialized) {
				return;
			}

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				checkNetWork(false);

			} else if (ACTION_ON_RESUMED.equals(action)) {
				// UI became visible: reconnect retries become frequent, any pending background
				// stop is cancelled and connections are resumed.
				mReconnectionManager.setRetryPolicyAsFrequent();
				startSync();

			} else if (ACTION_ON_PAUSED.equals(action)) {
				// UI was hidden: retries become limited, and a background stop is scheduled ten
				// minutes out instead of happening now.
				mReconnectionManager.setRetryPolicyAsLimited();
				stopSync();
			}
		}
	};

	private final BroadcastReceiver mSDCardStatusListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			SynoLog.i("mSDCardStatusListener", "onReceive : action = " + action);

			// After initialization a mount change re-checks NO_SDCARD against STARTED; before it,
			// a now-valid home starts the second stage unless a delayed start is still scanning
			// folders.
			if (mInitialized) {
				checkSDcard();
			} else if (isApplicationHomeValid()
					&& !mIsWaitingForStart) {
				finishPrepareSecondStageInitialization();
			}
		}
	};

	private final BroadcastReceiver mSyncStatusListener = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			SynoLog.i(LOG_TAG, "onReceive : action = " + action);

			if (action.equals("com.zalvono.dscloud.UPDATE_SYNC_STATUS")) {
				SyncEvent event = SyncEvent.fromBundle(intent.getBundleExtra("sync_event"));

				// The event comes back from processStatus; once StatusEventManager has handled it,
				// the UI is told to refresh and the notification text is recomputed. Cancellation
				// and failure are ignored.
				mStatusEventManager.handleSyncEvent(event, new FutureCallback() {

					@Override
					public void cancelled() {
					}

					@Override
					public void completed(Object result) {
						sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS"));
						updateStatus();
					}

					@Override
					public void failed(Exception e) {
					}
				});
			}
		}
	};

	private final Handler mFileUpdateHandler = new FileUploadHandler(this);

	/**
	 * Batches per-file events from ReportStatus. Each NOTIFICATION_CANCEL message counts one
	 * event, queues a media scan on the worker thread and pushes a single pending
	 * NOTIFICATION_SHOW to one second out; the show message posts the count and resets it.
	 * Example: three events 300 ms apart give one notification reading 3, about a second after the
	 * last one.
	 */
	private static class FileUploadHandler extends Handler {
		private WeakReference<CloudService> mReference;
		private int file_update_count = 0;
		private String name = "";

		public FileUploadHandler(CloudService cloudService) {
			mReference = new WeakReference<CloudService>(cloudService);
		}

		@Override
		public void handleMessage(Message msg) {
			CloudService cloudService = mReference.get();
			if (cloudService == null) {
				return;
			}

			switch (msg.what) {
				case NOTIFICATION_SHOW:
					SynoLog.i(LOG_TAG, "mFileUpdateHandler count = " + file_update_count);
					// The count replaces [__COUNTER__] in the text. It is reset before the
					// notification is built, and reset even when file notifications are off and
					// nothing is posted.
					String message = cloudService.getString(R.string.status_files_update).replace(
							"[__COUNTER__]",
							String.valueOf(file_update_count));
					NotificationCompat.Builder builer = cloudService.mNotificationBuilderProvider.get();
					file_update_count = 0;

					builer.setTicker(message).setContentTitle(message).setContentText(name)
							.setContentIntent(cloudService.getPendingIntent()).setAutoCancel(true);

					if (CloudPreference.getFileNotipref(cloudService)) {
						cloudService.mNotificationManager.notify(FILE_NOTIFICATION_ID, builer.build());
					}
					break;

				case NOTIFICATION_CANCEL:
					SynoLog.i(LOG_TAG, "mFileUpdateHandler add count");
					file_update_count += 1;
					FileEvent event = (FileEvent) msg.obj;
					// The scan runs on the worker thread. A session that no longer exists drops
					// the event; otherwise the event path is resolved under the session's local
					// folder and scanned as a delete or an add.
					cloudService.mWorkerHandler.post(new Runnable() {

						@Override
						public void run() {
							Context context = cloudService.getApplicationContext();
							BigInteger sessionId = event.getSessionId();
							SessionInfo session = DataModelManager.getSessionManagerInstance().getSessionById(sessionId);
							if (session == null) {
								return;
							}
							File sessionPath = new File(session.getLocalPath());
							File updateFile = new File(sessionPath, event.getPath());

							if (event.getStatus().isForDelete()) {
								Util.checkScanMediaFileForDelete(context, updateFile.getPath());
							} else {
								Util.checkScanMediaFileForAdd(context, updateFile.getPath());
							}
						}
					});
					Message fileMsg = this.obtainMessage(NOTIFICATION_SHOW);
					this.removeMessages(NOTIFICATION_SHOW);
					this.sendMessageDelayed(fileMsg, 1000);
					break;

				default:
					break;
			}
		}

	};

	/**
	 * Binder clients get the numeric id, for example -3 for NO_SDCARD, which
	 * CloudServiceStatus.fromId maps back.
	 */
	protected int getCloudServiceStatus() {
		return mCloudServiceStatus.getId();
	}

	/**
	 * Recomputes the status notification, and removes the file notification when file
	 * notifications are switched off.
	 */
	protected void checkNotification() {
		this.updateStatus();
		if (!CloudPreference.getFileNotipref(this)) {
			mNotificationManager.cancel(FILE_NOTIFICATION_ID);
		}
	}

	/**
	 * Sets STARTED, then hands only those connections whose status reports temporary pause or
	 * reconnecting to the reconnection manager; all others keep their state.
	 */
	private void resumeAllTemporaryPausedConnections() {
		this.updateServiceStatus(CloudServiceStatus.STARTED);

		List<ConnectionInfo> conList = this.mConnectionManager.getConnectionList();
		for (ConnectionInfo info : conList) {
			if (true == info.getStatus().isTemporaryPaused() || info.getStatus().isReconnecting()) {
				mReconnectionManager.startReconnect(info);
			}
		}
	}

	/**
	 * Pauses the daemon as a whole, then marks each active connection TEMPORARY_PAUSE, the mark
	 * resumeAllTemporaryPausedConnections looks for when resuming.
	 */
	private void pauseAllConnections() {
		if (this.mCloudDaemonController == null) {
			return;
		}

		this.mCloudDaemonController.doPause();
		List<ConnectionInfo> list = mConnectionManager.getConnectionList();
		for (ConnectionInfo info : list) {
			if (info.getStatus().isActive()) {
				int connectionId = info.getConnectionId();
				mConnectionManager.updateConnectionStatus(connectionId, ConnectionStatus.TEMPORARY_PAUSE);
			}
		}
	}

	/**
	 * Moves the service between STARTED and the two network errors. From NO_WIFI or NO_NETWORK, a
	 * working network resumes connections, or gives NO_SDCARD if the home is invalid, and a lost
	 * network only updates which error is shown. From STARTED, a lost network pauses all
	 * connections first. Any other state, such as PAUSE or NO_SDCARD, is left unchanged.
	 */
	private void checkNetWork(boolean isOnResume) {
		boolean isNetWorkConnected = false;
		Util.NetworkStatus status = Util.getNetworkStatus(this);
		isNetWorkConnected = (Util.NetworkStatus.CONNECTED == status);

		// resumeConnection passes true: with a working network there is nothing to do, so only a
		// missing network goes on to the state checks.
		if (isOnResume && isNetWorkConnected) {
			return;
		}

		SynoLog.d(LOG_TAG, "The current state is: " + this.mCloudServiceStatus);

		// The flow of network status.
		if (this.mCloudServiceStatus == CloudServiceStatus.NO_WIFI ||
				mCloudServiceStatus == CloudServiceStatus.NO_NETWORK) {
			if (isNetWorkConnected) {
				if (isApplicationHomeValid()) {
					this.resumeAllTemporaryPausedConnections();
					this.updateServiceStatus(CloudServiceStatus.STARTED);
				} else {
					this.updateServiceStatus(CloudServiceStatus.NO_SDCARD);
				}
			} else if (Util.NetworkStatus.NO_NETWORK == status) {
				updateServiceStatus(CloudServiceStatus.NO_NETWORK);
			} else if (Util.NetworkStatus.NO_WIFI == status) {
				updateServiceStatus(CloudServiceStatus.NO_WIFI);
			}
		} else if (mCloudServiceStatus == CloudServiceStatus.STARTED) {
			if (isNetWorkConnected == false) {
				this.pauseAllConnections();
				if (Util.NetworkStatus.NO_NETWORK == status) {
					updateServiceStatus(CloudServiceStatus.NO_NETWORK);
				} else if (Util.NetworkStatus.NO_WIFI == status) {
					updateServiceStatus(CloudServiceStatus.NO_WIFI);
				}
			} else {
				this.resumeAllTemporaryPausedConnections();
				this.updateServiceStatus(CloudServiceStatus.STARTED);
			}
		}
	}

	private void startSync() {
		// Cancelling first means a stop scheduled by stopSync cannot pause the connections resumed
		// here.
		mHandler.removeMessages(STOP_BACKGROUND_SYNC);
		this.resumeAllTemporaryPausedConnections();
		this.checkNetWork(false);
	}

	private void stopSync() {
		mHandler.removeMessages(STOP_BACKGROUND_SYNC);
		Message msg = mHandler.obtainMessage(STOP_BACKGROUND_SYNC);
		mHandler.sendMessageDelayed(msg, DISABLE_BACKGROUND_SYNC_DELAY);
	}

	/**
	 * The preference is read when the delayed message fires, so switching background sync back on
	 * within the ten minutes keeps syncing. Pending reconnects are cleared first so they cannot
	 * restart connections after the pause.
	 */
	private void stopBackgrounSync() {
		mHandler.removeMessages(STOP_BACKGROUND_SYNC);
		if (CloudPreference.getDisableBackgroundSyncPref(this)) {
			mReconnectionManager.clearAllReconnect();

			pauseAllConnections();
			updateServiceStatus(CloudServiceStatus.PAUSE);
		}
	}

	/**
	 * SD card counterpart of checkNetWork. From NO_SDCARD with a valid home, the service becomes
	 * STARTED, NO_NETWORK or NO_WIFI depending on the network; from STARTED with an invalid home,
	 * it pauses all connections and becomes NO_SDCARD. While the home stays invalid, NO_SDCARD
	 * stays.
	 */
	protected void checkSDcard() {
		boolean isNetWorkConnected = false;
		Util.NetworkStatus status = Util.getNetworkStatus(this);
		isNetWorkConnected = (Util.NetworkStatus.CONNECTED == status);

		if (this.mCloudServiceStatus == CloudServiceStatus.NO_SDCARD) {
			if (isApplicationHomeValid()) {
				if (isNetWorkConnected) {
					this.resumeAllTemporaryPausedConnections();
					this.updateServiceStatus(CloudServiceStatus.STARTED);
				} else if (Util.NetworkStatus.NO_NETWORK == status) {
					updateServiceStatus(CloudServiceStatus.NO_NETWORK);
				} else if (Util.NetworkStatus.NO_WIFI == status) {
					updateServiceStatus(CloudServiceStatus.NO_WIFI);
				}
			}
		} else if (this.mCloudServiceStatus == CloudServiceStatus.STARTED) {
			if (!isApplicationHomeValid()) {
				this.pauseAllConnections();
				this.updateServiceStatus(CloudServiceStatus.NO_SDCARD);
			}
		}
	}

	/**
	 * For each session whose folder is missing, the storage path is queried again, and a different
	 * non-empty path is written into the session and stored. A session whose folder is still
	 * missing after that is deleted. Example: if the query returns another storage path under
	 * which the folder exists, the session is kept with that path.
	 */
	private void removeNonExistSessions() {
		List<SessionInfo> sessions = mSessionManager.loadAndGetSessionList();

		for (SessionInfo info : sessions) {
			BigInteger sessionId = info.getSessionId();
			LocalPathItem localPath = info.getLocalPathItem();

			File sessionPath = new File(localPath.getLocalPath());
			if (!sessionPath.exists()) {
				// This session local path is invalid, query its local storage path again
				String oldLocalStoragePath = localPath.getLocalStoragePath();
				String newLocalStoragePath = StorageConsistencyManager.getInstance().queryLocalStoragePath(localPath);

				if (TextUtils.isEmpty(newLocalStoragePath) == false
						&& oldLocalStoragePath.equals(newLocalStoragePath) == false) {
					Log.i(LOG_TAG, "change local storage path of session from " + oldLocalStoragePath
							+ " to " + newLocalStoragePath);
					localPath.changeLocalStoragePath(newLocalStoragePath);

					mSessionManager.updateSessionLocalStorage(
							sessionId,
							localPath.getLocalStoragePath(),
							localPath.getLocalPath());
				}
			}

			sessionPath = new File(localPath.getLocalPath());
			if (!sessionPath.exists()) {
				SynoLog.e(LOG_TAG, "remove session because file \"" + sessionPath.getPath() + "\" does't exist!");

				mDataModelManager.deleteSession(info.getSessionId());
			}
		}

		// Loads the list again so the session manager reflects the deletions.
		mSessionManager.loadAndGetSessionList();
	}

	/**
	 * Links the daemon, tests and links each stored connection, then adds each stored session.
	 * Every connection is linked whatever its test result; the result only decides its stored
	 * status.
	 */
	protected void link() {
		if (this.mCloudDaemonController == null) {
			return;
		}

		this.mCloudDaemonController.doLink();

		List<ConnectionInfo> connectionList = mConnectionManager.getConnectionList();
		for (ConnectionInfo c : connectionList) {
			String hostname = c.getServerName();

			ConnectConfig config = ConnectConfig.generateInstance(mContext, c);
			int ret = this.mCloudDaemonController.doTestConnect(c, config);
			// On an SSL change, the server certificate is fetched with the auth config, its
			// signature is kept as the runtime certificate for the host, and the connection is
			// marked ERR_SSL_CHANGED.
			if (ret == ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_CHANGE.getId()) {

				ConnectConfig sslConfig = ConnectConfig.generateInstanceForAuth(mContext, c);
				ServerAuthInfo info = new ServerAuthInfo();
				if (this.mCloudDaemonController.getServerCertificate(c, sslConfig, info) >= 0) {
					String cer = info.getCertificateSignature();
					mCertificateManager.setRuntimeHostCertificate(hostname, cer);
				}

				mConnectionManager.updateConnectionStatus(c.getConnectionId(), ConnectionStatus.ERR_SSL_CHANGED);
			} else if (ret == ReportStatus.CloudStationError.ERR_VERSION.getId()) {
				mConnectionManager.updateConnectionStatus(c.getConnectionId(), ConnectionStatus.ERR_VERSION);
			} else {
				// On any other result, the package version is read into c, and a connection whose
				// status counts as started is stored as STARTED.
				this.mCloudDaemonController.getPackageVersion(c, config);

				if (c.getStatus().isToTreatAsStart()) {
					mConnectionManager.updateConnectionStatus(c.getConnectionId(), ConnectionStatus.STARTED);
				}
			}

			this.linkConnection(c.getConnectionId());
		}

		List<SessionInfo> sessionList = mSessionManager.loadAndGetSessionList();

		for (SessionInfo s : sessionList) {
			BigInteger sessionId = s.getSessionId();
			// On a FAT file system, the session's file size index is capped at the last entry of
			// FAT_FILE_SIZE_LIST and saved. Example: with 4 entries, index 5 becomes 3 and index 2
			// is kept.
			if (this.mCloudDaemonController.doIsFatFileSystem(Util.getRealPathIfExist(s.getLocalPath()))) {
				if (s.getFileSize() >= FolderOptions.FAT_FILE_SIZE_LIST.length) {
					s.setFileSize(FolderOptions.FAT_FILE_SIZE_LIST.length - 1);

					SessionOptions newOption = new SessionOptions(s);
					mSessionManager.updateSessionOption(sessionId, newOption);
				}
			}
			this.addSession(s.getSessionId());
		}

		// The log is triggered only when at least one session exists.
		if (!mSessionManager.getSessionList().isEmpty()) {
			mUserDataAssistant.triggerLog();
		}
	}

	protected void reloadConnections() {
		if (this.mCloudDaemonController == null) {
			return;
		}

		// For every connection, reads the package version again, stores it, and reloads the
		// connection in the daemon with a fresh config; sessions are not touched.
		List<ConnectionInfo> list = mConnectionManager.getConnectionList();
		for (ConnectionInfo c : list) {
			ConnectConfig config = ConnectConfig.generateInstance(mContext, c);
			this.mCloudDaemonController.getPackageVersion(c, config);
			int connectionId = c.getConnectionId();

			mConnectionManager.updateConnectionVersion(connectionId, c.getVersionInfo());
			this.mCloudDaemonController.doReloadConnection(c, config);
		}
	}

	protected void relinkConnections() {
		if (this.mCloudDaemonController == null) {
			return;
		}
		// The daemon is paused, then every connection is reloaded with its current settings and sent
		// to reconnect, paused ones included.
		this.mCloudDaemonController.doPause();
		List<ConnectionInfo> conList = this.mConnectionManager.getConnectionList();
		for (ConnectionInfo info : conList) {
			this.reloadConnection(info.getConnectionId());
			mReconnectionManager.startReconnect(info);
		}
	}

	protected void linkConnection(int connectionId) {
		// Unknown ids are ignored; the config is built from the current stored settings on each
		// call.
		ConnectionInfo c = this.mConnectionManager.getConnectionById(connectionId);
		if (c == null) {
			return;
		}
		ConnectConfig config = ConnectConfig.generateInstance(mContext, c);
		this.mCloudDaemonController.doLinkConnection(c, config);
	}

	protected void unlinkConnection(int connectionId) {
		ConnectionInfo c = this.mConnectionManager.getConnectionById(connectionId);
		if (c == null) {
			return;
		}
		// Pending reconnects are cleared first, then the connection's sessions leave the daemon
		// and their event DBs are deleted before the daemon unlinks it. Stored records are kept;
		// unlink deletes those.
		mReconnectionManager.clearReconnect(connectionId);

		this.removeConnectionSessions(connectionId);
		this.deleteAllEventDBsOfConnections(connectionId);
		this.mCloudDaemonController.doUnlinkConnection(c);
	}

	protected void reloadConnection(int connectionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		ConnectionInfo c = this.mConnectionManager.getConnectionById(connectionId);
		if (c == null) {
			return;
		}
		ConnectConfig config = ConnectConfig.generateInstance(mContext, c);
		this.mCloudDaemonController.getPackageVersion(c, config);
		mConnectionManager.updateConnectionVersion(connectionId, c.getVersionInfo());
		this.mCloudDaemonController.doReloadConnection(c, config);
	}

	protected void relinkConnection(int connectionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		ConnectionInfo c = this.mConnectionManager.getConnectionById(connectionId);
		if (c == null) {
			return;
		}
		// Only hands the connection to the reconnection manager; unlike relinkConnections, the
		// daemon is neither paused nor reloaded.
		mReconnectionManager.startReconnect(c);
	}

	/**
	 * Reloads the connection after its package version is read again, and re-adds its sessions when the package
	 * build crosses 3207.
	 *
	 * @param connectionId connection id
	 */
	private void updateConnectionForBuildNumChanged(int connectionId) {
		ConnectionInfo connection = mConnectionManager.getConnectionById(connectionId);

		if (null == connection) {
			return;
		}

		this.updateConnectionForBuildNumChanged(connection);
	}

	/**
	 * @see #updateConnectionForBuildNumChanged(int connectionId)
	 */
	private void updateConnectionForBuildNumChanged(ConnectionInfo connection) {
		if (connection == null) {
			return;
		}
		int connectionId = connection.getConnectionId();
		// Read before getPackageVersion overwrites the version on connection.
		int prevPackageVersion = connection.getPackageVer();
		boolean isUpdateSessionNeeded = false;

		ConnectConfig config = ConnectConfig.generateInstance(mContext, connection);
		this.mCloudDaemonController.getPackageVersion(connection, config);

		int newPackageVersion = connection.getPackageVer();

		// Example: 3200 to 3300 crosses the threshold; 3300 to 3400, or 3200 to 3207, does not,
		// and only a plain reload follows.
		if (prevPackageVersion <= 3207 && newPackageVersion > 3207) {
			isUpdateSessionNeeded = true;
		}

		if (isUpdateSessionNeeded) {
			// remove session entries
			removeConnectionSessions(connectionId);

			// The two sleeps, 3 s and 5 s, block the calling thread, binder calls included, for 8
			// s in all.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// remove event dbs of the connection
			deleteAllEventDBsOfConnections(connectionId);

			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		this.reloadConnection(connectionId);

		if (isUpdateSessionNeeded) {
			// add sessions back
			addConnectionSessions(connectionId);
		}
	}

	private void removeConnectionSessions(int connectionId) {
		// Only removes the sessions from the daemon; their stored records stay, which lets
		// addConnectionSessions add them back.
		List<SessionInfo> sessionList = mSessionManager.querySessionListByConnectionId(connectionId);
		for (SessionInfo s : sessionList) {
			this.mCloudDaemonController.doRemoveSession(s.getSessionId());
		}
	}

	private void addConnectionSessions(int connectionId) {
		List<SessionInfo> sessionList = mSessionManager.querySessionListByConnectionId(connectionId);
		for (SessionInfo s : sessionList) {
			this.addSession(s.getSessionId());
		}
	}

	protected void unlink(boolean keepFiles) {
		// Unlinks every connection and then the daemon, removes each session's working directory,
		// deletes every session and connection record and the daemon's unlink files, returns the
		// state to STARTED and removes both notifications.
		List<ConnectionInfo> connectionList = mConnectionManager.getConnectionList();
		for (ConnectionInfo connection : connectionList) {
			this.unlinkConnection(connection.getConnectionId());
		}

		this.mCloudDaemonController.doUnlink();

		List<SessionInfo> sessionList = mSessionManager.loadAndGetSessionList();
		for (SessionInfo session : sessionList) {
			Util.removeWorkingDir(mContext, session.getLocalPath());

			// Unless files are kept or the session is a storage root, delete the session's files.
			if (!keepFiles && !mStorageConsistencyManager.checkStoragePath(session.getLocalPath())) {
				Util.removeFiles(mContext, session.getLocalPath(), Util.DELETE_MODE.ALL);
			}
		}
		mSessionManager.deleteAll();
		mConnectionManager.deleteAll();

		this.mCloudDaemonController.deleteAllFileForUnlink();
		this.updateServiceStatus(CloudServiceStatus.STARTED);
		mNotificationManager.cancel(FILE_NOTIFICATION_ID);

		this.stopForeground(true);
	}

	protected void pauseConnection(int connectionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		// Pauses each session of the connection in the daemon, stores PAUSE and tells the UI to
		// refresh; processStatus calls this for a disconnected connection before starting its
		// reconnect.
		List<SessionInfo> sessionList = mSessionManager.querySessionListByConnectionId(connectionId);
		for (SessionInfo s : sessionList) {
			this.mCloudDaemonController.doPauseSession(s.getSessionId());
		}

		this.mConnectionManager.updateConnectionStatus(connectionId, ConnectionStatus.PAUSE);
		this.sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS"));
	}

	protected void resumeConnection(int connectionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		// Resumes each session, records the resume time for the 90-second grace in processStatus,
		// stores STARTED and refreshes the UI; checkNetWork(true) then pauses everything again if
		// the network is gone.
		List<SessionInfo> sessionList = mSessionManager.querySessionListByConnectionId(connectionId);
		for (SessionInfo s : sessionList) {
			this.mCloudDaemonController.doResumeSession(s.getSessionId());
		}

		synchronized (mResumingList) {
			mResumingList.put(connectionId, System.currentTimeMillis());
		}
		this.mConnectionManager.updateConnectionStatus(connectionId, ConnectionStatus.STARTED);
		this.sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS"));
		checkNetWork(true);
	}

	protected void addSession(BigInteger sessionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		SessionInfo session = this.mSessionManager.getSessionById(sessionId);
		if (session == null) {
			return;
		}
		ConnectionInfo connection = mConnectionManager.getConnectionById(session.getConnectionId());
		if (connection == null) {
			return;
		}

		// The session is always added to the daemon, but resumed only when the network is
		// connected, the service is neither paused nor in error, and its connection is not paused;
		// otherwise it waits for a later resume.
		this.mCloudDaemonController.doAddSession(session);
		Util.NetworkStatus status = Util.getNetworkStatus(this);
		if (Util.NetworkStatus.CONNECTED == status && !this.mCloudServiceStatus.isPaused()
				&& !connection.getStatus().isPaused()) {
			this.mCloudDaemonController.doResumeSession(session.getSessionId());
		}
	}

	protected void reloadSession(BigInteger sessionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		SessionInfo session = this.mSessionManager.getSessionById(sessionId);
		if (session == null) {
			return;
		}

		this.mCloudDaemonController.doReloadSession(session);
	}

	protected void pauseSession(BigInteger sessionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}
		this.mCloudDaemonController.doPauseSession(sessionId);
	}

	protected void resumeSession(BigInteger sessionId) {
		if (this.mCloudDaemonController == null) {
			return;
		}

		SessionInfo session = this.mSessionManager.getSessionById(sessionId);
		if (session == null) {
			return;
		}

		ConnectionInfo connection = mConnectionManager.getConnectionById(session.getConnectionId());
		if (connection == null) {
			return;
		}

		// Same gating as addSession without the add: resuming needs a connected network with
		// neither the service nor the connection paused.
		Util.NetworkStatus status = Util.getNetworkStatus(this);
		if (Util.NetworkStatus.CONNECTED == status && !this.mCloudServiceStatus.isPaused()
				&& !connection.getStatus().isPaused()) {
			this.mCloudDaemonController.doResumeSession(sessionId);
		}
	}

	protected void stop() {
		// Stops the daemon, refreshes the notification and then closes the session database; used
		// by onDestroy and by binder clients.
		this.mCloudDaemonController.doStop();
		this.updateStatus();

		this.mSessionDatabaseStore.close();
	}

	private void deleteAllEventDBs() {
		// Deletes the event DB of every session the manager currently holds; checkUpdate calls it
		// for stored versions below 148.
		List<SessionInfo> list = mDataModelManager.getSessionManager().getSessionList();
		for (SessionInfo s : list) {
			this.mCloudDaemonController.deleteEventDbOfSession(s);
		}
	}

	private void deleteAllEventDBsOfConnections(int connectionId) {
		List<SessionInfo> list = mDataModelManager.getSessionManager().querySessionListByConnectionId(connectionId);
		for (SessionInfo s : list) {
			this.mCloudDaemonController.deleteEventDbOfSession(s);
		}
	}

	/**
	 * Each client call forwards to the service method of the same name; pauseConnections and
	 * resumeConnections map to pauseAllConnections and resumeAllTemporaryPausedConnections.
	 * Session ids arrive as decimal strings, and a non-numeric one makes new BigInteger throw
	 * NumberFormatException.
	 */
	private final ICloudService.Stub mBinder = new ICloudService.Stub() {
		@Override
		public void link() throws RemoteException {
			CloudService.this.link();
		}

		@Override
		public void unlink(boolean keepFiles) throws RemoteException {
			CloudService.this.unlink(keepFiles);
		}

		@Override
		public void pauseConnections() throws RemoteException {
			CloudService.this.pauseAllConnections();
		}

		@Override
		public void resumeConnections() throws RemoteException {
			CloudService.this.resumeAllTemporaryPausedConnections();
		}

		@Override
		public void reloadConnections() throws RemoteException {
			CloudService.this.reloadConnections();

		}

		@Override
		public void relinkConnections() throws RemoteException {
			CloudService.this.relinkConnections();
		}

		@Override
		public void updateConnectionForBuildNumChanged(int connectionId) {
			CloudService.this.updateConnectionForBuildNumChanged(connectionId);
		}

		@Override
		public void pauseConnection(int connectionId) throws RemoteException {
			CloudService.this.pauseConnection(connectionId);
		}

		@Override
		public void resumeConnection(int connectionId) throws RemoteException {
			CloudService.this.resumeConnection(connectionId);
		}

		@Override
		public void reloadConnection(int connectionId) throws RemoteException {
			CloudService.this.reloadConnection(connectionId);
		}

		@Override
		public void relinkConnection(int connectionId) throws RemoteException {
			CloudService.this.relinkConnection(connectionId);
		}

		@Override
		public void linkConnection(int connectionId) throws RemoteException {
			CloudService.this.linkConnection(connectionId);
		}

		@Override
		public void unlinkConnection(int connectionId) throws RemoteException {
			CloudService.this.unlinkConnection(connectionId);
		}

		@Override
		public void reloadSession(String sessionId) throws RemoteException {
			CloudService.this.reloadSession(new BigInteger(sessionId));
		}

		@Override
		public void addSession(String sessionId) throws RemoteException {
			CloudService.this.addSession(new BigInteger(sessionId));
		}

		@Override
		public void pauseSession(String sessionId) throws RemoteException {
			CloudService.this.pauseSession(new BigInteger(sessionId));
		}

		@Override
		public void resumeSession(String sessionId) throws RemoteException {
			CloudService.this.resumeSession(new BigInteger(sessionId));
		}

		@Override
		public void stop() throws RemoteException {
			CloudService.this.stop();
		}

		@Override
		public int getCloudServiceStatus() throws RemoteException {
			return CloudService.this.getCloudServiceStatus();
		}

		@Override
		public void checkNetWork() throws RemoteException {
			CloudService.this.checkNetWork(false);
		}

		@Override
		public void checkNotification() throws RemoteException {
			CloudService.this.checkNotification();
		}
	};

	/**
	 * Synchronized on the service together with updateStatus, since the main, polling and binder
	 * threads all change the state and the notification.
	 */
	private synchronized void updateServiceStatus(CloudServiceStatus newStatus) {
		this.mCloudServiceStatus = newStatus;
		this.updateStatus();
	}

	private synchronized void updateStatus() {
		// With status notifications off, every call cancels the notification and notifies the UI;
		// otherwise both happen only when the content differs from the last, and empty content
		// cancels instead of showing blank text.
		if (!CloudPreference.getNotipref(this)) {
			mNotificationContent = "";
			showNotification(NOTIFICATION_CANCEL, "");
			this.sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS"));
			return;
		}

		String newStatus = getNotificationContent();
		if (!mNotificationContent.equals(newStatus)) {
			mNotificationContent = newStatus;
			if (mNotificationContent.length() != 0) {
				showNotification(NOTIFICATION_SHOW, mNotificationContent);
			} else {
				showNotification(NOTIFICATION_CANCEL, "");
			}

			this.sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS"));
		}
	}

	private String getNotificationContent() {
		// Picks one text by priority: NO_SDCARD before initialization, then empty with no
		// connections, then the network or SD card error, then the first connection with an error
		// status, then the service's pause or error text, and last a summary of the sessions.
		if (mInitialized == false && CloudServiceStatus.NO_SDCARD == mCloudServiceStatus) {
			return mStatusInterpreter.interpretCloudServiceStatus(mCloudServiceStatus);
		} else {
			List<ConnectionInfo> connectionList = mConnectionManager.getConnectionList();
			if (connectionList.size() == 0) {
				return "";
			} else if (mCloudServiceStatus == CloudServiceStatus.NO_NETWORK
					|| mCloudServiceStatus == CloudServiceStatus.NO_SDCARD
					|| mCloudServiceStatus == CloudServiceStatus.NO_WIFI) {
				return getString(mCloudServiceStatus.getStrId());
			} else {
				// If any connection has an error status, use the connection error
				// status in the notification.
				for (ConnectionInfo connection : connectionList) {
					ConnectionStatus connectionStatus = connection.getStatus();
					if (connectionStatus.isErrorType()) {
						return mStatusInterpreter.interpretConnectionStatus(connectionStatus);
					}
				}

				if (mCloudServiceStatus.isPaused()) {
					return getString(mCloudServiceStatus.getStrId());
				} else {
					// Summarize the status of all sessions into one string.
					String resultString = "";
					List<SessionInfo> list = mSessionManager.loadAndGetSessionList();
					// Syncing is used only when nothing else is set; an error replaces empty or
					// syncing text, and a second, different error turns it into the generic error
					// text. Example: syncing, error A, error B gives syncing, then A, then the
					// generic error; two sessions with error A keep A.
					for (SessionInfo s : list) {
						ReportStatus.SyncType status = Util.getFolderStatus(this, s);
						if (ReportStatus.SyncType.STATUS_SYNC.equals(status)) {
							if (resultString.length() == 0) {
								resultString = getString(R.string.status_syncing);
							}
						} else if (status.isErrorType()) {
							if (resultString.length() == 0
									|| resultString.equals(getString(R.string.status_syncing))) {
								resultString = mStatusInterpreter.interpretSyncStatus(status);
							} else if (!resultString.equals(mStatusInterpreter.interpretSyncStatus(status))) {
								resultString = getString(R.string.error);
							}
						}
					}

					// From API 18 an empty summary would make updateStatus stop the foreground
					// notification, so the state text is used instead, such as the running text
					// for STARTED.
					if (this.mustUseForeground() && resultString.length() == 0) {
						resultString = getString(mCloudServiceStatus.getStrId());
					}
					return resultString;
				}
			}
		}
	}

	@SuppressWarnings({"deprecation", "unused"})
	private void showNotification(int event, String message) {
		// From API 18 the status notification is the foreground notification, so showing starts
		// the foreground and cancelling stops it; below that a plain auto-cancel notification is
		// posted or cancelled. Cancelling also removes the file notification.
		switch (event) {
			case NOTIFICATION_SHOW:
				NotificationCompat.Builder builer = mNotificationBuilderProvider.get();
				builer.setContentText(message).setContentIntent(getPendingIntent());
				if (mustUseForeground()) {
					startForeground(SERVICE_ID, builer.build());
				} else {
					builer.setAutoCancel(true);
					mNotificationManager.notify(NOTIFICATION_ID, builer.build());
				}
				break;

			case NOTIFICATION_CANCEL:
				if (mustUseForeground()) {
					stopForeground(true);
				} else {
					mNotificationManager.cancel(NOTIFICATION_ID);
				}
				mNotificationManager.cancel(FILE_NOTIFICATION_ID);
				break;

			default:
				break;
		}
	}

	private PendingIntent getPendingIntent() {
		// Opens the app's launch activity; with request code 0 and FLAG_UPDATE_CURRENT both
		// notifications share one PendingIntent whose extras follow the latest call.
		return PendingIntent.getActivity(
				this,
				0,
				getPackageManager().getLaunchIntentForPackage("com.zalvono.dscloud"),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private boolean mustUseForeground() {
		// True from API 18 on; decides between foreground and ordinary notifications throughout
		// the service.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}

	private void sendPackageBroadcast(Intent intent) {
		// Setting the package limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	private void processStatus(JSONObject status) {
		// Handles one daemon reply with three optional arrays: connection_list, session_list and
		// worker_list. A missing array is skipped, as are entries whose connection or session is
		// not stored.
		boolean needUpdateNotification = false;

		JSONArray connectionList = status.optJSONArray("connection_list");
		if (connectionList != null) {
			for (int i = 0; i < connectionList.length(); i++) {
				JSONObject connectionData = connectionList.optJSONObject(i);
				int connectionId = connectionData.optInt("connection_id");
				ConnectionInfo connectionInfo = this.mConnectionManager.getConnectionById(connectionId);
				if (connectionInfo == null) {
					continue;
				}
				if (connectionData.optString("status").equals("connected")) {
					this.mConnectionManager.updateConnectionIsConnected(connectionId, true);
				} else {
					this.mConnectionManager.updateConnectionIsConnected(connectionId, false);
				}
				// A disconnected connection, with neither it nor the service paused, is paused and
				// sent to reconnect unless it was resumed in the last 90 s. Example: resumed at 0
				// s, it is left alone if still disconnected at 30 s and paused at 95 s. A
				// connected or paused connection loses its resume entry.
				if (!connectionData.optString("status").equals("connected")
						&& !this.mCloudServiceStatus.isPaused()
						&& !connectionInfo.getStatus().isPaused()) {
					Long time;
					synchronized (mResumingList) {
						time = mResumingList.get(connectionId);
					}
					if (time == null || 90000L < (System.currentTimeMillis() - time)) {
						this.pauseConnection(connectionId);
						mReconnectionManager.startReconnect(connectionInfo);
						needUpdateNotification = true;
					}
				} else {
					synchronized (mResumingList) {
						mResumingList.remove(connectionId);
					}
				}
			}

			// The UI and notification are refreshed once after the loop instead of once per
			// connection.
			if (needUpdateNotification) {
				this.sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS"));
				updateStatus();
			}
		}

		JSONArray sessionList = status.optJSONArray("session_list");
		if (sessionList != null && sessionList.length() > 0) {
			for (int i = 0; i < sessionList.length(); i++) {
				JSONObject sessionData = sessionList.optJSONObject(i);
				String sessionIdStr = sessionData.optString("session_id");
				SessionInfo session = mSessionManager.getSessionById(sessionIdStr);
				if (session == null) {
					continue;
				}
				ConnectionInfo connection = mConnectionManager.getConnectionById(session.getConnectionId());
				// Sessions of a missing connection or one in an error state keep their stored
				// status.
				if (connection == null || connection.getStatus().isErrorType()) {
					continue;
				}
				ReportStatus.SyncType sessionStatus = ReportStatus.SyncType.fromString(sessionData.optString("status"));
				ReportStatus.SyncType prev_status = CloudPreference.getSyncFolderStatus(this, sessionIdStr);
				// Only a change from the status stored in preferences is saved and broadcast;
				// mSyncStatusListener receives it and updates the notification.
				if (!sessionStatus.equals(prev_status)) {
					int connectionId = session.getConnectionId();
					BigInteger sessionId = new BigInteger(sessionIdStr);
					SyncEvent event = new SyncEvent(sessionStatus, connectionId, sessionId);
					CloudPreference.setSyncFolderStatus(this, sessionIdStr, sessionStatus);

					Intent broadcast = new Intent("com.zalvono.dscloud.UPDATE_SYNC_STATUS");
					broadcast.putExtra("sync_event", event.toBundle());
					this.sendPackageBroadcast(broadcast);
				}
			}
		}

		boolean isSyncingTemp = false;
		// The working-file list is rebuilt on every poll, and a worker is added only if its
		// session and connection exist, nothing is paused and its total size is positive.
		mFileEventQueue.clearWorkingFile();
		JSONArray workerList = status.optJSONArray("worker_list");
		if (workerList != null && workerList.length() > 0) {
			for (int i = 0; i < workerList.length(); i++) {
				JSONObject workerData = workerList.optJSONObject(i);
				Gson gson = new Gson();
				FileEventQueue.WorkingFile file = gson.fromJson(workerData.toString(), FileEventQueue.WorkingFile.class);

				SessionInfo session = mSessionManager.getSessionById(file.getSessionId().toString());
				if (session == null) {
					continue;
				}
				ConnectionInfo connection = mConnectionManager.getConnectionById(session.getConnectionId());
				if (connection == null) {
					continue;
				} else if (this.mCloudServiceStatus.isPaused() || connection.getStatus().isPaused()) {
					continue;
				} else if (0 >= file.getTotalSize()) {
					continue;
				}
				isSyncingTemp = true;
				mFileEventQueue.addWorkingFile(file);
			}
		}

		// A progress broadcast goes out while files are moving and once more on the poll where
		// they stop, because isSyncing is still true then; after that no broadcast is sent and
		// polling falls back to every 5 s.
		if (isSyncingTemp || isSyncing) {
			isSyncing = isSyncingTemp;
			this.sendPackageBroadcast(new Intent("com.zalvono.dscloud.UPDATE_SYNC_PROGRESS"));
		}
	}
}
