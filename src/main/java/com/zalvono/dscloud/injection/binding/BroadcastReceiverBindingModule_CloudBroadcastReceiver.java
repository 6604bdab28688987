/*
 * Registers CloudBroadcastReceiver for dagger.android injection. Its class keys an entry in the
 * receiver injector map. The value is the builder of CloudBroadcastReceiverSubcomponent, which
 * injects one receiver instance at a time.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dscloud.cloudservice.CloudBroadcastReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.BroadcastReceiverKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BroadcastReceiverBindingModule_CloudBroadcastReceiver.CloudBroadcastReceiverSubcomponent.class)
public abstract class BroadcastReceiverBindingModule_CloudBroadcastReceiver {
    private BroadcastReceiverBindingModule_CloudBroadcastReceiver() {}

    @Binds
    @IntoMap
    @BroadcastReceiverKey(CloudBroadcastReceiver.class)
    abstract AndroidInjector.Factory<? extends BroadcastReceiver>
    bindAndroidInjectorFactory(CloudBroadcastReceiverSubcomponent.Builder builder);

    /**
     * Installs CloudBroadstReceiverInstanceModule from BroadcastReceiverBindingModule. That module
     * binds CloudBroadcastReceiver as BroadcastReceiver and pulls in BroadcastReceiverModule for
     * this subcomponent only.
     */
    @Subcomponent(modules = BroadcastReceiverBindingModule.CloudBroadstReceiverInstanceModule.class)
    public interface CloudBroadcastReceiverSubcomponent extends AndroidInjector<CloudBroadcastReceiver> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CloudBroadcastReceiver> {}
    }

}
