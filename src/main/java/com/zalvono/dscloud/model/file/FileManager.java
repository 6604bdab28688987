/*
 * Browses a directory tree as a stack of FileItem folders: the bottom entry is the top path given
 * to the constructor, and the entry on top is the current folder. getNextList and getPreviousList
 * push or pop that stack, then populate_token_list refills the shared mDirContent list from the
 * current folder; populate_list and populate_item_list turn that list into name strings or
 * FileItems. FileManagerConfig, set by the factory methods, decides whether the top level lists
 * sessions, a fixed list of storage items or the real directory, and whether plain files are
 * shown. mCurrentSession is set while listing or descending and feeds the size, format and
 * recursion getters.
 */
package com.zalvono.dscloud.model.file;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.lib.util.ExternalStorageInfo;
import com.zalvono.lib.util.ExternalStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class FileManager {

	private static final String LOG_TAG = FileManager.class.getSimpleName();

	/**
	 * Options that steer listing; the defaults show files and folders read from the real directory
	 * in Normal mode, with no virtual session level.
	 */
	static public class FileManagerConfig {
		private boolean mShowFile = true;
		private boolean blMakeVirtualPath = false;
		private boolean mToShowDataRespository = false;
		
		private NavigationMode mNavigationMode = NavigationMode.Normal;
		private List<FileItem> mTopContent;
		
		public boolean isShowFile() {
			return mShowFile;
		}

		public void setShowFile(boolean showFile) {
			this.mShowFile = showFile;
		}
		
		public boolean isToShowDataRespository() {
			return mToShowDataRespository;
		}
		
		public void setToShowDataRepository(boolean toShowDataRespository) {
			this.mToShowDataRespository = toShowDataRespository;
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

		public void setNavigationMode(NavigationMode navigationMode) {
			this.mNavigationMode = navigationMode;
		}
		
		public List<FileItem> getTopContent() {
			return mTopContent;
		}
		
		public boolean isModeTopWithListingContent() {
			return mNavigationMode.equals(NavigationMode.TopWithListingContent);
		}
		
		/**
		 * Stores the list before switching mode, so the root level shows this fixed list instead
		 * of reading the directory; the list is kept by reference, not copied.
		 */
		public void setModeAsTopWithListingContent(List<FileItem> topContent) {
			this.mTopContent = topContent;
			setNavigationMode(NavigationMode.TopWithListingContent);
		}
		
	}
	
	/**
	 * A location described as a storage root plus a path relative to it; mFile joins the two and
	 * is what listing, navigation and display read.
	 */
	static public class FileItem {

		public static enum FileType {
			InternalStorage, ExternalStorage, File
		};

		private ExternalStorageInfo mStorageInfo;
		private FileType mFileType = FileType.File;
		private boolean mIsRestrictedStorage = false;

		private File mStorageFile;
		private String mRelativePath;

		private String mDisplayName;
		private File mFile;

		/**
		 * The display name is taken once, here, as the last element of the joined path.
		 */
		private FileItem(FileType fileType, File storageFile, String relativePath) {
			mFileType = fileType;
			mStorageFile = storageFile;
			mRelativePath = relativePath;
			mFile = new File(mStorageFile, mRelativePath);
			mDisplayName = mFile.getName();
		}

		/**
		 * Wraps a plain root directory with relative path "/", so its full path is the root
		 * itself.
		 */
		public static FileItem generateForStorage(File storageFile) {
			return new FileItem(FileType.File, storageFile, "/");
		}

		/**
		 * Internal storage and unrestricted cards are rooted at their own path, while a restricted
		 * card is rooted at its package path; the restricted flag and the info are recorded in
		 * every case, and getDisplayName needs that info.
		 */
		public static FileItem generateForExternalStorage(ExternalStorageInfo storageInfo) {
			FileItem fileItem;
			File storageFile = new File(storageInfo.getPath());
			
			if (storageInfo.isInternal()) {
				fileItem = new FileItem(FileType.InternalStorage, storageFile, "/");
			} else {
				if (storageInfo.isRestricted()) {
					fileItem = new FileItem(FileType.ExternalStorage, new File(storageInfo.getPackagePath()), "/");
				} else {
					fileItem = new FileItem(FileType.ExternalStorage, storageFile, "/");
				}
			}
			fileItem.setAsRestrictedStorage(storageInfo.isRestricted());
			fileItem.mStorageInfo = storageInfo;

			return fileItem;
		}

		/**
		 * Joins the parent's relative path with the name under the same storage root, e.g.
		 * relative "/Photos" and name "Trip" give "/Photos/Trip".
		 */
		public static FileItem generateForFile(FileItem storageFileItem, String itemName) {
			File file = new File(storageFileItem.getRelativePath(), itemName);
			String relativePath = file.getPath();
			return new FileItem(FileType.File, storageFileItem.getStorageFile(), relativePath);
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

		/**
		 * External storage is labelled from the card path, not the package path, e.g. a card at
		 * /storage/ABCD shows as the sdcard string followed by "(ABCD)".
		 */
		public String getDisplayName(Context context) {
			if (isInternalStorage()) {
				return context.getString(R.string.internal_storage);
			} else if (isExternalStorage()) {
				String targetPath = new File(mStorageInfo.getPath()).getName();	
				return context.getString(R.string.sdcard) + "(" + targetPath + ")";
			} else {
				return mDisplayName;
			}

		}

		/**
		 * Both storage kinds share one icon; every other item, plain files included, gets the
		 * folder icon.
		 */
		public int getDisplayIcon() {
			if ((isInternalStorage()) || (isExternalStorage())) {
				return R.drawable.ext_sd;
			} else {
				return R.drawable.icon_folder;
			}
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
			this.mIsRestrictedStorage = isRestrictedStorage;
		}
	}

	/**
	 * TopWithListingContent makes the root level show the configured top content instead of
	 * directory entries.
	 */
	private static enum NavigationMode{
		TopWithListingContent, Normal
	}

	private final FileManagerConfig fileManagerConfig = new FileManagerConfig();
	private final File mTopFile;
	
	/**
	 * Shared buffer that each populate_token_list call clears and refills; getCurrentContentList
	 * hands out this same list, so a later listing changes it.
	 */
	private List<FileToken> mDirContent;
	/**
	 * Navigation history; the constructor pushes the root, and changeToParent never pops below one
	 * entry.
	 */
	private Stack<FileItem> mFileItemStack;
	private SessionManager mSessionManager;
	/**
	 * Session of the current folder; null at the virtual top level and until a lookup finds one.
	 */
	private SessionInfo mCurrentSession;

	/**
	 * init must run first because it creates the stack that receives the root item.
	 */
	private FileManager(String topPath) {
		init();
		mTopFile = new File(topPath);
		SynoLog.d(LOG_TAG, "mTopPath : " + mTopFile);
		mFileItemStack.push(FileItem.generateForStorage(mTopFile));
		mSessionManager = DataModelManager.getSessionManagerInstance();
	}

	private void init() {
		mDirContent = new ArrayList<FileToken>();
		mFileItemStack = new Stack<FileItem>();
	}

	/**
	 * Rooted at the app's local root, but the root level lists one item per reported storage and
	 * shows folders only.
	 */
	public static FileManager generateFoExternalStorage(Context context, boolean toShowDataRepository) {
		String topPath = new AppInfoHelper(context).getLocalRoot();
		FileManager fileManager = new FileManager(topPath);

		List<ExternalStorageInfo> sdCardInfoList = ExternalStorageUtil.getSDCardInfoList(context);
		List<FileItem> externalStorageList = new ArrayList<FileItem>();
		
		for (ExternalStorageInfo sdCardInfo : sdCardInfoList) {
			externalStorageList.add(FileItem.generateForExternalStorage(sdCardInfo));
		}
		
		fileManager.fileManagerConfig.setBlMakeVirtualPath(false);
		fileManager.fileManagerConfig.setModeAsTopWithListingContent(externalStorageList);
		fileManager.fileManagerConfig.setShowFile(false);
		fileManager.fileManagerConfig.setToShowDataRepository(toShowDataRepository);
		
		return fileManager;
	}

	/**
	 * Rooted at "/" with the virtual path on, so the root level lists the sessions rather than the
	 * filesystem root.
	 */
	public static FileManager generateForVirtual() {

		FileManager fileManager = new FileManager("/");
		fileManager.fileManagerConfig.setBlMakeVirtualPath(true);

		return fileManager;
	}
	
	public static FileManager generateForTopDir(String topPath) {

		FileManager fileManager = new FileManager(topPath);
		fileManager.fileManagerConfig.setBlMakeVirtualPath(false);

		return fileManager;
	}
	
	public boolean isOnTopStack() {
		return (1 == mFileItemStack.size());
	}
	
	private boolean isToUseTopContent() {
		return fileManagerConfig.isModeTopWithListingContent() && isOnTopStack();
	}
	
	public FileItem getCurrentFolderItem() {
		FileItem folder = mFileItemStack.peek();
		SynoLog.d(LOG_TAG, "getCurrentFolder : " + folder);
		return folder;
	}

	public String getCurrentFolder() {
		return getCurrentFolderItem().getFullPath();
	}
	
	/**
	 * Cuts the session's local root from the current folder by string length, e.g. root /data/s1
	 * and folder /data/s1/docs give "/docs", and the root folder itself gives "/".
	 */
	public String getCurrentFolderPathStartsFromSessionLocalRoot() {
		if(null == mCurrentSession) {
			return null;
		}
		String currentFolderPath = getCurrentFolder();
		String sessionRootPath = mCurrentSession.getLocalPath();
		
		File file = new File(currentFolderPath);
		File root = new File(sessionRootPath);
		
		String folderPath = file.getPath().substring(root.getPath().length());		
		return TextUtils.isEmpty(folderPath) ? "/" : folderPath;
	}
	
	public SessionInfo getCurrentSession() {
		return mCurrentSession;
	}

	public String getFullPath(String fileName) {
		FileItem newFile = FileItem.generateForFile(getCurrentFolderItem(), fileName);
		return newFile.getFullPath();
	}

	/**
	 * Returns null and leaves the stack unchanged when already at the root; otherwise pops one
	 * level and lists the parent.
	 */
	public List<String> getPreviousList() {
		if (changeToParent()) {
			return populate_list();
		} else {
			return null;
		}
	}

	public List<String> getNextList(String token) {
		changeToChild(token);
		return populate_list();
	}
	
	public List<String> getNextList(FileItem fileItem) {
		changeToChild(fileItem);
		return populate_list();
	}
	
	private boolean changeToParent() {
		boolean change = false;
		if (mFileItemStack.size() > 1) {
			mFileItemStack.pop();
			change = true;
		}
		return change;
	}
	
	/**
	 * At the root of a top-content browser this pushes each item whose name equals the token, and
	 * nothing if none matches. Elsewhere the token gets a leading slash and is joined onto the
	 * current folder; the session is looked up by the token only while none is known yet.
	 */
	private void changeToChild(String token) {
		if (isToUseTopContent()) {
			List<FileItem> topList = fileManagerConfig.getTopContent();
			
			for (FileItem fileItem : topList) {
				if (fileItem.getItemName().equals(token)) {
					mFileItemStack.push(fileItem);
				}
			}
		} else {
			if (!token.startsWith("/")) {
				token = "/" + token;
			}

			if (null == mCurrentSession) {
				mCurrentSession = mSessionManager.querySessionByPath(token);
			}

			FileItem newFile = FileItem.generateForFile(mFileItemStack.peek(), token);
			mFileItemStack.push(newFile);
		}
	}
	
	/**
	 * Same top-content rule as the String version, but matched by full path; below the root the
	 * caller's item is pushed as given.
	 */
	private void changeToChild(FileItem fileItem) {
		String fullPath = fileItem.getFullPath();

		if (isToUseTopContent()) {
			for (FileItem item : fileManagerConfig.getTopContent()) {
				if (item.getFullPath().equals(fullPath)) {
					mFileItemStack.push(item);
				}
			}
		} else {
			mFileItemStack.push(fileItem);
		}
	}

	public List<FileItem> getCurrentList() {
		return populate_item_list();
	}
	
	public List<FileToken> getCurrentContentList() {
		return populate_token_list();
	}
	
	/**
	 * Returns the bare child names held in mDirContent, which getNextList(String) accepts back as
	 * tokens.
	 */
	private synchronized List<String> populate_list() {
		populate_token_list();
		final List<String> paths = new ArrayList<String>();
		
		for (FileToken token : mDirContent) {
			paths.add(token.getPath());
		}
		return paths;
	}

	/**
	 * At the top-content root this returns the config's own list; otherwise it wraps each listed
	 * name as a FileItem under the current folder.
	 */
	private synchronized List<FileItem> populate_item_list() {
		List<FileItem> fileItemList = null;


		if (isToUseTopContent()) {
			fileItemList = fileManagerConfig.getTopContent();
		} else {
			populate_token_list();
			
			FileItem folderFileItem = getCurrentFolderItem();
			fileItemList = new ArrayList<FileItem>();
			
			for (FileToken token : mDirContent) {
				fileItemList.add(FileItem.generateForFile(folderFileItem, token.getPath()));
			}
		}

		return fileItemList;
	}
	
	/**
	 * Refills mDirContent from the folder on top of the stack: with the virtual path at the root
	 * it lists one token per session and clears the current session; otherwise it reads the
	 * directory and keeps only the entries that pass the filters below.
	 */
	private synchronized List<FileToken> populate_token_list() {
		if (!mDirContent.isEmpty()) {
			mDirContent.clear();
		}

		FileItem folderFileItem = mFileItemStack.peek();

		if (folderFileItem == null) {
			return mDirContent;
		}
		
		String parent = folderFileItem.getFullPath();
		
		SynoLog.d(LOG_TAG, "populate_list : " + parent);
		if (isOnTopStack() && fileManagerConfig.isBlMakeVirtualPath()) {
			List<SessionInfo> sessionList = mSessionManager.getSessionList();
			
			mCurrentSession = null;
			for (SessionInfo session : sessionList) {
				mDirContent.add(FileToken.genSessionInstance(session));
			}
		} else {
			// At the root the session is looked up by the root path itself.
			if (isOnTopStack()) {
				mCurrentSession = mSessionManager.querySessionByPath(parent);
			}
			
			File dir = new File(parent);
			if (!dir.exists() || !dir.canRead()) {
				return mDirContent;
			}
			
			List<String> dataList = Common.getWorkingDirList();
			String[] childFiles = dir.list();
			
			// Case-insensitive order, e.g. "b", "A", "c" become "A", "b", "c".
			Arrays.sort(childFiles, String.CASE_INSENSITIVE_ORDER);
			
			for (String childFileName : childFiles) {
				if(".nomedia".equals(childFileName)) {
					continue;
				}
				File child = new File(parent, childFileName);
				
				// A folder is listed only if it is writable, is not a working directory name, and
				// is not DScloudDataRepository unless that is enabled; plain files appear only
				// when showing files.
				if (child.isDirectory()) {		
					if (!(dataList.contains(childFileName))
							&& (fileManagerConfig.isToShowDataRespository() || !"DScloudDataRepository".equals(childFileName))
							&& child.canWrite()) {
						// The token keeps the folder and the bare name separately, so getPath
						// yields just the child name.
						mDirContent.add(FileToken.genLocalInstance(getCurrentFolder(), childFileName));
					}
				} else {
					if (fileManagerConfig.isShowFile()) 
						mDirContent.add(FileToken.genLocalInstance(getCurrentFolder(), childFileName));
				}
			}
		}

		return mDirContent;
	}

	/**
	 * Without a session the size is 0.
	 */
	public int getFileSize() {
		if (null != mCurrentSession) {
			return mCurrentSession.getFileSize();
		} else {
			return 0;
		}
	}

	/**
	 * Without a session every format is allowed.
	 */
	public int getFileFormat() {
		if (null != mCurrentSession) {
			return mCurrentSession.getFileFormat();
		} else {
			return FormatCommon.FLAG_ALL;
		}
	}

	/**
	 * Without a session listing counts as recursive.
	 */
	public boolean isRecursive() {
		if (null != mCurrentSession) {
			return mCurrentSession.isRecursive();
		}
		
		return true;
	}

	public SessionInfo getSessionInfo() {
		return mCurrentSession;
	}
}
