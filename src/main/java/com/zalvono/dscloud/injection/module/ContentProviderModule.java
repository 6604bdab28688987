/*
 * Gives content providers a Context by calling getContext() on the injected ContentProvider.
 */
package com.zalvono.dscloud.injection.module;

import android.content.ContentProvider;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public interface ContentProviderModule {
	@Provides
	static Context providerContext(ContentProvider provider) {
		return provider.getContext();
	}
}
