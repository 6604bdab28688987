/*
 * Binds Context to the Service itself, on top of ContextBasedModule's bindings.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Service;
import android.content.Context;

import dagger.Binds;

@dagger.Module(includes = ContextBasedModule.class)
public interface ServiceModule {

    @Binds
    Context provideContext(Service service);
}
