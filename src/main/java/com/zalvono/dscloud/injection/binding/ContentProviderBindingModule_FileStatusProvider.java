/*
 * Adds FileStatusProvider to Dagger's content provider injector map. The entry's value is
 * FileStatusProviderSubcomponent.Builder. When the provider is injected, the builder is seeded
 * with it and builds a subcomponent over
 * ContentProviderBindingModule.FileStatusProviderInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.ContentProvider;

import com.zalvono.dscloud.jni.FileStatusProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ContentProviderKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ContentProviderBindingModule_FileStatusProvider.FileStatusProviderSubcomponent.class)
public abstract class ContentProviderBindingModule_FileStatusProvider {
    private ContentProviderBindingModule_FileStatusProvider() {}

    /**
     * Keyed by the exact FileStatusProvider class; a subclass or a second entry under the same key
     * will not resolve to this factory.
     */
    @Binds
    @IntoMap
    @ContentProviderKey(FileStatusProvider.class)
    abstract AndroidInjector.Factory<? extends ContentProvider>
    bindAndroidInjectorFactory(FileStatusProviderSubcomponent.Builder builder);

    @Subcomponent(modules = ContentProviderBindingModule.FileStatusProviderInstanceModule.class)
    public interface FileStatusProviderSubcomponent extends AndroidInjector<FileStatusProvider> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FileStatusProvider> {}
    }

}
