/*
 * Keeps the recently opened files as JSON in the app's opened-file; each open, rename or move
 * reads the list, changes it and writes it back, and reading for display drops entries whose files
 * are gone. refreshRecentList separately copies FileEventQueue's working and recent lists into
 * mRecentList. RecentOpenedFileList is the Gson-serialized form, so its version and list fields
 * make up the stored JSON.
 */
package com.zalvono.dscloud.model.file;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.util.Util;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LocalFileManager {
	private static final String LOG_TAG = LocalFileManager.class.getSimpleName();
	/**
	 * Filled only by refreshRecentList; getRecentList returns this same list, so callers see later
	 * refreshes.
	 */
	private final ArrayList<FileEventQueue.RecentFile> mRecentList = new ArrayList<FileEventQueue.RecentFile>();
	private AppInfoHelper mAppInfoHelper;

	public LocalFileManager(Context context) {
		mAppInfoHelper = new AppInfoHelper(context);
	}

	/**
	 * Working entries come first, then recent ones.
	 */
	public void refreshRecentList() {
		FileEventQueue fileEventQueue = FileEventQueue.getInstance();
		mRecentList.clear();
		mRecentList.addAll(fileEventQueue.getWorkingList());
		mRecentList.addAll(fileEventQueue.getRecentList());
	}

	public ArrayList<FileEventQueue.RecentFile> getRecentList() {
		return mRecentList;
	}

	/**
	 * Filtering changes only the returned object; missing entries stay in the stored file until
	 * the next write.
	 */
	public RecentOpenedFileList getRecentOpenedList() {
		RecentOpenedFileList queue = readQueueFromFile();
		queue.filterOutNotExist();
		return queue;
	}

	static public class RecentOpenedFileList {
		private static final int RECENT_OPENED_LIST_VERSION = 1;
		int version;
		ArrayList<RecentOpenedFile> list;
		/**
		 * Cap on stored entries; addOpened trims anything beyond it.
		 */
		private static final int MAX_QUEUE_SIZE = 20;

		public RecentOpenedFileList() {
			SynoLog.i(LOG_TAG, "new RecentQueue");
			version = RECENT_OPENED_LIST_VERSION;
			list = new ArrayList<RecentOpenedFile>();
		}

		public ArrayList<RecentOpenedFile> getList() {
			return list;
		}

		public void filterOutNotExist() {
			ArrayList<RecentOpenedFile> newList = new ArrayList<RecentOpenedFile>();
			int size = list.size();
			for (int i = 0; i < size; ++i) {
				RecentOpenedFile opened = list.get(i);
				String path = opened.getPath();
				File f = new File(path);
				if (f.exists()) {
					newList.add(opened);
				}
			}

			list = newList;
		}

		/**
		 * Moves a path to the front: the first entry with an equal path is removed, a fresh item
		 * goes to index 0, and the list is trimmed from index 20. For example, reopening the file
		 * in slot 5 of a full list makes it slot 0 and keeps 20 entries, while a new file in a
		 * full list drops the oldest.
		 */
		public void addOpened(RecentOpenedFile opened) {
			int size = list.size();
			RecentOpenedFile newRecentFile = new RecentOpenedFile(opened.getPath());

			for (int i = 0; i < size; ++i) {
				RecentOpenedFile itemInList = list.get(i);
				if (itemInList.equalto(newRecentFile)) {
					SynoLog.i(LOG_TAG, "has same file :" + opened.getPath());
					list.remove(i);
					break;
				}
			}

			RecentOpenedFile item = new RecentOpenedFile(opened.getPath());
			list.add(0, item);

			while (list.size() > MAX_QUEUE_SIZE) {
				list.remove(MAX_QUEUE_SIZE);
			}
		}

		/**
		 * Rewrites the entry equal to oldFile and every entry beneath it, e.g. old /a/b and new
		 * /a/c: for /a/b/x.txt the cut length of "/a/b/" is 5, leaving "x.txt", so it becomes
		 * /a/c/x.txt.
		 */
		private void replaceFile(File oldFile, File newFile) {
			for (RecentOpenedFile recentFile : list) {
				String recentPath = recentFile.getPath();
				File recentRealFile = new File(recentPath);
				String recentRealPath = recentRealFile.getPath();

				// List item's path equal to changed file
				if (recentRealPath.equals(oldFile.getPath())) {
					recentFile.setPath(newFile.getPath());
					continue;
				}

				// List item's path is under the changed file
				if (Util.isAncestorPath(oldFile.getPath(), recentRealFile.getPath())) {
					int cutLen = (oldFile.getPath() + File.separator).length();
					String currentSub = recentRealFile.getPath().substring(cutLen);
					recentFile.setPath(new File(newFile, currentSub).getPath());
				}
			}
		}

		/**
		 * A rename keeps the parent directory and changes only the last element.
		 */
		public void renameFile(String path, String newName) {
			File orgFile = new File(path);
			File newFile = new File(orgFile.getParentFile(), newName);
			replaceFile(orgFile, newFile);
		}

		/**
		 * A move keeps the name and changes the parent directory.
		 */
		public void moveFile(String path, String targetDir) {
			File orgFile = new File(path);
			File newFile = new File(targetDir, orgFile.getName());
			replaceFile(orgFile, newFile);
		}
	}

	static public class RecentOpenedFile {
		protected String path;

		public RecentOpenedFile(String path) {
			this.path = path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getPath() {
			return path;
		}

		@Override
		public int hashCode() {
			// Hash is derived from the path alone; duplicates are detected through equalto, not
			// equals.
			return new HashCodeBuilder(17, 31).append(path).toHashCode();
		}

		public boolean equalto(RecentOpenedFile item) {
			return path.equals(item.getPath());
		}
	}

	/**
	 * A missing file, any read or parse failure, or a JSON null each give a new empty list, so
	 * callers get a usable object.
	 */
	private RecentOpenedFileList readQueueFromFile() {
		File queueFile = mAppInfoHelper.getOpenedFile();
		if (!queueFile.exists()) {
			return new RecentOpenedFileList();
		}

		FileInputStream fileIn = null;
		RecentOpenedFileList recentQueue = null;
		try {
			fileIn = new FileInputStream(queueFile);

			InputStreamReader input = new InputStreamReader(fileIn);

			Gson gson = new Gson();
			recentQueue = gson.fromJson(input, RecentOpenedFileList.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new RecentOpenedFileList();
		} finally {
			IOUtils.closeSilently(fileIn);
		}
		return recentQueue != null ? recentQueue : new RecentOpenedFileList();
	}

	/**
	 * Deletes and recreates the file before writing; returns false on an I/O or Gson failure, and
	 * the callers here ignore the result.
	 */
	private boolean writeQueueToFile(RecentOpenedFileList recentQueue) {
		File queueFile = mAppInfoHelper.getOpenedFile();
		if (queueFile.exists()) {
			queueFile.delete();
		}

		FileWriter fw = null;
		try {
			queueFile.createNewFile();
			fw = new FileWriter(queueFile.getAbsoluteFile());

			Gson gson = new Gson();
			gson.toJson(recentQueue, RecentOpenedFileList.class, fw);
			fw.flush();
			fw.close();
		} catch (IOException | JsonIOException e) {
			e.printStackTrace();
			return false;
		} finally {
			IOUtils.closeSilently(fw);
		}

		return true;
	}

	public void cleanQueue() {
		File queueFile = mAppInfoHelper.getOpenedFile();
		if (queueFile.exists()) {
			queueFile.delete();
		}
	}

	public void renameFile(String path, String newName) {
		RecentOpenedFileList recentQueue = readQueueFromFile();
		recentQueue.renameFile(path, newName);
		writeQueueToFile(recentQueue);
	}

	public void moveFile(String path, String targetDir) {
		RecentOpenedFileList recentQueue = readQueueFromFile();
		recentQueue.moveFile(path, targetDir);
		writeQueueToFile(recentQueue);
	}

	/**
	 * The path goes through File.getPath before storing, so repeated slashes are collapsed, e.g.
	 * "/a//b" is stored as "/a/b".
	 */
	public void openFile(String path) {
		File file = new File(path);
		RecentOpenedFile opened = new RecentOpenedFile(file.getPath());
		RecentOpenedFileList recentQueue = readQueueFromFile();
		recentQueue.addOpened(opened);
		writeQueueToFile(recentQueue);
	}
}
