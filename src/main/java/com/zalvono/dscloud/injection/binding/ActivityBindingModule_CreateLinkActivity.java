/*
 * Maps CreateLinkActivity.class to the Builder of a subcomponent that uses
 * CreateLinkActivityInstanceModule, which makes CreateLinkActivity injectable through the parent
 * component.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.CreateLinkActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_CreateLinkActivity.CreateLinkActivitySubcomponent.class)
public abstract class ActivityBindingModule_CreateLinkActivity {
    private ActivityBindingModule_CreateLinkActivity() {
    }

    /**
     * Binds widens the Builder to an AndroidInjector.Factory for any Activity so it fits the map's
     * value type.
     */
    @Binds
    @IntoMap
    @ActivityKey(CreateLinkActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(CreateLinkActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.CreateLinkActivityInstanceModule.class)
    public interface CreateLinkActivitySubcomponent extends AndroidInjector<CreateLinkActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CreateLinkActivity> {
        }
    }
}
