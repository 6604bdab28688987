/*
 * Holds constants shared across the app: intent action strings, keys for preferences and intent
 * extras, names of working directories and filter files, and the integer ids for file, sub-folder,
 * root and sync-item menus. Each id group has an enum that pairs its constants with those ids and
 * maps an int back through fromId. The fallbacks differ when the id is unknown. FileAction and
 * SubFolderAction return RENAME, RootAction returns SETTING and SyncItemType returns null.
 * hasConnection is the only method that reads runtime state, and it does so through
 * DataModelManager.
 */
package com.zalvono.dscloud;

import android.content.Context;

import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.DataModelManager;

import java.util.ArrayList;
import java.util.List;

public class Common {
    // cloud station server preference key
    public static final String	KEY_CONNECTION_ID = "conn_id";
    public static final String  KEY_FROM_LOGIN = "from_login";
	public static final String	KEY_EVENT_SYNC = "sync_event";
    public static final String  KEY_NODE_ID = "node_id";
    public static final String  KEY_SHARE_NAME = "share_name";

    /**
     * Action strings for intents and broadcasts. All of them share the package prefix, so they do
     * not clash with actions from other apps.
     */
    public static final String  ACTION_UPDATE_UI_STATUS     = "com.zalvono.dscloud.UPDATE_UI_STATUS";
    public static final String  ACTION_UPDATE_SYNC_STATUS   = "com.zalvono.dscloud.UPDATE_SYNC_STATUS";
    public static final String  ACTION_UPDATE_SYNC_PROGRESS = "com.zalvono.dscloud.UPDATE_SYNC_PROGRESS";
    public static final String  ACTION_SETTINGS             = "com.zalvono.dscloud.SETTINGS";
    public static final String  ACTION_TABLET_SETTINGS      = "com.zalvono.dscloud.TABLET_SETTINGS";
    public static final String  ACTION_MAIN                 = "com.zalvono.dscloud.MAIN";
    public static final String  ACTION_START_CLOUD_SERVICE	= "com.zalvono.dscloud.START_CLOUD_SERVICE";
    public static final String  ACTION_STOP_CLOUD_SERVICE	= "com.zalvono.dscloud.STOP_CLOUD_SERVICE";
    public static final String  ACTION_FOLDER_OPTION        = "com.zalvono.dscloud.FOLDER_OPTION";
    public static final String  ACTION_FOLDER_STATUS        = "com.zalvono.dscloud.FOLDER_STATUS";

    public static final String  KEY_SESSION_ID    	= "session_id";
    public static final String  KEY_SESSION_CHECK    	= "session_check";

    public static final String  ACTION_ADDFOLDER    = "com.zalvono.dscloud.ADDFOLDER";
    public static final String  ACTION_ADDLOCAL     = "com.zalvono.dscloud.ADDLOCAL";
    public static final String  ACTION_LINK         = "com.zalvono.dscloud.LINK";
    public static final String  ACTION_ADD_LINK     = "com.zalvono.dscloud.ADD_LINK";
    public static final String  ACTION_ADD_CONNECTION     = "com.zalvono.dscloud.ADD_CONNECTION";
    public static final String  ACTION_COPY_HERE    = "com.zalvono.dscloud.COPY_HERE";
    public static final String  ACTION_MOVE_HERE    = "com.zalvono.dscloud.MOVE_HERE";


	/**
	 * FileAction ids run from 0 to 8 with no gaps. FileAction.fromId matches against these values,
	 * so any change here changes which action an id maps to.
	 */
	public static final int     ACTION_DELETE = 0;
	public static final int     ACTION_RENAME = 1;
	public static final int     ACTION_COPY = 2;
	public static final int     ACTION_MOVE = 3;
	public static final int     ACTION_EMAIL = 4;
	public static final int     ACTION_SHORTCUT = 5;
	public static final int     ACTION_SHARE = 6;
	public static final int     ACTION_SHARE_LINK = 7;
	public static final int     ACTION_CREATE_FOLDER = 8;
	
	/**
	 * These reuse 0 to 3, the same values as the file ids for delete, rename, copy and move. An id
	 * alone does not tell which group it came from.
	 */
	public static final int     ACTION_FOLDER_DELETE = 0;
	public static final int     ACTION_FOLDER_RENAME = 1;
	public static final int     ACTION_FOLDER_COPY = 2;
	public static final int     ACTION_FOLDER_MOVE = 3;

	public static final int     ACTION_ROOT_SETTING = 0;
	public static final int     ACTION_ROOT_UNLINK = 1;

    /**
     * Keys for values passed in intent extras or bundles between screens.
     */
    public static final String KEY_PATH = "path";
    public static final String KEY_PATH_LIST = "path_list";
    public static final String KEY_REMOTE_PATH = "remote_path";
    public static final String KEY_VIRTUAL_PATH = "virtual_path";
    public static final String KEY_KEEP_FILES = "keep_files";
    public static final String KEY_DELAY_START = "delay_start";
    public static final String KEY_LOCAL_PATH_INFO = "local_path_info";
    public static final String KEY_PATH_REMOTE_FOLDER = "path_remote_folder";
    public static final String KEY_VIEW_ID = "view_id";
    
	/**
	 * Names of directories and files the app creates or reads in storage. The two working
	 * directories are also gathered into the list below.
	 */
	public static final String  DATA_REPOSITORY_DIR = "DScloudDataRepository";
	public static final String  WORKING_DIR = ".SynologyWorkingDirectory";
    public static final String  ROOT_DOT_DIR = ".cloudStation";
	public static final String  NOMEDIA_FILE = ".nomedia";
    public static final String  BLACKLIST_FILE = "blacklist.filter";
    public static final String  WHITELIST_FILE = "whitelist.filter";
    public static final String  FORCE_HASH_CHECKLIST_FILE = "force-hash-check-list.filter";
    
	/**
	 * Filled once in the static initializer with WORKING_DIR and ROOT_DOT_DIR. getWorkingDirList
	 * hands out this same mutable list, so a caller that adds to it changes it for everyone.
	 */
	private static final List<String> WORKGIN_DIR_LIST = new ArrayList<>();
	static {
		WORKGIN_DIR_LIST.add(WORKING_DIR);
		WORKGIN_DIR_LIST.add(ROOT_DOT_DIR);
	}
	
	public static List<String> getWorkingDirList() {
		return WORKGIN_DIR_LIST;
	}

	/**
	 * Returns false when no ConnectionManager instance exists yet. Otherwise it defers to the
	 * manager's own check.
	 */
	public static boolean hasConnection(Context context) {
		ConnectionManager connectionManager = DataModelManager.getConnectionManagerInstance();
		return connectionManager != null && connectionManager.hasConnection();
	}

	/**
	 * Ids for the kinds of items in a sync list. SyncItemType maps them back.
	 */
	public static final int     TYPE_SYNCFOLDER = 0;
	public static final int     TYPE_SUBFOLDER = 1;
	public static final int     TYPE_FILE = 2;

	public static final int     DEFAULT_PORT = 6690;

    /**
     * Each constant carries its ACTION_* id. Switches such as the one in BackgroundWork select on
     * the enum itself, not on the int.
     */
    public enum FileAction {
        DELETE(ACTION_DELETE),
        RENAME(ACTION_RENAME),
        COPY(ACTION_COPY),
        MOVE(ACTION_MOVE),
        EMAIL_FILE(ACTION_EMAIL),
        HOMESCREEN_SHORTCUT(ACTION_SHORTCUT),
        SHARE(ACTION_SHARE),
        SHARE_LINK(ACTION_SHARE_LINK),
        CREATE_FOLDER(ACTION_CREATE_FOLDER);

        private final int id;
        FileAction(int id) { this.id = id; }
        public int getId() { return id; }
        /**
         * Scans values() in order. An unknown id such as 42 yields RENAME rather than an error, so
         * a bad id is silently treated as a rename.
         */
        public static FileAction fromId(int id) {
            for (FileAction action : values()) {
                if (action.getId() == id) {
                    return action;
                }
            }
            return FileAction.RENAME;
        }
    }

    public enum SubFolderAction {
        DELETE(Common.ACTION_FOLDER_DELETE),
        RENAME(Common.ACTION_FOLDER_RENAME),
        COPY(Common.ACTION_FOLDER_COPY),
        MOVE(Common.ACTION_FOLDER_MOVE);

        private final int id;
        SubFolderAction(int id) { this.id = id; }
        public int getId() { return id; }
        /**
         * Uses the same linear scan. Any id outside 0 to 3 also falls back to RENAME.
         */
        public static SubFolderAction fromId(int id) {
            for (SubFolderAction action : values()) {
                if (action.getId() == id) {
                    return action;
                }
            }
            return SubFolderAction.RENAME;
        }
    }

    public enum RootAction {
        SETTING(Common.ACTION_ROOT_SETTING),
        UNLINK(Common.ACTION_ROOT_UNLINK);

        private final int id;
        RootAction(int id) { this.id = id; }
        public int getId() { return id; }
        /**
         * An id other than 0 or 1 falls back to SETTING, not UNLINK.
         */
        public static RootAction fromId(int id) {
            for (RootAction action : values()) {
                if (action.getId() == id) {
                    return action;
                }
            }
            return RootAction.SETTING;
        }
    }

    public enum SyncItemType {
        SYNCFOLDER(Common.TYPE_SYNCFOLDER),
        SUBFOLDER(Common.TYPE_SUBFOLDER),
        FILE(Common.TYPE_FILE);

        private final int id;
        SyncItemType(int id) { this.id = id; }
        public int getId() { return id; }
        /**
         * Unlike the other enums, an unmatched id such as 3 returns null, so callers must check
         * for it before switching on the result.
         */
        public static SyncItemType fromId(int id) {
            for (SyncItemType type : values()) {
                if (type.getId() == id) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Carries no id, so it can only be told apart by constant or ordinal.
     */
    public enum FragmentView {
        PHONE,
        TABLET_LEFT,
        TABLET_RIGHT
    }
}
