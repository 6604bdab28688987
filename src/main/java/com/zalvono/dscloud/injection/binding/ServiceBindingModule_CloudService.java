/*
 * Registers the CloudService subcomponent's builder in the injector map for services. Injecting a
 * CloudService looks up this entry by class, builds a subcomponent seeded with that service, and
 * applies CloudServiceInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Service;

import com.zalvono.dscloud.cloudservice.CloudService;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.ServiceKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ServiceBindingModule_CloudService.CloudServiceSubcomponent.class)
public abstract class ServiceBindingModule_CloudService {
	private ServiceBindingModule_CloudService() {
	}

	/**
	 * Map entry keyed by CloudService.class; a second entry with the same key in the same map
	 * makes the graph fail to build.
	 */
	@Binds
	@IntoMap
	@ServiceKey(CloudService.class)
	abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(CloudServiceSubcomponent.Builder builder);

	/**
	 * Each injection gets its own subcomponent, so its bindings are tied to one service instance.
	 */
	@Subcomponent(modules = ServiceBindingModule.CloudServiceInstanceModule.class)
	public interface CloudServiceSubcomponent extends AndroidInjector<CloudService> {
		@Subcomponent.Builder
		abstract class Builder extends AndroidInjector.Builder<CloudService> { }
	}
}
