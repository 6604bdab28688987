package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.AddFolderActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module will bind the {@link ActivityKey} of your activity class with its {@link AndroidInjector.Factory}.
 * Add it, and a corresponding abstract method returning your activity type, as a module to your component to inject that
 * activity.
 */

@Module(subcomponents = ActivityBindingModule_AddFolderActivity.AddFolderActivitySubcomponent.class)
public abstract class ActivityBindingModule_AddFolderActivity {
    /**
     * The private constructor keeps this module uninstantiated; it only holds the abstract
     * binding.
     */
    private ActivityBindingModule_AddFolderActivity() {
    }

    /**
     * Puts the subcomponent builder into the injector map under AddFolderActivity.class. The
     * builder serves as the factory because AndroidInjector.Builder implements
     * AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @ActivityKey(AddFolderActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(AddFolderActivitySubcomponent.Builder builder);

    /**
     * This annotation indicates that this interface is the {@link AndroidInjector} of a {@code Subcomponent} for the
     * activity type listed in the {@code extends}.
     */
    @Subcomponent(modules = ActivityBindingModule.AddFolderActivityInstanceModule.class)
    public interface AddFolderActivitySubcomponent extends AndroidInjector<AddFolderActivity> {
        /**
         * This annotation indicates that this abstract class is the Builder of the subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AddFolderActivity> {
        }
    }
}
