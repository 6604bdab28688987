/*
 * Declares which activities can be injected and what each one's injector can supply. Each nested
 * interface is a small module that binds one concrete activity to a general type
 * (AppCompatActivity, Activity or PreferenceActivity) and includes the module for that type, so
 * bindings written against the general type resolve to the running activity. Each
 * ContributesAndroidInjector method pairs one activity with its instance module; from that pairing
 * a subcomponent and a map entry keyed by the activity class are built, in the form the
 * ActivityBindingModule_ classes show. Adding an activity needs both an instance module and a
 * contributing method.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatActivity;

import com.zalvono.dscloud.activities.AddFolderActivity;
import com.zalvono.dscloud.activities.ChooseFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity;
import com.zalvono.dscloud.activities.ConnectionListActivity;
import com.zalvono.dscloud.activities.CreateLinkActivity;
import com.zalvono.dscloud.activities.DisplayPreferenceActivity;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.activities.FolderStatusActivity;
import com.zalvono.dscloud.activities.MainActivity;
import com.zalvono.dscloud.activities.SettingActivity;
import com.zalvono.dscloud.activities.ShowFirstTimeSettingActivity;
import com.zalvono.dscloud.activities.SplashActivity;
import com.zalvono.dscloud.activities.TabletSettingActivity;
import com.zalvono.dscloud.injection.module.ActivityModule;
import com.zalvono.dscloud.injection.module.AppCompatActivityModule;
import com.zalvono.dscloud.injection.module.NotificationModule;
import com.zalvono.dscloud.injection.module.PreferenceActivityModule;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ActivityBindingModule {

    /**
     * Binds reuses the activity instance the injector was seeded with as the AppCompatActivity,
     * with no provider code, so AppCompatActivityModule can depend on AppCompatActivity.
     */
    @Module(includes = AppCompatActivityModule.class)
    public interface AddFolderActivityInstanceModule {
        @Binds
        AppCompatActivity appCompatActivity(AddFolderActivity addFolderActivity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface MainActivityInstanceModule {
        @Binds
        AppCompatActivity appCompatActivity(MainActivity mainActivity);
    }

    /**
     * FolderStatusActivity is exposed only as a plain Activity, so ActivityModule supplies its
     * bindings, and anything that needs an AppCompatActivity cannot be resolved for it.
     */
    @Module(includes = ActivityModule.class)
    public interface FolderStatusActivityInstanceModule {
        @Binds
        Activity activity(FolderStatusActivity folderStatusActivity);
    }

    /**
     * The three settings screens bind to PreferenceActivity, which PreferenceActivityModule builds
     * on.
     */
    @Module(includes = PreferenceActivityModule.class)
    public interface SettingActivityInstanceModule {
        @Binds
        PreferenceActivity preferenceActivity(SettingActivity settingActivity);
    }

    @Module(includes = {PreferenceActivityModule.class})
    public interface TabletSettingActivityInstanceModule {
        @Binds
        PreferenceActivity preferenceActivity(TabletSettingActivity activity);
    }

    @Module(includes = PreferenceActivityModule.class)
    public interface DisplayPreferenceActivityInstanceModule {
        @Binds
        PreferenceActivity preferenceActivity(DisplayPreferenceActivity activity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface ConnectionListActivityInstanceModule {
        @Binds
        AppCompatActivity appCompatActivity(ConnectionListActivity activity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface CreateLinkActivityInstanceModule {

        @Binds
        AppCompatActivity appCompatActivity(CreateLinkActivity activity);

    }

    @Module(includes = AppCompatActivityModule.class)
    public interface SplashActivityInstanceModule {

        @Binds
        AppCompatActivity appCompatActivity(SplashActivity activity);
    }

    /**
     * The only instance module here that lists NotificationModule directly, so those notification
     * bindings are added to this activity's injector.
     */
    @Module(includes = {AppCompatActivityModule.class, NotificationModule.class})
    public interface ChooseLocalFolderDestinationActivityInstanceModule {

        @Binds
        AppCompatActivity appCompatActivity(ChooseLocalFolderDestinationActivity activity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface ChooseLocalFolderActivityInstanceModule {

        @Binds
        AppCompatActivity appCompatActivity(ChooseLocalFolderActivity activity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface ChooseFolderActivityInstanceModule {

        @Binds
        AppCompatActivity appCompatActivity(ChooseFolderActivity activity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface ShowFirstTimeSettingActivityInstanceModule {
        @Binds
        AppCompatActivity appCompatActivity(ShowFirstTimeSettingActivity activity);
    }

    @Module(includes = AppCompatActivityModule.class)
    public interface FolderOptionsInstanceModule {
        @Binds
        AppCompatActivity appCompatActivity(FolderOptions activity);
    }


    // Activities
    @ContributesAndroidInjector(modules = AddFolderActivityInstanceModule.class)
    abstract AddFolderActivity addFolderActivity();

    /**
     * The abstract method is never implemented or called; only its return type and its modules
     * argument determine the subcomponent that is built.
     */
    @ContributesAndroidInjector(modules = MainActivityInstanceModule.class)
    abstract MainActivity mainActivity();

    /**
     * The settings activities share PreferenceActivityModule, but each one gets its own
     * subcomponent built from its own instance module.
     */
    @ContributesAndroidInjector(modules = SettingActivityInstanceModule.class)
    abstract SettingActivity settingActivity();

    @ContributesAndroidInjector(modules = TabletSettingActivityInstanceModule.class)
    abstract TabletSettingActivity tabletSettingActivity();

    @ContributesAndroidInjector(modules = DisplayPreferenceActivityInstanceModule.class)
    abstract DisplayPreferenceActivity displayPreferenceActivity();

    @ContributesAndroidInjector(modules = ConnectionListActivityInstanceModule.class)
    abstract ConnectionListActivity connectionListActivity();

    @ContributesAndroidInjector(modules = CreateLinkActivityInstanceModule.class)
    abstract CreateLinkActivity createLinkActivity();

    /**
     * Paired with the instance module that binds Activity rather than AppCompatActivity.
     */
    @ContributesAndroidInjector(modules = FolderStatusActivityInstanceModule.class)
    abstract FolderStatusActivity folderStatusActivity();

    @ContributesAndroidInjector(modules = SplashActivityInstanceModule.class)
    abstract SplashActivity splashActivity();

    /**
     * Uses the instance module that also brings in NotificationModule.
     */
    @ContributesAndroidInjector(modules = ChooseLocalFolderDestinationActivityInstanceModule.class)
    abstract ChooseLocalFolderDestinationActivity chooseLocalFolderDestinationActivity();

    @ContributesAndroidInjector(modules = ChooseLocalFolderActivityInstanceModule.class)
    abstract ChooseLocalFolderActivity chooseLocalFolderActivity();

    @ContributesAndroidInjector(modules = ChooseFolderActivityInstanceModule.class)
    abstract ChooseFolderActivity chooseFolderActivity();

    @ContributesAndroidInjector(modules = ShowFirstTimeSettingActivityInstanceModule.class)
    abstract ShowFirstTimeSettingActivity showFirstTimeSettingActivity();

    /**
     * FolderOptions receives the AppCompatActivity binding through FolderOptionsInstanceModule,
     * like the other AppCompat screens.
     */
    @ContributesAndroidInjector(modules = FolderOptionsInstanceModule.class)
    abstract FolderOptions folderOptions();

}
