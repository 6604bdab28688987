/*
 * Builds a key-to-value map for the cloud daemon and writes it to a config file in the app's files
 * directory, one key="value" line per entry. The context constructor fills every key and, as a
 * side effect, rewrites the system filter file. writeConfigFile relies on that constructor,
 * because the no-arg one leaves the map empty and mContext null. The static path helpers are also
 * used by LogLevel. The log level path prefers a readable custom file over the internal default.
 */
package com.zalvono.dscloud.cloudservice;

import android.content.Context;

import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.sylib.util.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class CloudConfig
{
    private static final String LOG_TAG = "Config";

    /**
     * A HashMap, so the order of lines in the written config file is not fixed.
     */
    private final HashMap<String, String> mConfig = new HashMap<String, String>();

    private Context mContext;

    public CloudConfig()
    {
    }

    public CloudConfig(Context context)
    {
        mContext = context;

        String sdcardPath = Common.getSDCardConfig(context);
        mConfig.put(KEY_FSTAT_PATH, sdcardPath + "/" + FSTAT_FILENAME);
        mConfig.put(KEY_FILETER_DB_PATH, getDBpath(context));
        // Regenerated on every construction, before its path is recorded in the map.
        createSystemFilter();
        mConfig.put(KEY_SYSTEM_FILTER_PATH, sdcardPath + "/" + SYSTEM_FILTER_FILENAME);
        File pidFile=Common.getPidFile(context);
        mConfig.put(KEY_PID_PATH, pidFile.getPath());
        mConfig.put(KEY_LOG_FILE_PATH, getLogFilePath(context));
        mConfig.put(KEY_LOG_LEVEL_FILE_PATH, getLogLevelPath(context));
        // Every value is kept as a string and written in quotes, including numbers and booleans.
        mConfig.put(KEY_WORKER_COUNT, "3");
        File uiSoketFile = Common.getUISocketFile(context);
        mConfig.put(KEY_UI_SOCKET_PATH, uiSoketFile.getPath());
        mConfig.put(KEY_IS_FOREGROUND, "true");
    }

    /**
     * Replaces the filter file with a fixed three-line version header; an IOException is only
     * printed, so construction continues even if the file was not written.
     */
    private void createSystemFilter()
    {
        File file = new File(Common.getSDCardConfig(mContext) + "/" + SYSTEM_FILTER_FILENAME);
        if (file.exists())
        {
            file.delete();
        }

        SynoLog.d(LOG_TAG, "write system filter to : " + file.getPath());
        FileWriter writer = null;
        try
        {
            file.createNewFile();
            writer = new FileWriter(file);
            writer.write("[Version]\n");
            writer.write("major = 1\n");
            writer.write("minor = 1\n");
            writer.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOUtils.closeSilently(writer);
        }
    }

    /**
     * Deletes any existing config, then writes each non-empty value, for example worker_count="3".
     * Returns true only when the write and close succeed; empty values are skipped.
     */
    public boolean writeConfigFile()
    {
        boolean success = false;
        File configFile = getConfigFile(mContext);

        SynoLog.d(LOG_TAG, "write Config File to : " + configFile.getPath());

        File file = configFile;
        if (file.exists())
        {
            file.delete();
        }
        FileWriter writer = null;
        try
        {
            file.createNewFile();
            writer = new FileWriter(file);

            Set<String> keys = mConfig.keySet();
            for (String key : keys)
            {
                String value = mConfig.get(key);
                if (value.length() > 0)
                {
                    writer.write(key + "=\"" + mConfig.get(key) + "\"\n");
                }
            }

            writer.close();
            // The copy at the older SD-card config location is removed only after the new file has
            // been written and closed.
            File old = new File(getOldConfigPath(mContext));
            if(old.exists())
            {
                old.delete();
            }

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

    public static File getConfigFile(Context context)
    {
        return new File(Common.getFilesDir(context), CONFIG_FILENAME);
    }

    private String getOldConfigPath(Context context)
    {
        return Common.getSDCardConfig(context) + "/" + CONFIG_FILENAME;
    }

    public static String getDBpath(Context context)
    {
        return Common.getSDCardConfig(context) + "/" + FILTER_DB_FILENAME;
    }

    /**
     * A custom file under Common.getSDdotHome wins if it exists and is readable; otherwise the
     * path inside the files directory is used, which is the file LogLevel writes.
     */
    public static String getLogLevelPath(Context context)
    {
        File logLevelFileCustom = new File(CloudConfig.getCustomLogLevelPath(context));
        if (logLevelFileCustom.exists() && logLevelFileCustom.canRead())
        {
            return CloudConfig.getCustomLogLevelPath(context);
        }
        return getDefaultLogLevelPath(context);
    }

    private static String getCustomLogLevelPath(Context context)
    {
        File logLevelFileCustom = new File(Common.getSDdotHome(context), LOG_LEVEL_FILENAME);
        return logLevelFileCustom.getAbsolutePath();
    }

    public static String getDefaultLogLevelPath(Context context)
    {
        File logLevelFileOnInternal = new File(Common.getFilesDir(context), LOG_LEVEL_FILENAME);
        return logLevelFileOnInternal.getAbsolutePath();
    }

    public static String getLogFilePath(Context context)
    {
        return Common.getSDdotHome(context) + "/" + LOG_FILENAME;
    }

    private static final String FSTAT_FILENAME = "file-status.sqlite";
    private static final String FILTER_DB_FILENAME = "filter.sqlite";
    private static final String SYSTEM_FILTER_FILENAME = "system_filter.filter";
    private static final String LOG_LEVEL_FILENAME = "cloud-daemon.debug";
    private static final String LOG_FILENAME = "cloud-daemon.log";
    private static final String CONFIG_FILENAME = "config.conf";
    /**
     * These key strings are the exact names written into the config file.
     */
    private static final String KEY_FSTAT_PATH = "fstat_db_path";
    private static final String KEY_FILETER_DB_PATH = "filter_db_path";
    private static final String KEY_SYSTEM_FILTER_PATH = "system_filter_path";
    private static final String KEY_PID_PATH = "pid_file_path";
    private static final String KEY_LOG_FILE_PATH = "log_file_path";
    private static final String KEY_LOG_LEVEL_FILE_PATH = "log_level_file_path";
    private static final String KEY_WORKER_COUNT = "worker_count";
    private static final String KEY_UI_SOCKET_PATH = "ui_socket_path";
    private static final String KEY_IS_FOREGROUND = "is_foreground";
}
