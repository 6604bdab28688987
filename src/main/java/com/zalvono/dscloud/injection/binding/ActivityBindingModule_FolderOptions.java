/*
 * Gives FolderOptions activities their own Dagger injector. A parent component that installs this
 * module can create FolderOptionsSubcomponent. The @Binds entry puts that subcomponent's builder
 * into the activity injector map under FolderOptions.class.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.FolderOptions;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBindingModule_FolderOptions.FolderOptionsSubcomponent.class)
public abstract class ActivityBindingModule_FolderOptions {
    private ActivityBindingModule_FolderOptions() {}

    /**
     * The lookup uses the exact FolderOptions class, so a subclass finds no entry. A second
     * binding under the same key makes Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(FolderOptions.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(FolderOptionsSubcomponent.Builder builder);

    @Subcomponent(modules = ActivityBindingModule.FolderOptionsInstanceModule.class)
    public interface FolderOptionsSubcomponent extends AndroidInjector<FolderOptions> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FolderOptions> {}
    }
}
