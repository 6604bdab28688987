/*
 * Resolves the app's file and folder locations and moves files from older locations into them.
 * Private paths build on getFilesDir, which creates that folder if it is missing. The custom home
 * sits under the app's external files folder and is created on each lookup, together with its
 * config and per-session subfolders. moveOldFilesToNewPath moves the event and opened files into
 * private storage, deletes the old socket and home, then renames the old external home onto the
 * new one. The class also names the three database files and reports whether a service may be
 * started from the background.
 */
package com.zalvono.dscloud.app;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.os.EnvironmentCompat;

import com.zalvono.dscloud.util.Util;

import java.io.File;

import javax.inject.Inject;

public class AppInfoHelper {
    public final static String CERTIFICATE_SET_FILENAME = "certificate_set.json";
    public final static String OPENED_FILE = "opened.file";
    public final static String EVENT_FILE = "event.file";
    private static final String SESSION_DATABASE_NAME = "DScloudDB";
    private static final String CONNECTION_DATABASE_NAME = "DScloudConnDB";
    private static final String DSCLOUD_DATABASE_NAME = "DSCloud.db";

    public static final String UI_SOCKET_FILENAME = "cloud-station-ui-socket";
    public static final String PID_FILENAME = "cloud-daemon.pid";
    private static final String ROOT_DIR = "/CloudStation";
    public static final String CONFIG_DIR_NAME = ".config";
    private static final String EMULATED = "emulated";

    /**
     * Set both by the constructor and as a field; the factory writes it twice from the same
     * provider.
     */
    @Inject
    Context mContext;

    /**
     * Set only by field injection, and read by isIgnoringBatteryOptimizations; a helper built
     * through the constructor alone has no PowerManager.
     */
    @Inject
    PowerManager mPowerManager;

    @Inject
    public AppInfoHelper(Context context) {
        mContext = context;
    }

    /**
     * Creates the private files folder when it is absent and returns it whether or not mkdirs
     * succeeded.
     */
    public final File getFilesDir() {
        File d = mContext.getFilesDir();
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    public final File getCacheDir() {
        File d = mContext.getCacheDir();
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    private File getAppFilesOnInternalStorage() {
        File d = mContext.getExternalFilesDir(null);
        return d;
    }

    /**
     * Each call creates the .cloudStation folder under the external files folder if it is missing,
     * and the config and session paths below are built on it.
     */
    public File getCustomApplicationHome() {
        File parent = this.getAppFilesOnInternalStorage();
        File home = new File(parent, ".cloudStation");
        Util.createFolderIfnotExist(home);
        return home;
    }

    /**
     * Valid only when the folder's storage is mounted and the app can write to it.
     */
    public boolean isCustomApplicationHomeValid() {
        File folder = this.getCustomApplicationHome();
        if (EnvironmentCompat.getStorageState(folder).equals(
                Environment.MEDIA_MOUNTED)
                && folder.canWrite()) {
            return true;
        } else {
            return false;
        }
    }

    public File getApplicationConfigDir() {
        File f = new File(this.getCustomApplicationHome(), CONFIG_DIR_NAME);
        Util.createFolderIfnotExist(f);
        return f;
    }

    public File getSessionConfigDir(String session) {
        File f = new File(this.getApplicationConfigDir(), session);
        Util.createFolderIfnotExist(f);
        return f;
    }

    private File getOldApplicationHome() {
        File home = new File(this.getFilesDir(), ".cloudStation");
        return home;
    }

    /**
     * Old home at the root of shared external storage, the source of the rename in
     * moveOldCustomApplicationHomeToNewPath.
     */
    private File getOldCustomApplicationHome() {
        File parent = Environment.getExternalStorageDirectory();
        File home = new File(parent, ".cloudStation");
        return home;
    }

    private boolean isOldApplicationHomeValid() {
        File folder = this.getOldCustomApplicationHome();
        if (EnvironmentCompat.getStorageState(folder).equals(
                Environment.MEDIA_MOUNTED)
                && folder.canWrite()) {
            return true;
        } else {
            return false;
        }
    }

    private File getOldApplicationConfigDir() {
        File f = new File(this.getOldCustomApplicationHome(), CONFIG_DIR_NAME);
        return f;
    }

    public File getCertificateSetFile() {
        File f = new File(this.getFilesDir(), CERTIFICATE_SET_FILENAME);
        return f;
    }

    public File getPidFile() {
        File f = new File(this.getFilesDir(), PID_FILENAME);
        return f;
    }

    public File getUISocketFile() {
        File f = new File(this.getFilesDir(), UI_SOCKET_FILENAME);
        return f;
    }

    public File getEventFile() {
        File f = new File(this.getFilesDir(), EVENT_FILE);
        return f;
    }

    public File getOpenedFile() {
        File f = new File(this.getFilesDir(), OPENED_FILE);
        return f;
    }

    private File getOldUISocketFile() {
        File f = new File(this.getOldApplicationHome(), UI_SOCKET_FILENAME);
        return f;
    }

    private File getOldEventFile() {
        File f = new File(this.getOldApplicationHome(), EVENT_FILE);
        return f;
    }

    private File getOldOpenedFile() {
        File f = new File(this.getOldApplicationHome(), OPENED_FILE);
        return f;
    }

    /**
     * Falls back to the private files path when Util.checkSDCard reports no card.
     */
    public String getSDCardRoot() {
        if (Util.checkSDCard()) {
            File root = Environment.getExternalStorageDirectory();
            return root.getPath();
        } else {
            File root = this.getFilesDir();
            return root.getPath();
        }
    }

    public String getSDCardHomePath() {
        return this.getSDCardRoot() + ROOT_DIR;
    }

    /**
     * With external storage at /storage/emulated/0 the parent is /storage/emulated, whose name is
     * emulated, so one more step up gives /storage. A parent with any other name is returned as
     * is, and without a card the root is /.
     */
    public String getLocalRoot() {
        String root = "";
        if (Util.checkSDCard()) {
            // parent of external storage, e.g. /storage/emulated
            root = Environment.getExternalStorageDirectory().getParentFile()
                    .getAbsolutePath();
            // root folder /storage
            if (Environment.getExternalStorageDirectory().getParentFile()
                    .getName().equals(EMULATED)) {
                root = Environment.getExternalStorageDirectory().getParentFile()
                        .getParentFile().getAbsolutePath();
            }
        } else {
            root = "/";
        }
        return root;
    }

    /**
     * Order matters: the event and opened files leave the old home before it is deleted, since
     * File.delete only removes an empty folder. The boolean results of renameTo and delete are not
     * checked.
     */
    public void moveOldFilesToNewPath() {
        // event file and opened file
        File eventFile = this.getOldEventFile();
        if (eventFile.exists()) {
            eventFile.renameTo(this.getEventFile());
        }
        File openedFile = this.getOldOpenedFile();
        if (openedFile.exists()) {
            openedFile.renameTo(this.getOpenedFile());
        }

        // delete old ui socket
        File uiSocketFile = this.getOldUISocketFile();
        if (uiSocketFile.exists()) {
            uiSocketFile.delete();
        }

        // delete old application home
        File oldHome = this.getOldApplicationHome();
        // Removes the old home only if the steps above left it empty.
        oldHome.delete();

        // move old custom application home
        this.moveOldCustomApplicationHomeToNewPath();
        // delete old config folder
        File old = this.getOldApplicationConfigDir();
        old.delete();
    }

    private void moveOldCustomApplicationHomeToNewPath() {
        File oldHome = this.getOldCustomApplicationHome();

        // The rename runs only when the old home's storage is mounted and writable.
        if (this.isOldApplicationHomeValid()) {
            File currentHome = this.getCustomApplicationHome();
            oldHome.renameTo(currentHome);
        }
    }

    /**
     * Below Android O any start is allowed; from O on, only when the app is exempt from battery
     * optimizations. The O check also keeps the M-only call within its required level.
     */
    public boolean canBackgroundStartService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? isIgnoringBatteryOptimizations() : true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        return mPowerManager.isIgnoringBatteryOptimizations(mContext.getPackageName());
    }

    /**
     * Fixed names for the cloud, connection and session databases.
     */
    public String getCloudDbFileName() {
        return DSCLOUD_DATABASE_NAME;
    }

    public String getConnectionDbFileName() {
        return CONNECTION_DATABASE_NAME;
    }

    public String getSessionDbFileName() {
        return SESSION_DATABASE_NAME;
    }
}
