/*
 * Keeps one process-wide instance holding two lists. The first is a recent-files queue, saved as
 * JSON to the app's event file and reloaded at startup. The second is an in-memory list of
 * transferring files with their progress. initInstance must run before getInstance, which
 * otherwise returns null. Each add moves the event's file to the front of the recent queue, trims
 * it to twenty entries and rewrites the whole file. Adds and clears lock on the list they change.
 */
package com.zalvono.dscloud.model.file;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.jni.FileEvent;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class FileEventQueue {
    static private final String LOG_TAG = "FileEventQueue";
    /**
     * Upper bound on recent entries; entries past this count are dropped on each add.
     */
    static private final int MAX_QUEUE_SIZE = 20;
    static private final int EVENT_QUEUE_VERSION = 1;
    static private FileEventQueue mFileEventQueue = null;
    /**
     * Static, but created in the constructor, so it stays null until initInstance first runs.
     */
    static private ArrayList<WorkingFile> mWorkingList = null;
    private Context mContext = null;
    private RecentQueue mRecentQueue = null;

    public class RecentFile {
        protected BigInteger sess_id;
        protected String path;
        public RecentFile(BigInteger sid, String p) {
            sess_id=sid;
            path=p;
        }

        public BigInteger getSessionId() { return sess_id; }
        public String getPath() { return path; }

        /**
         * Built from the same two fields that equalto compares.
         */
        public int hashCode() {
            HashCodeBuilder hcb = new HashCodeBuilder(17, 31)
                    .append(path)
                    .append(sess_id.toString());
            return hcb.toHashCode();
        }

        /**
         * RecentQueue.add uses this, not equals, to find duplicates; a null session id on this
         * entry throws.
         */
        public boolean equalto(RecentFile rf) {
            return (sess_id.equals(rf.getSessionId()) && path.equals(rf.getPath()));
        }
    }

    public class WorkingFile extends RecentFile{
        /**
         * Holds the same session id passed to super, and getSessionId returns this copy.
         */
        private BigInteger session_id = BigInteger.ZERO;
        private long progress = 0;
        private long total_size = 0;
        private String status="";
        //status:downloading or uploading
        public WorkingFile(BigInteger sid, String path, String status, long progress, long total_size) {
            super(sid, path);
            this.session_id = sid;
            this.progress = progress;
            this.total_size = total_size;
            this.status = status;
        }
        public BigInteger getSessionId() { return session_id; }
        public String getPath() { return path; }
        public long getProgress() { return progress; }
        public long getTotalSize() { return total_size; }
        public String getStatus() { return status; }

        /**
         * "downloading" and "uploading", in any letter case, map to localized strings; any other
         * status text is returned unchanged.
         */
        public String getStatusString(Context context) {
            if ("downloading".equalsIgnoreCase(this.status))
                return context.getString(R.string.downloading);
            else if ("uploading".equalsIgnoreCase(this.status))
                return context.getString(R.string.uploading);
            return this.status;
        }

        public void print() {
            SynoLog.d(LOG_TAG, "sess_id : " + this.session_id + ", sess_id : " + this.session_id + ", path : " + this.path + "(" + this.progress + " / " + this.total_size + "), status : " + this.status);
        }
    }

    private class RecentQueue {
        ArrayList<RecentFile> list = null;
        int version = 0;

        public RecentQueue(){
            SynoLog.i(LOG_TAG, "new RecentQueue");
            this.version = EVENT_QUEUE_VERSION;
            this.list = new ArrayList<RecentFile>();
        }

        public ArrayList<RecentFile> getList() {
            return list;
        }
        public void add(FileEvent ev) {
            // Example: with [A,B,C], adding B finds it at index 1, removes it and inserts it at
            // the front, giving [B,A,C]; adding a new D gives [D,A,B,C].
            final int listSize = list.size();
            RecentFile newRF = new RecentFile(ev.getSessionId(), ev.getPath());
            int i = 0;
            for(i = 0; i < listSize; i++){
                if(list.get(i).equalto(newRF)){
                    SynoLog.i(LOG_TAG, "has same file :" + ev.getPath());
                    break;
                }
            }
            if(i < listSize){
                list.remove(i);
            }
            list.add(0, newRF);

            // With twenty distinct entries already held, a new one makes twenty-one and index 20,
            // the oldest, is removed.
            while(list.size() > MAX_QUEUE_SIZE){
                list.remove(MAX_QUEUE_SIZE);
            }
        }

    }

    /*
	 * Construction Functions
	 */
    static public void initInstance(Context context) {
        if(mFileEventQueue == null){
            mFileEventQueue = new FileEventQueue(context);
        }
    }
    static public FileEventQueue getInstance() {
        return mFileEventQueue;
    }

    /**
     * The saved queue is read first; a missing or unreadable file yields null and a fresh empty
     * queue replaces it.
     */
    private FileEventQueue(Context context) {
        mContext = context;
        mRecentQueue = readQueueFromFile();
        mWorkingList = new ArrayList<WorkingFile>();
        if (mRecentQueue == null) {
            mRecentQueue = new RecentQueue();
        }
    }

    private File getQueueFile() {
        AppInfoHelper ai = new AppInfoHelper(mContext);
        return ai.getEventFile();
    }

    private RecentQueue readQueueFromFile() {
        InputStreamReader reader = null;
        final File queueFile = getQueueFile();

        if (!queueFile.exists()) {
            return null;
        }

        try {
            reader = new InputStreamReader(new FileInputStream(queueFile));
            final Gson gson = new Gson();

            // Any exception while opening or parsing is printed and turns into a null result,
            // which the constructor replaces with an empty queue.
            return gson.fromJson(reader, RecentQueue.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeSilently(reader);
        }
        return null;
    }

    private boolean writeQueueToFile() {
        final File cloudStationEventQueue = getQueueFile();

        // The old file is removed before writing, so a write that fails after this point leaves no
        // saved queue until the next successful add.
        if(cloudStationEventQueue.exists()){
            cloudStationEventQueue.delete();
        }

        FileWriter writer = null;
        try {
            cloudStationEventQueue.createNewFile();

            writer = new FileWriter(cloudStationEventQueue.getAbsoluteFile());
            final Gson gson = new Gson();

            gson.toJson(mRecentQueue, RecentQueue.class, writer);
            writer.flush();
            writer.close();

            return true;
        } catch (IOException | JsonIOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the writer on the exception path too, where the explicit close above was
            // never reached.
            IOUtils.closeSilently(writer);
        }
    }

    public void add(FileEvent ev){
        // Locking on the queue keeps each in-memory update and its file write together, so
        // concurrent adds cannot interleave their writes.
        synchronized(mRecentQueue){
            SynoLog.i(LOG_TAG, "add event");
            mRecentQueue.add(ev);
            writeQueueToFile();
        }
    }

    /**
     * Removes only the saved file; the in-memory recent list keeps its entries and is written back
     * on the next add.
     */
    public void cleanEventQueue(){
        final File cloudStationEventQueue = getQueueFile();

        if(cloudStationEventQueue.exists()){
            cloudStationEventQueue.delete();
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later adds.
     */
    public ArrayList<RecentFile> getRecentList(){
        if(mRecentQueue == null){
            return new ArrayList<RecentFile>();
        }
        return mRecentQueue.getList();
    }

    public ArrayList<WorkingFile> getWorkingList(){
        // Returns the shared list itself; callers that iterate it while others add or clear must
        // synchronize on it themselves.
        synchronized(mWorkingList) {
            return mWorkingList;
        }
    }

    public void clearWorkingFile() {
        synchronized(mWorkingList){
            mWorkingList.clear();
        }
    }

    public void addWorkingFile(WorkingFile file) {
        synchronized(mWorkingList){
            mWorkingList.add(file);
        }
    }
}
