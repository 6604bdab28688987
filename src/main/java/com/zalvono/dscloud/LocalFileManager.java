/*
 * Keeps two lists of recent files. The first is an in-memory snapshot of the FileEventQueue
 * working and recent entries, rebuilt by refreshRecentList. The second is a list of recently
 * opened local paths, stored as JSON through Gson in the file given by Common.getOpenedFile.
 * openFile, renameFile and moveFile each read the whole stored list, change it in memory and write
 * it back, so that file is the only state those calls share, and nothing is cached between them.
 * getRecentOpenedList reads the same file and drops paths that no longer exist, without writing
 * the result back.
 */
package com.zalvono.dscloud;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.util.Util;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class LocalFileManager
{
    private final static String LOG_TAG = LocalFileManager.class.getSimpleName();

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep a
     * short-lived context alive.
     */
    private Context mContext;

    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static LocalFileManager sInstance;

    /**
     * getRecentList returns this same object, so callers see later refreshes and any change they
     * make to it.
     */
    private final ArrayList<FileEventQueue.RecentFile> mRecentList = new ArrayList<FileEventQueue.RecentFile>();

    private LocalFileManager(Context context)
    {
        mContext = context.getApplicationContext();
    }

    public static LocalFileManager getInstance(Context context)
    {
        if(sInstance == null)
        {
            sInstance = new LocalFileManager(context);
        }
        return sInstance;
    }

    public void refreshRecentList()
    {
        FileEventQueue queue = FileEventQueue.getSingleton(mContext);
        // Clearing first keeps repeated refreshes from duplicating entries; working entries end up
        // ahead of recent ones.
        mRecentList.clear();
        mRecentList.addAll(queue.getWorkingList());
        mRecentList.addAll(queue.getRecentList());
    }

    public ArrayList<FileEventQueue.RecentFile> getRecentList()
    {
        return mRecentList;
    }

    /**
     * The filtered copy is not saved, so missing paths stay in the file and come back on the next
     * unfiltered read.
     */
    RecentOpenedFileList getRecentOpenedList()
    {
        RecentOpenedFileList list = readQueueFromFile();
        list.filterOutNotExist();
        return list;
    }

    /**
     * Never returns null: a missing file, empty JSON (Gson yields null), or any read or parse
     * exception all give a fresh empty list.
     */
    private RecentOpenedFileList readQueueFromFile()
    {
        RecentOpenedFileList list = null;
        File queueFile = getQueueFile(mContext);

        if (!queueFile.exists())
        {
            list = new RecentOpenedFileList();
        }
        else
        {
            InputStream is = null;
            try
            {
                is = new FileInputStream(queueFile);
                InputStreamReader reader = new InputStreamReader(is);
                list = new Gson().fromJson(reader, RecentOpenedFileList.class);
                if (list == null)
                {
                    list = new RecentOpenedFileList();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                list = new RecentOpenedFileList();
            }
            finally
            {
                IOUtils.closeSilently(is);
            }
        }

        return list;
    }

    /**
     * Deletes before rewriting, so if writing then fails, the next read finds no file or
     * unparsable JSON and starts from an empty list; returns true only when flush and close
     * succeed.
     */
    private boolean writeQueueToFile(RecentOpenedFileList recentOpenedFileList)
    {
        boolean success = false;
        File queueFile = getQueueFile(mContext);

        if (queueFile.exists())
        {
            queueFile.delete();
        }
        FileWriter writer = null;
        try
        {
            queueFile.createNewFile();
            writer = new FileWriter(queueFile.getAbsoluteFile());
            Gson gson = new Gson();
            gson.toJson(recentOpenedFileList, RecentOpenedFileList.class, writer);
            writer.flush();
            // Closing inside the try makes a close failure count as a failure; closeSilently in
            // finally covers exceptions thrown earlier.
            writer.close();

            success = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOUtils.closeSilently(writer);
        }

        return success;
    }

    public void cleanQueue()
    {
        File queueFile = getQueueFile(mContext);

        if (queueFile.exists())
        {
            queueFile.delete();
        }
    }

    private static File getQueueFile(Context context)
    {
        return Common.getOpenedFile(context);
    }

    /**
     * Gson serializes the fields list and version by name, so renaming them changes the stored
     * JSON format.
     */
    public static class RecentOpenedFileList
    {
        private static final int MAX_QUEUE_SIZE = 20;
        private static final int RECENT_OPENED_LIST_VERSION = 1;
        ArrayList<RecentOpenedFile> list;
        int version;

        /**
         * Gson uses this no-arg constructor when parsing, so a stored JSON object without a list
         * field still gets an empty list, and the log line also runs on every read.
         */
        public RecentOpenedFileList()
        {
            SynoLog.i(LOG_TAG, "new RecentQueue");
            this.version = RECENT_OPENED_LIST_VERSION;
            this.list = new ArrayList<RecentOpenedFile>();
        }

        public ArrayList<RecentOpenedFile> getList()
        {
            return this.list;
        }

        public void filterOutNotExist()
        {
            ArrayList<RecentOpenedFile> existList = new ArrayList<RecentOpenedFile>();
            int len = this.list.size();
            for (int i =0; i<len; i++)
            {
                RecentOpenedFile recentOpenedFile = list.get(i);
                String path = recentOpenedFile.getPath();
                File f = new File(path);
                if (f.exists())
                {
                    existList.add(recentOpenedFile);
                }
            }

            this.list = existList;
        }

        /**
         * Moves the path to the front: drops the first entry with the same path string, inserts at
         * 0, then trims to MAX_QUEUE_SIZE. For example, 20 entries plus a new path gives 21, and
         * index 20 is removed; a path already at index 5 just moves to index 0.
         */
        public void addOpened(RecentOpenedFile event)
        {
            int len = this.list.size();

            // Stores a fresh object built from the path rather than the caller's instance.
            RecentOpenedFile file = new RecentOpenedFile(event.getPath());
            for (int i = 0; i<len; i++)
            {
                if(this.list.get(i).equalto(file))
                {
                    SynoLog.i(LOG_TAG, "has same file :"+event.getPath());
                    this.list.remove(i);
                    break;
                }
            }

            this.list.add(0, file);

            while (this.list.size() > MAX_QUEUE_SIZE)
            {
                this.list.remove(MAX_QUEUE_SIZE);
            }
        }

        /**
         * Rewrites entries equal to origFile to targetFile, and rebases entries that
         * Util.isAncestorPath places under origFile. For example, orig /a/b, target /a/c, entry
         * /a/b/d/e.txt: the prefix "/a/b/" has length 5, the remainder is "d/e.txt", and the new
         * path is /a/c/d/e.txt.
         */
        private void replaceFile(File origFile, File targetFile)
        {
            for (RecentOpenedFile openedFile : this.list)
            {
                String filePath = openedFile.getPath();
                // Wrapping in File normalizes the stored string the same way origFile was
                // normalized before the comparison.
                File file = new File(filePath);
                if (file.getPath().equals(origFile.getPath()))
                {
                    openedFile.setPath(targetFile.getPath());
                }
                else if (Util.isAncestorPath(origFile.getPath(), file.getPath()))
                {
                    int prefixLength = (origFile.getPath() + File.separator).length();
                    String postfixPath = file.getPath().substring(prefixLength);
                    openedFile.setPath(new File(targetFile, postfixPath).getPath());
                }
            }
        }

        public void renameFile(String origPath, String targetName)
        {
            File origFile = new File(origPath);
            // A rename keeps the parent folder and changes only the last name.
            File targetFile = new File(origFile.getParentFile(), targetName);
            replaceFile(origFile, targetFile);
        }

        public void moveFile(String origPath, String targetFolder)
        {
            File origFile = new File(origPath);
            // A move keeps the name and changes only the folder.
            File targetFile = new File(targetFolder, origFile.getName());
            replaceFile(origFile, targetFile);
        }
    }

    public void renameFile(String origPath, String targetName)
    {
        RecentOpenedFileList recentOpenedFileList = readQueueFromFile();
        recentOpenedFileList.renameFile(origPath, targetName);
        writeQueueToFile(recentOpenedFileList);
    }

    public void moveFile(String origPath, String targetFolder)
    {
        RecentOpenedFileList recentOpenedFileList = readQueueFromFile();
        recentOpenedFileList.moveFile(origPath, targetFolder);
        writeQueueToFile(recentOpenedFileList);
    }

    /**
     * Passing the path through File normalizes it, so duplicate or trailing separators do not
     * create a second entry for the same path.
     */
    public void openFile(String path)
    {
        File file = new File(path);
        RecentOpenedFile openedEvent = new RecentOpenedFile(file.getPath());

        RecentOpenedFileList mRecentOpenedFileList = readQueueFromFile();
        mRecentOpenedFileList.addOpened(openedEvent);
        writeQueueToFile(mRecentOpenedFileList);
    }

    public static class RecentOpenedFile
    {
        protected String path;
        public RecentOpenedFile(String p)
        {
            this.path = p;
        }
        public void setPath(String p)
        {
            this.path = p;
        }

        public String getPath()
        {
            return this.path;
        }

        @Override
        public int hashCode()
        {
            return new HashCodeBuilder(17, 31).
                append(this.path).toHashCode();
        }

        /**
         * Exact, case-sensitive comparison of path strings; addOpened uses this for duplicate
         * detection.
         */
        public boolean equalto(RecentOpenedFile file)
        {
            return this.path.equals(file.getPath());
        }
    }
}
