/*
 * Names the ordered steps of app launch from Start to Finished. Each check or request has a before
 * and an after value, with separate outcome values for the consent and storage permission checks.
 */
package com.zalvono.dscloud.app;

public enum LaunchingStage {
    Start,
    BeforeCheckGDPR,
    AfterCheckGDPRAgreed,
    AfterCheckGDPRNotAgreed,
    BeforeRequestGDPR,
    AfterRequestGDPR,
    BeforeCheckStoragePermission,
    AfterCheckStoragePermissionGranted,
    AfterCheckStoragePermissionNotGranted,
    BeforeRequestStoragePermission,
    AfterRequestStoragePermission,
    BeforeDataMigration,
    AfterDataMigration,
    BeforeCheckIfReadyToStartCloudService,
    AfterCheckIfReadyToStartCloudService,
    BeforeStartCloudService,
    AfterStartCloudService,
    BeforeCloudServiceInitializtionFirst,
    AfterCloudServiceInitializtionFirst,
    BeforeCloudServiceInitializtionSecond,
    AfterCloudServiceInitializtionSecond,
    Finished
}
