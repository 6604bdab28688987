/*
 * Declares the activity-level dependency graph, whose bindings come from ActivityModule and from
 * the instances that ApplicationComponent exposes. Its inject methods fill the injected members of
 * nine activity classes. The six accessors re-expose application-level instances, so the
 * FragmentComponent that the fragment base classes build from this component can reach them.
 * plus() opens a preference subcomponent that inherits this component's bindings.
 */
package com.zalvono.dscloud.injection.component;

import com.zalvono.dscloud.activities.AddFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderActivity;
import com.zalvono.dscloud.activities.ChooseLocalFolderDestinationActivity;
import com.zalvono.dscloud.activities.ConnectionListActivity;
import com.zalvono.dscloud.activities.CreateLinkActivity;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.activities.FolderStatusActivity;
import com.zalvono.dscloud.activities.MainActivity;
import com.zalvono.dscloud.activities.SplashActivity;
import com.zalvono.dscloud.injection.module.ActivityModule;
import com.zalvono.dscloud.injection.module.PreferenceModule;
import com.zalvono.dscloud.injection.scope.ActivityScope;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.file.LocalFileManager;

import dagger.Component;

/**
 * Any binding marked with ActivityScope is kept once per ActivityComponent instance, so two
 * activities that each build their own component do not share such objects.
 */
@ActivityScope
@Component(modules = ActivityModule.class, dependencies = ApplicationComponent.class)
public interface ActivityComponent {

    /**
     * Each inject overload fills only the members declared for exactly that parameter type;
     * passing a subclass injects only the members its declared type knows about.
     */
    void inject(SplashActivity splashActivity);

    void inject(MainActivity mainActivity);

    void inject(CreateLinkActivity activity);

    void inject(ConnectionListActivity connectionListActivity);

    void inject(ChooseLocalFolderActivity chooseLocalFolderActivity);

    void inject(ChooseLocalFolderDestinationActivity chooseLocalFolderDestinationActivity);

    void inject(AddFolderActivity addFolderActivity);

    void inject(FolderOptions folderOptions);

    void inject(FolderStatusActivity folderStatusActivity);

    /*
    * Expose the instance that is only provided by ApplicationComponent for fragments
    */
    CloudDaemonController cloudDaemonController();

    /**
     * A component that depends on this one sees only the instances listed here, so
     * ApplicationComponent objects such as DataModelManager or FileInfoHelper stay out of its
     * reach unless they are added.
     */
    ConnectionManager connectionManager();

    SessionManager sessionManager();

    CertificateManager certificateManager();

    LocalFileManager localFileManager();

    StatusInterpreter statusInterpreter();

    /**
     * Add subcomponent to ActivityComponent.
     * @param preferenceModule provide the preference resources
     * @return prefrence component which preview SettingActivity|TabletSettingActivity's resources.
     */
    PrefrenceComponent plus(PreferenceModule preferenceModule);
}
