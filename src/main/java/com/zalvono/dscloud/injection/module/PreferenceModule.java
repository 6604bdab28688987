/*
 * Dagger module that serves the PreferenceProxy passed to its constructor, along with that proxy's
 * Context, PreferenceScreen and PreferenceManager.
 */
package com.zalvono.dscloud.injection.module;

import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.zalvono.dscloud.model.setting.PreferenceProxy;

import dagger.Provides;

@dagger.Module
public class PreferenceModule {
    /**
     * Set only by the constructor; a null proxy makes the three derived providers throw
     * NullPointerException.
     */
    private PreferenceProxy mPreferenceProxy;

    public PreferenceModule(PreferenceProxy preferenceProxy) {
        this.mPreferenceProxy = preferenceProxy;
    }

    @Provides
    PreferenceProxy providePreferenceProxy() {
        return mPreferenceProxy;
    }

    @Provides
    Context provideContext() {
        // Each call asks the proxy afresh, so the module itself holds no Context, screen or
        // manager.
        return providePreferenceProxy().getContext();
    }

    @Provides
    PreferenceScreen providePreferenceScreen() {
        return providePreferenceProxy().getPreferenceScreen();
    }

    @Provides
    PreferenceManager providePreferenceManager() {
        return providePreferenceProxy().getPreferenceManager();
    }
}
