/*
 * Column names for file-status cursors; FileStatusProvider builds its rows from PATH and
 * SYNC_STATUS.
 */
package com.zalvono.dscloud.jni;

public class FileStatusColumns {
  public static final String ID = "id";
  public static final String PATH = "path";
  public static final String FILE_TYPE = "fileType";
  public static final String SYNC_STATUS = "syncStatus";
}
