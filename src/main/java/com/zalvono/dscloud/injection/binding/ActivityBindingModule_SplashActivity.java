/*
 * Makes SplashActivity injectable through dagger.android. This module declares
 * SplashActivitySubcomponent as a child of whatever component installs it. It also maps
 * SplashActivity.class to that child's builder so the dispatching injector can find it.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityBindingModule_SplashActivity {
    private ActivityBindingModule_SplashActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(SplashActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SplashActivitySubcomponent.Builder builder);

    /**
     * Every injection builds a fresh subcomponent seeded with that single SplashActivity, using
     * ActivityBindingModule.SplashActivityInstanceModule.
     */
    @Subcomponent(modules = ActivityBindingModule.SplashActivityInstanceModule.class)
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
    }
}
