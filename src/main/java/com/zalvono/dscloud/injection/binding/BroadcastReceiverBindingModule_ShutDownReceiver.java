/*
 * Provides ShutDownReceiver's entry in Dagger's receiver injector map. The parent component gets
 * ShutDownReceiverSubcomponent as a child. Its builder is stored as the factory, so injecting a
 * ShutDownReceiver builds that child with the receiver as a bound instance.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dscloud.receivers.ShutDownReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.BroadcastReceiverKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BroadcastReceiverBindingModule_ShutDownReceiver.ShutDownReceiverSubcomponent.class)
public abstract class BroadcastReceiverBindingModule_ShutDownReceiver {
    private BroadcastReceiverBindingModule_ShutDownReceiver() {}

    @Binds
    @IntoMap
    @BroadcastReceiverKey(ShutDownReceiver.class)
    abstract AndroidInjector.Factory<? extends BroadcastReceiver>
    bindAndroidInjectorFactory(ShutDownReceiverSubcomponent.Builder builder);

    /**
     * The child uses BroadcastReceiverBindingModule.ShutDownReceiverInstanceModule, which also
     * exposes the receiver as BroadcastReceiver.
     */
    @Subcomponent(modules = BroadcastReceiverBindingModule.ShutDownReceiverInstanceModule.class)
    public interface ShutDownReceiverSubcomponent extends AndroidInjector<ShutDownReceiver> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ShutDownReceiver> {}
    }

}
