/*
 * Declares the service-level graph, which depends on ApplicationComponent, uses ServiceModule and
 * injects CloudService as its only target.
 */
package com.zalvono.dscloud.injection.component;

import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.injection.module.ServiceModule;
import com.zalvono.dscloud.injection.scope.ServiceScope;

import dagger.Component;

@Component(
    dependencies = {ApplicationComponent.class},
    modules = {ServiceModule.class})
@ServiceScope
public interface ServiceComponent {
  void inject(CloudService cloudService);
}
