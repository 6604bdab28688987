/*
 * Binds Context to the Application for broadcast receivers. Its included ContextBasedModule then
 * sees the application context.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Application;
import android.content.Context;

import dagger.Binds;
import dagger.Module;

@Module(includes = {ContextBasedModule.class})
public interface BroadcastReceiverModule {
	@Binds
	Context provideContext(Application application);
}
