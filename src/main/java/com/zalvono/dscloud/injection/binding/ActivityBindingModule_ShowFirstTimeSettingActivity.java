/*
 * Registers ShowFirstTimeSettingActivity with Dagger's activity injector map. The map value is the
 * builder of ShowFirstTimeSettingActivitySubcomponent. That subcomponent injects one activity
 * using the bindings from ActivityBindingModule.ShowFirstTimeSettingActivityInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.ShowFirstTimeSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_ShowFirstTimeSettingActivity.ShowFirstTimeSettingActivitySubcomponent.class)
public abstract class ActivityBindingModule_ShowFirstTimeSettingActivity {
    private ActivityBindingModule_ShowFirstTimeSettingActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(ShowFirstTimeSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ShowFirstTimeSettingActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.ShowFirstTimeSettingActivityInstanceModule.class)
    public interface ShowFirstTimeSettingActivitySubcomponent extends AndroidInjector<ShowFirstTimeSettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ShowFirstTimeSettingActivity> {}
    }
}
