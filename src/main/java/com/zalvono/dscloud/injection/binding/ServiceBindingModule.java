/*
 * Declares the Dagger wiring for CloudService injection: a contributed injector whose subcomponent
 * installs CloudServiceInstanceModule, which in turn brings in ServiceModule and
 * NotificationModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Service;

import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.injection.module.NotificationModule;
import com.zalvono.dscloud.injection.module.ServiceModule;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ServiceBindingModule {
	@Module(includes = {ServiceModule.class, NotificationModule.class})
	public interface CloudServiceInstanceModule {
		// Inside that subcomponent, a request for plain Service resolves to the CloudService being
		// injected.
		@Binds Service providerService(CloudService service);
	}

	@ContributesAndroidInjector(
			modules = CloudServiceInstanceModule.class)
	abstract CloudService cloudService();
}
