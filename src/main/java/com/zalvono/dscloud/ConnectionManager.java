/*
 * Schedules repeated reconnection attempts per connection id through a Handler: startReconnect
 * posts a first RECONNECT message, the handler looks the connection up in ConnDBAccesser and lets
 * its ConnectionInfo retry, and setNextReconnect computes the next delay and count under the
 * chosen retry policy. Each connection keeps at most one pending message, because every post first
 * removes earlier ones keyed by the same cached Integer. Registered observers are called after
 * every handled attempt.
 */
package com.zalvono.dscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.ConnDBAccesser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectionManager {

    private static final int TEST_DELAY_START = 5000;
    private static final int TEST_DELAY_MAX = 120000;
    private static final int TEST_DELAY_ONE_HOUR = 3600000;
    private static final int TEST_COUNT_MAX = 5;

    private static ConnectionManager sConnectionManager = null;

    private List<OnReconnectionObserver> mOnReconnectionObserverList = new ArrayList<OnReconnectionObserver>();
    private enum RetryPolicy {Frequent, Limited};
    private RetryPolicy mRetryPolicy = RetryPolicy.Limited; // default
    private Context mContext;
    /**
     * Keeps one Integer per id because Handler.removeMessages matches msg.obj by reference, and
     * Integer.valueOf only shares instances for small values; separate boxes would leave older
     * messages queued.
     */
    private final HashMap<Integer, Integer> mBoxedIds = new HashMap<Integer, Integer>();

    private synchronized Integer boxedId(int connId) {
        Integer key = mBoxedIds.get(connId);
        if (key == null) {
            key = Integer.valueOf(connId);
            mBoxedIds.put(connId, key);
        }
        return key;
    }

    public interface OnReconnectionObserver {
        public void onReconnection();
    }

    /**
     * Lazily creates the single instance and keeps only the application context, not the caller's
     * Context.
     */
    public static ConnectionManager getInstance(Context context) {
        if (sConnectionManager == null)
            sConnectionManager = new ConnectionManager(context.getApplicationContext());
        return sConnectionManager;
    }

    public void registerOnReconnectionObserver(OnReconnectionObserver listener) {
        mOnReconnectionObserverList.add(listener);
    }

    public void unregisterOnReconnectionObserver(OnReconnectionObserver listener) {
        mOnReconnectionObserverList.remove(listener);
    }
    
    private void notifyOnReconnect() {
        for(OnReconnectionObserver observer: mOnReconnectionObserverList) {
            observer.onReconnection();
        }
    }

    private ConnectionManager(Context context) {
        mContext = context; 
    }

    public void setRetryPolicyAsFrequent() {
        mRetryPolicy = RetryPolicy.Frequent;
    }
    
    public void setRetryPolicyAsLimited() {
        mRetryPolicy = RetryPolicy.Limited;
    }
    
    public void startReconnect(ConnectionInfo connInfo) {
        startReconnect(connInfo.getConnectionId());
    }
    
    /**
     * The first attempt waits 5000 ms with count 1, and the message carries both values on to
     * doReconnect.
     */
    private void startReconnect(Integer connectionId) {
        connectionId = boxedId(connectionId);
        final int delay = TEST_DELAY_START;
        final int count = 1;
        Message m = mHandler.obtainMessage(RECONNECT);
        m.arg1 = delay;
        m.arg2 = count;
        m.obj = connectionId;
        
        // remove possible test connect messages for this connection
        this.mHandler.removeMessages(RECONNECT, connectionId);
        this.mHandler.sendMessageDelayed(m, delay); 
    }
    
    private ConnectionInfo getConnectionInfo(int connId) {
        ConnDBAccesser connDB = ConnDBAccesser.getInstance();
        ConnectionInfo connInfo = connDB.getConnectionById(connId);
        return connInfo;
    }
    
    private void doReconnect(int connectionId, int reconnectDelay, int reconnectCount) {
        ConnectionInfo connInfo = getConnectionInfo(connectionId);
        // Ids no longer found in the database are skipped without error.
        if (connInfo != null)
        	connInfo.doReconnect(reconnectDelay, reconnectCount, mContext);
    }

    private final static int RECONNECT = 1;

    /**
     * The message fires after the given delay, while arg1 and arg2 carry the delay and count for
     * the attempt after it. Under Limited, counts below 5 keep the delay. At count 5 the delay
     * doubles, or becomes one hour once the doubled value exceeds 120000, and the count resets to
     * 1. For example, 5000 becomes 10000, and 80000 becomes 3600000. Frequent always resets to
     * 5000 and 1.
     */
    public void setNextReconnect(int connId, int delay, int count) {
        Message m = mHandler.obtainMessage(RECONNECT);
        if(mRetryPolicy.equals(RetryPolicy.Limited)) {
            if(count >= TEST_COUNT_MAX) {
                if(delay*2 > TEST_DELAY_MAX) {
                    m.arg1 = TEST_DELAY_ONE_HOUR;
                } else {
                    m.arg1 = delay*2;
                }
                m.arg2 = 1;
            } else {
                m.arg1 = delay;
                m.arg2 = count + 1;
            }
        } else {
            m.arg1 = TEST_DELAY_START;
            m.arg2 = 1;
        }
        final Integer key = boxedId(connId);
        m.obj = key;
        
        SynoLog.d("TestConnnect", "sendMessageDelayed "+delay);
        this.mHandler.removeMessages(RECONNECT, key);// remove possible test connect messages for this connection
        this.mHandler.sendMessageDelayed(m, delay);

    }

    /**
     * Built with the default constructor, so it runs on the Looper of the thread that first
     * creates the manager. Observers are notified even when no connection with that id exists.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage ( final Message msg ) {
            switch (msg.what) {
                case RECONNECT:
                    final Integer connId = (Integer)msg.obj;
                    doReconnect( connId, msg.arg1, msg.arg2 );
                    notifyOnReconnect();
                    break;
            }
        }
    };

    /**
     * Drops pending reconnects for every connection, not only one.
     */
    public void removeReconnectMessage() {
        this.mHandler.removeMessages(RECONNECT);
    }
}
