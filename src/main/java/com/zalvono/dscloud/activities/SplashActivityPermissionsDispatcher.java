/*
 * Wraps SplashActivity's storage-permission step. The check method calls
 * finishGrantingStoragePermission directly when read and write storage are already granted;
 * otherwise it requests both under request code 0. onRequestPermissionsResult matches that code
 * and calls either the granted method or the denial method, and ignores any other code.
 */
package com.zalvono.dscloud.activities;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_FINISHGRANTINGSTORAGEPERMISSION = 0;

  /**
   * Both permissions are checked and requested together, never one at a time.
   */
  private static final String[] PERMISSION_FINISHGRANTINGSTORAGEPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void finishGrantingStoragePermissionWithPermissionCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_FINISHGRANTINGSTORAGEPERMISSION)) {
      target.finishGrantingStoragePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_FINISHGRANTINGSTORAGEPERMISSION, REQUEST_FINISHGRANTINGSTORAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_FINISHGRANTINGSTORAGEPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.finishGrantingStoragePermission();
        } else {
          target.onPermissionDeniedForExternalStorage();
        }
      break;
      default:
      break;
    }
  }
}
