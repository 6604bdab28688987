/*
 * Schedules delayed reconnect attempts per connection id through a Handler. Each RECONNECT message
 * carries the delay in arg1, the retry count in arg2, and a per-id key in obj. Every scheduling
 * call removes that connection's pending message first, so each connection has at most one pending
 * attempt. When one fires, the connection's ConnectionInfo is fetched from the connection manager,
 * its doReconnect receives the carried delay and count, and then all observers are told.
 * setNextReconnect works out the following delay and count from the retry policy.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.log.SynoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class schedules reconnection attempts for connections
 */
public class ReconnectionManager {

    /**
     * Notified after each reconnection attempt
     */
    public interface OnReconnectionObserver {
        void onReconnection();
    }
    /**
     * Observers are called in registration order. An observer registered twice is called twice,
     * and unregister removes only one occurrence.
     */
    private List<OnReconnectionObserver> mOnReconnectionObserverList = new ArrayList<>();

    private RetryPolicy mRetryPolicy = RetryPolicy.Limited;
    private enum RetryPolicy{
        Frequent,
        Limited
    }

    private final Context mContext;

    /** One shared Integer instance per connection id, used as the message token */
    private final Map<Integer, Integer> mConnectionKeys = new HashMap<>();

    /**
     * Handler.removeMessages(what, object) compares obj by identity. Boxing the same id outside
     * the Integer cache (for example 500) twice gives two distinct objects, so the map hands back
     * one shared instance per id. A null id returns null, and removeMessages with a null object
     * drops the RECONNECT messages of every connection.
     */
    private synchronized Integer getConnectionKey(final Integer connectionId) {
        if (connectionId == null) {
            return null;
        }
        Integer key = mConnectionKeys.get(connectionId);
        if (key == null) {
            key = connectionId;
            mConnectionKeys.put(key, key);
        }
        return key;
    }

    /**
     * Delays are in milliseconds: 5 s for the first try, 120 s as the doubling cap, and 1 hour
     * once the cap is exceeded.
     */
    private static final int TEST_DELAY_START = 5000;
    private static final int TEST_DELAY_MAX = 60 * 2 * 1000;
    private static final int TEST_COUNT_MAX = 5 ;
    private final static int TEST_DELAY_ONE_HOUR = 1000 * 60 * 60; // 1 hour

    private final static int RECONNECT = 1;

    ReconnectionManager(Context context){
        mContext = context;
    }

    public void registerOnReconnectionObserver(final OnReconnectionObserver onReconnectionObserver) {
        mOnReconnectionObserverList.add(onReconnectionObserver);
    }

    public void unregisterOnReconnectionObserver(final OnReconnectionObserver onReconnectionObserver) {
        mOnReconnectionObserverList.remove(onReconnectionObserver);
    }

    /** This method should be called on main thread */
    private void notifyOnReconnect() {
        for (OnReconnectionObserver observer : mOnReconnectionObserverList) {
            observer.onReconnection();
        }
    }

    /* Frequent: always retry after the start delay.
    * Limited: back off after repeated attempts. */
    public void setRetryPolicyAsFrequent() {
        mRetryPolicy = RetryPolicy.Frequent;
    }
    public void setRetryPolicyAsLimited() {
        mRetryPolicy = RetryPolicy.Limited;
    }

    public void startReconnect(ConnectionInfo connectionInfo) {
        int connectionId = connectionInfo.getConnectionId();
        startReconnect(connectionId);
    }

    private void startReconnect(Integer connectionId) {
        // The first attempt fires after 5 s with count 1 and replaces any attempt already pending
        // for this connection.
        final Message msg = mHandler.obtainMessage(RECONNECT);
        msg.arg1 = TEST_DELAY_START;
        msg.arg2 = 1; // for count of retry
        msg.obj  = getConnectionKey(connectionId);
        mHandler.removeMessages(RECONNECT, msg.obj);
        mHandler.sendMessageDelayed(msg, TEST_DELAY_START);
    }

    public void clearReconnect(final Integer connectionId) {
        mHandler.removeMessages(RECONNECT, getConnectionKey(connectionId));
    }

    public void clearAllReconnect() {
        mHandler.removeMessages(RECONNECT);
    }

    private ConnectionInfo getConnectionInfo(int connectionId) {
        ConnectionInfo connectionInfo = DataModelManager.getConnectionManagerInstance().getConnectionById(connectionId);
        return connectionInfo;
    }
    
    /**
     * The no-argument Handler binds to the looper of the constructing thread. handleMessage and
     * therefore notifyOnReconnect run there, so the manager has to be built on the main thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case RECONNECT: {
                    final int connectionId = (int) (Integer) msg.obj;
                    doReconnect(connectionId, msg.arg1, msg.arg2);
                    notifyOnReconnect();
                    break;
                }
                default:
                   break;
            }
        }
    };

    private void doReconnect(int connectionId, int delay, int count) {
        ConnectionInfo connectionInfo = getConnectionInfo(connectionId);
        if(null != connectionInfo) {
            connectionInfo.doReconnect(delay, count, mContext);
        }
    }

    /**
     * The message is sent after the given delay, while arg1 and arg2 carry the delay and count for
     * the attempt after it. In Limited mode, delay 5000 with count 4 gives 5000 and 5. Count 5
     * gives a doubled 10000 and resets the count to 1. The doubling continues 20000, 40000, 80000,
     * then 160000, which exceeds 120000 and becomes 3600000 and stays there. Frequent mode always
     * carries 5000 and 1.
     */
    public void setNextReconnect(int connectionId, int delay, int count) {
        final Message msg = mHandler.obtainMessage(RECONNECT);

        if(mRetryPolicy.equals(RetryPolicy.Limited)){
            if (count >= TEST_COUNT_MAX) {
                int nextDelay = delay * 2;
                msg.arg1 = (nextDelay > TEST_DELAY_MAX ? TEST_DELAY_ONE_HOUR : nextDelay);
                msg.arg2 = 1;
            } else {
                msg.arg1 = delay;
                msg.arg2 = count + 1;
            }
        }else {
            msg.arg1 = TEST_DELAY_START;
            msg.arg2 = 1; // for count of retry
        }
        msg.obj  = getConnectionKey(connectionId);
        SynoLog.d("TestConnnect", "sendMessageDelayed " + delay);
        mHandler.removeMessages(RECONNECT, msg.obj);
        mHandler.sendMessageDelayed(msg, delay);
    }
}
