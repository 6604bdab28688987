/*
 * Static helpers for the sync client's local file work. They split path strings; delete, copy and
 * rename files; create folders; and decide whether a file or folder may be synced. They also
 * report a network status that combines connectivity with the Wi-Fi-only setting, and derive a
 * folder's status from its session and connection. The delete, rename and copy helpers call
 * checkScanMediaFileForDelete or checkScanMediaFileForAdd afterward, so the system media index
 * follows the disk. Several file helpers return an int, where 0 means success and 1 means failure,
 * instead of throwing.
 */
package com.zalvono.dscloud.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.BlackList;
import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.ConnectionStatus;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.sylib.util.IOUtils;
import com.zalvono.sylib.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class Util {

    /**
     * NO_WIFI means a connection exists, but the Wi-Fi-only setting is on and the link is not
     * Wi-Fi.
     */
    public enum NetworkStatus {
        NO_NETWORK,
        NO_WIFI,
        CONNECTED
    };
    /**
     * Chooses which direct children of the given folder removeFiles deletes; deeper levels are
     * always removed in full.
     */
    public enum DELETE_MODE {
        FILE_ONLY,
        FOLDER_ONLY,
        ALL
    };

    private static final String LOG_TAG = "Util";
    public static final int MIN_SDCARD_SPACE_MEGA_BYTES = 3;
    /**
     * 3 MB in bytes: 3 * 1024 * 1024 = 3,145,728.
     */
    public static final int MIN_SDCARD_SPACE_BYTES = MIN_SDCARD_SPACE_MEGA_BYTES * 1024 * 1024;

    /**
     * Drops one trailing slash, then returns the text after the last slash. For example, "/a/b/"
     * becomes "/a/b" and yields "b"; a string with no slash comes back unchanged.
     */
    public static String getLastName(String s) {
        if (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }

        int index = s.lastIndexOf("/");
        if (index >= 0 && 1 < s.length()) {
            return s.substring(index + 1);
        } else {
            return s;
        }
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        boolean hasNetwork = NetworkUtils.isNetworkConnected(context);
        // Connectivity is tested first, so with no network at all the result is NO_NETWORK even
        // when Wi-Fi only is set.
        if (!hasNetwork) {
            return NetworkStatus.NO_NETWORK;
        } else if (CloudPreference.getWifipref(context) && !NetworkUtils.isWifiConnected(context)) {
            return NetworkStatus.NO_WIFI;
        } else {
            return NetworkStatus.CONNECTED;
        }
    }

    /**
     * True only when external storage is mounted and its root directory is writable.
     */
    public static boolean checkSDCard() {
        boolean mSucess = false;
        String sd_status = Environment.getExternalStorageState();
        if (sd_status.equals(Environment.MEDIA_MOUNTED)) {
            File sd_root_dir = Environment.getExternalStorageDirectory();
            if (sd_root_dir.canWrite()) {
                mSucess = true;
            } else {
                mSucess = false;
            }
        } else {
            mSucess = false;
        }
        return mSucess;
    }

    public static void createFolderIfnotExist(File mFolder) {
        createFolderIfnotExist(mFolder.getAbsolutePath());
    }

    /**
     * Creates missing parents first by recursion, so the single-level mkdir below finds its parent
     * in place; a failure is only logged, not thrown or returned.
     */
    public static void createFolderIfnotExist(String path) {
        File mFolder = new File(path);
        if (!mFolder.exists()) {
            createFolderIfnotExist(mFolder.getParent());
            if (!mFolder.mkdir()) {
                SynoLog.e(LOG_TAG, "fail to create Directory : " + mFolder.getPath());
            } else {
                SynoLog.d(LOG_TAG, "create Directory : " + mFolder.getPath());
            }
        }
    }

    /**
     * Reports whether the folder has at least one child directory other than the working folder; a
     * missing path, a non-directory or an unlistable folder all give false.
     */
    public static boolean checkSubFolderExist(String path) {
        File folder = new File(path);
        if(!folder.exists() || !folder.isDirectory()) {
            return false;
        }

        String[] childNames = folder.list();
        if(childNames==null){
        	return false;
        }
        for (String childName : childNames) {
            if (childName.equals(".SynologyWorkingDirectory"))
                continue;
            String child_path = path + "/" + childName;
            File childfolder = new File(child_path);
            if (childfolder.isDirectory()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A path that is missing or not a directory is deleted as a single file. Otherwise the direct
     * children are handled by mode: FILE_ONLY deletes plain files and keeps subfolders,
     * FOLDER_ONLY removes subfolders in full and keeps plain files, and ALL does both and then
     * deletes the folder itself. Every deleted file also has its media index row removed.
     */
    public static void removeFiles(Context context, String path, DELETE_MODE mode) {
        File folder = new File(path);
        if (!folder.exists() || !folder.isDirectory()) {
            // a file
            if(!folder.delete()){
                SynoLog.e(LOG_TAG, "fail to delete : " + path);
            }else{
                SynoLog.d(LOG_TAG, "removeFile" + path);
            }

            checkScanMediaFileForDelete(context, folder.getPath());
            return;
        }

        String[] childNames = folder.list();
        if (childNames != null) {
            for (String childName : childNames) {
                String child_path = path + "/" + childName;
                File childfolder = new File(child_path);
                // This branch catches plain files, every child in FILE_ONLY mode, and the working
                // folder. Only plain files outside FOLDER_ONLY are deleted, so subfolders and the
                // working folder are skipped here.
                if (!childfolder.isDirectory() || mode.equals(DELETE_MODE.FILE_ONLY)
                        || childfolder.getName().equals(".SynologyWorkingDirectory")) {
                    if (!childfolder.isDirectory() && !mode.equals(DELETE_MODE.FOLDER_ONLY)) {
                        if(!childfolder.delete()){
                            SynoLog.e(LOG_TAG, "fail to delete : " + child_path);
                        }else{
                            SynoLog.d(LOG_TAG, "removeFile" + child_path);
                        }
                        checkScanMediaFileForDelete(context, childfolder.getPath());
                    }
                    continue;
                }
                // Subfolders are removed with ALL whatever the top-level mode, so all their
                // contents go too.
                removeFiles(context, childfolder.getPath(), DELETE_MODE.ALL);
            }
        }

        // Only ALL removes the folder itself, and File.delete succeeds only on an empty directory,
        // so any child left behind makes this log an error.
        if (mode.equals(DELETE_MODE.ALL))
            if(!folder.delete()) {
                SynoLog.e(LOG_TAG, "fail to delete folder : " + path);
            }else{
                SynoLog.d(LOG_TAG, "removeFolder" + path);
            }

    }

    /**
     * Removes the working folder inside path by passing it as the top folder with ALL; does
     * nothing when path is not an existing directory or has no such folder.
     */
    public static void removeWorkingDir(Context context, String path) {
        File folder = new File(path);
        if (!folder.exists() || !folder.isDirectory()) {
            return;
        }

        File workingFolder = new File(folder, ".SynologyWorkingDirectory");
        if (workingFolder.exists() && workingFolder.isDirectory()) {
            removeFiles(context, workingFolder.getPath(), DELETE_MODE.ALL);
        }
    }

    /**
     * Formats the time with the device locale's date and time formats and joins them with one
     * space.
     */
    public static String formatDateTime(Context context, long time) {
        String dateFormat = android.text.format.DateFormat.getDateFormat(context).format(time);
        String timeFormat = android.text.format.DateFormat.getTimeFormat(context).format(time)
                .toString();
        return dateFormat + " " + timeFormat;
    }

    /**
     * Strips the sd-card root prefix from localpath. For example, with root "/mnt/sdcard", the
     * path "/mnt/sdcard/Photos" gives "/Photos"; a path outside the root is returned unchanged.
     */
    public static String getShortCutParent(Context context, String localpath) {
        SynoLog.d("Util", "getShortCutParent : " + localpath);
        AppInfoHelper appinfo = new AppInfoHelper(context);
        String sdcardRoot = appinfo.getSDCardRoot();
        String parent = localpath;
        if (localpath.startsWith(sdcardRoot)) {
            parent = localpath.substring(sdcardRoot.length());
        }
        return parent;
    }

    /**
     * Returns the name of the immediate parent folder, not its full path: "/a/b/c.txt" is cut to
     * "/a/b", and then "b" is returned. path must contain a slash, or substring(0, -1) throws.
     */
    public static String getParentFromPath(String path) {
        String parent = path.substring(0, path.lastIndexOf("/"));
        int startPos = parent.lastIndexOf("/");
        if (startPos >= 0) {
            parent = parent.substring(startPos + 1);
        }
        return parent;
    }

    /**
     * Returns the text after the last slash only when that slash is past index 0. So "/a/x.txt"
     * gives "x.txt", but "/x.txt" and "x.txt" come back whole.
     */
    public static String getNameFromPath(String path) {
        String name = path;
        int startPos = path.lastIndexOf("/");
        if (startPos > 0) {
            name = path.substring(startPos + 1);
        }
        return name;
    }

    /**
     * Returns 0 when the target itself is deleted, else 1. Files need write access and directories
     * read access. A directory's children are removed first and their results are ignored, so the
     * final delete fails, returning 1, if any child could not be removed.
     */
    public static int deleteTarget(Context context, String targetPath) {
        File target = new File(targetPath);
        int returncode = 1;
        if (target.exists() && target.isFile() && target.canWrite()) {
            if (target.delete()) {
                returncode = 0;
            }
            // Runs even when the delete failed, so the media index row is dropped either way.
            checkScanMediaFileForDelete(context, target.getPath());
        } else if (target.exists() && target.isDirectory() && target.canRead()) {
            String[] targets = target.list();
            if (targets != null && targets.length > 0) {
                for (String tmp : targets) {
                    File ftmp = new File(target.getAbsolutePath() + "/" + tmp);
                    if (ftmp.isDirectory()) {
                        deleteTarget(context, ftmp.getAbsolutePath());
                    } else if (ftmp.isFile()) {
                        ftmp.delete();
                        checkScanMediaFileForDelete(context, ftmp.getPath());
                    }
                }
            }
            if (target.delete()) {
                returncode = 0;
            } else {
                returncode = 1;
            }
        } else {
            returncode = 1;
        }
        return returncode;
    }

    /**
     * Renames within the same folder; returns 1 when newName is already taken or renameTo fails,
     * and 0 on success. targetPath must contain a slash, since its last slash marks where the
     * folder part ends.
     */
    public static int renameTarget(Context context, String targetPath, String newName) {
        int ret = 1;
        File target = new File(targetPath);

        int index = targetPath.lastIndexOf("/");
        String base = targetPath.substring(0, index);

        File newTarget = new File(base + "/" + newName);
        if (newTarget.exists()) {
            ret = 1;
        } else {
            if (!target.renameTo(newTarget)) {
                ret = 1;
            } else {
                ret = 0;
            }

            // Once the new name was free, both media updates run after the rename attempt, whether
            // it succeeded or not.
            checkScanMediaFileForDelete(context, target.getPath());
            checkScanMediaFileForAdd(context, newTarget.getPath());
        }

        return ret;
    }

    /**
     * Copies a file or a whole tree into destDirPath, 2048 bytes at a time. Returns 1 when the
     * destination name already exists, its folder cannot be made, the source folder cannot be
     * listed or the copy fails. For a tree, the result is the
     * sum over the children, so a nonzero value means that many entries were skipped.
     */
    public static int copyToDirectory(Context context, String srcFilePath, String destDirPath) {
        int count = 0;
        BufferedInputStream origin = null;
        BufferedOutputStream out = null;
        File srcFile = new File(srcFilePath);
        File destDir = new File(destDirPath);
        byte[] data = new byte[2048];
        int cnt = 0;

        if (srcFile.isFile() && destDir.isDirectory() && destDir.canWrite()) {
            // Keeps the leading slash: "/x/a.jpg" gives "/a.jpg", which is appended directly to
            // destDirPath.
            String destFilePath = srcFilePath.substring(srcFilePath.lastIndexOf("/"),
                    srcFilePath.length());
            File destFile = new File(destDirPath + destFilePath);
            // An existing file is never overwritten.
            if (destFile.exists()) {
                return 1;
            }
            try {
                out = new BufferedOutputStream(new FileOutputStream(destFile));
                origin = new BufferedInputStream(new FileInputStream(srcFile));
                while ((cnt = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, cnt);
                }
                out.flush();
                origin.close();
                out.close();
                // Only a completed copy is added to the media index.
                checkScanMediaFileForAdd(context, destFile.getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                count = 1;
            } catch (IOException e) {
                e.printStackTrace();
                count = 1;
            } finally {
                // Closes the streams again here so they are released when a read or write throws.
                IOUtils.closeSilently(origin);
                IOUtils.closeSilently(out);
            }
        } else if (srcFile.isDirectory() && destDir.isDirectory() && destDir.canWrite()) {
            String[] subList = srcFile.list();
            if (subList == null) {
                return 1;
            }
            String destSubPath = destDirPath
                    + srcFilePath.substring(srcFilePath.lastIndexOf("/"), srcFilePath.length());
            // mkdir fails when the folder already exists, so a tree is never merged into an
            // existing one of the same name.
            boolean ret = new File(destSubPath).mkdir();
            if (!ret) {
                return 1;
            }
            for (String tmpSub : subList) {
                // Each child's result is added to count, so a tree with two skipped files returns
                // 2.
                count += copyToDirectory(context, srcFilePath + "/" + tmpSub, destSubPath);
            }
        }

        // When neither branch applies, for example a missing source or an unwritable destination,
        // count is still 0.
        return count;
    }

    /**
     * Copies the array into a mutable list; the checks below use it for contains lookups on the
     * format tables.
     */
    public static ArrayList<String> getArrayList(String[] tokens) {
        ArrayList<String> tokenList = new ArrayList<String>();
        for (String token : tokens) {
            tokenList.add(token);
        }
        return tokenList;
    }

    /**
     * True when the path can be resolved to a canonical form; the file need not exist.
     */
    public static boolean isFilenameValid(String file) {
        File f = new File(file);
        try {
            f.getCanonicalPath();
            return true;
        } catch (IOException e) {
            return false;
        } 
    }

    /**
     * Appending the separator to both sides stops partial-name matches: "/a/b" is not an ancestor
     * of "/a/bc", because "/a/bc/" does not start with "/a/b/". Equal paths count as ancestors.
     */
    public static boolean isAncestorPath(String ancestor, String subPath) {
        return (subPath + File.separator).startsWith(ancestor + File.separator);
    }

    /**
     * A folder is eligible only when it exists, its full path is within the length limit, and its
     * name passes the blacklist and character checks.
     */
    public static boolean checkSupportFolder(String path) {
        String logPrefix = "checkSupportFolder : ";
        File folder = new File(path);
        if (!folder.exists()) {
            return false;
        }

        if (path.length() > BlackList.MAX_FULL_PATH) {
            SynoLog.d("Util", logPrefix + folder.getName());
            SynoLog.d("Util", "path length = " + path.length());
            return false;
        }

        String name = folder.getName();

        // The blacklist test is case-insensitive. The pattern rejects names that begin with "._"
        // or that contain a backslash, slash, double quote, colon, asterisk, question mark, angle
        // bracket, pipe, carriage return or newline.
        if (getArrayList(FormatCommon.BLACK_NAME).contains(name.toLowerCase(Locale.getDefault()))
                || name.startsWith("._")
                || name.matches("(^(\\._.*)|.*[\\\\/\\\":\\*\\?\\>\\<\\|\\r\\n].*)")) {
            SynoLog.d("Util", logPrefix + name + " contains black name");
            return false;
        }

        return !getArrayList(FormatCommon.BLACK_NAME).contains(name.toLowerCase(Locale.getDefault()));
    }

    /**
     * A file passes only if it exists, fits the path-length and size limits, has an allowed name
     * and extension, and its type's bit is set in fileFilterOpt. Besides the folder name rules,
     * names starting with "~" are rejected. fileFilterSizePos indexes the size table and must lie
     * in its range.
     */
    public static boolean checkSupportFormat(String path, int fileFilterSizePos, int fileFilterOpt) {
        String logPrefix = "checkSupportFormat : ";
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        if (path.length() > BlackList.MAX_FULL_PATH) {
            SynoLog.d("Util", logPrefix + file.getName());
            SynoLog.d("Util", "path length = " + path.length());
            return false;
        }

        // Converts the megabyte limit to bytes in long arithmetic, so large limits do not overflow
        // int: a limit of 100 gives 104,857,600.
        if (file.length() > (FolderOptions.FILE_SIZE_MB[fileFilterSizePos] * 1024L * 1024L)) {
            SynoLog.d("Util", logPrefix + file.getName());
            SynoLog.d("Util", "file length = " + file.length());
            SynoLog.d("Util","file size restrict  = " + (FolderOptions.FILE_SIZE_MB[fileFilterSizePos] * 1024L * 1024L));
            return false;
        }

        String name = file.getName();

        if (getArrayList(FormatCommon.BLACK_NAME).contains(name.toLowerCase(Locale.getDefault()))
                || name.startsWith("~")
                || name.startsWith("._")
                || name.matches("(^(\\._.*)|.*[\\\\/\\\":\\*\\?\\>\\<\\|\\r\\n].*)")) {
            SynoLog.d("Util", logPrefix + name + " contains black name");
            return false;
        }

        // The extension is everything after the last dot of the whole path, lowercased. No dot
        // gives an empty extension, which counts as others unless it is listed.
        int dotIndex = path.lastIndexOf(".");
        String ext = "";
        if (dotIndex > 0) {
            ext = path.substring(dotIndex + 1).toLowerCase(Locale.getDefault());
        }
        if (getArrayList(FormatCommon.BLACK_EXT).contains(ext)) {
            return false;
        }

        // Categories are tested in the order image, audio, video, text, others, and the file
        // passes when its category's flag bit is set. With only the image bit set, a listed image
        // extension passes and everything else fails.
        if (getArrayList(FormatCommon.IMAGE_EXT).contains(ext)) {
            return (fileFilterOpt & FormatCommon.FLAG_IMAGE) > 0;
        } else if (getArrayList(FormatCommon.AUDIO_EXT).contains(ext)) {
            return (fileFilterOpt & FormatCommon.FLAG_AUDIO) > 0;
        } else if (getArrayList(FormatCommon.VIDEO_EXT).contains(ext)) {
            return (fileFilterOpt & FormatCommon.FLAG_VIDEO) > 0;
        } else if (getArrayList(FormatCommon.TEXT_EXT).contains(ext)) {
            return (fileFilterOpt & FormatCommon.FLAG_TEXT) > 0;
        } else {
            return (fileFilterOpt & FormatCommon.FLAG_OTHERS) > 0;
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * digits.
     */
    public static String getMD5Code(String message) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5"); 
        md5.update(message.getBytes());
        byte[] md5s = md5.digest();
        
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < md5s.length; i++) {
            digital = md5s[i] & 0xff;
            // Integer.toHexString drops a leading zero, so a byte such as 0x0a is padded to "0a",
            // and every byte gives two digits.
            if (digital < 16) {
                md5str.append('0');
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Picks the largest 1024-based unit not above the size. For example, for 1536 the log base
     * 1024 is about 1.06, truncated to 1, and 1536 / 1024 = 1.5 is shown as "1.5 KB". Sizes of 1
     * to 1023 use "byte"; zero or a negative size gives "0KB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0)
            return "0KB";
        final String[] units = new String[] {"byte", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }

    /**
     * Decision order: a negative session status id is returned as is. Next, a missing connection
     * gives idle, then connection errors are checked in the order auth, version, invalid SSL,
     * changed SSL, and a connection that has not started gives idle. Only otherwise is the stored
     * per-folder status read, keyed by the session id.
     */
    public static ReportStatus.SyncType getFolderStatus(Context context, SessionInfo session) {
        if (session.getStatus().getId() < 0) {
            return session.getStatus();
        }

        ConnectionInfo connection = DataModelManager.getConnectionManagerInstance().getConnectionById(session.getConnectionId());
        if (connection == null) {
            return ReportStatus.SyncType.STATUS_IDLE;
        }

        ConnectionStatus connectionStatus = connection.getStatus();
        if (connectionStatus.isErrorAuth()) {
            return ReportStatus.SyncType.ERR_AUTH;
        } else if (connectionStatus.isErrorVersion()) {
            return ReportStatus.SyncType.ERR_VERSION;
        } else if (connectionStatus.isErrorInvalidSSL()) {
            return ReportStatus.SyncType.ERR_SSL_VERIFY_FAIL;
        } else if (connectionStatus.isErrorSSLChanged()) {
            return ReportStatus.SyncType.ERR_SSL_CHANGE;
        }

        if (!connectionStatus.isStarted()) {
            return ReportStatus.SyncType.STATUS_IDLE;
        }
        return CloudPreference.getSyncFolderStatus(context, session.getSessionId().toString());
    }

    /**
     * Returns 0 when the single folder was made, and 1 for an empty argument or a failed mkdir,
     * which includes an existing folder or a missing parent. A slash is added to dirPath when it
     * lacks one.
     */
    public static int createFolder(String dirPath, String name) {
        String fullDirPath =dirPath;

        if (dirPath.length() < 1 || name.length() < 1) {
            return 1;
        }

        if (dirPath.charAt(dirPath.length()-1) != '/')
            fullDirPath += "/";
        if (new File(fullDirPath + name).mkdir())
            return 0;
        return 1;
    }

    /**
     * Returns fullPath itself if it is free, else the first free name with "(n)" appended. For
     * example, with "/x/New" and "/x/New(1)" taken, it returns "/x/New(2)"; the suffix goes after
     * any extension.
     */
    public static String getProperFolderName(String fullPath) {
        File folder = new File(fullPath);
        if (!folder.exists())
            return fullPath;

        int i = 0;
        do {
            i++;
        } while (new File(fullPath + "(" + i + ")").exists());

        return fullPath + "(" + i + ")";
    }

    /**
     * Returns an empty string when the name is acceptable, else a localized message. It rejects
     * blank names, names matching the reserved-character pattern that checkSupportFolder also
     * uses, and "." or "..".
     */
    public static String checkInvalidChar(Context context, String name) {
        String error = "";
        if (name.trim().length() == 0) {
            error = context.getString(R.string.error_empty_name);
        } else if (name.matches("(^(\\._.*)|.*[\\\\/\\\":\\*\\?\\>\\<\\|\\r\\n].*)")) {
            error = context.getString(R.string.symbol_warn);
        } else if (".".compareTo(name) == 0 || "..".compareTo(name) == 0) {
            error = context.getString(R.string.symbol_warn);
        }

        return error;
    }

    /**
     * Resolves links and "." or ".." parts; on IOException the input path is returned unchanged.
     */
    public static String getRealPathIfExist(String path) {
        String returnPath = path;
        File file = new File(path);
        try {
            returnPath = file.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return returnPath;
    }

    /**
     * Scans the file into the media index unless it sits under a session whose media-index option
     * is off; paths outside every session are always scanned.
     */
    public static void checkScanMediaFileForAdd(Context context, String filePath) {
        SessionInfo sessionInfo =
                DataModelManager.getSessionManagerInstance().querySessionByPathPrefix(filePath);
        if (sessionInfo != null) {
            if (sessionInfo.isToCreateMediaIndex()) {
                MediaScannerConnection.scanFile(context, new String[] {filePath}, null, null);
            }
        } else {
            MediaScannerConnection.scanFile(context, new String[] {filePath}, null, null);
        }

    }

    /**
     * Deletion only removes media index rows; no scan is made.
     */
    public static void checkScanMediaFileForDelete(Context context, String filePath) {
        deleteMediaStoreItem(context, filePath);
    }

    /**
     * Deletes rows from the external files table whose stored path equals any of three spellings:
     * as given, with links resolved, and absolute. A row recorded under any of them is removed,
     * and the result tells whether any row was deleted.
     */
    private static boolean deleteMediaStoreItem(Context context, String filePath) {
        ContentResolver resolver = context.getContentResolver();

        File file = new File(filePath);
        String filePathNoLink = null;
        try {
            filePathNoLink = file.getCanonicalPath();
        } catch (IOException e) {
            filePathNoLink = file.getAbsolutePath();
        }
        String filePathAbs = file.getAbsolutePath();

        String selection = MediaStore.Files.FileColumns.DATA + " =? OR "
                + MediaStore.Files.FileColumns.DATA + " =? OR "
                + MediaStore.Files.FileColumns.DATA + " =?";

        String[] selectionArgs = new String[3];
        selectionArgs[0] = filePath;
        selectionArgs[1] = filePathNoLink;
        selectionArgs[2] = filePathAbs;

        int deleteNum = resolver.delete(MediaStore.Files.getContentUri("external"),
                selection, selectionArgs);
        return deleteNum > 0;
    }

    /**
     * Builds a content URI through FileProvider. The authority is the package name plus
     * ".fileprovider", and the file must lie under a path that provider is set up to share, or
     * getUriForFile throws IllegalArgumentException.
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(
                context.getApplicationContext(),
                context.getApplicationContext().getPackageName() + ".fileprovider",
                file);
    }
}
