/*
 * Keeps a map from names to broadcast receivers, tied to one Context, so receivers can be
 * registered and unregistered by string key, with at most one registration per key.
 */
package com.zalvono.dscloud.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;

import javax.inject.Inject;

public class ReceiverManager {
    private HashMap<String, BroadcastReceiver> mReceiverNameMap = new HashMap<String, BroadcastReceiver>();
    private Context mContext = null;

    @Inject
    public ReceiverManager(Context context) {
        mContext = context;
    }

    /**
     * Returns false and registers nothing when the key is already taken, so the caller still owns
     * the rejected receiver.
     */
    public boolean register(String key, BroadcastReceiver receiver, IntentFilter filter) {
        if (mReceiverNameMap.containsKey(key)) {
            return false;
        }

        mContext.registerReceiver(receiver, filter);
        mReceiverNameMap.put(key, receiver);
        return true;
    }

    /**
     * Returns false for an unknown key; on success the key is freed for reuse.
     */
    public boolean unregister(String key) {
        if (mReceiverNameMap.containsKey(key)) {
            BroadcastReceiver receiver = mReceiverNameMap.get(key);
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
                mReceiverNameMap.remove(key);
                return true;
            }
        }
        return false;
    }

}
