/*
 * Sets up injection for TabletSettingActivity. The activity class is the map key, and
 * TabletSettingActivitySubcomponent.Builder is the factory stored under it. A subcomponent built
 * from it injects the activity using ActivityBindingModule.TabletSettingActivityInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.TabletSettingActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_TabletSettingActivity.TabletSettingActivitySubcomponent.class)
public abstract class ActivityBindingModule_TabletSettingActivity {
    private ActivityBindingModule_TabletSettingActivity() {}

    /**
     * Map keys must be unique across the parent component, so TabletSettingActivity may have only
     * this one injector factory there.
     */
    @Binds
    @IntoMap
    @ActivityKey(TabletSettingActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(TabletSettingActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.TabletSettingActivityInstanceModule.class)
    public interface TabletSettingActivitySubcomponent extends AndroidInjector<TabletSettingActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<TabletSettingActivity> {}
    }
}
