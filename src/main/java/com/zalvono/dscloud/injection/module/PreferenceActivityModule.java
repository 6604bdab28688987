/*
 * Binds a PreferenceActivity as the Activity seen by the included ActivityModule and exposes that
 * activity's PreferenceScreen and PreferenceManager for injection.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

@Module(includes = ActivityModule.class)
public interface PreferenceActivityModule {

    /**
     * Lets anything asking for an Activity receive the injected PreferenceActivity without a
     * separate provider method.
     */
    @Binds
    Activity activity(PreferenceActivity preferenceActivity);

    @Provides
    static PreferenceScreen providePreferenceScreen(PreferenceActivity activity) {
        return activity.getPreferenceScreen();
    }

    @Provides
    static PreferenceManager providePreferenceManager(PreferenceActivity activity) {
        return activity.getPreferenceManager();
    }
}
