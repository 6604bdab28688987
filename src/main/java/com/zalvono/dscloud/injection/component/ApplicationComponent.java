package com.zalvono.dscloud.injection.component;

import android.content.Context;

import com.zalvono.dscloud.App;
import com.zalvono.dscloud.injection.module.ApplicationModule;
import com.zalvono.dscloud.injection.qualifier.ApplicationContext;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.sylib.ui.util.FileInfoHelper;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton bindings are shared within one instance of this component. A second instance would
 * create its own copies.
 */
@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {

    /* Expose the instance of APP for subcomponent usage */
    App app();

    /*Expose the ApplicationContext annotated object for subcomponent usage*/
    @ApplicationContext
    Context applicationContext();

    /*
     * The following instances can be accessed by the subcomponents which depend on {@code ApplicationComponent}.
     * Scope related information could be found when create the related binding providers respectively.
     */
    CloudDaemonController cloudDaemonController();
    // Dependent components such as ActivityComponent can reach only the types listed here.
    // Dropping a line makes that type unavailable to them. DataModelManager,
    // StorageConsistencyManager and FileInfoHelper reach activities this way but are not passed on
    // to fragments.
    DataModelManager dataModelManager();
    SessionManager sessionManager();
    CertificateManager certificateManager();
    StorageConsistencyManager storageConsistencyManager();
    LocalFileManager localFileManager();
    ReconnectionManager reconnectionManager();
    ConnectionManager connectionManager();
    StatusEventManager statusEventManager();
    StatusInterpreter statusInterpreter();
    FileInfoHelper fileInfoHelper();
}
