/*
 * Keeps a saved list of recently touched files, newest first and capped at 20 entries, plus an
 * in-memory list of files currently being transferred. One shared instance is created on first use
 * with a Context. Its constructor loads the recent list from the event file as JSON through Gson,
 * and falls back to an empty queue if that fails. Each add moves or inserts the event's file at
 * the head and rewrites the whole file while holding the queue's lock. cleanEventQueue deletes the
 * file and drops the instance, so the next getSingleton call starts with an empty recent list and
 * a fresh working list.
 */
package com.zalvono.dscloud;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.dscloud.jni.FileEvent;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FileEventQueue {
	private static final String LOG_TAG = FileEventQueue.class.getSimpleName();
	/**
	 * Upper bound on recent entries; RecentQueue.add trims everything from this index onward after
	 * inserting at the head.
	 */
	private static final int MAX_QUEUE_SIZE = 20;
	private static final int EVENT_QUEUE_VERSION = 1;

	private static FileEventQueue mFileEventQueue = null;
	/**
	 * Static, but every constructor call replaces it, so dropping the singleton and creating a new
	 * one also discards the files in progress.
	 */
	private static ArrayList<WorkingFile> mWorkingList;
	
	private Context mContext;
	private RecentQueue mRecentQueue;
	private FileEventQueue (Context context) {
		// mContext must be set before readQueueFromFile runs, because that method finds the event
		// file through it.
		mContext = context;
		mRecentQueue = readQueueFromFile();
		mWorkingList = new ArrayList<WorkingFile>();
		// A missing file or a failed parse leaves the queue null, and an empty queue takes its
		// place.
		if(mRecentQueue == null) {
			mRecentQueue = new RecentQueue();
		}
	}

	// Singelton Factory method
	public static FileEventQueue getSingleton(Context context) {
		// Created on the first call, so the Context passed then is the one kept for all later file
		// access.
		if(mFileEventQueue == null)
			mFileEventQueue = new FileEventQueue(context);
		return mFileEventQueue;
	}

	private RecentQueue readQueueFromFile() {
		RecentQueue queue;
		File file = getQueueFile(mContext);

		if(!file.exists()) {
			queue = null;
		} else {
			InputStream is = null;
			try {
				//read file
				is = new FileInputStream(file);
				InputStreamReader isReader = new InputStreamReader(is);

				//open using Gson
				Gson gson = new Gson();
				// Reads the whole JSON document back into the queue, including its version and
				// list fields.
				queue = gson.fromJson(isReader, RecentQueue.class);
			} catch (Exception e) {
				e.printStackTrace();
				queue = null;
			} finally {
				IOUtils.closeSilently(is);
			}
		}
		return queue;
	}

	private boolean writeQueueToFile() {
		File file = getQueueFile(mContext);

		// The file is deleted and recreated, so each write replaces the previous JSON instead of
		// adding to it.
		if(file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			Gson gson = new Gson();
			// Serializes the entire queue on every call, so after a successful add the file
			// matches the in-memory list.
			gson.toJson(mRecentQueue, RecentQueue.class, fw);
			fw.flush();
			fw.close();
		} catch(IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void add(FileEvent event) {
		// Locking the queue keeps the reorder and the file rewrite together when several threads
		// add events.
		synchronized(mRecentQueue) {
			SynoLog.i(LOG_TAG, "add event");
			mRecentQueue.add(event);
			// The write result is ignored, so the in-memory list is updated even when saving
			// fails.
			writeQueueToFile();
		}
	}
	
	public static void cleanEventQueue(Context context) {
		File file = getQueueFile(context);
		if (file.exists()) {
			file.delete();
		}
		// Clearing the reference makes the next getSingleton build a new instance, which finds no
		// file and starts empty.
		mFileEventQueue = null;
	}

	public ArrayList<RecentFile> getRecentList() {
		// Returns the same list object that add reorders, not a copy.
		return (mRecentQueue == null) ? new ArrayList<RecentFile>() : mRecentQueue.getList();
	}

	public ArrayList<WorkingFile> getWorkingList() {
		synchronized(mWorkingList) {
			// The lock covers only reading the reference; the caller gets the shared list itself.
			return mWorkingList;
		}
	}

	public void clearWorkingFile() {
		synchronized(mWorkingList) {
			mWorkingList.clear();
		}
	}

	public void addWorkingFile(WorkingFile working_item) {
		synchronized(mWorkingList) {
			mWorkingList.add(working_item);
		}
	}

	private static File getQueueFile(Context context) {
		return Common.getEventFile(context);
	}

	public class WorkingFile extends RecentFile {
		private BigInteger session_id;
		private long progress;
		private long total_size;
		private String status;
		/**
		 * progress and total_size are taken as long, as their fields are.
		 */
		public WorkingFile (BigInteger session_id, String path, String status, long progress, long total_size) {
			super(session_id, path);
			// This field and the inherited sess_id hold the same id; getSessionId in this class
			// returns this one.
			this.session_id = session_id;
			this.progress = progress;
			this.total_size = total_size;
			this.status = status;
		}
		public BigInteger getSessionId() {
			return session_id;
		}
		public String getPath() {
			return path;
		}
		public long getProgress() {
			return progress;
		}
		public long getTotalSize() {
			return total_size;
		}
		public String getStatus() {
			return status;
		}
		public String getStatusString(Context context) {
			// Only "downloading" and "uploading", in any letter case, are replaced by localized
			// text; any other status, including null, is returned unchanged.
			String status_str = status;
			if("downloading".equalsIgnoreCase(status)) {
				status_str = context.getString(R.string.downloading);
			}
			else if("uploading".equalsIgnoreCase(status)) {
				status_str = context.getString(R.string.uploading);
			}
			return status_str;
		}

		public void print() {
			SynoLog.d(LOG_TAG, "sess_id : " + session_id +
					", sess_id : " + session_id +
					", path : " + path + "(" + progress + " / " + total_size + ")" +
					", status : " + status);
		}
	}
	
	public class RecentFile {
		protected BigInteger sess_id;
		protected String path;
		
		public RecentFile(BigInteger sess_id, String path) {
			this.sess_id = sess_id;
			this.path = path;
		}
		
		public BigInteger getSessionId() {
			return sess_id;
		}
	
		public String getPath() {
			return path;
		}
		
		@Override
		public int hashCode() {
			// Builds the hash from the path and the session id's string form, the same two values
			// equalto compares; sess_id must be non-null here and in equalto.
			return new HashCodeBuilder(17, 31). // two prime numbers
			append(path).
			append(sess_id.toString()).
			toHashCode();
		}
		
		/**
		 * Two entries match when both the session id and the path are equal; RecentQueue.add uses
		 * this to find a file already in the list.
		 */
		public boolean equalto(RecentFile other) {
			return sess_id.equals(other.getSessionId()) && path.equals(other.getPath());
		}
	}

	private class RecentQueue {
		/**
		 * Saved together with the list, so the stored JSON carries the queue format number.
		 */
		int version;
		ArrayList<RecentFile> list;
		
		public RecentQueue() {
			SynoLog.i(LOG_TAG, "new RecentQueue");
			version = EVENT_QUEUE_VERSION;
			list = new ArrayList<RecentFile>();
		}
		
		public ArrayList<RecentFile> getList() {
			return list;
		}
		
		public void add(FileEvent event) {
			int len = list.size();
			RecentFile objNew = new RecentFile(event.getSessionId(), event.getPath());
			// Only the first match is removed before the loop stops, so a new entry replaces at
			// most one old entry.
			for(int i=0; i < len; i++) {
				// if the path exists, remove and put it on head
				if (list.get(i).equalto(objNew)) {
					SynoLog.i(LOG_TAG, "has same file :" + event.getPath());
					list.remove(i);
					break;
				}
			}

			// add new one into queue
			list.add(0, objNew);

			// check limited size
			while(list.size() > MAX_QUEUE_SIZE) {
				list.remove(MAX_QUEUE_SIZE);
			}
		}
	}
}
