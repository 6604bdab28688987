/*
 * Lets MyPackageReplacedReceiver be injected. The @Binds method stores
 * MyPackageReplacedReceiverSubcomponent.Builder as the AndroidInjector.Factory for that receiver
 * class. The builder is seeded with the receiver instance and builds a subcomponent over
 * BroadcastReceiverBindingModule.MyPackageReplacedReceiverInstanceModule.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dscloud.receivers.MyPackageReplacedReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.BroadcastReceiverKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BroadcastReceiverBindingModule_MyPackageReplacedReceiver.MyPackageReplacedReceiverSubcomponent.class)
public abstract class BroadcastReceiverBindingModule_MyPackageReplacedReceiver {
    private BroadcastReceiverBindingModule_MyPackageReplacedReceiver() {}

    /**
     * Builder already implements AndroidInjector.Factory through AndroidInjector.Builder, so no
     * adapter code is needed for this binding.
     */
    @Binds
    @IntoMap
    @BroadcastReceiverKey(MyPackageReplacedReceiver.class)
    abstract AndroidInjector.Factory<? extends BroadcastReceiver>
    bindAndroidInjectorFactory(MyPackageReplacedReceiverSubcomponent.Builder builder);

    @Subcomponent(modules = BroadcastReceiverBindingModule.MyPackageReplacedReceiverInstanceModule.class)
    public interface MyPackageReplacedReceiverSubcomponent extends AndroidInjector<MyPackageReplacedReceiver> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MyPackageReplacedReceiver> {}
    }

}
