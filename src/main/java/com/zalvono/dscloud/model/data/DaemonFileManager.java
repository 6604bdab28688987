/*
 * Prepares the files the daemon is set up with: a config listing where its file-status and filter
 * databases, system filter, pid file, log, log-level file and UI socket live, a per-module
 * log-level file, an empty log file and a small system filter. createDaemonFile is the only public
 * entry point. It writes the system filter, then the config, then the log-level file, and it
 * creates the log file only when the log-level write succeeds. Each path is worked out again from
 * AppInfoHelper on every call, so the config always names the helper's current directories. Each
 * writer deletes its target before writing it again.
 */
package com.zalvono.dscloud.model.data;

import android.content.Context;

import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.log.SynoLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DaemonFileManager {
    private static final String LOG_TAG = DaemonFileManager.class.getSimpleName();

    /**
     * The same file name is used in two directories: the files dir holds the current config, and
     * the application config dir holds the old copy, which is removed after a successful write.
     */
    private static final String CONFIG_FILENAME = "config.conf";
    private static final String LOG_FILENAME = "cloud-daemon.log";
    private static final String LOG_LEVEL_FILENAME = "cloud-daemon.debug";
    private static final String FILTER_DB_FILENAME = "filter.sqlite";
    private static final String FSTAT_FILENAME = "file-status.sqlite";
    private static final String SYSTEM_FILTER_FILENAME = "system_filter.filter";

    private static final String KEY_LOG_FILE_PATH = "log_file_path";
    private static final String KEY_LOG_LEVEL_FILE_PATH = "log_level_file_path";
    private static final String KEY_FSTAT_PATH = "fstat_db_path";
    private static final String KEY_FILETER_DB_PATH = "filter_db_path";
    private static final String KEY_UI_SOCKET_PATH = "ui_socket_path";
    private static final String KEY_SYSTEM_FILTER_PATH = "system_filter_path";
    private static final String KEY_PID_PATH = "pid_file_path";
    private static final String KEY_WORKER_COUNT = "worker_count";
    private static final String KEY_IS_FOREGROUND = "is_foreground";

    /**
     * Supplies every directory and the socket and pid file locations; no path in this class is
     * fixed apart from the file names.
     */
    private AppInfoHelper mAppInfoHelper;

    public DaemonFileManager(Context context) {
        mAppInfoHelper = new AppInfoHelper(context);
    }

    /**
     * Write failures inside are only printed, so a caller cannot tell whether any file was
     * written.
     */
    public void createDaemonFile() {
        createConfigFile();
        createLogLevelFile();
    }

    private void createConfigFile() {
        createSystemFilter();
        // The old copy is deleted only when the new config was written, so a failed write leaves
        // the previous file where it was.
        if (writeConfigToFileFile(getDaemonConfig(), getConfigFile())) {
            File file = getOldConfigFile();
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private Map<String, String> getDaemonConfig() {
        // LinkedHashMap keeps insertion order, so the lines in the config appear in exactly the
        // order they are put here.
        Map<String, String> daemonConfig = new LinkedHashMap<>();
        daemonConfig.put(KEY_FSTAT_PATH, getFStatFilePath());
        daemonConfig.put(KEY_FILETER_DB_PATH, getDBpath());
        daemonConfig.put(KEY_SYSTEM_FILTER_PATH, getSystemFilterFilePath());
        daemonConfig.put(KEY_PID_PATH, getPidFilePath());
        daemonConfig.put(KEY_LOG_FILE_PATH, getLogFilePath());
        daemonConfig.put(KEY_LOG_LEVEL_FILE_PATH, getLogLevelFilePath());
        daemonConfig.put(KEY_WORKER_COUNT, "3");
        daemonConfig.put(KEY_UI_SOCKET_PATH, getUiSocketFilePath());
        daemonConfig.put(KEY_IS_FOREGROUND, "true");

        return daemonConfig;
    }

    /**
     * Writes one line per entry as key="value", for example worker_count="3". Entries with an
     * empty value are skipped. It returns false only when an IOException is thrown, and the result
     * of delete is ignored because FileWriter truncates the file anyway.
     */
    private static boolean writeConfigToFileFile(Map<String, String> config, File targetFile) {
        SynoLog.d(LOG_TAG, "write Config File to : " + targetFile.getPath());

        if (targetFile.exists()) {
            targetFile.delete();
        }

        try {
            targetFile.createNewFile();
            // try-with-resources closes and flushes the writer even when a write throws, before
            // the catch below runs.
            try (FileWriter fileWriter = new FileWriter(targetFile)) {
                for (String entryName : config.keySet()) {
                    if (config.get(entryName).length() > 0) {
                        fileWriter.write(entryName + "=\"" + config.get(entryName) + "\"\n");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Always writes the default log-level file in the files dir, even when the config points the
     * daemon at a readable custom one. The log file is emptied only after this write succeeds.
     */
    private void createLogLevelFile() {
        File file = getDefaultLogLevelFile();
        if (writeLogLevelConfigToFile(getLogLevelConfig(), file)) {
            createNewLogFile(getLogFile());
        }
    }

    private static Map<String, String> getLogLevelConfig() {
        // HashMap gives no fixed order, so the order of lines in the log-level file may vary.
        // Every module key gets the same value, "6".
        Map<String, String> logLevelConfig = new HashMap<>();

        logLevelConfig.put("dscloud_debug", "6");
        logLevelConfig.put("client_debug", "6");
        logLevelConfig.put("worker_debug", "6");
        logLevelConfig.put("client_task_mgr_debug", "6");
        logLevelConfig.put("autoconn_debug", "6");
        logLevelConfig.put("expander_debug", "6");
        logLevelConfig.put("event_list_debug", "6");
        logLevelConfig.put("event_db_debug", "6");
        logLevelConfig.put("event_mgr_debug", "6");
        logLevelConfig.put("detector_debug", "6");
        logLevelConfig.put("conflict_checker_debug", "6");
        logLevelConfig.put("channel_ui_debug", "6");
        logLevelConfig.put("channel_debug", "6");
        logLevelConfig.put("proto_client_debug", "6");
        logLevelConfig.put("fstat_db_debug", "6");
        logLevelConfig.put("flist_debug", "6");
        logLevelConfig.put("file_op_debug", "6");
        logLevelConfig.put("proto_common_debug", "6");
        logLevelConfig.put("proto_comp_debug", "6");
        logLevelConfig.put("proto_server_debug", "6");
        logLevelConfig.put("service_ctrl_debug", "6");
        logLevelConfig.put("sysinfo_mgr", "6");
        logLevelConfig.put("sync_task_debug", "6");
        logLevelConfig.put("sync_server_debug", "6");
        logLevelConfig.put("syncer_debug", "6");
        logLevelConfig.put("syncd_debug", "6");
        logLevelConfig.put("sign_mgr_debug", "6");
        logLevelConfig.put("task_mgr_debug", "6");
        logLevelConfig.put("utility_debug", "6");

        return logLevelConfig;
    }

    /**
     * Same flow as writeConfigToFileFile but without quotes, for example dscloud_debug=6.
     */
    private static boolean writeLogLevelConfigToFile(Map<String, String> config, File targetFile) {
        SynoLog.d(LOG_TAG, "write LogLevel File to : " + targetFile.getPath());

        if (targetFile.exists()) {
            targetFile.delete();
        }

        try {
            targetFile.createNewFile();
            try (FileWriter fileWriter = new FileWriter(targetFile)) {
                for (String entryName : config.keySet()) {
                    if (config.get(entryName).length() > 0) {
                        fileWriter.write(entryName + "=" + config.get(entryName) + "\n");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Empties the log by deleting and recreating it. An IOException is only printed, and no result
     * is returned.
     */
    private static void createNewLogFile(File targetFile) {
        SynoLog.d(LOG_TAG, "create Log File to : " + targetFile.getPath());

        if (targetFile.exists()) {
            targetFile.delete();
        }

        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before the config is written, so the system_filter_path entry names a file that has
     * just been written. The content is a [Version] section with major 1 and minor 1.
     */
    private void createSystemFilter() {
        File targetFile = getSystemFilterFile();
        if (targetFile.exists()) {
            targetFile.delete();
        }

        SynoLog.d(LOG_TAG, "write system filter to : " + targetFile.getPath());
        try {
            targetFile.createNewFile();
            try (FileWriter fileWriter = new FileWriter(targetFile)) {
                fileWriter.write("[Version]\n");
                fileWriter.write("major = 1\n");
                fileWriter.write("minor = 1\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getSystemFilterFilePath() {
        return getSystemFilterFile().getPath();
    }

    private File getSystemFilterFile() {
        // The system filter, the file-status and filter databases and the old config share the
        // application config dir. The current config and the default log-level file live in the
        // files dir.
        return new File(mAppInfoHelper.getApplicationConfigDir(), SYSTEM_FILTER_FILENAME);
    }

    private String getFStatFilePath() {
        return getFStatFile().getPath();
    }

    private File getFStatFile() {
        return new File(mAppInfoHelper.getApplicationConfigDir(), FSTAT_FILENAME);
    }

    private String getUiSocketFilePath() {
        return getUiSocketFile().getPath();
    }

    public File getUiSocketFile() {
        return mAppInfoHelper.getUISocketFile();
    }

    public File getConfigFile() {
        return new File(mAppInfoHelper.getFilesDir(), CONFIG_FILENAME);
    }

    private File getOldConfigFile() {
        return new File(mAppInfoHelper.getApplicationConfigDir(), CONFIG_FILENAME);
    }

    public String getDBpath() {
        return getDBFile().getPath();
    }

    private File getDBFile() {
        return new File(mAppInfoHelper.getApplicationConfigDir(), FILTER_DB_FILENAME);
    }

    /**
     * There are two log level files: the default one in the app's files dir,
     * and a custom one in the custom application home.
     * The custom file is used if it exists and is readable; otherwise the default file.
     */
    private String getLogLevelFilePath() {
        return getLogLevelFile().getPath();
    }

    private File getLogLevelFile() {
        // The custom file is chosen only if it both exists and can be read. If it exists but
        // cannot be read, the default path is used.
        File logFile = getCustomLogLevelFile();
        // always choose custom log level file first.
        if (logFile.exists() && logFile.canRead()) {
            return getCustomLogLevelFile();
        }

        return getDefaultLogLevelFile();
    }

    private File getCustomLogLevelFile() {
        return new File(mAppInfoHelper.getCustomApplicationHome(), LOG_LEVEL_FILENAME);
    }

    private File getDefaultLogLevelFile() {
        return new File(mAppInfoHelper.getFilesDir(), LOG_LEVEL_FILENAME);
    }

    public String getLogFilePath() {
        return getLogFile().getPath();
    }

    private File getLogFile() {
        // The log goes to the custom application home, not the files dir where the default
        // log-level file is written.
        return new File(mAppInfoHelper.getCustomApplicationHome(), LOG_FILENAME);
    }

    private String getPidFilePath() {
        return getPidFile().getPath();
    }

    private File getPidFile() {
        return mAppInfoHelper.getPidFile();
    }
}
