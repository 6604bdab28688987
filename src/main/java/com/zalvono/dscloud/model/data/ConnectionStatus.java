/*
 * Lists the states of a cloud connection, each with a numeric id used for storage and a string
 * resource used for display. Negative ids are errors. isPaused covers PAUSE and the error states
 * but not TEMPORARY_PAUSE, and isActive covers STARTED and RECONNECTING.
 */
package com.zalvono.dscloud.model.data;

import com.zalvono.dscloud.R;

// The status of a cloud connection.
public enum ConnectionStatus {
    STOP(0, R.string.stop),
    STARTED(1, R.string.dscloud_running),
    PAUSE(2, R.string.paused),
    /**
     * Uses the same display string as STOP but has its own id.
     */
    UNLINK(3, R.string.stop),
    TEMPORARY_PAUSE(4, R.string.pause),
    RECONNECTING(-4, R.string.mode_reconnecting),
    ERR_AUTH(-5, R.string.err_auth_short),
    ERR_SSL_INVALID(-6, R.string.err_ssl_invalid),
    ERR_VERSION(-7, R.string.error_version_short),
    ERR_SSL_CHANGED(-8, R.string.error_certificate_is_replaced),
    ERR_DS_ID_CHANGE(-9, R.string.err_ds_not_match);

    private int id;
    private int strId;

    ConnectionStatus(final int id, final int strId) {
        this.id = id;
        this.strId = strId;
    }

    public int getId() {
        return id;
    }

    public int getStrId() {
        return strId;
    }

    // Check whatever ConnectionStatus is an error
    public boolean isErrorType() {
        // RECONNECTING has id -4, so it counts as an error here and as paused in isPaused, while
        // isActive also counts it as active.
        return id < 0;
    }

    // Check whatever ConnectionStatus is started
    public boolean isStarted() {
        return STARTED == this;
    }

    // Check whatever ConnectionStatus is reconnecting
    public boolean isReconnecting() {
        return RECONNECTING == this;
    }

    // Check whatever ConnectionStatus is active
    public boolean isActive() {
        return (isStarted() || isReconnecting());
    }

    // Check whatever ConnectionStatus is paused
    public boolean isPaused() {
        return (isExactPaused() || isErrorType());
    }

    public boolean isExactPaused() {
        return (PAUSE == this);
    }

    public boolean isExactStop() {
        return (STOP == this);
    }

    public boolean isTemporaryPaused() {
        return (TEMPORARY_PAUSE == this);
    }

    // Check whatever ConnectionStatus is to treat as started.
    public boolean isToTreatAsStart() {
        // Also true for STOP, TEMPORARY_PAUSE, UNLINK and the error states; only PAUSE gives
        // false.
        return !isExactPaused();
    }

    public boolean isErrorAuth() {
        return ERR_AUTH == this;
    }

    public boolean isErrorVersion() {
        return ERR_VERSION == this;
    }

    public boolean isErrorInvalidSSL() {
        return ERR_SSL_INVALID == this;
    }

    public boolean isErrorSSLChanged() {
        return ERR_SSL_CHANGED == this;
    }

    public static ConnectionStatus fromId(final int status) {
        for (ConnectionStatus s : values()) {
            if (s.id == status) return s;
        }

        // Unknown ids fall back to STOP; for example, fromId(-3) and fromId(5) both give STOP.
        return ConnectionStatus.STOP;
    }
}
