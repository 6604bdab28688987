/*
 * Declares Dagger injectors for four broadcast receivers. For each abstract method, dagger.android
 * builds a subcomponent and an injector-map entry for the returned receiver type, using the
 * instance module named in its annotation. Each instance module binds its concrete receiver as a
 * plain BroadcastReceiver and includes BroadcastReceiverModule, so bindings there can depend on
 * the general receiver type. The abstract methods are never called; only their return types and
 * annotations matter. The per-receiver modules in this package reuse these instance modules for
 * their subcomponents.
 */
package com.zalvono.dscloud.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dscloud.cloudservice.CloudBroadcastReceiver;
import com.zalvono.dscloud.injection.module.BroadcastReceiverModule;
import com.zalvono.dscloud.receivers.BootCompleteReceiver;
import com.zalvono.dscloud.receivers.MyPackageReplacedReceiver;
import com.zalvono.dscloud.receivers.ShutDownReceiver;

import dagger.Binds;
import dagger.android.ContributesAndroidInjector;

@dagger.Module
public abstract class BroadcastReceiverBindingModule {

    // region - ContributesAndroidInjector

    @ContributesAndroidInjector(modules = ShutDownReceiverInstanceModule.class)
    abstract ShutDownReceiver shutDownReceiver();

    @ContributesAndroidInjector(modules = BootCompleteReceiverInstanceModule.class)
    abstract BootCompleteReceiver bootCompleteReceiver();

    @ContributesAndroidInjector(modules = MyPackageReplacedReceiverInstanceModule.class)
    abstract MyPackageReplacedReceiver myPackageReplacedReceiver();

    /**
     * Uses CloudBroadstReceiverInstanceModule, so renaming that interface must update this
     * annotation and BroadcastReceiverBindingModule_CloudBroadcastReceiver together.
     */
    @ContributesAndroidInjector(modules = CloudBroadstReceiverInstanceModule.class)
    abstract CloudBroadcastReceiver cloudBroadcastReceiver();

    // endregion


    // region - Module

    @dagger.Module(includes = BroadcastReceiverModule.class)
    public interface ShutDownReceiverInstanceModule {
        /**
         * Each BroadcastReceiver binding is visible only inside its own receiver's subcomponent.
         * Because of that, the four modules that all bind BroadcastReceiver never collide.
         */
        @Binds BroadcastReceiver broadcastReceiver(ShutDownReceiver shutDownReceiver);
    }

    @dagger.Module(includes = BroadcastReceiverModule.class)
    public interface BootCompleteReceiverInstanceModule {
        @Binds BroadcastReceiver broadcastReceiver(BootCompleteReceiver bootCompleteReceiver);
    }

    @dagger.Module(includes = BroadcastReceiverModule.class)
    public interface MyPackageReplacedReceiverInstanceModule {
        @Binds BroadcastReceiver broadcastReceiver(MyPackageReplacedReceiver myPackageReplacedReceiver);
    }

    @dagger.Module(includes = BroadcastReceiverModule.class)
    public interface CloudBroadstReceiverInstanceModule {
        /**
         * Binds the CloudBroadcastReceiver from the cloudservice package, not the receivers
         * package, as this subcomponent's BroadcastReceiver.
         */
        @Binds BroadcastReceiver broadcastReceiver(CloudBroadcastReceiver cloudBroadcastReceiver);
    }

    // endregion

}
