/*
 * Maps SettingActivity to its own injector. The parent that installs this module gains
 * SettingActivitySubcomponent. The @Binds entry exposes that subcomponent's builder as the
 * AndroidInjector.Factory that is found when a SettingActivity is injected.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.SettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_SettingActivity.SettingActivitySubcomponent.class)
public abstract class ActivityBindingModule_SettingActivity {
    /**
     * Holds only abstract bindings, so nothing needs an instance of this module and the private
     * constructor blocks creating one.
     */
    private ActivityBindingModule_SettingActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(SettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(SettingActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.SettingActivityInstanceModule.class)
    public interface SettingActivitySubcomponent extends AndroidInjector<SettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingActivity> {}
    }
}
