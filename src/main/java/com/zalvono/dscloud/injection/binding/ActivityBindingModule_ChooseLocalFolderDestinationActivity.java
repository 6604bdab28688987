/*
 * Connects ChooseLocalFolderDestinationActivity to its own subcomponent. The subcomponent Builder
 * is put into the activity injector map under that class, so a lookup by the activity's class
 * yields this subcomponent.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_ChooseLocalFolderDestinationActivity.ChooseLocalFolderDestinationActivitySubcomponent.class)
public abstract class ActivityBindingModule_ChooseLocalFolderDestinationActivity {
    private ActivityBindingModule_ChooseLocalFolderDestinationActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ChooseLocalFolderDestinationActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ChooseLocalFolderDestinationActivitySubcomponent.Builder builder);

    /**
     * Its instance module pulls in NotificationModule alongside AppCompatActivityModule, unlike
     * the other activity subcomponents shown in these files.
     */
    @Subcomponent(modules = ActivityBindingModule.ChooseLocalFolderDestinationActivityInstanceModule.class)
    public interface ChooseLocalFolderDestinationActivitySubcomponent extends AndroidInjector<ChooseLocalFolderDestinationActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChooseLocalFolderDestinationActivity> {
        }
    }
}
