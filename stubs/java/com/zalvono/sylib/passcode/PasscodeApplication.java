// Stand-in for the maker's passcode library: the base application, a dagger.android support
// DaggerApplication that tracks started activities and tells listeners when the app comes to the
// foreground or goes to the background.
package com.zalvono.sylib.passcode;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import dagger.android.support.DaggerApplication;

public abstract class PasscodeApplication extends DaggerApplication {
    public interface ForegroundBackgroundListener {
        void onForeground();

        void onBackground();
    }

    private final List<ForegroundBackgroundListener> mListeners = new ArrayList<>();
    private int mStartedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (mStartedActivities++ == 0) {
                    for (ForegroundBackgroundListener listener : new ArrayList<>(mListeners)) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mStartedActivities > 0 && --mStartedActivities == 0) {
                    for (ForegroundBackgroundListener listener : new ArrayList<>(mListeners)) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isForeground() {
        return mStartedActivities > 0;
    }

    public void registerForegroundBackgroundListener(ForegroundBackgroundListener listener) {
        mListeners.add(listener);
    }
}
