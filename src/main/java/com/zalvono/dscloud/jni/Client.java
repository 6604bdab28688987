/*
 * Declares the Java side of a native sync client. Each native method is implemented in the shared
 * library that is loaded when the class initializes, and most of them return an int from native
 * code. The constructor and the methods are protected, so only subclasses or same-package code
 * reach them. Most connection calls pair a ConnectionInfo with a ConnectConfig, while several
 * session and task calls take BigInteger ids.
 */
package com.zalvono.dscloud.jni;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class Client {

	/**
	 * Passed to System.loadLibrary, which maps the name to the platform's library file name.
	 */
	private static final String LIB_NAME = "synosyncfolder"; //$NON-NLS-1$

	static {
		// Runs once at class initialization, so every native method is linked before its first
		// use. A missing library makes class loading fail with UnsatisfiedLinkError.
		System.loadLibrary(LIB_NAME);
	}

	/**
	 * Protected, so only subclasses or package code create instances.
	 */
	protected Client() {}

	protected native int start(String configFilePath);
	protected native int link();
	protected native int unlink();
	protected native int stop();
	protected native int scanFiles(BigInteger taskId);
	protected native int addFile(BigInteger taskId, String path);

	protected native int resumeSession(BigInteger taskId);
	protected native int pauseSession(BigInteger taskId);
	protected native int pauseConnections(List<Integer> list);
	protected native int reloadSession(SessionInfo sessionInfo);
	protected native int addSession(SessionInfo sessionInfo);
	protected native int removeSession(BigInteger sessionId);

	protected native String getStatus();

	/**
	 * The caller's list is passed by reference, so native code can add entries that the caller
	 * then sees.
	 */
	protected native int listView(ConnectionInfo connectionInfo, ConnectConfig connectConfig, ArrayList<NodeView> nodes);

	protected native int queryBackup(ConnectionInfo connectionInfo, ConnectConfig connectConfig, BigInteger viewId, ArrayList<String> nodes);

	protected native int getServerAuth(ConnectionInfo connectionInfo, ConnectConfig connectConfig, ServerAuthInfo serverAuthInfo);

	protected native int testConnect(ConnectionInfo connectionInfo, ConnectConfig connectConfig);

	protected native int testConnectWithTimeout(ConnectionInfo connectionInfo, ConnectConfig connectConfig, int sec);

	protected native void insertWhiteListDBDefaultValue(String dbPath, BigInteger sessionId);

	protected native void cleanUpFilterDBBySession(String dbPath, BigInteger sessionId);

	protected native boolean isFatFileSystem(String path);

	protected native void updateV11(String dbPath, SessionInfo session);

	protected native void updateV15(SessionInfo session);

	protected native void updateV20(SessionInfo session);

	protected native void getDownloadLink(ConnectionInfo connectionInfo, ConnectConfig connectConfig, int link_type, String filePath, ShareLinkInfo resultShareLinkInfo);

	protected native int getServerCertificate(ConnectionInfo connectionInfo, ConnectConfig connectConfig, ServerAuthInfo serverAuthInfo);
	
	protected native int getSubfolderList(ConnectionInfo connectionInfo, ConnectConfig connectConfig, ArrayList<NodeView> nodes, int viewId, String sharePath);

	protected native int reloadConnection(ConnectionInfo connectionInfo, ConnectConfig connectConfig, int connectMode);
	
	protected native int linkConnection(ConnectionInfo connectionInfo, ConnectConfig connectConfig, int connectMode);
	
	protected native int unlinkConnection(ConnectionInfo connectionInfo);
	
	protected native int unlinkConnectionToServer(ConnectionInfo connectionInfo, ConnectConfig connectConfig);
	
	protected native int listener(String socketPath);

	protected native int getPackageVersion(ConnectionInfo connectionInfo, ConnectConfig connectConfig);


}
