/*
 * Root component for the App, scoped Singleton, so singleton objects are shared by everything it
 * injects. Its modules combine application-wide objects with the injector bindings for activities,
 * receivers, content providers, services and both fragment kinds. As an AndroidInjector of App,
 * its inject method fills the App instance.
 */
package com.zalvono.dscloud.injection;

import com.zalvono.dscloud.App;
import com.zalvono.dscloud.injection.binding.ActivityBindingModule;
import com.zalvono.dscloud.injection.binding.BroadcastReceiverBindingModule;
import com.zalvono.dscloud.injection.binding.ContentProviderBindingModule;
import com.zalvono.dscloud.injection.binding.FragmentBindingModule;
import com.zalvono.dscloud.injection.binding.ServiceBindingModule;
import com.zalvono.dscloud.injection.binding.SupportFragmentBindingModule;
import com.zalvono.dscloud.injection.module.ApplicationModule;

import dagger.Component;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        ApplicationModule.class,
        ActivityBindingModule.class,
        BroadcastReceiverBindingModule.class,
        ContentProviderBindingModule.class,
        ServiceBindingModule.class,
        FragmentBindingModule.class,
        SupportFragmentBindingModule.class
})
public interface ApplicationInjector extends AndroidInjector<App> {
}
