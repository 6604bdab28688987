/*
 * Connects FolderStatusActivity to Dagger's Android injection. The builder is stored in the
 * activity injector map under FolderStatusActivity.class. When an instance is injected, the
 * builder is seeded with that activity and builds a FolderStatusActivitySubcomponent over
 * ActivityBindingModule.FolderStatusActivityInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.FolderStatusActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_FolderStatusActivity.FolderStatusActivitySubcomponent.class)
public abstract class ActivityBindingModule_FolderStatusActivity {
    private ActivityBindingModule_FolderStatusActivity() {}

    @Binds
    @IntoMap
    @ActivityKey(FolderStatusActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(FolderStatusActivitySubcomponent.Builder builder);

    /**
     * The seeded activity is itself bound inside this subcomponent, so the instance module's
     * bindings can take the activity as an input.
     */
    @Subcomponent(modules = ActivityBindingModule.FolderStatusActivityInstanceModule.class)
    public interface FolderStatusActivitySubcomponent extends AndroidInjector<FolderStatusActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FolderStatusActivity> {}
    }
}
