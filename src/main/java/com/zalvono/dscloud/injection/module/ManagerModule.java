/*
 * Binds the app's manager and helper objects into Dagger, most of them taken from existing
 * singletons rather than built here. Only LogHelper is created fresh on each request.
 * DataModelManager, FileEventQueue, FileInfoHelper and UserDataManager come from their own static
 * accessors. Most of the other providers ask DataModelManager for a sub-object, and
 * LaunchingStageRecorder reaches it one step further through the LaunchingStageController binding.
 * Unlike the interface modules, this is a class with instance methods, so its factories must be
 * given a module object to call.
 */
package com.zalvono.dscloud.injection.module;

import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.app.LaunchingStageRecorder;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.CertificateManager;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.MediaStoreChangeManager;
import com.zalvono.dscloud.model.data.ReconnectionManager;
import com.zalvono.dscloud.model.data.SessionDatabaseStore;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusEventManager;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.UserDataManager;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.sylib.ui3.util.FileInfoHelper;

import dagger.Provides;

@dagger.Module
public class ManagerModule {

    /**
     * No scope, so every injection point receives its own LogHelper.
     */
    @Provides
    LogHelper provideLogger() {
        return new LogHelper();
    }

    /**
     * Every provider that takes DataModelManager depends on this binding, so they all read parts
     * of the one object returned by getInstance.
     */
    @Provides
    DataModelManager provideDataModelManager() {
        return DataModelManager.getInstance();
    }

    /**
     * The controller comes from DataModelManager, which makes it the same object other code
     * reaches through DataModelManager directly.
     */
    @Provides
    LaunchingStageController provideLaunchingStageController(DataModelManager dataModelManager) {
        return dataModelManager.getLaunchingStageController();
    }

    /**
     * Depends on the controller binding, not on DataModelManager, giving the chain
     * DataModelManager to controller to recorder.
     */
    @Provides
    LaunchingStageRecorder provideLaunchingStageRecorder(LaunchingStageController controller) {
        return controller.getLaunchingStageRecorder();
    }

    /**
     * Like the accessors below, this returns what DataModelManager holds and creates no new
     * object.
     */
    @Provides
    LocalFileManager provideLocalFileManager(DataModelManager dataModelManager) {
        return dataModelManager.getLocalFileManager();
    }

    @Provides
    MediaStoreChangeManager provideMediaStoreChangeManager(DataModelManager dataModelManager) {
        return dataModelManager.getMediaStoreChangeManager();
    }

    @Provides
    CloudDaemonController provideCloudDaemonController(DataModelManager dataModelManager) {
        return dataModelManager.getCloudDaemonController();
    }

    @Provides
    SessionDatabaseStore provideSessionDatabaseStore(DataModelManager dataModelManager) {
        return dataModelManager.getSessionDatabaseStore();
    }

    @Provides
    ConnectionManager provideConnectionManager(DataModelManager dataModelManager) {
        return dataModelManager.getConnectionManager();
    }

    @Provides
    SessionManager provideSessionManager(DataModelManager dataModelManager) {
        return dataModelManager.getSessionManager();
    }

    @Provides
    StatusEventManager provideStatusEventManager(DataModelManager dataModelManager) {
        return dataModelManager.getStatusEventManager();
    }

    @Provides
    ReconnectionManager provideReconnectionManager(DataModelManager dataModelManager) {
        return dataModelManager.getReconnectionManager();
    }

    /**
     * These two providers use the "provider" prefix; Dagger keys bindings by return type, so the
     * method name does not affect injection.
     */
    @Provides
    CertificateManager providerCertificateManager(DataModelManager dataModelManager) {
        return dataModelManager.getCertificateManager();
    }

    @Provides
    StorageConsistencyManager providerStorageConsistencyManager(DataModelManager dataModelManager) {
        return dataModelManager.getStorageConsistencyManager();
    }

    /**
     * Taken from the queue's own accessor rather than from DataModelManager.
     */
    @Provides
    FileEventQueue providerFileEventQueue() {
        return FileEventQueue.getInstance();
    }

    @Provides
    FileInfoHelper provideFileInfoHelper() {
        return FileInfoHelper.getInstance();
    }

    /**
     * UserDataManager's instance is reached through its Companion accessor.
     */
    @Provides
    UserDataManager provideUserDataManager(){
        return UserDataManager.Companion.getINSTANCE();
    }

}
