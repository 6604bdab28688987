/*
 * Declares a Dagger injector for FileStatusProvider. It binds the provider as a ContentProvider
 * and includes ContentProviderModule inside the provider's own subcomponent.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.ContentProvider;

import com.zalvono.dscloud.injection.module.ContentProviderModule;
import com.zalvono.dscloud.jni.FileStatusProvider;

import dagger.Binds;
import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class ContentProviderBindingModule {

    // region - ContributesAndroidInjector

    @ContributesAndroidInjector(modules = FileStatusProviderInstanceModule.class)
    abstract FileStatusProvider fileStatusProvider();

    // endregion


    // region - Module

    @dagger.Module(includes = ContentProviderModule.class)
    public interface FileStatusProviderInstanceModule {
        /**
         * Lets ContentProviderModule depend on the general ContentProvider type while
         * FileStatusProvider is the instance supplied.
         */
        @Binds
        ContentProvider providerService(FileStatusProvider fileStatusProvider);
    }

    // endregion

}
