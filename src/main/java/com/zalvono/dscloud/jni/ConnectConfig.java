/*
 * Builds the SSL and certificate settings that the native client receives together with a
 * ConnectionInfo. The private constructor forces creation through the static factories. These read
 * the SSL preferences or take them as a ConnectionSSLConfig, look up the stored certificate
 * signature for the server name through the CertificateManager singleton, and turn verification
 * off for relay connectivity. After creation, only the certificate signature can be changed.
 */
package com.zalvono.dscloud.jni;

import android.content.Context;

import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionSSLConfig;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.util.CloudPreference;

public class ConnectConfig {

	private boolean		mUseSSL;
	private boolean		mVerifySSL;
	private String		mServerName;
	private String		mCertificateSignature;

	private ConnectConfig() {
	}

	/**
	 * Uses the connectivity already recorded on connectionInfo. For example, SSL pref on, verify
	 * pref on and FROM_QC_TUNNEL give useSSL true and verifySSL false.
	 */
	public static ConnectConfig generateInstance(Context context, ConnectionInfo connectionInfo) {
		boolean useSSL = CloudPreference.getSSLpref(context);
		boolean verifySSL = CloudPreference.getSSLVerifypref(context);

		CloudRelayConnectivity currentConnectivity = connectionInfo.getConnectivityType();
		// Tunnel and external-punch connectivity both count as relay. For them, verification is
		// switched off whatever the preference says.
		boolean isRelayConnection = CloudRelayConnectivity.FROM_QC_TUNNEL == currentConnectivity ||
									CloudRelayConnectivity.FROM_QC_EXTERNAL_PUNCH == currentConnectivity;

		String serverName = connectionInfo.getServerName();
		String certSignature = CertificateManager.getInstance().queryHostCertificate(serverName);

		ConnectConfig config = new ConnectConfig();
		config.setToUseSSL(useSSL);
		config.setToVerifySSL(isRelayConnection ? false : verifySSL);
		config.setServerName(serverName);
		config.setCertificateSignature(certSignature);
		return config;
	}

	/**
	 * Reads both SSL preferences and delegates, but uses the given connectivity instead of the one
	 * on connectionInfo.
	 */
	public static ConnectConfig generateInstance(Context context, ConnectionInfo connectionInfo, CloudRelayConnectivity connectivity) {
		boolean useSSL = CloudPreference.getSSLpref(context);
		boolean verifySSL = CloudPreference.getSSLVerifypref(context);
		return generateInstance(connectionInfo, connectivity, new ConnectionSSLConfig(useSSL, verifySSL));
	}
	/**
	 * Reads no preferences, so it needs no Context. The passed connectionSSLConfig decides SSL use
	 * and, outside relay connectivity, verification.
	 */
	public static ConnectConfig generateInstance(ConnectionInfo connectionInfo, CloudRelayConnectivity connectivity, ConnectionSSLConfig connectionSSLConfig) {

		boolean isRelayConnection = CloudRelayConnectivity.FROM_QC_TUNNEL == connectivity ||
									CloudRelayConnectivity.FROM_QC_EXTERNAL_PUNCH == connectivity;


		String serverName = connectionInfo.getServerName();
		String certSignature = CertificateManager.getInstance().queryHostCertificate(serverName);

		ConnectConfig config = new ConnectConfig();
		config.setToUseSSL(connectionSSLConfig.isToUseSSL());
		config.setToVerifySSL(isRelayConnection ? false : connectionSSLConfig.isToVerifySSL());
		config.setServerName(serverName);
		config.setCertificateSignature(certSignature);
		return config;
	}

	/**
	 * Forces SSL on regardless of the SSL preference, while still applying the verify preference
	 * and the relay override. For example, verify pref on with FROM_QC_EXTERNAL_PUNCH yields SSL
	 * on and verification off.
	 */
	public static ConnectConfig generateInstanceForAuth(Context context, ConnectionInfo connectionInfo) {
		final boolean useSSL = true; // always use SSL for auth
		boolean verifySSL = CloudPreference.getSSLVerifypref(context);

		CloudRelayConnectivity currentConnectivity = connectionInfo.getConnectivityType();
		boolean isRelayConnection = CloudRelayConnectivity.FROM_QC_TUNNEL == currentConnectivity ||
									CloudRelayConnectivity.FROM_QC_EXTERNAL_PUNCH == currentConnectivity;

		String serverName = connectionInfo.getServerName();
		String certSignature = CertificateManager.getInstance().queryHostCertificate(serverName);

		ConnectConfig config = new ConnectConfig();
		config.setToUseSSL(useSSL);
		config.setToVerifySSL(isRelayConnection ? false : verifySSL);
		config.setServerName(serverName);
		config.setCertificateSignature(certSignature);

		return config;
	}

	private final void setToUseSSL(boolean useSSL) {
		mUseSSL = useSSL;
	}

	public final boolean isToUseSSL() {
		return mUseSSL;
	}

	private final void setToVerifySSL(boolean verifySSL) {
		mVerifySSL = verifySSL;
	}

	public final boolean isToVerifySSL() {
		return mVerifySSL;
	}

	private final void setServerName(String serverName) {
		mServerName = serverName;
	}

	public final String getServerName() {
		return mServerName;
	}

	/**
	 * Public, unlike the other setters, so the signature can be replaced after a factory has built
	 * the config.
	 */
	public final void setCertificateSignature(String certSignature) {
		mCertificateSignature = certSignature;
	}

	public final String getCertificateSignature() {
		return mCertificateSignature;
	}

}
