// Stand-in for the maker's UI library file-info helper: MIME types from the platform's
// MimeTypeMap, list icons from the project's own util/FileIconMap table.
package com.zalvono.sylib.ui3.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.zalvono.dscloud.util.FileIconMap;

import java.util.Locale;

public class FileInfoHelper {
    private static FileInfoHelper sInstance;

    private final FileIconMap mIconMap = new FileIconMap();

    private FileInfoHelper() {
    }

    public static void initInstance(Context context) {
        sInstance = new FileInfoHelper();
    }

    public static FileInfoHelper getInstance() {
        return sInstance;
    }

    /** Null when the name has no extension or the extension is unknown. */
    public String getMimeTypeByFileName(String fileName) {
        int pos = fileName.lastIndexOf('.');
        if (pos < 0 || pos == fileName.length() - 1) {
            return null;
        }
        String ext = fileName.substring(pos + 1).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public int getIconResIdByFileName(String fileName) {
        return mIconMap.getIconIdByFileName(fileName);
    }
}
