/*
 * Abstract base for events tied to a connection id and a session id, with helpers that subclasses
 * call to copy both ids into and out of an Android Bundle; each subclass supplies LogEvent.
 */
package com.zalvono.dscloud.jni;

import android.os.Bundle;

import java.math.BigInteger;

public abstract class Event {
	protected BigInteger session_id = BigInteger.ZERO;
	protected int connection_id = 0;

	private final static String BUNDLE_KEY__SESSION_ID = "sessionId";
	private final static String BUNDLE_KEY__CONNECTION_ID = "connectionId";
	
	public Event() {
	}
	
	public Event(int connectionId, BigInteger sessionId) {
		this.session_id = sessionId;
		this.connection_id = connectionId;
	}
	
	protected void appendToBunndle(Bundle bundle) {
        bundle.putInt(BUNDLE_KEY__CONNECTION_ID, connection_id);
        // The session id goes in as its decimal string and is parsed back with new BigInteger in
        // extractFromBunndle.
        bundle.putString(BUNDLE_KEY__SESSION_ID, session_id.toString());
    }
	
	protected static void extractFromBunndle(Event obj, Bundle bundle) {
		// A missing connection key reads as 0, while a missing session key yields a null string
		// that the BigInteger constructor rejects with an exception.
		int connectionId = bundle.getInt(BUNDLE_KEY__CONNECTION_ID);
        String session_id_str = bundle.getString(BUNDLE_KEY__SESSION_ID);
        BigInteger sessionId = new BigInteger(session_id_str);
        obj.setConnectionId(connectionId);
        obj.setSessionId(sessionId);
    }
	
	public void setSessionId(BigInteger sessionId){
        this.session_id = sessionId;
	}
	
	public BigInteger getSessionId() {
		return this.session_id;
	}
	
	public void setConnectionId(int connectionId){
        this.connection_id = connectionId;
	}
	
	public int getConnectionId() {
		return this.connection_id;
	}
	
	abstract protected void LogEvent();
	
}
