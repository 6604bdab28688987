/*
 * A sync-status event carrying a SyncType on top of the base Event's connection and session ids,
 * passed around as an Android Bundle. toBundle writes the base fields through appendToBunndle and
 * the status as a Serializable under "sync_status", and fromBundle reads both back in the same
 * way.
 */
package com.zalvono.dscloud.jni;

import android.os.Bundle;

import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.log.SynoLog;

import java.math.BigInteger;

public class SyncEvent extends Event {

    private static final String BUNDLE_KEY__SYNC_STATUS = "sync_status";

    private SyncType mSyncStatus = SyncType.STATUS_IDLE;

    /**
     * Package-private; fromBundle uses it and fills the fields from the bundle.
     */
    SyncEvent() {
        super();
    }

    public SyncEvent(SyncType syncStatus, int connection_id, BigInteger session_id) {
        super(connection_id, session_id);
        mSyncStatus = syncStatus;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        appendToBunndle(bundle);
        bundle.putSerializable(BUNDLE_KEY__SYNC_STATUS, mSyncStatus);
        return bundle;
    }

    public static SyncEvent fromBundle(final Bundle bundle) {
        SyncEvent syncEvent = new SyncEvent();
        extractFromBunndle(syncEvent, bundle);
        // If the bundle lacks the key, getSerializable returns null and the status becomes null
        // instead of STATUS_IDLE.
        syncEvent.setStatus((SyncType) bundle.getSerializable(BUNDLE_KEY__SYNC_STATUS));
        return syncEvent;
    }

    /**
     * Converts a raw numeric status through SyncType.fromId.
     */
    public void setStatus(int status) {
        mSyncStatus = SyncType.fromId(status);
    }

    private void setStatus(SyncType syncStatus) {
        mSyncStatus = syncStatus;
    }

    public SyncType getStatus() {
        return mSyncStatus;
    }

    @Override
    public void LogEvent() {
        SynoLog.d("ReportSyncStatus", "===========ReportSyncStatus===========");
        SynoLog.d("ReportSyncStatus", "connection id = " + connection_id);
        SynoLog.d("ReportSyncStatus", "session id = " + session_id);
        SynoLog.d("ReportSyncStatus", "status = " + mSyncStatus.name());
    }
}
