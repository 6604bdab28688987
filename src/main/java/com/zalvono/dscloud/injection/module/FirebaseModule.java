/*
 * Exposes the FirebaseAnalytics instance for the given Context as a Dagger binding.
 */
package com.zalvono.dscloud.injection.module;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.Provides;

@dagger.Module
public interface FirebaseModule {
    /**
     * Static inside an interface, so no module object is needed to call it.
     */
    @Provides
    static FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}
