/*
 * Adds BootCompleteReceiver to Dagger's broadcast receiver injector map. Injecting an instance
 * builds a BootCompleteReceiverSubcomponent seeded with that receiver. The subcomponent's bindings
 * come from BroadcastReceiverBindingModule.BootCompleteReceiverInstanceModule, where the receiver
 * is also bound as a plain BroadcastReceiver.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dscloud.receivers.BootCompleteReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.BroadcastReceiverKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BroadcastReceiverBindingModule_BootCompleteReceiver.BootCompleteReceiverSubcomponent.class)
public abstract class BroadcastReceiverBindingModule_BootCompleteReceiver {
    private BroadcastReceiverBindingModule_BootCompleteReceiver() {
    }

    /**
     * The key is the exact receiver class; a duplicate entry for BootCompleteReceiver in the same
     * parent component makes Dagger reject the graph.
     */
    @Binds
    @IntoMap
    @BroadcastReceiverKey(BootCompleteReceiver.class)
    abstract AndroidInjector.Factory<? extends BroadcastReceiver>
    bindAndroidInjectorFactory(BootCompleteReceiverSubcomponent.Builder builder);

    @Subcomponent(modules = BroadcastReceiverBindingModule.BootCompleteReceiverInstanceModule.class)
    public interface BootCompleteReceiverSubcomponent extends AndroidInjector<BootCompleteReceiver> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BootCompleteReceiver> {}
    }

}
