/*
 * Makes DisplayPreferenceActivity injectable by putting the Builder of its subcomponent into the
 * activity injector map, keyed by the DisplayPreferenceActivity class.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.DisplayPreferenceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent.class)
public abstract class ActivityBindingModule_DisplayPreferenceActivity {
    private ActivityBindingModule_DisplayPreferenceActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(DisplayPreferenceActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(DisplayPreferenceActivitySubcomponent.Builder builder);

    /**
     * Its instance module binds PreferenceActivity, so PreferenceActivityModule, not
     * AppCompatActivityModule, supplies this activity's bindings.
     */
    @Subcomponent(modules = ActivityBindingModule.DisplayPreferenceActivityInstanceModule.class)
    public interface DisplayPreferenceActivitySubcomponent extends AndroidInjector<DisplayPreferenceActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DisplayPreferenceActivity> {
        }
    }
}
