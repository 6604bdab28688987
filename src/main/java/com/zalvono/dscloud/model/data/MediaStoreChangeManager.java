/*
 * Watches the device's image and video media collections, limited to files under DCIM or Pictures
 * directories, and passes each new file that lies inside a sync session's local folder to the
 * cloud daemon controller. A background HandlerThread runs all the work. start() first posts a
 * load of a baseline record for images and for videos: the newest datetaken value and the row
 * count. It then registers one ContentObserver whose callbacks run on that same thread. On each
 * change it queries files taken at or after the baseline, maps each file to a session, and
 * refreshes the baseline, so start() must be called before anything is detected.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.util.Util;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MediaStoreChangeManager {
    /**
     * Looper for the initial load and every observer callback, so both baseline records are read
     * and written only on this thread.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    
    /**
     * Baselines start as zero records, so getImagePaths and getVideoPaths return nothing until
     * load() has stored a positive newest datetaken.
     */
    private MediaRecord mMediaRecordForImage = new MediaRecord();
    private MediaRecord mMediaRecordForVideo = new MediaRecord();
    
    private Context mContext;
    private SessionManager mSessionManager;
    private CloudDaemonController mCloudDaemonController;
    private ContentObserver mMediaObserver;

    /**
     * Snapshot of one collection's aggregate: newest datetaken and count of matching rows. Two
     * snapshots are equal only when both fields match.
     */
    private static class MediaRecord {
        long mLastTakenDate;
        int mCount;
        
        MediaRecord() {
        }
        
        MediaRecord(long lastTakenDate, int count) {
            mLastTakenDate = lastTakenDate;
            mCount = count;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof MediaRecord) {
                MediaRecord mediaRecord = (MediaRecord) obj;
                return new EqualsBuilder()
                        .append(mCount, mediaRecord.getCount())
                        .append(mLastTakenDate, mediaRecord.getLastTakenDate())
                        .build();
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            return new HashCodeBuilder().append(mCount).append(mLastTakenDate).build();
        }

        public int getCount() {
            return mCount;
        }
        
        public long getLastTakenDate() {
            return mLastTakenDate;
        }
    }

    public MediaStoreChangeManager(Context context, SessionManager sessionManager, CloudDaemonController cloudDaemonController) {
        mContext = context;
        mSessionManager = sessionManager;
        mCloudDaemonController = cloudDaemonController;
        init();
    }

    private void init() {
        mHandlerThread = new HandlerThread("Detect MediaStore Change");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }
    
    /**
     * Each path goes to the first session, in list order, whose local folder Util.isAncestorPath
     * accepts, as the path with that folder's prefix removed. For example, folder "/sdcard/DCIM"
     * and file "/sdcard/DCIM/Camera/a.jpg" give "/Camera/a.jpg". Paths under no session are
     * dropped.
     */
    private void triggerToNotifyAdd(Collection<String> pathList) {
        for (String path : pathList) {
            for (SessionInfo sessionInfo : mSessionManager.getSessionList()) {
                File parent = sessionInfo.getLocalFile();
                if (Util.isAncestorPath(parent.getPath(), path)) {
                    String resultPath = path.substring(parent.getPath().length());
                    mCloudDaemonController.addFile(sessionInfo.getSessionId(), resultPath);
                    // Stops at the first match, so a file under nested session folders is added
                    // only once.
                    break;
                }
            }
        }
    }
    
    private boolean isToSupportDetectMediaStorageChanged() {
        // True from API 23 upward. Without it the observer is never registered and only the
        // initial load runs.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    
    public void start() {
        // This is queued before the observer exists, and the observer delivers onChange through
        // the same handler. The baseline therefore loads before the first change is handled.
        mHandler.post(() -> load());
    
        mMediaObserver = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                // A notification carrying the collection URI or one of its item URIs triggers a
                // path query against the whole collection.
                if (uri != null && uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                    Collection<String> pathList = getImagePaths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    triggerToNotifyAdd(pathList);
                }
                if (uri != null && uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
                    Collection<String> pathList = getVideoPaths(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    triggerToNotifyAdd(pathList);
                }
                // Re-reading the aggregates after notifying moves the baseline forward, so later
                // changes query from the newest datetaken now present.
                MediaRecord imageRecord = loadImageInfo();
                MediaRecord videoRecord = loadVideoInfo();
                // don't need to notify
                if (!mMediaRecordForImage.equals(imageRecord) || !mMediaRecordForVideo.equals(videoRecord)) {
                    mMediaRecordForImage = imageRecord;
                    mMediaRecordForVideo = videoRecord;
                }
            }
        };
        if (isToSupportDetectMediaStorageChanged()) {
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mMediaObserver);
            mContext.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mMediaObserver);
        }
    }
    
    private void load() {
        mMediaRecordForImage = loadImageInfo();
        mMediaRecordForVideo = loadVideoInfo();
    }
    
    private Collection<String> getImagePaths(Uri uri) {
        Collection<String> pathList = new ArrayList<>();
        // With no positive baseline, the datetaken filter would match every existing file.
        // Returning an empty list avoids re-adding the whole library.
        if (mMediaRecordForImage.getLastTakenDate() > 0) {
            String where = getImageWhere();
            pathList = loadMediaFiles(uri, where);
        }
        return pathList;
    }
    
    private Collection<String> getVideoPaths(Uri uri) {
        Collection<String> pathList = new ArrayList<>();
        if (mMediaRecordForVideo.getLastTakenDate() > 0) {
            String where = getVideoWhere();
            pathList = loadMediaFiles(uri, where);
        }
        return pathList;
    }
    
    private String getImageWhere() {
        // For a baseline of 1500000000000 ms this yields " ( datetaken >= 1500000000000 )  AND
        // (_data LIKE '%/DCIM/%' OR _data LIKE '%/Pictures/%')".
        return " ( datetaken >= " + mMediaRecordForImage.getLastTakenDate() + " ) " + " AND (" + getWhereConditionByExtraPaths() + ")";
    }

    private String getVideoWhere() {
        return " ( datetaken >= " + mMediaRecordForVideo.getLastTakenDate() + " ) " + " AND (" + getWhereConditionByExtraPaths() + ")";
    }
    
    private Collection<String> loadMediaFiles(Uri uri, String where) {
        Collection<String> pathList = new ArrayList<>();
        // Rows come in ascending date_added order, so addFile calls follow the order the files
        // were added. The column constant from the video columns names a column shared by both
        // collections.
        Cursor cursor = mContext.getContentResolver().query(uri, null, where, null, MediaStore.Video.VideoColumns.DATE_ADDED + " ASC");
        if (cursor != null) {
            int indexForData = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop adds nothing. A
            // null cursor also yields an empty list.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(indexForData);
                pathList.add(path);
                cursor.moveToNext();
            }
        }
        IOUtils.closeSilently(cursor);
        return pathList;
    }
    
    private MediaRecord loadImageInfo() {
        String field = MediaStore.Images.ImageColumns.DATE_TAKEN;
        return loadMediaInfo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, field);
    }

    private MediaRecord loadVideoInfo() {
        String field = MediaStore.Video.VideoColumns.DATE_TAKEN;
        return loadMediaInfo(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, field);
    }
    
    /**
     * Queries a single aggregate row over DCIM and Pictures media. count() counts only rows whose
     * date field is not NULL. whereArgs is empty because the condition has no placeholders.
     */
    private MediaRecord loadMediaInfo(Uri uri, String field) {
        String where = "" + getWhereConditionByExtraPaths();
        String[] whereArgs = new String[] {};
        String[] fields = new String[] { "max(" + field + ")", "count(" + field + ")" };
        MediaRecord retMediaRecord = new MediaRecord();
        Cursor cursor = mContext.getContentResolver().query(uri, fields, where, whereArgs, null);
        if (cursor != null) {
            cursor.moveToFirst();
            long lastTakenDate = cursor.getLong(0);
            int count = cursor.getInt(1);
            retMediaRecord = new MediaRecord(lastTakenDate, count);
        }
        IOUtils.closeSilently(cursor);
        return retMediaRecord;
    }

    /**
     * Matches media stored under a DCIM or Pictures directory.
     */
    private String getWhereConditionByExtraPaths() {
        // Only the directory names are used, so a "/DCIM/" or "/Pictures/" component anywhere in a
        // path matches, on any storage volume. SQLite LIKE ignores ASCII case.
        File cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String where = "" + MediaStore.MediaColumns.DATA + " LIKE " + "'%/" + cameraDir.getName() + "/%'" + " OR " + MediaStore.MediaColumns.DATA + " LIKE " + "'%/" + pictureDir.getName() + "/%'";
        return where;
    }
    
}
