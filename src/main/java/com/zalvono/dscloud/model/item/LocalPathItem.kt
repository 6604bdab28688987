/*
 * Holds a local folder location built from a storage type, a storage root and a session-relative
 * root, and derives the joined path and its canonical form from them. The constructor and
 * changeLocalStoragePath both go through setLocalPath, so the two derived paths follow the current
 * inputs. toBundle saves only the three inputs, and fromBundle rebuilds the item through the
 * constructor, which computes the derived paths again.
 */
package com.zalvono.dscloud.model.item

import android.os.Bundle
import com.zalvono.lib.util.ExternalStorageInfo
import java.io.File
import java.io.IOException

/**
 * Data structure to store local path in actual layout caused by choose path locations
 */
class LocalPathItem(storageType: ExternalStorageInfo.StorageType, localStoragePath: String?, localSessionRootPath: String?) {

    var storageType: ExternalStorageInfo.StorageType? = null
        private set

    var localStoragePath: String? = null
        private set

    var localSessionRootPath: String? = null
        private set

    var localPath: String? = null
        private set

    /**
     * Canonical form of localPath, with symbolic links and dot segments resolved; it stays equal
     * to localPath when resolving throws an IOException.
     */
    var realLocalPath: String? = null
        private set

    init {
        setLocalPath(storageType, localStoragePath, localSessionRootPath)
    }

    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putSerializable(KEY__STORAGE_TYPE, storageType)
        bundle.putString(KEY__LOCAL_STORAGE_PATH, localStoragePath)
        bundle.putString(KEY__LOCAL_SESSION_ROOT_PATH, localSessionRootPath)
        return bundle
    }

    /**
     * localSessionRootPath must be non-null or the join throws; a null localStoragePath makes File
     * use the session root alone, so null plus "a/b" gives "a/b".
     */
    private fun setLocalPath(storageType: ExternalStorageInfo.StorageType?, localStoragePath: String?,
                             localSessionRootPath: String?) {
        this.storageType = storageType
        this.localStoragePath = localStoragePath
        this.localSessionRootPath = localSessionRootPath
        this.localPath = File(this.localStoragePath, this.localSessionRootPath!!).path
        var canonicalPath = this.localPath
        try {
            canonicalPath = File(this.localPath!!).canonicalPath
        } catch (e: IOException) {
            e.printStackTrace()
        }

        this.realLocalPath = canonicalPath
    }

    /**
     * Keeps the storage type and session root, so moving from storage "/x" to "/y" with root "s"
     * turns localPath from "/x/s" into "/y/s".
     */
    fun changeLocalStoragePath(localStoragePath: String) {
        setLocalPath(this.storageType, localStoragePath, this.localSessionRootPath)
    }

    companion object {

        private val KEY__STORAGE_TYPE = "storage_type"
        private val KEY__LOCAL_STORAGE_PATH = "local_storage_path"
        private val KEY__LOCAL_SESSION_ROOT_PATH = "local_session_root_path"

        fun fromBundle(bundle: Bundle): LocalPathItem {
            val storageType = bundle.getSerializable(KEY__STORAGE_TYPE) as ExternalStorageInfo.StorageType
            val localStoragePath = bundle.getString(KEY__LOCAL_STORAGE_PATH)
            val localSessionRootPath = bundle.getString(KEY__LOCAL_SESSION_ROOT_PATH)
            return LocalPathItem(storageType, localStoragePath, localSessionRootPath)
        }
    }
}
