/*
 * Holds the sync state of one path: a file type and a status decoded from integer codes, plus
 * predicates that compare the status against fixed values.
 */
package com.zalvono.dscloud.jni;

public class FileStatus {
    private FileType mFileType = FileType.FILE;
    private StatusInfo mStatusInfo = StatusInfo.UNKNOWN;
    private String mPath = "";
    
    public void setFileType(int type) {
        this.mFileType = FileType.getById(type);
    }

    public void setStatusInfo(int status) {
        this.mStatusInfo = StatusInfo.getById(status);
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public FileType getFileType() {
        return mFileType;
    }
    
    public StatusInfo getStatusInfo() {
        return mStatusInfo;
    }

    public String getPath() {
        return mPath;
    }

    /**
     * Comparing from the constant's side means a null status reads as not synced rather than
     * throwing.
     */
    public boolean isSynced() {
        return StatusInfo.SYNCED.equals(this.mStatusInfo);
    }

    public boolean isReadOnly() {
        return StatusInfo.READ_ONLY.equals(this.mStatusInfo);
    }

    public boolean isNoPerm() {
        return StatusInfo.NO_PERM.equals(this.mStatusInfo);
    }

    
    private enum FileType {
        FILE,
        DIR; 
        
        /**
         * Maps the code by ordinal, 0 to FILE and 1 to DIR; any other code, such as -1 or 5, falls
         * back to FILE.
         */
        public static FileType getById(int id) {
            if (id >= 0 && id < values().length) {
                return values()[id];
            }
            
            return FILE;
        }
    }
}
