/*
 * Registers how ChooseFolderActivity is injected: a subcomponent built from
 * ChooseFolderActivityInstanceModule, whose Builder is placed in the activity injector map under
 * the ChooseFolderActivity class.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.ChooseFolderActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_ChooseFolderActivity.ChooseFolderActivitySubcomponent.class)
public abstract class ActivityBindingModule_ChooseFolderActivity {
    /**
     * The private constructor blocks instances; the module is used only through its annotations.
     */
    private ActivityBindingModule_ChooseFolderActivity() {
    }

    /**
     * IntoMap adds one entry for this class; a second entry with the same ActivityKey would fail
     * as a duplicate key when the component is built.
     */
    @Binds
    @IntoMap
    @ActivityKey(ChooseFolderActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ChooseFolderActivitySubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.ChooseFolderActivityInstanceModule.class)
    public interface ChooseFolderActivitySubcomponent extends AndroidInjector<ChooseFolderActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChooseFolderActivity> {
        }
    }
}
