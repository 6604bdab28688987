/*
 * Holds the settings for one server link as a serializable value object with plain getters and
 * setters: address and port, account and password, session id, client name, ds and serv ids,
 * protocol and package versions, and a view id. Every constructor chains to the no-argument one,
 * so view_id starts at BigInteger.ZERO rather than null. String fields start empty and int fields
 * start at zero. getConnectionVersion derives a new version object from the package version alone,
 * and LogInfo writes the fields to the debug log.
 */
package com.zalvono.dscloud.jni;

import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.ConnectionVersionInfo;

import java.io.Serializable;
import java.math.BigInteger;

public class LinkInfo implements Serializable {

	/**
	 * Fixed stream identifier; changing it makes LinkInfo objects serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8899268628760057425L;

	public LinkInfo() {
		// view_id is the only field without an initializer, so without this line it would be null
		// and LogInfo's view_id.toString() would throw.
		view_id = BigInteger.ZERO;
	}

	public LinkInfo(String ip, int port) {
		// Runs the no-argument constructor first so view_id is set before the address fields.
		this();

		server_ip = ip;
		this.port = port;
	}
	
	public LinkInfo(String device_name, String ip, int port, String account, String passwd) {
		this();
		
		this.client_name = device_name;
		this.server_ip = ip;
		this.port = port;
		this.account = account;
		this.passwd = passwd;
	}

	public void setServerIp(String serverIp) {
		server_ip = serverIp;
	}

	public String getServerIp() {
		return server_ip;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setSessionId(String sessionId) {
		session_id = sessionId;
	}

	public String getSessionId() {
		return session_id;
	}

	public void setClientName(String clientName) {
		client_name = clientName;
	}

	public String getClientName() {
		return client_name;
	}

	public void setDsId(String dsId) {
		ds_id = dsId;
	}

	public String getDsId() {
		return ds_id;
	}

	public void setServId(String servId) {
		serv_id = servId;
	}
	
	public String getServId() {
		return serv_id;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setProtoVer(int protoVersion) {
		proto_version = protoVersion;
	}

	public int getProtoVer() {
		return proto_version;
	}

	/**
	 * package_version has no getter of its own; it is read only through getConnectionVersion.
	 */
	public void setPackageVer(int packageVersion) {
		package_version = packageVersion;
	}

	public ConnectionVersionInfo getConnectionVersion() {
		// Builds a new object on each call, passing zero for the first two arguments and the
		// stored package version as the third; proto_version plays no part here.
		return new ConnectionVersionInfo(0, 0, package_version);
	}

	public void setViewId(BigInteger viewId) {
		view_id = viewId;
	}

	public BigInteger getViewId() {
		return view_id;
	}

	public void LogInfo() {
		SynoLog.d("LinkInfo", "=====LogInfo=====");
		SynoLog.d("LinkInfo", "server_ip = " + server_ip);
		SynoLog.d("LinkInfo", "account = " + account);
		// credentials are not written to the log
		SynoLog.d("LinkInfo", "passwd = <hidden>");
		SynoLog.d("LinkInfo", "session_id = <hidden>");
		SynoLog.d("LinkInfo", "client_name = " + client_name);
		SynoLog.d("LinkInfo", "ds_id = " + ds_id);
		SynoLog.d("LinkInfo", "serv_id = " + serv_id);
		SynoLog.d("LinkInfo", "port = " + port);
		SynoLog.d("LinkInfo", "proto_version = " + proto_version);
		SynoLog.d("LinkInfo", "package_version = " + package_version);
		// Throws NullPointerException if setViewId was last given null.
		SynoLog.d("LinkInfo", "view_id = " + view_id.toString());
		SynoLog.d("LinkInfo", "=====END=====");
	}

	private String server_ip = "";
	private String account = "";
	private String passwd = "";
	private String session_id = "";
	private String client_name = "";
	private String ds_id = "";
	private String serv_id = "";
	private int port = 0;
	private int proto_version = 0;
	private int package_version = 0;
	private BigInteger view_id;
}
