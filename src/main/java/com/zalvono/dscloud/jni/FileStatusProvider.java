/*
 * Content provider that reports the sync status of a folder's entries and relays permission-change
 * notifications. A query on the path route decodes the folder path, asks the native layer for a
 * map of paths to status codes, and returns it as a two-column cursor. An update on the notify
 * route turns a changed path into a change notification on a URI built from the session id and the
 * encoded parent folder. Insert, delete and getType do nothing, and queries on the other routes
 * return null.
 */
package com.zalvono.dscloud.jni;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.Map;

public class FileStatusProvider extends ContentProvider {
    private static final String AUTHORITY = "com.zalvono.dscloud.filestatus";
    public static final Uri CONTENT_URI_FILESTATUS = Uri.parse("content://" + AUTHORITY + "/" + "filestatus");
    public static final Uri CONTENT_URI_FILESTATUS_BY_PATH = Uri.parse("content://" + AUTHORITY + "/" + "path");
    public static final Uri CONTENT_URI_NOTIFY = Uri.parse("content://" + AUTHORITY + "/" + "notify");
    
    private static final int FILESTATUS = 1;
    private static final int FILESTATUS_BY_PATH = 3;
    private static final int NOTIFY_PERMISSION = 5;

    private static final String PATH_FILESTATUS = "filestatus";
    private static final String PATH_BY_PATH = "path";
    private static final String PATH_NOTIFY = "notify";

    public static final String CONETENT_VALUE_KEY__PATH =  "path";
    public static final String CONETENT_VALUE_KEY__SESSION_ID = "session_id";
    
    /**
     * Static, but its routes are added in the constructor, so matching works only once an instance
     * of this provider has been created.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
	public FileStatusProvider() {
		sUriMatcher.addURI(AUTHORITY, PATH_FILESTATUS, FILESTATUS);
		// "*" matches a single segment, so the folder path must arrive fully encoded, with its
		// slashes as %2F.
		sUriMatcher.addURI(AUTHORITY, PATH_BY_PATH+ "/*", FILESTATUS_BY_PATH);
		sUriMatcher.addURI(AUTHORITY, PATH_NOTIFY, NOTIFY_PERMISSION);
	}
	
    @Override
    public boolean onCreate() {
        return true;
    }
	
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch(sUriMatcher.match(uri)) {
            case FILESTATUS_BY_PATH:
                cursor = getFileStatusByPath(uri);
                break;
            case FILESTATUS:
                break;
            case NOTIFY_PERMISSION:
                break;
        }
        return cursor;
    }

    private Cursor getFileStatusByPath(Uri uri) {
        // Example: encoded path "/path/%2Fstorage%2Fa" minus the six-character header "/path/"
        // leaves "%2Fstorage%2Fa", which decodes to "/storage/a"; reading the encoded form keeps
        // inner slashes escaped until this decode.
        final String PATH_URI_HEADER = "/" + PATH_BY_PATH + "/";
        String path = uri.getEncodedPath().substring(PATH_URI_HEADER.length());
        path = Uri.decode(path);
        FileStatusNative fileStatusNative = new FileStatusNative();
        Map<String, Integer> map = fileStatusNative.getSyncStatusByPath(path);
        
        Cursor cursor = null;
        String[] cursorCol = { FileStatusColumns.PATH, FileStatusColumns.SYNC_STATUS};
        
        cursor = new MatrixCursor(cursorCol);
        // One row per map entry, in the map's own iteration order.
        for (String key : map.keySet()) {
              Object[] row = new Object[] { key, map.get(key) };
              ((MatrixCursor)cursor).addRow(row);
        }
        return cursor;
    }
    
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int matchCode = sUriMatcher.match(uri);
        if (matchCode == NOTIFY_PERMISSION) {
            // Both keys are required; if either is absent nothing is notified.
            if (values.containsKey(FileStatusProvider.CONETENT_VALUE_KEY__SESSION_ID) && values.containsKey(FileStatusProvider.CONETENT_VALUE_KEY__PATH)) {
                String sessionId = values.getAsString(FileStatusProvider.CONETENT_VALUE_KEY__SESSION_ID);
                String path = values.getAsString(FileStatusProvider.CONETENT_VALUE_KEY__PATH);

                File file = new File(path);
                // A path with no parent, such as "/" or a bare relative name, notifies the base
                // notify URI instead.
                boolean isRoot = file.getParentFile() == null;
                if (isRoot) {
                    getContext().getContentResolver().notifyChange(FileStatusProvider.CONTENT_URI_NOTIFY, null);
                } else {
                    String folderPath = file.getParent();
                    String encodedFolderPath = Uri.encode(folderPath);
                    Uri targetPermissionUri = Uri.withAppendedPath(FileStatusProvider.CONTENT_URI_NOTIFY, sessionId + "/" + encodedFolderPath);
                    getContext().getContentResolver().notifyChange(targetPermissionUri, null);
                }
            }
        }
        // Returns 0 on every route because no stored row is changed; the method only sends
        // notifications.
        return 0;
    }
}
