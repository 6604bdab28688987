/*
 * Holds the settings of one cloud connection: its addresses, account, encrypted session token,
 * package and protocol versions, status and relay connectivity. It also converts these to and from
 * the old and current stored entity forms. Instances are made only through the nested Builder,
 * which fills a defaults-loaded config and hands it to the private constructor. Reconnection runs
 * in stages: doReconnect marks and broadcasts the status, an AsyncTask resolves the address off
 * the main thread, then testconnect rebuilds the connection with that address, binds to the
 * service and runs a test connect on a worker thread. The result either updates the stored status
 * or address and resumes the connection, or schedules another attempt through the reconnection
 * manager.
 */
package com.zalvono.dscloud.jni;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.ConnectionStatus;
import com.zalvono.dscloud.model.data.ConnectionVersionInfo;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.room.ConnectionEntity;
import com.zalvono.dscloud.model.room.OldConnectionEntity;
import com.zalvono.dscloud.relay.CloudRelayConnectivity;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.sylib.data.SynoURL;
import com.zalvono.sylib.security.KeyStoreHelper;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.Date;

public class ConnectionInfo {

	private static final String LOG_TAG = "ConnectionInfo";

	// the connection address input by user
	private String user_input_address;
	// IP of server to communicate with
	private String server_ip;
	// port of server to communicate with
	private int server_port;
	// encrypted session token
	private String encrypted_session_token;

	private String account;
	// Account password
	private String passwd;
	// ID of connection
	private int connection_id;
	// Name of client
	private String client_name;
	// ID of server
	private String ds_id;

	private int proto_version;

	private int package_version;

	private int package_major;

	private int package_minor;
	// the connection status
	private ConnectionStatus status;
	// latest connected date
	private Date latestConnectedDate = new Date(0);

	/**
	 * Stored as given by setConnectivityType, so it may be null; read it through
	 * getConnectivityType, which maps null to NOT_CONNECTED.
	 */
	private CloudRelayConnectivity mConnectivityType = CloudRelayConnectivity.NOT_CONNECTED;

	/**
	 * Compared with the stored ds_id during a successful test connect to decide whether the DSID
	 * should be replaced.
	 */
	private String server_id;

	/**
	 * Set to a caller's value only by the three-argument Builder.applyLoginInfo; other paths leave
	 * the config default of "".
	 */
	private String otpCode;

	/**
	 * Every config field is copied through the setters, so the null-date rule in
	 * setLatestConnectedDate also applies at construction.
	 */
	private ConnectionInfo(ConnectionInfoConfig config){
		setConnectionId(config.connection_id);
		setDsId(config.ds_id);
		setClientName(config.client_name);

		setServerIp(config.server_ip);
		setServerPort(config.server_port);
		setUserInputAddress(config.user_input_address);

		setEncryptedSessionToken(config.encrypted_session_token);

		setAccount(config.account);
		setPasswd(config.passwd);

		setProtoVer(config.proto_version);
		setPackageVer(config.package_version);
		setPackageMajor(config.package_major);
		setPackageMinor(config.package_minor);

		setStatus(config.status);
		setLatestConnectedDate(config.latestConnectedDate);
		setConnectivityType(config.mConnectivityType);
		setServerId(config.server_id);
		setOtpCode(config.otpCode);
	}

	public void setSession(String session){
		setPlainSessionToken(session);
	}

	public String getSession(){
		return getPlainSessionToken();
	}

	/**
	 * Encrypts the token through the keystore helper and stores the encoded result, so
	 * encrypted_session_token always holds ciphertext when set this way.
	 */
	public void setPlainSessionToken(String token){
		encrypted_session_token = KeyStoreHelper.get().encryptAndEncode(token);
	}

	/**
	 * Decrypts on every call; a null or empty result becomes "", so callers never receive null
	 * from here.
	 */
	public String getPlainSessionToken(){
		String token = KeyStoreHelper.get().decryptAsString(encrypted_session_token);
		return (TextUtils.isEmpty(token)) ? "" : token;
	}

	/**
	 * Stores the value unchanged. Use it only for a token that is already encrypted, such as one
	 * read from ConnectionEntity; a plain token belongs in setPlainSessionToken.
	 */
	public void setEncryptedSessionToken(String sessionToken){
		this.encrypted_session_token = sessionToken;
	}

	public String getEncryptedSessionToken(){
		return this.encrypted_session_token;
	}

	public void setServerIp(String serverIp){
		this.server_ip = serverIp;
	}

	public String getServerIp(){
		return this.server_ip;
	}

	public void setOtpCode(String otp_code) {this.otpCode = otp_code; }

	public String getOtpCode() { return this.otpCode; }


	/**
	 * Parses the user-entered address as a URL and returns the host it extracts. If the address
	 * cannot be parsed, the raw user input is returned as it is.
	 */
	public String getServerName() {
		String host = user_input_address;
		try {
			SynoURL url = new SynoURL(host);
			host = url.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return host;
	}

	public void setUserInputAddress(String userInputAddress){
		this.user_input_address = userInputAddress;
	}

	public String getUserInputAddress(){
		return this.user_input_address;
	}

	public void setAccount(String account){
		this.account = account;
	}

	public String getAccount(){
		return this.account;
	}

	public void setPasswd(String passwd){
		this.passwd = passwd;
	}

	public String getPasswd(){
		return this.passwd;
	}

	public void setClientName(String clientName){
		this.client_name = clientName;
	}

	public String getClientName(){
		return this.client_name;
	}

	public void setServerPort(int port){
		this.server_port = port;
	}

	public int getServerPort(){
		return this.server_port;
	}

	public void setConnectionId(int connectionId){
		this.connection_id = connectionId;
	}

	public int getConnectionId(){
		return this.connection_id;
	}

	public void setConnectivityType(CloudRelayConnectivity connectivity) {
		mConnectivityType = connectivity;
	}

	/**
	 * The null check matters because setConnectivityType and the Builder accept null.
	 * toConnectionEntity calls name() on this result and relies on it being non-null.
	 */
	public CloudRelayConnectivity getConnectivityType(){
		if ( mConnectivityType != null ){
			return mConnectivityType;
		}

		return CloudRelayConnectivity.NOT_CONNECTED;
	}

	public void setDsId(String dsId){
		this.ds_id = dsId;
	}

	public String getDsId(){
		return this.ds_id;
	}

	public void setServerId(String server_id) { this.server_id = server_id; }

	public String getServerId() { return this.server_id; }

	public void setProtoVer(int protoVer){
		this.proto_version = protoVer;
	}

	public int getProtoVer(){
		return this.proto_version;
	}

	public void setPackageVer(int version){
		this.package_version = version;
	}

	public int getPackageVer(){
		return package_version;
	}

	public void setPackageMajor(int version){
		this.package_major = version;
	}

	public int getPackageMajor(){
		return package_major;
	}

	public void setPackageMinor(int version){
		this.package_minor = version;
	}

	public int getPackageMinor(){
		return package_minor;
	}

	/**
	 * The setters take package version, major, minor in that order. getVersionInfo passes them to
	 * the ConnectionVersionInfo constructor as major, minor, package version.
	 */
	public void setVersionInfo(ConnectionVersionInfo versionInfo){
		setPackageVer(versionInfo.getPackageVersion());
		setPackageMajor(versionInfo.getMajor());
		setPackageMinor(versionInfo.getMinor());
	}

	public ConnectionVersionInfo getVersionInfo(){
		return new ConnectionVersionInfo( package_major, package_minor, package_version);
	}

	public void setStatus(ConnectionStatus status){
		this.status = status;
	}

	public ConnectionStatus getStatus(){
		return this.status;
	}

	public Date getLatestConnectedDate() {
		return latestConnectedDate;
	}

	/**
	 * A null date is replaced by the epoch, so getLatestConnectedDate never returns null.
	 */
	private void setLatestConnectedDate(Date latestConnectedDate) {
		this.latestConnectedDate = (latestConnectedDate == null) ? new Date(0) : latestConnectedDate;
	}

	/**
	 * The old entity keeps the session ID unencrypted, so it goes through applyPlainSessionToken
	 * and is encrypted here. The old entity has no latest-connected date, so that date stays at
	 * the epoch. Only the account is applied, so password and OTP keep the default "".
	 */
	public static ConnectionInfo fromOldConnectionEntity(OldConnectionEntity entity) {
		int connectionId = entity.getId();
		ConnectionStatus status = ConnectionStatus.fromId(entity.getStatus());
		String connectivity = entity.getConnectionType();
		CloudRelayConnectivity connectivityType = CloudRelayConnectivity.NOT_CONNECTED;
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
		// null. Both are swallowed, leaving NOT_CONNECTED.
		try {
            connectivityType = CloudRelayConnectivity.valueOf(connectivity);
        } catch (IllegalArgumentException e) {
        } catch (NullPointerException e) {
        }

		ConnectionVersionInfo version = new ConnectionVersionInfo(entity.getPackageMajor(), entity.getPackageMinor(), entity.getPackageVersion());

		ConnectionInfo connection = new ConnectionInfo.Builder()
										.applyConnectionId(connectionId)
										.applyDsId(entity.getDsId())
										.applyClientName(entity.getClientName())
										.applyUserIntputAddress(entity.getUerInputAddress())
										.applyAddress(entity.getServerIp(), entity.getServerPort())
										.applyPlainSessionToken(entity.getSessId())
										.applyLoginInfo(entity.getAccount())
										.applyConnectionVersion(version)
										.applyProtoVersion(entity.getProtocolVersion())
										.applyStatus(status)
										.applyConnectivity(connectivityType)
										.build();

		return connection;
	}

	/**
	 * The current entity already holds the encrypted token, so it is copied unchanged with
	 * applyEncryptedSessionToken. The connectivity name is parsed with the same fallback to
	 * NOT_CONNECTED.
	 */
	public static ConnectionInfo fromConnectionEntity(ConnectionEntity entity) {
		int connectionId = entity.getId();
		ConnectionStatus status = ConnectionStatus.fromId(entity.getStatus());
		String connectivity = entity.getConnectionType();
		CloudRelayConnectivity connectivityType = CloudRelayConnectivity.NOT_CONNECTED;
		try {
			connectivityType = CloudRelayConnectivity.valueOf(connectivity);
		} catch (IllegalArgumentException e) {
		} catch (NullPointerException e) {
		}

		ConnectionVersionInfo version = new ConnectionVersionInfo(entity.getPackageMajor(), entity.getPackageMinor(), entity.getPackageVersion());

		ConnectionInfo connection = new ConnectionInfo.Builder()
				.applyConnectionId(connectionId)
				.applyDsId(entity.getDsId())
				.applyClientName(entity.getClientName())
				.applyUserIntputAddress(entity.getUerInputAddress())
				.applyAddress(entity.getServerIp(), entity.getServerPort())
				.applyEncryptedSessionToken(entity.getEncryptedSessionToken())
				.applyLoginInfo(entity.getAccount())
				.applyConnectionVersion(version)
				.applyProtoVersion(entity.getProtocolVersion())
				.applyStatus(status)
				.applyLatestConnectedDate(entity.getLatestConnectedDate())
				.applyConnectivity(connectivityType)
				.build();

		return connection;
	}

	/**
	 * Writes the token in its encrypted form, the status as its numeric ID and the connectivity as
	 * the enum name. fromConnectionEntity turns these back with ConnectionStatus.fromId and
	 * valueOf.
	 */
	public ConnectionEntity toConnectionEntity() {

		ConnectionEntity entity = new ConnectionEntity();
		entity.setEncryptedSessionToken(encrypted_session_token);
		entity.setUerInputAddress(this.user_input_address);
		entity.setServerIp(server_ip);
		entity.setServerPort(server_port);
		entity.setAccount(account);
		entity.setClientName(this.client_name);
		entity.setDsId(this.ds_id);
		entity.setProtocolVersion(this.proto_version);
		entity.setPackageVersion(this.package_version);
		entity.setPackageMajor(this.package_major);
		entity.setPackageMinor(this.package_minor);
		// Requires a non-null status. The Builder defaults it to STOP, but setStatus(null) would
		// make this line throw.
		entity.setStatus(this.status.getId());
		entity.setConnectionType(getConnectivityType().name());

		return entity;
	}

	/**
	 * Logs identity, address and version fields at debug level; the password and session token are
	 * not among them.
	 */
	public void logInfo(){
		SynoLog.d(LOG_TAG, "=====ConnectionInfo=====");
		SynoLog.d(LOG_TAG, "connection_id = " + connection_id);
		SynoLog.d(LOG_TAG, "user_input_address = " + user_input_address);
		SynoLog.d(LOG_TAG, "server_ip = " + server_ip);
		SynoLog.d(LOG_TAG, "server_port = " + server_port);
		SynoLog.d(LOG_TAG, "account = " + account);
		SynoLog.d(LOG_TAG, "client_name = " + client_name);
		SynoLog.d(LOG_TAG, "ds_id = " + ds_id);
		SynoLog.d(LOG_TAG, "proto_version = " + proto_version);
		SynoLog.d(LOG_TAG, "package_version = " + package_version);
		SynoLog.d(LOG_TAG, "package_major = " + package_major);
		SynoLog.d(LOG_TAG, "package_minor = " + package_minor);
		SynoLog.d(LOG_TAG, "===========END==========");
	}

	/**
	 * Two instances are equal whenever their connection IDs match, even if their addresses, tokens
	 * or status differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConnectionInfo)) {
			return false;
		}

		return ((ConnectionInfo) o).getConnectionId() == this.connection_id;
	}

	@Override
	public int hashCode() {
		// Returning the ID keeps hashCode consistent with equals, which compares only the ID.
		return this.connection_id;
	}

	/**
	 * Resolves the connection's address in doInBackground. onPostExecute then either starts
	 * testconnect with the resolved ip, port and connectivity, or asks the reconnection manager to
	 * schedule the next attempt.
	 */
	private static class TestConnectionTask extends AsyncTask<Void, Void, ConnectionManager.ResolveResult> {

		private ConnectionInfo mConnectionInfo;
		private ConnectionManager mConnectionManager;
		private Context mContext;

		private int mDelay;
		private int mCount;

		public TestConnectionTask(Context context, ConnectionManager connectionManager) {
			mContext = context;
			mConnectionManager = connectionManager;
		}

		/**
		 * Must be called before execute; doInBackground and onPostExecute both read
		 * mConnectionInfo.
		 */
		public void setupConnectionInfo(ConnectionInfo connectionInfo, int delay, int count) {
			mConnectionInfo = connectionInfo;
			mDelay = delay;
			mCount = count;
		}

		@Override
		protected ConnectionManager.ResolveResult doInBackground(Void... param) {
            return ConnectionManager.resolveConnection(mContext, mConnectionInfo);
        }

		@Override
		protected void onPostExecute(ConnectionManager.ResolveResult result) {
			super.onPostExecute(result);

			// Assumes resolveConnection never returns null; a null result would throw here.
			if (result.isSuccess()) {
				String ip = result.getIp();
				int port = result.getPort();
				CloudRelayConnectivity type = result.getConnectivity();
				int conId = mConnectionInfo.getConnectionId();
				// Passes only the connection ID, so testconnect reloads the stored record and
				// overrides just its address and connectivity.
				ConnectionInfo.testconnect(mContext, mDelay, mCount, conId, ip, port, type);
			}else {
				int conId = mConnectionInfo.getConnectionId();
				// A failed resolve retries with the same delay and count that this attempt
				// received.
				DataModelManager.getReconnectionManagerInstance().setNextReconnect(conId, mDelay, mCount);
			}
		}

	}

	/**
	 * Requires a non-null status. It is set to RECONNECTING unless it is a version error or an
	 * invalid or changed SSL certificate error; those three are kept. Either way the status is
	 * written through the connection manager and a UI refresh is broadcast before the resolve task
	 * starts.
	 */
	public void doReconnect(final int delay, final int count, Context context) {
		boolean isToMarkReconnecting = !status.isErrorVersion() && !status.isErrorInvalidSSL() && !status.isErrorSSLChanged();

		if (isToMarkReconnecting) {
			// Set status to RECONNECTING
			status = ConnectionStatus.RECONNECTING;
		}

		ConnectionManager connectionManager = DataModelManager.getConnectionManagerInstance();
		connectionManager.updateConnectionStatus(getConnectionId(), status);

		Intent intent = new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS");
		context.sendBroadcast(intent);

		TestConnectionTask task = new TestConnectionTask(context, connectionManager);
		task.setupConnectionInfo(this, delay, count);
		task.execute();
	}

	/**
	 * Test the connection status
	 * @param context
	 * @param delay the delay time of next reconnection
	 * @param count reconnection count
	 * @param conId the id of connection. The ip, port and type in database may differ from this parameter.
	 * @param ip cloudstation ip
	 * @param port cloudstation port
	 * @param type cloudstation connectivity type
     */
	private static void testconnect(Context context, int delay, int count, int conId, String ip, int port, CloudRelayConnectivity type) {
		// Rebuilds the connection from the stored record for conId so that account, token and
		// versions come from storage. If no stored connection has that ID, it only logs and stops,
		// and no further reconnect is scheduled.
		SynoLog.d(LOG_TAG, "ip = " + ip + ", port = " + port + ", type = " + type.name());
		ConnectionManager connectionManager = DataModelManager.getConnectionManagerInstance();
		ConnectionInfo originalConnectionInfo = connectionManager.getConnectionById(conId);

		if (originalConnectionInfo != null) {
			ConnectionInfo connectionInfo = new ConnectionInfo.Builder()
					.applyConnectionInfo(originalConnectionInfo)
					.applyAddress(ip, port)
					.applyConnectivity(type)
					.build();
			testconnect(context, delay, count, connectionInfo);
		} else {
			SynoLog.d(LOG_TAG, "originalConnectionInfo == null, the connection " + conId + " may be unlink-ed");
		}
	}

	/**
	 * Works on two copies. origConnInfo is the stored record, and the caller has already checked
	 * that it exists. info is the candidate with the resolved address, and the worker changes it.
	 * The worker runs only after CloudOperator.bindService connects.
	 */
	private static void testconnect(final Context context, final int delay, final int count, final ConnectionInfo connInfo) {
		final int connectionId = connInfo.getConnectionId();
		final ConnectionManager connectionManager = DataModelManager.getConnectionManagerInstance();
		final ConnectionInfo origConnInfo = new ConnectionInfo.Builder().applyConnectionInfo(connectionManager.getConnectionById(connectionId)).build();
		final ConnectionInfo info = new ConnectionInfo.Builder().applyConnectionInfo(connInfo).build();

		// ret carries the test result from onWorking to onComplete. onComplete uses it to decide
		// whether to schedule another reconnect.
		final AbstractThreadWork testConnectThread = new AbstractThreadWork() {
			int ret;

			@Override
			public void onWorking() {
				// Replaces a host name with its numeric address. If the lookup fails, the original
				// value is kept and the test goes ahead with it.
				try {
					InetAddress inetAddress = InetAddress.getByName(info.getServerIp());
					String ip = inetAddress.getHostAddress();
					info.setServerIp(ip);
				} catch (Exception e) {
					e.printStackTrace();
				}

				CloudDaemonController controller = DataModelManager.getCloudDaemonControllerInstance();
				CloudRelayConnectivity connType = info.getConnectivityType();
				ConnectConfig config = ConnectConfig.generateInstance(context, info, connType);
				// A negative ret is an error code that ReportStatus.CloudStationError.fromId maps
				// to a named error; zero or positive means the test succeeded.
				ret = controller.doTestConnect(info, config);

				//check network status
				if (Util.NetworkStatus.CONNECTED != Util.getNetworkStatus(context)) {
					CloudOperator.checkNetWork();
					return;
				}

				// ERR_PROTO and ERR_VERSION both map to ERR_VERSION. An SSL verify failure maps to
				// ERR_SSL_INVALID and an SSL change to ERR_SSL_CHANGED. Any other code keeps STOP.
				if (ret < 0) {
					ReportStatus.CloudStationError error = ReportStatus.CloudStationError.fromId(ret);
					ConnectionStatus connectionStatus = ConnectionStatus.STOP;

					if (ReportStatus.CloudStationError.ERR_PROTO == error) {
						// version error
						connectionStatus = ConnectionStatus.ERR_VERSION;
					} else if (ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_VERIFY == error) {
						connectionStatus = ConnectionStatus.ERR_SSL_INVALID;
					} else if (ReportStatus.CloudStationError.ERROR_CHANNEL_SSL_CHANGE == error) {
						ServerAuthInfo serverAuthInfo = new ServerAuthInfo();

						// The stored client name, account and token are restored onto info before
						// the certificate is fetched. Then the certificate signature is registered
						// as the runtime certificate for the config's server name.
						info.setClientName(origConnInfo.getClientName());
						info.setAccount(origConnInfo.getAccount());
						info.setEncryptedSessionToken(origConnInfo.getEncryptedSessionToken());
						controller.getServerCertificate(info, config, serverAuthInfo);
						CertificateManager certificateManager = CertificateManager.getInstance();
						certificateManager.setRuntimeHostCertificate(config.getServerName(), serverAuthInfo.getCertificateSignature());
						connectionStatus = ConnectionStatus.ERR_SSL_CHANGED;
					} else if (ReportStatus.CloudStationError.ERR_VERSION == error) {
						connectionStatus = ConnectionStatus.ERR_VERSION;
					}

					// A status is stored and broadcast only when isErrorType accepts it.
					if (connectionStatus.isErrorType()) {
						ConnectionManager connectionManager = DataModelManager.getConnectionManagerInstance();
						connectionManager.updateConnectionStatus(origConnInfo.getConnectionId(), connectionStatus);
						Intent intent = new Intent("com.zalvono.dscloud.UPDATE_UI_STATUS");
						context.sendBroadcast(intent);
					}
				} else {
					boolean needReload = false;

					ConnectionManager connectionManager = DataModelManager.getConnectionManagerInstance();
					String dsId = origConnInfo.getDsId();
					int origPort = origConnInfo.getServerPort();
					String origIp = origConnInfo.getServerIp();
					CloudRelayConnectivity origConnType = origConnInfo.getConnectivityType();

					// Example: a stored ds_id of six characters that equals the server ID reported
					// on info is replaced by info's DSID, and the connection is reloaded.
					if (9 >= dsId.length() && info.getServerId().equals(dsId)) {
						needReload = true;
						if (ret >= 0) {
							connectionManager.updateConnectionDsId(connectionId, info.getDsId());
						}
					} else if (!info.getDsId().equals(dsId)) {
						// DSID is different
						ret = ReportStatus.CloudStationError.ERROR_CHANNEL_IO.getId();
						connectionManager.updateConnectionStatus(info.getConnectionId(), ConnectionStatus.ERR_DS_ID_CHANGE);
					} else if (info.getServerPort() != origPort || !info.getServerIp().equals(origIp) || !info.getConnectivityType().equals(origConnType)) {
						needReload = true;
						String ip = info.getServerIp();
						int port = info.getServerPort();
						CloudRelayConnectivity connectivity = info.getConnectivityType();

						if (ret >= 0) {
							connectionManager.updateConnectionAddressInfo(connectionId, ip, port, connectivity);
						}
					}

					// Reload, when needed, runs before resume so that the resumed connection uses
					// the updated DSID or address.
					if (ret >= 0) {
						if (needReload) {
							CloudOperator.reloadConnection(connectionId);
						}

						CloudOperator.resumeConnection(connectionId);
					}
				}
			}

			@Override
			public void onComplete() {
				//check network status
				if (Util.NetworkStatus.CONNECTED != Util.getNetworkStatus(context)) {
					CloudOperator.checkNetWork();
					CloudOperator.unbindFromService(context);
					return;
				}

				CloudOperator.checkNotification();

				// Only the channel IO error code, including the forced DSID-mismatch case,
				// schedules the next attempt. Other errors leave the connection in the status
				// stored above. Every path through onComplete unbinds from the service.
				if (ret == ReportStatus.CloudStationError.ERROR_CHANNEL_IO.getId()) {
					DataModelManager.getReconnectionManagerInstance().setNextReconnect(connectionId, delay, count);
				}
				CloudOperator.unbindFromService(context);
			}
		};

		// The test thread starts only once the bind succeeds. Nothing happens on disconnect, so a
		// bind that never connects never runs the test or unbinds.
		final ServiceConnection serviceConnection = new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {
				testConnectThread.startWork();
			}

			public void onServiceDisconnected(ComponentName className) {
			}
		};

		CloudOperator.bindService(context, serviceConnection);
	}

	/**
	 * Each apply call writes into one config that starts with the defaults of
	 * ConnectionInfoConfig. build copies that config into a new instance, and later apply calls on
	 * the same Builder still see earlier values.
	 */
	public static class Builder {

		private ConnectionInfoConfig mConfig = null;

		public Builder() {
			mConfig = new ConnectionInfoConfig();
		}

		/**
		 * Copies every field except server_id and otpCode, which keep the Builder's current
		 * values. The token is copied in its encrypted form. Connectivity goes through the getter,
		 * so a null value becomes NOT_CONNECTED.
		 */
		public Builder applyConnectionInfo(ConnectionInfo info) {
			mConfig.connection_id = info.getConnectionId();
			mConfig.ds_id = info.getDsId();
			mConfig.client_name = info.getClientName();
			mConfig.server_ip = info.getServerIp();
			mConfig.server_port = info.getServerPort();
			mConfig.user_input_address = info.getUserInputAddress();
			mConfig.account = info.getAccount();
			mConfig.passwd = info.getPasswd();
			mConfig.encrypted_session_token = info.getEncryptedSessionToken();
			mConfig.package_version = info.getPackageVer();
			mConfig.package_major = info.getPackageMajor();
			mConfig.package_minor = info.getPackageMinor();
			mConfig.proto_version = info.getProtoVer();
			mConfig.status = info.getStatus();
			mConfig.latestConnectedDate = info.latestConnectedDate;
			mConfig.mConnectivityType = info.getConnectivityType();

			return this;
		}

		public Builder applyDsId(String dsId) {
			mConfig.ds_id = dsId;
			return this;
		}

		public Builder applyConnectionId(int connectionId) {
			mConfig.connection_id = connectionId;
			return this;
		}

		public Builder applyClientName(String clientName) {
			mConfig.client_name = clientName;
			return this;
		}

		public Builder applyUserIntputAddress(String userInputAddress) {
			mConfig.user_input_address = userInputAddress;
			return this;
		}

		/**
		 * Sets both parts together; the port is not checked for range.
		 */
		public Builder applyAddress(String serverIp, int serverPort) {
			mConfig.server_ip = serverIp;
			mConfig.server_port = serverPort;
			return this;
		}

		/**
		 * The only apply method that sets otpCode.
		 */
		public Builder applyLoginInfo(String account, String passwd, String otpCode) {
			mConfig.account = account;
			mConfig.passwd = passwd;
			mConfig.otpCode = otpCode;
			return this;
		}

		/**
		 * Sets only the account; password and OTP keep whatever the config already holds.
		 */
		public Builder applyLoginInfo(String account) {
			mConfig.account = account;
			return this;
		}
		/**
		 * Encrypts at apply time, so the config always holds the encrypted form, the same as after
		 * applyEncryptedSessionToken.
		 */
		public Builder applyPlainSessionToken(String sessionToken) {
			mConfig.encrypted_session_token = KeyStoreHelper.get().encryptAndEncode(sessionToken);
			return this;
		}

		public Builder applyEncryptedSessionToken(String encryptedSessionToken) {
			mConfig.encrypted_session_token = encryptedSessionToken;
			return this;
		}

		public Builder applyProtoVersion(int protocolVersion) {
			mConfig.proto_version = protocolVersion;
			return this;
		}

		/**
		 * The argument order here is package version, major, minor. The ConnectionVersionInfo
		 * constructor used elsewhere takes major, minor, package version.
		 */
		public Builder applyVersion(int packageVersion, int major, int minor) {
			mConfig.package_version = packageVersion;
			mConfig.package_major = major;
			mConfig.package_minor = minor;
			return this;
		}

		public Builder applyConnectionVersion(ConnectionVersionInfo version) {
			mConfig.package_version = version.getPackageVersion();
			mConfig.package_major = version.getMajor();
			mConfig.package_minor = version.getMinor();
			return this;
		}

		public Builder applyStatus(ConnectionStatus status) {
			mConfig.status = status;
			return this;
		}

		/**
		 * Null is accepted here; the constructor turns it into the epoch.
		 */
		public Builder applyLatestConnectedDate(Date latestConnectedDate) {
			mConfig.latestConnectedDate = latestConnectedDate;
			return this;
		}

		public Builder applyConnectivity(CloudRelayConnectivity connectivity) {
			mConfig.mConnectivityType = connectivity;
			return this;
		}
		public ConnectionInfo build() {
			return new ConnectionInfo(mConfig);
		}
	}

	/**
	 * Defaults for anything a Builder does not set: empty strings, zero numbers, STOP status, the
	 * epoch date and NOT_CONNECTED.
	 */
	private static class ConnectionInfoConfig{
		// the connection address input by user
		private String user_input_address = "";
		// IP of server to communicate with
		private String server_ip = "";
		// port of server to communicate with
		private int server_port = 0;
		// encrypted session token
		private String encrypted_session_token = "";

		private String account = "";
		// Account password
		private String passwd = "";
		// ID of connection
		private int connection_id = 0;
		// Name of client
		private String client_name = "";
		// ID of server
		private String ds_id = "";


		private int proto_version = 0;

		private int package_version = 0;

		private int package_major = 0;

		private int package_minor = 0;
		// the connection status
		private ConnectionStatus status = ConnectionStatus.STOP;
		// latest connected date
		private Date latestConnectedDate = new Date(0);

		private CloudRelayConnectivity mConnectivityType = CloudRelayConnectivity.NOT_CONNECTED;

		private String server_id = "";

		private String otpCode = "";
	}
}
