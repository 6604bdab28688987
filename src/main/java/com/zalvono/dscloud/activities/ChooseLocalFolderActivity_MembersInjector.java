/*
 * Fills the injectable fields of a ChooseLocalFolderActivity from four Dagger providers. A caller
 * builds the injector with create or the constructor, then calls injectMembers on an activity
 * instance. That call asks each provider for a value at injection time. The two fragment injectors
 * go through the Dagger activity base class's own helpers, and the storage consistency manager and
 * app info helper are assigned directly.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.Fragment;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ChooseLocalFolderActivity_MembersInjector implements MembersInjector<ChooseLocalFolderActivity> {
    /**
     * These two fragment injector providers feed fields of the Dagger activity base class, not
     * fields declared on this activity.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;
    private final Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider;
    private final Provider<AppInfoHelper> mAppInfoHelperProvider;

    public ChooseLocalFolderActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider, Provider<AppInfoHelper> mAppInfoHelperProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
        this.mStorageConsistencyManagerProvider = mStorageConsistencyManagerProvider;
        this.mAppInfoHelperProvider = mAppInfoHelperProvider;
    }

    public static MembersInjector<ChooseLocalFolderActivity> create(Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider, Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider, Provider<StorageConsistencyManager> mStorageConsistencyManagerProvider, Provider<AppInfoHelper> mAppInfoHelperProvider) {
        return new ChooseLocalFolderActivity_MembersInjector(supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, mStorageConsistencyManagerProvider, mAppInfoHelperProvider);
    }

    @Override
    public void injectMembers(ChooseLocalFolderActivity instance) {
        // Provider.get runs on every injectMembers call, so whether two activities share an
        // instance depends on the provider's scope.
        DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
        DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, this.frameworkFragmentInjectorProvider.get());
        injectMStorageConsistencyManager(instance, this.mStorageConsistencyManagerProvider.get());
        injectMAppInfoHelper(instance, this.mAppInfoHelperProvider.get());
    }

    /**
     * This static setter can be called alone to set just this field, for example with a test
     * double.
     */
    public static void injectMStorageConsistencyManager(ChooseLocalFolderActivity instance, StorageConsistencyManager mStorageConsistencyManager) {
        // The field is written directly, so it must be visible within this package; a null
        // argument is stored unchanged.
        instance.mStorageConsistencyManager = mStorageConsistencyManager;
    }

    public static void injectMAppInfoHelper(ChooseLocalFolderActivity instance, AppInfoHelper mAppInfoHelper) {
        instance.mAppInfoHelper = mAppInfoHelper;
    }
}
