/*
 * Writes a fixed table of per-module debug levels to the default log level file in the app's files
 * directory, one key=value line each. client_debug and worker_debug get 7, and the other modules
 * get 6. After a successful write it empties the daemon log file by deleting and recreating it.
 * Because CloudConfig.getLogLevelPath prefers a readable custom file, the config points at this
 * file only when no such custom file exists.
 */
package com.zalvono.dscloud.cloudservice;

import android.content.Context;

import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class LogLevel
{
    private static final String LOG_TAG = "LogLevel";

    /**
     * A HashMap, so line order in the output is not fixed; values are written unquoted, unlike
     * CloudConfig.
     */
    private final HashMap<String, String> mLevelConf = new HashMap<String, String>();

    private Context mContext;

    public LogLevel(Context context)
    {
        mContext = context;

        mLevelConf.put("client_debug", "7");
        mLevelConf.put("client_task_mgr_debug", "6");
        mLevelConf.put("worker_debug", "7");
        mLevelConf.put("autoconn_debug", "6");
        mLevelConf.put("expander_debug", "6");
        mLevelConf.put("event_list_debug", "6");
        mLevelConf.put("event_db_debug", "6");
        mLevelConf.put("detector_debug", "6");
        mLevelConf.put("conflict_checker_debug", "6");
        mLevelConf.put("channel_ui_debug", "6");
        mLevelConf.put("channel_debug", "6");
        mLevelConf.put("proto_client_debug", "6");
        mLevelConf.put("fstat_db_debug", "6");
        mLevelConf.put("flist_debug", "6");
        mLevelConf.put("file_op_debug", "6");
        mLevelConf.put("proto_common_debug", "6");
        mLevelConf.put("proto_comp_debug", "6");
        mLevelConf.put("proto_server_debug", "6");
        mLevelConf.put("service_ctrl_debug", "6");
        mLevelConf.put("sysinfo_mgr", "6");
        mLevelConf.put("sync_task_debug", "6");
        mLevelConf.put("sync_server_debug", "6");
        mLevelConf.put("syncer_debug", "6");
        mLevelConf.put("syncd_debug", "6");
        mLevelConf.put("sign_mgr_debug", "6");
        mLevelConf.put("task_mgr_debug", "6");
        mLevelConf.put("utility_debug", "6");
    }

    /**
     * Returns true once the level file is written and createNewLogFile has run; a failure inside
     * createNewLogFile is caught there and does not change the result.
     */
    public boolean writeLevelFile()
    {
        boolean success = false;

        SynoLog.d(LOG_TAG, "write LogLevel File to : " + CloudConfig.getDefaultLogLevelPath(mContext));

        File file = new File(CloudConfig.getDefaultLogLevelPath(mContext));
        if (file.exists())
        {
            file.delete();
        }
        FileWriter writer = null;
        try
        {
            file.createNewFile();
            writer = new FileWriter(file);

            Set<String> keys = mLevelConf.keySet();
            for (String key : keys)
            {
                String value = mLevelConf.get(key);
                if (value.length() > 0)
                {
                    writer.write(key + "=" + mLevelConf.get(key) + "\n");
                }
            }

            writer.close();

            // Reached only after the level file is closed without error, so a failed level write
            // leaves the existing log untouched.
            createNewLogFile();

            success = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOUtils.closeSilently(writer);
        }

        return success;
    }

    /**
     * Leaves an empty log file; an IOException from createNewFile is only printed.
     */
    private void createNewLogFile()
    {
        SynoLog.d(LOG_TAG, "create Log File to : " + CloudConfig.getLogFilePath(mContext));
        File file = new File(CloudConfig.getLogFilePath(mContext));
        if (file.exists())
        {
            file.delete();
        }

        try
        {
            file.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
