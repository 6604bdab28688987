/*
 * Turns a connection or a sync session into an Android Bundle of analytics parameters under fixed
 * keys. generateForConnection turns the version numbers into text and adds the task count the
 * caller passes in as an int. generateForSession reports the sync direction, the delete handling,
 * the recursion flag and whether the local folder is the public DCIM directory, all as strings.
 * The class keeps no state, so the two methods can be called in any order.
 */
package com.zalvono.dscloud.model.data

import android.os.Bundle
import android.os.Environment

import com.zalvono.dscloud.jni.ConnectionInfo
import com.zalvono.dscloud.jni.SessionInfo

import java.util.Locale

import javax.inject.Inject

class UserDataGenerator @Inject constructor() {

    /**
     * These are the Bundle keys, so renaming one changes the parameter name that the logged
     * analytics events carry.
     */
    companion object {
        private var CONNECTION_INFO__PROTOCOL_VERSION = "protocol_version"
        private var CONNECTION_INFO__PACKAGE_VERSION = "package_version"
        private var CONNECTION_INFO__PACKAGE_TEXT = "package_version_text"
        private var CONNECTION_INFO__TASK_COUNT = "task_count"

        private var SESSION_CONFIG__SYNC_DIRECTION = "sync_direction"
        private var SESSION_CONFIG__IGNORE_LOCAL_DELETED = "ignore_local_deleted"
        private var SESSION_CONFIG__IS_RECURSIVE = "is_recursive"
        private var SESSION_CONFIG__IS_DCIM = "is_dcim"
    }

    /**
     * Generate Bundle from the connectionInfo.
     *
     * @param connectionInfo input info
     * @param taskCount  count of tasks
     * @return the Bundle
     */
    fun generateForConnection(connectionInfo: ConnectionInfo, taskCount: Int): Bundle {
        val bundle = Bundle()

        val protocolVersion = connectionInfo.protoVer
        val packageMajor = connectionInfo.packageMajor
        val packageMinor = connectionInfo.packageMinor

        val packageVersion = connectionInfo.packageVer

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so the same version
        // logs the same text on every device.
        @Suppress("LocalVariableName")
        val STRING_protocolVersion = String.format(Locale.ENGLISH, "%d", protocolVersion)

        @Suppress("LocalVariableName")
        val STRING_packageVersion = String.format(Locale.ENGLISH, "%d", packageVersion)

        // Major and minor are joined with a dot, so major 6 and minor 2 give "6.2".
        @Suppress("LocalVariableName")
        val STRING_package_text = String.format(Locale.ENGLISH, "%d.%d", packageMajor, packageMinor)

        bundle.putString(CONNECTION_INFO__PROTOCOL_VERSION, STRING_protocolVersion)
        bundle.putString(CONNECTION_INFO__PACKAGE_VERSION, STRING_packageVersion)
        bundle.putString(CONNECTION_INFO__PACKAGE_TEXT, STRING_package_text)
        // Unlike the other values, the task count goes in as an int rather than a string.
        bundle.putInt(CONNECTION_INFO__TASK_COUNT, taskCount)

        return bundle
    }

    /**
     * Generate Bundle from the sessionInfo.
     *
     * @param sessionInfo input info
     * @return the Bundle
     */
    fun generateForSession(sessionInfo: SessionInfo): Bundle {
        val bundle = Bundle()

        val syncDirectionOption = sessionInfo.syncDirectionOption
        val direction = syncDirectionOption.syncDirection
        val notSyncDelete = syncDirectionOption.isDontSyncDeleted
        val isConfigRecursive = sessionInfo.isRecursive
        // This is true only when the public DCIM directory equals the session's local file by
        // equals, and any other folder gives false.
        val isDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) == sessionInfo
                .localFile

        bundle.putString(SESSION_CONFIG__SYNC_DIRECTION, interpreteSyncDirection(direction))
        // Booleans are logged as the strings "true" or "false".
        bundle.putString(SESSION_CONFIG__IGNORE_LOCAL_DELETED, notSyncDelete.toString())
        bundle.putString(SESSION_CONFIG__IS_RECURSIVE, isConfigRecursive.toString())
        bundle.putString(SESSION_CONFIG__IS_DCIM, isDCIM.toString())

        return bundle
    }

    private fun interpreteSyncDirection(direction: SyncDirectionOption.SyncDirection): String {

        // The when is used as an expression with no else branch, so it must cover every
        // SyncDirection value, and a new value needs a branch here before the code will compile.
        return when (direction) {
            SyncDirectionOption.SyncDirection.Both -> "both"
            SyncDirectionOption.SyncDirection.OnlyDownload -> "download"
            SyncDirectionOption.SyncDirection.OnlyUpload -> "upload"

        }
    }
}
