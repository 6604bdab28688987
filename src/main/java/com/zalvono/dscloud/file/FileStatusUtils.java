/*
 * Wraps the file-status content provider behind static helpers, so callers do not need to build
 * URIs or read cursors themselves. queryFileStatusListByPath appends the encoded parent path to
 * the by-path URI, queries it, and turns each row into a FileStatus through parseFileStatusList.
 * notifyFileStatusChange sends a session ID and child path to the notify URI as an update.
 * computeNotifyFileStatusUri builds the notify URI for one session and child path.
 */
package com.zalvono.dscloud.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalvono.dscloud.jni.FileStatus;
import com.zalvono.dscloud.jni.FileStatusProvider;
import com.zalvono.dscloud.jni.SessionInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility functions for fileStatus
 */
public class FileStatusUtils {
    public static List<FileStatus> queryFileStatusListByPath(Context context, String parentPath) {
        ContentResolver contentResolver = context.getContentResolver();
        // Uri.encode escapes "/" too, so the whole parent path becomes a single path segment. For
        // example, "/a b" is appended as "%2Fa%20b".
        Uri uri = Uri.withAppendedPath(FileStatusProvider.CONTENT_URI_FILESTATUS_BY_PATH, Uri.encode(parentPath));
        List<FileStatus> result = new ArrayList<>();
        Cursor cursor = contentResolver.query(uri, null,
                null, null, null);
        // A null cursor leaves the empty list in place, so callers always get a non-null list.
        if (cursor != null) {
            try {
                result = parseFileStatusList(cursor);
            } finally {
                // The cursor is closed in finally, so it is released even if parsing throws.
                cursor.close();
            }
        }
        return result;
    }

    public static void notifyFileStatusChange(Context context, BigInteger sessionID, String childPath) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The BigInteger is sent as its decimal string, because ContentValues has no BigInteger
        // overload.
        values.put("session_id", sessionID.toString());
        values.put("path", childPath);
        contentResolver.update(FileStatusProvider.CONTENT_URI_NOTIFY, values, null, null);
    }

    /**
     * If either argument is null, the bare notify URI comes back unchanged. Otherwise, session 42
     * and child "/x" give the notify URI plus "/42/%2Fx".
     */
    public static Uri computeNotifyFileStatusUri(SessionInfo sessionInfo, String childPath) {
        Uri notifyFileStatusUri = FileStatusProvider.CONTENT_URI_NOTIFY;
        if (sessionInfo != null && childPath != null) {
            BigInteger sessionId = sessionInfo.getSessionId();
            notifyFileStatusUri = Uri.withAppendedPath(FileStatusProvider.CONTENT_URI_NOTIFY,
                    sessionId.toString() + "/"+ Uri.encode(childPath));
        }
        return notifyFileStatusUri;
    }

    private static List<FileStatus> parseFileStatusList(Cursor cursor) {
        List<FileStatus> result = new ArrayList<>();
        int pathIdx = cursor.getColumnIndex("path");
        int syncStatusIdx = cursor.getColumnIndex("syncStatus");
        // On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each row is read by the column indices found once above the loop.
            String path = cursor.getString(pathIdx);
            int syncStatus = cursor.getInt(syncStatusIdx);
            FileStatus status = new FileStatus();
            status.setPath(path);
            status.setStatusInfo(syncStatus);
            result.add(status);
            cursor.moveToNext();
        }
        return result;
    }
}
