/*
 * Runs the launch screen. It registers one action per launch stage with LaunchingStageController:
 * show the GDPR agreement, check the storage permission, and broadcast a request to start the
 * cloud service. After a one-second delay it waits on the controller's completable, then opens
 * either the main screen or the link screen. The GDPR and permission steps report back through
 * onGDPRAgreed and finishGrantingStoragePermission, which mark their stage transfers as finished.
 */
package com.zalvono.dscloud.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.app.LaunchingStage;
import com.zalvono.dscloud.app.LaunchingStageController;
import com.zalvono.dscloud.cloudservice.CloudServiceHelp;
import com.zalvono.dscloud.log.LogHelper;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.util.CloudPreference;
import com.zalvono.sylib.gdpr.GDPRHelper;

import dagger.Lazy;
import dagger.android.support.DaggerAppCompatActivity;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SplashActivity extends DaggerAppCompatActivity
        implements GDPRHelper.Callbacks {
    /**
     * Minimum splash time in seconds, applied as a delay before waiting on the launch stages
     * begins.
     */
    private static final long SPLASH_DISPLAY_LENGTH_IN_SECOND = 1;

    @Inject
    LogHelper mLogHelper;
    /**
     * Lazy, so the ConnectionManager is not obtained until navigation asks whether a connection
     * exists.
     */
    @Inject
    Lazy<ConnectionManager> mConnectionManagerLazy;
    @Inject
    LaunchingStageController mLaunchingStageController;
    @Inject
    CloudServiceHelp mCloudServiceHelp;
    @Inject
    AppInfoHelper mAppInfoHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLogHelper.logActivityOnCreateEnter(this);
        setContentView(R.layout.splash);
        // Stores a false shut-down flag each time this screen is created.
        CloudPreference.setShutDown(this, false);

        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeRequestGDPR, () -> {
            GDPRHelper.checkAgreement(
                    this,
                    getSupportFragmentManager(),
                    null
            );
        });

        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeRequestStoragePermission, () -> {
            SplashActivityPermissionsDispatcher.finishGrantingStoragePermissionWithPermissionCheck(this);
        });

        mLaunchingStageController.applyStageAction(LaunchingStage.BeforeStartCloudService, () -> {
            mCloudServiceHelp.sendBroadcastToStartCloudService();
        });

        // The wait on the controller starts only after the fixed delay, so navigation cannot
        // happen earlier than one second after onCreate, even if every stage is already done.
        Completable.complete()
            .delay(SPLASH_DISPLAY_LENGTH_IN_SECOND, TimeUnit.SECONDS)
            .subscribe(() -> {
                mLaunchingStageController.getCompletable().subscribe(this::navigate);
            });

        mLogHelper.logActivityOnCreateExit(this);
    }

    @Override
    protected void onDestroy() {
        mLogHelper.logActivityOnDestroyEnter(this);
        super.onDestroy();
        mLogHelper.logActivityOnDestroyExit(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to the dispatcher routes the storage request result to either
        // finishGrantingStoragePermission or onPermissionDeniedForExternalStorage.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onGDPRAgreed(boolean isAgreed, @Nullable Bundle data) {
        // isAgreed is not consulted, so the GDPR stage is marked finished whether or not the user
        // agreed.
        mLaunchingStageController.finishStageTransfer(
                LaunchingStage.BeforeRequestGDPR,
                LaunchingStage.AfterRequestGDPR);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDeniedForExternalStorage() {
        // The dialog cannot be dismissed without a choice, and both buttons close the splash, so
        // launch stops here after a denial.
        new AlertDialog.Builder(SplashActivity.this)
                .setTitle(R.string.error_privilege_not_enough)
                .setMessage(R.string.error_no_internal_storage_permission)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> {
                    gotoPermissionSettings();
                    finish();
                })
                .setNegativeButton(R.string.str_cancel, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void finishGrantingStoragePermission() {
        // Reached both when the permissions are already held and when a request for them is
        // granted.
        mLaunchingStageController.finishStageTransfer(
                LaunchingStage.BeforeRequestStoragePermission,
                LaunchingStage.AfterRequestStoragePermission);
    }

    // Open the settings page to let the user grant the required permission
    private void gotoPermissionSettings() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void navigate() {
        ActivityCompat.startActivities(this, new Intent[] {
                getMainIntent(),
        });
        // Finishing removes the splash, so going back from the next screen does not return here.
        finish();
    }

    private Intent getMainIntent() {
        Intent intent;
        // Picks the main screen when ConnectionManager reports a connection and the link screen
        // otherwise; both are started by a custom action string rather than by class.
        if (mConnectionManagerLazy.get().hasConnection()) {
            intent = new Intent("com.zalvono.dscloud.MAIN");
        } else {
            intent = new Intent("com.zalvono.dscloud.LINK");
        }
        return intent;
    }
}
