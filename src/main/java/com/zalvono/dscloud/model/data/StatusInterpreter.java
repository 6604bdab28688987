/*
 * Turns status values from the native service, the cloud service and connections into localized
 * text from Android string resources. Cloud Station errors go through a switch in which several
 * codes share one message and any unlisted code falls back to error_unknown; the other statuses
 * carry their own string ids. The Context is field-injected and must be in place before any method
 * is called.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.jni.ReportStatus;

import javax.inject.Inject;

/**
 * An interpreter to translate status defined in native service to strings in Android resource
 */
public class StatusInterpreter {

    /**
     * Field injection fills this after construction; every method reads resources through it.
     */
    @Inject
    Context mContext;

    @Inject
    public StatusInterpreter() {}

    public String interpretCloudStationError(ReportStatus.CloudStationError cloudStationError) {
        int strId;
        // Any error code without a case here shows the generic unknown-error text.
        switch (cloudStationError) {
            case ERROR_CHANNEL_IO:
                strId = R.string.err_connection_fail;
                break;
            case ERROR_CHANNEL_SSL_VERIFY:
                strId = R.string.err_msg_ssl_invalid;
                break;
            case ERROR_CHANNEL_SSL_CHANGE:
                strId = R.string.error_certificate_is_replaced;
                break;
            case ERR_VERSION:
            case ERROR_PROTOCOL_VERSION_TOO_HIGH:
                strId = R.string.error_version_server;
                break;
            case ERR_PROTO:
            case ERROR_PROTOCOL:
            case ERROR_PROTOCOL_MISMATCH:
                strId = R.string.error_version_short;
                break;
            case ERROR_PROTOCOL_VERSION_TOO_LOW:
                strId = R.string.error_version_client;
                break;
            case ERROR_USER:
            case ERROR_USER_PASSWORD:
                strId = R.string.err_login_account;
                break;
            case ERROR_USER_DISABLED:
            case ERROR_USER_DSM_DISABLED:
            case ERROR_SESSION:
            case ERROR_USER_HOME_DISABLED:
            case ERROR_SESSION_INVALID:
                strId = R.string.err_user_no_privilege;
                break;
            case ERROR_USER_OTP_REQUIRED:
                strId = R.string.enter_otp_code;
                break;
            case ERROR_USER_OTP_INVALID:
                strId = R.string.error_otp_incorrect;
                break;
            case ERROR_USER_OTP_ENFORCED:
                strId = R.string.error_otp_enforced;
                break;
            case ERROR_USER_MAX_TRIES:
                strId = R.string.error_max_tries;
                break;
            case ERROR_CHANNEL_IP_NOT_ALLOWED:
                strId = R.string.error_ip_not_allowed;
                break;
            default:
                strId = R.string.error_unknown;
                break;
        }
        return mContext.getResources().getString(strId);
    }

    public String interpretCloudServiceStatus(CloudService.CloudServiceStatus cloudServiceStatus) {
        return mContext.getString(cloudServiceStatus.getStrId());
    }

    public String interpretConnectionStatus(ConnectionStatus connectionStatus) {
        return mContext.getString(connectionStatus.getStrId());
    }

    public String interpretSyncStatus(ReportStatus.SyncType syncType) {
        int strId = syncType.getStringId();
        // A string id of 0 marks a sync type with no text and yields an empty string, avoiding a
        // resource lookup that would throw Resources.NotFoundException.
        return strId == 0 ? "" : mContext.getResources().getString(strId);
    }
}
