/*
 * Browses local folders as a stack of FileItem entries: the bottom entry is a fixed top folder and
 * the top entry is the folder being shown. Three factory methods set up FileManagerConfig for
 * picking external storage, for a virtual top that lists each session's local path, or for a plain
 * folder. getNextList pushes a child and getPreviousList pops back, never below the bottom entry;
 * both then rebuild the shared mDirContent list through populate_token_list. That method lists
 * sessions, takes a fixed set of storage items, or reads the folder on disk and filters it. The
 * current session is looked up in the database by path and supplies the size, format and recursion
 * values reported to callers.
 */
package com.zalvono.dscloud;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.DatabaseAccesser;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.lib.util.ExternalStorageInfo;
import com.zalvono.lib.util.ExternalStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class FileManager
{
    private static final String LOG_TAG = "FileManager";

    /**
     * Navigation history: the constructor pushes the top folder and changeToParent never pops it,
     * so peek always finds an entry after construction.
     */
    private Stack<FileItem> mFileItemStack;
    /**
     * Null until a lookup by path finds a session; listing the virtual top level resets it to
     * null.
     */
    private SessionInfo mCurrentSession;
    /**
     * Reused for every listing: populate_token_list clears and refills it, so a reference returned
     * earlier changes on the next call.
     */
    private ArrayList<FileToken> mDirContent;
    private final Context mContext;
    private final File mTopFile;
    private final FileManagerConfig fileManagerConfig = new FileManagerConfig();

    private FileManager(Context context, final String topPath) {
        // init must run first, because it creates the stack that the top folder is pushed onto
        // below.
        init();
        mContext = context;
        mTopFile = new File(topPath);
        SynoLog.d(LOG_TAG, "mTopPath : " + mTopFile);
        mFileItemStack.push(FileItem.generateForStorage(mTopFile));
    }

    /**
     * Initialises and returns a FileManager object for ExternalStorage, which setup the top
     * display path without '/'.
     * 
     * @param isToShowDataRepository whether File Browser should show DataRepository or not.
     */
    public static FileManager generateFoExternalStorage(Context context, boolean isToShowDataRepository) {
        // The bottom of the stack is the local root, but in top-content mode the top level shows
        // one item per storage volume instead of the root's folders.
        String topPath = Common.getLocalRoot();
        FileManager fileManager = new FileManager(context, topPath);
        List<ExternalStorageInfo> externalStorageInfoList = ExternalStorageUtil.getSDCardInfoList(context);
        List<FileItem> items = new ArrayList<>();
        for (ExternalStorageInfo info : externalStorageInfoList) {
            FileItem item = FileItem.generateForExternalStorage(info);
            items.add(item);
        }
        fileManager.fileManagerConfig.setBlMakeVirtualPath(false);
        fileManager.fileManagerConfig.setModeAsTopWithListingContent(items);
        // Only folders are listed in this mode; plain files are skipped.
        fileManager.fileManagerConfig.setShowFile(false);
        fileManager.fileManagerConfig.setToShowDataRepository(isToShowDataRepository);
        return fileManager;
    }

    /**
     * Initialises and returns a FileManager object for displaying virtual symbol paths,
     * e.g. ./DScloud
     */
    public static FileManager generateForVirtual(Context context) {
        FileManager fileManager = new FileManager(context, "/");
        // At the top level the listing becomes the local path of each session instead of the
        // contents of "/".
        fileManager.fileManagerConfig.setBlMakeVirtualPath(true);
        return fileManager;
    }

    /**
     * Initialises and returns a FileManager object for displaying contents of a folder.
     * e.g. File Explorer - open local folder.
     */
    public static FileManager generateForTopDir(Context context, final String topPath) {
        FileManager fileManager = new FileManager(context, topPath);
        fileManager.fileManagerConfig.setBlMakeVirtualPath(false);
        return fileManager;
    }

    private void init() {
        mDirContent = new ArrayList<FileToken>();
        mFileItemStack = new Stack<FileItem>();
    }

    public boolean isOnTopStack() {
        // True when only the top folder remains, which is exactly when changeToParent refuses to
        // pop.
        return 1 == mFileItemStack.size();
    }

    private boolean isToUseTopContent() {
        // The preset storage items replace the folder listing only at the top level; deeper levels
        // read the disk.
        return fileManagerConfig.isModeTopWithListingContent() && isOnTopStack();
    }

    public FileItem getCurrentFolderItem() {
        FileItem fileItem = mFileItemStack.peek();
        SynoLog.d(LOG_TAG, "getCurrentFolder : " + fileItem);
        return fileItem;
    }

    public String getCurrentFolder() {
        return getCurrentFolderItem().getFullPath();
    }

    /**
     * Reproduce the current path from local sub-folder of the current SDS session folder.<br/>
     * e.g. mounting path on SD Card : /storage/sdcard1/DS_EXAMPLE_DataRepository/user_name/sub_folder<br/>
     * Hence, this function should return root path : /sub_folder.
     *
     * @return the path prefixed with "/" which is used to represent the local root path of the
     * currently active SDS session.
     */
    public String getCurrentFolderPathStartsFromSessionLocalRoot() {
        if (null == mCurrentSession) {
            return null;
        } else {
            String currentFolderPath = getCurrentFolder();
            String sessionLocalRoot = mCurrentSession.getLocalPath();
            File currentFolder = new File(currentFolderPath);
            File localFolder = new File(sessionLocalRoot);
            // Strips as many characters as the session root path has, so the current folder must
            // lie under that root. Example: current /storage/card1/Repo/user/sub with root
            // /storage/card1/Repo/user gives /sub; at the root itself the empty remainder becomes
            // "/".
            String path = currentFolder.getPath().substring(localFolder.getPath().length());
            if (TextUtils.isEmpty(path)) {
                path = "/";
            }
            return path;
        }
    }

    public SessionInfo getCurrentSession() {
        return mCurrentSession;
    }

    public String getFullPath(String name) {
        FileItem folderItem = getCurrentFolderItem();
        // Joins name to the current folder's relative path on the same storage root.
        return FileItem.generateForFile(folderItem, name).getFullPath();
    }

    public ArrayList<String> getPreviousList() {
        // Returns null at the top level, where nothing is popped, so callers must handle a null
        // list.
        return (changeToParent()) ? populate_list() : null;
    }

    public ArrayList<String> getNextList(final String name) {
        changeToChild(name);
        return populate_list();
    }

    public ArrayList<String> getNextList(FileItem fileItem) {
        changeToChild(fileItem);
        return populate_list();
    }

    /*
     * if it has parent, change to parent dir.
     */
    private boolean changeToParent() {
        if (mFileItemStack.size() > 1) {
            mFileItemStack.pop();
            return true;
        }
        return false;
    }

    /*
     * change current path to sub directory of name.
     */
    private void changeToChild(final String name) {
        // In top-content mode the storage item whose name matches is pushed; if no item name
        // equals name, the stack is unchanged and the listing stays at the top.
        if (isToUseTopContent()) {
            for (FileItem fileItem : fileManagerConfig.getTopContent()) {
                if (fileItem.getItemName().equals(name)) {
                    mFileItemStack.push(fileItem);
                }
            }
        } else {
            String pathName = name;
            if (pathName.startsWith("/") == false) {
                // Example: "Photos" becomes "/Photos"; joined to the relative path "/" it stays
                // "/Photos", and joined to "/a" it gives "/a/Photos".
                pathName = "/" + pathName;
            }
    
            // The session is looked up only while none is known, so a session found at a higher
            // level is kept for deeper folders.
            if (null == mCurrentSession) {
                DatabaseAccesser databaseAccesser = DatabaseAccesser.getInstance();
                mCurrentSession = databaseAccesser.querySessionByPath(pathName);
            }
            mFileItemStack.push(FileItem.generateForFile(mFileItemStack.peek(), pathName));
        }
    }

    private void changeToChild(FileItem childFileItem) {
        String childPath = childFileItem.getFullPath();
        if (isToUseTopContent()) {
            for (FileItem fileItem : fileManagerConfig.getTopContent()) {
                // Storage items are matched by full path here, not by name as in the String
                // overload.
                if (fileItem.getFullPath().equals(childPath)) {
                    mFileItemStack.push(fileItem);
                }
            }
        } else {
            // Outside top-content mode the given item is pushed as it is, keeping its storage type
            // and restricted flag.
            mFileItemStack.push(childFileItem);
        }
    }

    public List<FileItem> getCurrentList()
    {
        // At the top level in top-content mode this is the preset storage list itself; otherwise
        // it holds one FileItem per listed name under the current folder.
        return populate_item_list();
    }

    public ArrayList<FileToken> getCurrentContentList()
    {
        // Returns the shared mDirContent, refilled by this call.
        return populate_token_list();
    }

    private synchronized ArrayList<String> populate_list()
    {
        populate_token_list();
        ArrayList<String> paths = new ArrayList<String>();
        for (FileToken token : mDirContent) {
            // Returns only the names relative to the current folder, not full paths.
            paths.add(token.getPath());
        }
        return paths;
    }

    private synchronized List<FileItem> populate_item_list() {
        List<FileItem> itemList;
        if (isToUseTopContent()) {
            itemList = fileManagerConfig.getTopContent();
        } else {
            populate_token_list();
            FileItem currentFolderItem = getCurrentFolderItem();

            itemList = new ArrayList<FileItem>();
            for (FileToken token : mDirContent) {
                itemList.add(FileItem.generateForFile(currentFolderItem, token.getPath()));
            }
        }
        return itemList;
    }

    private synchronized ArrayList<FileToken> populate_token_list()
    {
        // Clearing first means a listing that stops early, such as for an unreadable folder,
        // returns empty rather than the previous folder's entries.
        if (!mDirContent.isEmpty()) {
            mDirContent.clear();
        }

        FileItem fileItem = mFileItemStack.peek();
        if (null == fileItem) {
            return mDirContent;
        }

        String dir = fileItem.getFullPath();
        SynoLog.d(LOG_TAG, "populate_list : " + dir);
        // Virtual top level: one token per session local path, each with an empty folder part.
        if (isOnTopStack() && fileManagerConfig.isBlMakeVirtualPath()) {
            SessionManager sesMgr = DataModelManager.getSessionManagerInstance();
            SessionInfo[] sessionInfos = sesMgr.getSessions();

            // No single session applies while all sessions are listed, so the current one is
            // dropped.
            mCurrentSession = null;
            for (int i = 0, len = sessionInfos.length; i < len; i++)
                mDirContent.add(FileToken.genLocalTopInstance(sessionInfos[i].getLocalPath()));
        } else {
            if (isOnTopStack()) {
                // At the top folder, the session is looked up again from that folder's full path.
                DatabaseAccesser databaseAccesser = DatabaseAccesser.getInstance();
                mCurrentSession = databaseAccesser.querySessionByPath(dir);
            }
    
            File file = new File(dir);
            // A missing or unreadable folder gives an empty listing.
            if (false == file.exists() || false == file.canRead())
                return mDirContent;
    
            List<String> working_dir_list = Common.getWorkingDirList();
            String[] list = file.list();
            // Names are sorted without regard to case, so for example "b" comes before "C".
            Arrays.sort(list, String.CASE_INSENSITIVE_ORDER);
    
            for (String name : list) {
                // ".nomedia" marker files are never listed, even when files are shown.
                if (".nomedia".equals(name))
                    continue;
    
                File fileSub = new File(dir, name);
                if (fileSub.isDirectory()) {
                    // A subfolder is listed only if it is not in the working directory list, is
                    // not the DScloudDataRepository folder unless the config allows it, and is
                    // writable.
                    if (false == (working_dir_list.contains(name))
                            && (fileManagerConfig.isToShowDataRespository() || false == ("DScloudDataRepository".equals(name)))
                            && fileSub.canWrite()) {
                        mDirContent.add(FileToken.genLocalInstance(getCurrentFolder(), name));
                    }
                } else if (fileManagerConfig.isShowFile()) {
                    mDirContent.add(FileToken.genLocalInstance(getCurrentFolder(), name));
                }
            }
        }

        return mDirContent;
    }

    public int getFileSize() {
        // Without a session these three getters fall back to 0, FormatCommon.FLAG_ALL and true
        // respectively.
        return (mCurrentSession != null) ? mCurrentSession.getFileSize() : 0;
    }

    public int getFileFormat() {
        return (mCurrentSession != null) ? mCurrentSession.getFileFormat() : FormatCommon.FLAG_ALL;
    }

    public boolean isRecursive() {
        return (mCurrentSession != null) ? mCurrentSession.isRecursive() : true;
    }

    public SessionInfo getSessionInfo() {
        return mCurrentSession;
    }

    private enum NavigationMode {
        TopWithListingContent, // content of top is specified by application clients.
        Normal // nothing special to do.
    }

    /**
     * Describes one entry as a storage root plus a path relative to it; the resolved File and its
     * default display name are computed once in the constructor. Storage items are built from
     * ExternalStorageInfo and keep it for their label, while items made through generateForFile
     * carry only the root and the path.
     */
    public static class FileItem {
        public enum FileType {
            InternalStorage, ExternalStorage, File
        }

        private File mStorageFile;
        private FileType mFileType = FileType.File;
        private String mRelativePath;
        private File mFile;
        private ExternalStorageInfo mStorageInfo;
        private String mDisplayName;
        private boolean mIsRestrictedStorage = false;

        private FileItem(FileType fileType, File storageFile, String relativePath) {
            mFileType = fileType;
            mStorageFile = storageFile;
            mRelativePath = relativePath;
            // Example: root /storage/card1 with relative path /DCIM gives /storage/card1/DCIM.
            mFile = new File(mStorageFile, mRelativePath);
            mDisplayName = mFile.getName();
        }

        private FileItem(FileType fileType, File storageFile, String relativePath, String displayName) {
            this(fileType, storageFile, relativePath);
            mDisplayName = displayName;
        }

        public static FileItem generateForStorage(File storageFile) {
            // Treats a storage root as a plain folder: the relative path is "/", so the full path
            // is the root itself.
            return new FileItem(FileType.File, storageFile, "/");
        }

        public static FileItem generateForExternalStorage(final ExternalStorageInfo info) {
            File storageFile = new File(info.getPath());
            FileItem item = null;
            // Internal storage is tagged InternalStorage; every other volume becomes
            // ExternalStorage.
            if (info.isInternal()) {
                item = new FileItem(FileType.InternalStorage, storageFile, "/");
            } else {
                // restricted storage is accessed through the package path
                if (info.isRestricted()) {
                    // For a restricted volume the package path becomes the root, so browsing stays
                    // under it, while mStorageInfo still holds the volume path used for the label.
                    item = new FileItem(FileType.ExternalStorage, new File(info.getPackagePath()), "/");
                } else {
                    item = new FileItem(FileType.ExternalStorage, storageFile, "/");
                }
            }
            item.setAsRestrictedStorage(info.isRestricted());
            item.mStorageInfo = info;
            return item;
        }

        public static FileItem generateForFile(FileItem folderItem, String path) {
            // New items always get type File and a false restricted flag, whatever the folder item
            // was. Example: folder relative path /DCIM and path Camera give /DCIM/Camera on the
            // same root.
            String newPath = new File(folderItem.getRelativePath(), path).getPath();
            return new FileItem(FileType.File, folderItem.getStorageFile(), newPath);
        }

        public boolean isInternalStorage() {
            return mFileType == FileType.InternalStorage;
        }

        public boolean isExternalStorage() {
            return mFileType == FileType.ExternalStorage;
        }

        public File getStorageFile() {
            return mStorageFile;
        }

        public String getRelativePath() {
            return mRelativePath;
        }

        public String getItemName() {
            return mFile.getName();
        }

        public String getDisplayName(Context context) {
            String name = "";
            if (isInternalStorage()) {
                name = context.getString(R.string.internal_storage);
            } else if (isExternalStorage()) {
                File path = new File(mStorageInfo.getPath());
                // The label uses the volume's directory name: a volume at /storage/card1 shows the
                // sdcard text followed by (card1). ExternalStorage items come only from
                // generateForExternalStorage, which sets mStorageInfo.
                name = context.getString(R.string.sdcard) + "(" + path.getName() + ")";
            } else {
                name = mDisplayName;
            }
            return name;
        }

        public int getDisplayIcon() {
            // Storage roots get the storage icon; every other item gets the folder icon.
            return (isInternalStorage() || isExternalStorage())
                    ? R.drawable.ext_sd
                    : R.drawable.icon_folder;
        }
        
        public File getFile() {
            return mFile;
        }

        public String getFullPath() {
            return mFile.getPath();
        }

        public boolean isRestrictedStorage() {
            return mIsRestrictedStorage;
        }

        private void setAsRestrictedStorage(boolean isRestrictedStorage) {
            mIsRestrictedStorage = isRestrictedStorage;
        }
    }

    /**
     * This class is used to store some configuration states of the FileManager.
     */
    public static class FileManagerConfig {
        /**
         * Set only by setModeAsTopWithListingContent and read only while that mode is active.
         */
        private List<FileItem> mTopContent;

        /**
         * Whether to show all files or just folders list.
         */
        private boolean mShowFile = true;

        /**
         * whether the top level lists the local paths of the sessions instead of the folder content.
         */
        private boolean blMakeVirtualPath = false;

        /**
         * whether to show DataRepository folder.
         */
        private boolean mToShowDataRespository = false;

        /**
         * option field of FileManagerConfig which specifies alternative manner of creating file
         * list apart from fetching data from the passed in file path.
         */
        private NavigationMode mNavigationMode = NavigationMode.Normal;

        public boolean isShowFile() {
            return mShowFile;
        }
        public void setShowFile(boolean mShowFile) {
            this.mShowFile = mShowFile;
        }
        public boolean isToShowDataRespository() {
            return mToShowDataRespository;
        }
        public void setToShowDataRepository(boolean toShowDataRespository) {
            mToShowDataRespository = toShowDataRespository;
        }
        public boolean isBlMakeVirtualPath() {
            return blMakeVirtualPath;
        }
        public void setBlMakeVirtualPath(boolean blMakeVirtualPath) {
            this.blMakeVirtualPath = blMakeVirtualPath;
        }
        public NavigationMode getNavigationMode() {
            return mNavigationMode;
        }
        public void setNavigationMode(NavigationMode mNavigationMode) {
            this.mNavigationMode = mNavigationMode;
        }
        public List<FileItem> getTopContent() {
            return mTopContent;
        }
        public boolean isModeTopWithListingContent() {
            return mNavigationMode.equals(NavigationMode.TopWithListingContent);
        }
        public void setModeAsTopWithListingContent(List<FileItem> topContent) {
            // Setting the content also switches the mode, so the two always change together.
            mTopContent = topContent;
            setNavigationMode(NavigationMode.TopWithListingContent);
        }
    }

}
