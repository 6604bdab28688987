/*
 * Adds ConnectionListActivity to the activity injector map, so an activity of that class is
 * injected through a subcomponent built from ConnectionListActivityInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.ConnectionListActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_ConnectionListActivity.ConnectionListActivitySubcomponent.class)
public abstract class ActivityBindingModule_ConnectionListActivity {
    private ActivityBindingModule_ConnectionListActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ConnectionListActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ConnectionListActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.ConnectionListActivityInstanceModule.class)
    public interface ConnectionListActivitySubcomponent extends AndroidInjector<ConnectionListActivity> {
        /**
         * The Builder is seeded with the activity instance and builds the subcomponent whose
         * inject method fills ConnectionListActivity.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ConnectionListActivity> {
        }
    }
}
