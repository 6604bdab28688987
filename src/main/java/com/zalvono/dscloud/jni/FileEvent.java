/*
 * Describes a change to one file or folder: its path, the kind of operation and whether it is a
 * folder, on top of the connection and session ids from Event. toBundle writes the base ids first
 * and then its own three keys, and fromBundle reads them back the same way, so an event survives a
 * round trip through a Bundle. LogEvent prints the fields to the debug log.
 */
package com.zalvono.dscloud.jni;

import android.os.Bundle;

import com.zalvono.dscloud.log.SynoLog;

public class FileEvent extends Event {
    /**
     * Operation kinds with fixed numeric ids, which setStatus(int) decodes through fromId.
     */
    public enum OpType {
        EV_EMPTY(0),
        EV_CREATE(1),
        EV_REMOVE(2),
        EV_MODIFY(3),
        EV_RENAME(4);
        
        private final int id;
        
        private OpType(int id) {
            this.id = id;
        }
        
        public boolean isForDelete() {
            return EV_REMOVE.equals(this);
        }
        
        /**
         * Linear scan over all constants; for example 4 gives EV_RENAME, while an id with no
         * constant, such as 7, gives null.
         */
        public static OpType fromId(int id) {
            for (OpType type : OpType.values()) {
                if (type.id == id) {
                    return type;
                }
            }
            
            return null;
        }
    }
    
    private String mPath = "";
    private OpType mOpType = OpType.EV_EMPTY;
    private boolean mIsFolder = false;
    
    private final static String BUNDLE_KEY__PATH = "path";
    private final static String BUNDLE_KEY__IS_FOLDER = "is_folder";
    private final static String BUNDLE_KEY__FILE_STATUS = "op_type";
    
    /**
     * Package-private, so code outside this package obtains instances through fromBundle.
     */
    FileEvent() {
    }
    
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        appendToBunndle(bundle);
        bundle.putString(BUNDLE_KEY__PATH, mPath);
        bundle.putBoolean(BUNDLE_KEY__IS_FOLDER, mIsFolder);
        // The enum is stored as a Serializable and cast back to OpType in fromBundle.
        bundle.putSerializable(BUNDLE_KEY__FILE_STATUS, mOpType);
        return bundle;
    }

    public static FileEvent fromBundle(Bundle bundle) {
        FileEvent event = new FileEvent();
        extractFromBunndle(event, bundle);
        event.setPath(bundle.getString(BUNDLE_KEY__PATH));
        event.setFolder(bundle.getBoolean(BUNDLE_KEY__IS_FOLDER));
        event.setStatus((OpType)bundle.getSerializable(BUNDLE_KEY__FILE_STATUS));
        return event;
    }
    
    public void setPath(String path) {
        this.mPath = path;
    }
    
    public void setStatus(int status) {
        mOpType = OpType.fromId(status);
    }
    
    public void setStatus(OpType op_type) {
        mOpType = op_type;
    }

    public void setFolder(boolean is_folder) {
        mIsFolder = is_folder;
    }

    public String getPath() {
        return mPath;
    }
    
    public OpType getStatus() {
        return mOpType;
    }

    public boolean isFolder() {
        return mIsFolder;
    }
    
    @Override
    public void LogEvent() {
        SynoLog.d("ReportFileStatus", "===========ReportFileStatus===========");
        SynoLog.d("ReportFileStatus", "session id = " + this.session_id);
        SynoLog.d("ReportFileStatus", "path = " + mPath);
        SynoLog.d("ReportFileStatus", "file_status = " + mOpType.name());
        SynoLog.d("ReportFileStatus", "is Folder = " + mIsFolder);
    }
}
