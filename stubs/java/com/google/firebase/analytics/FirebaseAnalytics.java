// Stand-in for Firebase Analytics (com.google.firebase.analytics): the served library needs Google Play services on
// the device. It keeps the collection flag and writes each event to the Android log while collection is on; events
// logged while it is off are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance;

    private volatile boolean mCollectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!mCollectionEnabled) {
            return;
        }
        Log.i(TAG, "logEvent " + name + " " + (params == null ? "{}" : params.toString()));
    }
}
