/*
 * Translates numeric and textual sync statuses and server error codes into enum constants, and
 * passes events reported from the native layer on to the app. SyncType pairs each status id with a
 * display string. It also groups errors into those that pause a share folder, those that pause a
 * session, and those that must be saved for the report. CloudStationError maps server error ids.
 * ReportStatus keeps one static activity, handler and context that callers register and clear;
 * each report overload reads them at call time, so an event arriving while one is unset skips that
 * consumer.
 */
package com.zalvono.dscloud.jni;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.activities.MainActivity;
import com.zalvono.dscloud.file.FileStatusUtils;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.file.FileEventQueue;

public class ReportStatus {

    /**
     * Non-negative ids are states and negative ids are errors; constants built with only an id
     * show the generic error string.
     */
    public enum SyncType {

        STATUS_SYNC(0, R.string.status_syncing),
        STATUS_UPTODATE(1, R.string.status_uptodate),
        STATUS_IDLE(2, R.string.status_uptodate), // idle status is displayed as uptodate

        /**
         * STATUS_MAX has id 3, so isErrorType treats it as a non-error and
         * isNeedToSavePreferenceForReport treats it as a savable state.
         */
        STATUS_MAX(3),

        ERR_INT(-1),
        ERR_IO(-2, R.string.err_connection_fail),
        ERR_SYS(-3),
        ERR_INVAL(-4),
        ERR_PROTO(-5, R.string.error_version_short),
        ERR_AUTH(-6, R.string.err_auth),
        ERR_SERVER(-7),
        ERR_CONFLICT(-8),
        ERR_TIMEOUT(-9),
        ERR_VERSION(-10, R.string.error_version_short),
        ERR_NOENT(-11),

        ERR_USER(-12),
        ERR_PASSWORD(-13, R.string.err_login_account),
        ERR_DSMDISABLE(-14, R.string.err_user_no_privilege),
        ERR_QUOTA(-15, R.string.err_quotafull),
        ERR_DISKFULL(-16, R.string.err_diskfull),
        ERR_SYNCFOLDER_MISS(-17, R.string.err_no_valid_sdcard),
        ERR_VIEW(-18, R.string.err_share_nonexist),
        ERR_PERMISS(-19, R.string.err_share_noperm),
        ERR_VIEW_PATH(-20, R.string.err_share_nonexist),
        ERR_CH_CONNECTION_ABORT(-21),
        ERR_LOCAL_DISKFULL(-22, R.string.err_local_diskfull),
        ERR_LOCKED_FILE(-23),
        ERR_SSL_VERIFY_FAIL(-24),
        ERR_SSL_CHANGE(-25),
        ERR_PERMISS_READ_ONLY(-26, R.string.error_perm_read_only),
        ERR_NO_UPLOAD_PERM(-27),
        ERR_CONFLICT_DOWNLOAD(-28),
        ERR_NOT_MOUNTED(-29, R.string.err_share_not_mounted),
        ERR_WATCH_VOL_UMOUNT(-30),
        ERR_SESSION_INITIAL(-31),
        ERR_NO_ACCESS_PERM(-32),

        ERR_BUILD_NUM_CHANGED(-33, R.string.error_version_short),
        ERR_FILE_TOO_BIG(-34),
        ERR_IP_NOT_ALLOW(-35, R.string.error_ip_not_allowed),
        ERR_DS_ID_CHANGE(-36, R.string.err_ds_not_match),
        ERR_OTP_REQUIRED(-37, R.string.error_otp_incorrect),
        ERR_USER_MAX_TRIES(-38, R.string.error_max_tries),
        ERR_INVALID_OTP(-39, R.string.error_otp_incorrect),
        ERR_OTP_ENFORCED(-40, R.string.error_otp_enforced),
        ERR_SHARE_QUOTA_FULL(-41, R.string.error_share_quotafull),
        ERR_AUTH_WIPE(-42),
        ERR_USER_HOME_DISABLED(-43),
        ERR_PASSWORD_EXPIRED(-44),

        /**
         * ERR_MAX is also what fromId returns for an id that no constant carries, so an unmapped
         * native code still counts as an error.
         */
        ERR_MAX(-45),;

        private final int id;
        private final int stringId;

        private static final String STATUS_DESC__SYNCING = "syncing";
        private static final String STATUS_DESC__UPTODATE = "uptodate";

        private SyncType(int id) {

            this(id, R.string.error);
        }

        private SyncType(int id, int stringId) {

            this.id = id;
            this.stringId = stringId;
        }

        public int getId() {

            return id;
        }

        public int getStringId() {

            return stringId;
        }

        public boolean isErrorType() {

            return id < 0;
        }

        /**
         * Scans all constants and returns the one whose id matches; for example -3 gives ERR_SYS,
         * while -99 gives ERR_MAX. The ids are unique among the constants, so declaration order
         * does not change the result.
         */
        public static SyncType fromId(int id) {

            for (SyncType s : SyncType.values()) {

                if (s.id == id) {

                    return s;
                }
            }

            return ERR_MAX;
        }

        /**
         * Matching ignores case, so "SYNCING" yields STATUS_SYNC; null, empty or any other text
         * falls back to STATUS_IDLE, which displays as up to date.
         */
        public static SyncType fromString(String sStatus) {

            if (TextUtils.isEmpty(sStatus)) {

                // no status received, return with idle
                return STATUS_IDLE;
            }

            if (STATUS_DESC__SYNCING.equalsIgnoreCase(sStatus)) {

                return STATUS_SYNC;
            }

            if (STATUS_DESC__UPTODATE.equalsIgnoreCase(sStatus)) {

                return STATUS_UPTODATE;
            }

            return STATUS_IDLE;
        }

        /**
         * True for the six errors tied to a single share folder, such as a full quota or a missing
         * or unmounted share.
         */
        public boolean isNeedPausedTypeForShareFolder() {

            return equals(ERR_QUOTA)
                    || equals(ERR_DISKFULL)
                    || equals(ERR_VIEW)
                    || equals(ERR_PERMISS)
                    || equals(ERR_NOT_MOUNTED)
                    || equals(ERR_SHARE_QUOTA_FULL);
        }

        /**
         * True for errors that affect the whole connection, such as version, certificate,
         * authentication or server identity changes.
         */
        public boolean isNeedPausedTypeForSession() {

            return equals(ERR_VERSION)
                    || equals(ERR_AUTH)
                    || equals(ERR_DS_ID_CHANGE)
                    || equals(ERR_SSL_VERIFY_FAIL)
                    || equals(ERR_SSL_CHANGE)
                    || equals(ERR_BUILD_NUM_CHANGED)
                    || equals(ERR_LOCAL_DISKFULL)
                    || equals(ERR_PROTO)
                    || equals(ERR_IP_NOT_ALLOW)
                    || equals(ERR_USER_MAX_TRIES)
                    || equals(ERR_PERMISS_READ_ONLY);
        }

        /**
         * Every non-negative state qualifies, plus a fixed set of errors and every error in the
         * two pause groups. For example ERR_TIMEOUT (-9) is in none of them and returns false,
         * while ERR_QUOTA returns true through the share-folder group.
         */
        public boolean isNeedToSavePreferenceForReport() {

            return getId() >= 0 || equals(SyncType.ERR_IO) || equals(SyncType.ERR_AUTH)
                    || equals(SyncType.ERR_VIEW_PATH) || equals(SyncType.ERR_SYNCFOLDER_MISS)
                    || equals(SyncType.ERR_BUILD_NUM_CHANGED) || equals(SyncType.ERR_DS_ID_CHANGE)
                    || isNeedPausedTypeForShareFolder() || isNeedPausedTypeForSession();
        }
    }

    /**
     * Server-side error ids grouped by hundreds per area; ERR_PROTO and ERR_VERSION reuse the ids
     * of the SyncType constants with the same names, but the two enums are separate types.
     */
    public enum CloudStationError {

        ERROR_OK(0),
        ERR_PROTO(-5),
        ERR_VERSION(-10),

        ERROR_INVALID_ARGUMENT(-100),

        ERROR_CHANNEL_IO(-200),
        ERROR_CHANNEL_SSL_VERIFY(-201),
        ERROR_CHANNEL_SSL_CHANGE(-202),
        ERROR_CHANNEL_IP_NOT_ALLOWED(-203),

        ERROR_PROTOCOL(-300),
        ERROR_PROTOCOL_MISMATCH(-301),
        ERROR_PROTOCOL_VERSION_TOO_LOW(-302),
        ERROR_PROTOCOL_VERSION_TOO_HIGH(-303),

        ERROR_SERVER(-400),
        ERROR_SERVER_INTERNAL(-401),

        ERROR_VIEW(-500),
        ERROR_VIEW_INVALID(-501),
        ERROR_VIEW_ACCESS_DENIED(-502),
        ERROR_VIEW_READ_ONLY(-503),
        ERROR_VIEW_INVALID_PATH(-504),
        ERROR_NO_UPLOAD_PERM(-505),
        ERROR_NO_UPLOAD_ACCESS(-506),

        ERROR_SESSION(-600),
        ERROR_SESSION_INVALID(-601),

        ERROR_USER(-700),
        ERROR_USER_DISABLED(-701),
        ERROR_USER_DSM_DISABLED(-702),
        ERROR_USER_HOME_DISABLED(-703),
        ERROR_USER_PASSWORD(-704),
        ERROR_USER_ADMIN_REQUIRED(-705),
        ERROR_USER_MAX_TRIES(-706),
        ERROR_USER_EXPIRED(-707),
        ERROR_USER_OTP_REQUIRED(-708),
        ERROR_USER_OTP_INVALID(-709),
        ERROR_USER_OTP_ENFORCED(-710),

        ERROR_QUOTA(-800),
        ERROR_DISKFULL(-801),

        ERROR_UNKNOWN(-1000),

        ;

        private final int id;

        /**
         * Ids not listed here, even inside a known hundred-block, return ERROR_UNKNOWN (-1000);
         * for example -702 gives ERROR_USER_DSM_DISABLED and -999 gives ERROR_UNKNOWN.
         */
        public static CloudStationError fromId(int id) {

            for (CloudStationError s : CloudStationError.values()) {

                if (s.id == id) {

                    return s;
                }
            }

            return ERROR_UNKNOWN;
        }

        private CloudStationError(int id) {

            this.id = id;
        }

        public int getId() {

            return id;
        }
    }

    /**
     * What values for handler messages; MSG_ADD marks a message whose obj carries a file event.
     */
    public static final int MSG_SHOW = 0;
    public static final int MSG_ADD = 1;

    public static final String EVENT_FILE = "event.file";

    /**
     * Static slots shared by all ReportStatus instances, so each registration replaces any earlier
     * value.
     */
    private static MainActivity mMainActivity = null;
    private static Handler mHandler = null;
    private static Context mContext = null;

    public static void registerHandler(Handler handler) {

        mHandler = handler;
    }

    public static void unregisterHandler() {

        mHandler = null;
    }

    public static void registerActivity(Activity activity) {

        if (activity instanceof MainActivity)
            mMainActivity = (MainActivity) activity;
    }

    /**
     * Any MainActivity passed here clears the slot, not only the instance that was registered.
     */
    public static void unregisterActivity(Activity activity) {

        if (activity instanceof MainActivity)
            mMainActivity = null;
    }

    /**
     * Keeping the application context means the static field does not hold the component that
     * passed it; a null argument throws NullPointerException.
     */
    public static void setContext(Context context) {

        mContext = context.getApplicationContext();
    }

    public static void clearContext() {

        mContext = null;
    }

    /**
     * The event enters the shared file event queue before either consumer sees it, and the UI and
     * the handler are each reached only if currently registered.
     */
    public void report(FileEvent event) {

        // debug
        event.LogEvent();

        // add to the queue
        FileEventQueue.getInstance().add(event);

        // show it in the UI
        if (mMainActivity != null) {

            mMainActivity.updateFileStatus(event);
        }

        // pass the event to the registered handler
        if (mHandler != null) {

            // obtainMessage takes a pooled Message bound to this handler; the event rides in obj
            // so the receiver can cast it back.
            Message message = mHandler.obtainMessage(MSG_ADD);
            message.obj = event;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Only the session id and path are passed on; without a context set, the event is logged but
     * nothing is notified.
     */
    public void report(PermissionEvent event) {

        // debug
        event.LogEvent();

        // notify the file status change
        if (mContext != null)
            FileStatusUtils.notifyFileStatusChange(mContext, event.getSessionId(), event.getPath());
    }

    /**
     * Sync events ignore the static registrations and go only to the data model's status event
     * manager.
     */
    public void report(SyncEvent event) {

        // forward to model for processing
        DataModelManager.getInstance().getStatusEventManager().onReceiveSyncEvent(event);
    }
}
