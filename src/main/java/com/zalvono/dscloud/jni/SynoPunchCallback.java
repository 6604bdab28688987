/*
 * Receives the session's TCP port when connected, and notice when closed.
 */
package com.zalvono.dscloud.jni;

public interface SynoPunchCallback {

	public void URDConnected(int tcpPort);
	public void URDClosed();
	
}
