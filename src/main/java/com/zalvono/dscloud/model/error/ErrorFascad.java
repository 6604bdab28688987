/*
 * Holds one error report in one of several shapes, each built only through a static factory: a
 * sync type, a station error with an optional server name, or a relay error code. Callers test
 * which shape they have with the is-predicates before reading the matching getter. Fields the
 * chosen factory does not set stay null, or false for the resolve flag. Cancel reuses the
 * station-error shape with ERROR_OK, so isTypeCloudStation is true for it as well.
 */
package com.zalvono.dscloud.model.error;

import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.relay.CloudRelayErrno;

public class ErrorFascad {
	private ReportStatus.SyncType              mSyncType;
	private ReportStatus.CloudStationError     mCloudStationError;
	/**
	 * Only the relay-error factory sets this to true; every other factory leaves it false.
	 */
	private boolean                  mErrorResolveQC        = false;
	private CloudRelayErrno          mCloudRelayErrno       = null;
	private String                   mServerName;

	// just for hide constructor
	private ErrorFascad() {
	}

	private ErrorFascad(final ReportStatus.CloudStationError cloudStationError) {
		mCloudStationError = cloudStationError;
	}

	private ErrorFascad(final ReportStatus.CloudStationError cloudStationError, final String serverName) {
		mCloudStationError = cloudStationError;
		mServerName = serverName;
	}

	private ErrorFascad(final ReportStatus.SyncType syncType) {
		mSyncType = syncType;
	}

	public static ErrorFascad generateInstanceForSyncType(final ReportStatus.SyncType syncType) {
		return new ErrorFascad(syncType);
	}

	public static ErrorFascad generateInstanceForCloudStationError(final ReportStatus.CloudStationError cloudStationError) {
		return new ErrorFascad(cloudStationError);
	}

	public static ErrorFascad generateInstanceForCertificateChanged(final ReportStatus.CloudStationError cloudStationError, final String serverName) {
		return new ErrorFascad(cloudStationError, serverName);
	}

	/**
	 * Cancel is represented as a station error of ERROR_OK, so isTypeCloudStation returns true,
	 * and isDueToFailedToVerifySSL and isErrorCertificateChange return false.
	 */
	public static ErrorFascad generateInstanceForCancel() {
		return new ErrorFascad(ReportStatus.CloudStationError.ERROR_OK);
	}

	/**
	 * Built with the empty constructor, so the sync type and station error stay null, and
	 * isWithSyncType and isTypeCloudStation both return false for this instance.
	 */
	public static ErrorFascad generateInstanceForRelayError(final CloudRelayErrno cloudRelayErrno) {
		ErrorFascad ef = new ErrorFascad();
		ef.mCloudRelayErrno = cloudRelayErrno;
		ef.mErrorResolveQC = true;
		return ef;
	}

	public boolean isDueToFailedToVerifySSL() {
		return ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_VERIFY == mCloudStationError;
	}

	public boolean isWithSyncType() {
		return (mSyncType != null);
	}

	public boolean isTypeCloudStation() {
		return (mCloudStationError != null);
	}

	public final boolean isErrorCertificateChange() {
		// The == comparison is enough because enum constants are single instances.
		return isTypeCloudStation() && (ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_CHANGE == mCloudStationError);
	}

	public final boolean isErrorResolveQC() {
		return mErrorResolveQC;
	}

	public final boolean isErrorRelayError() {
		return (mCloudRelayErrno != null);
	}

	public final String getServerName() {
		return mServerName;
	}

	public ReportStatus.SyncType getSyncType() {
		return mSyncType;
	}

	public ReportStatus.CloudStationError getCloudStationError() {
		return mCloudStationError;
	}

	public CloudRelayErrno getCloudRelayErrno() {
		return mCloudRelayErrno;
	}
}
