/*
 * Shows a list of files in one of three navigation modes: browsed sync folders, recently synced
 * files, or recently opened files. In share mode it instead copies shared content into the folder
 * the user picks. Rows live in mDataSource, which onCreateView, refresh and updateDirectory fill
 * from FileManager or LocalFileManager, and ContentAdapter draws them. Row overlays come from two
 * background sources: GetFileStatusWork snapshots the sync working queue into mWorkingMap and the
 * speed records, and a debounced ContentObserver reloads mFileStatus for the current folder.
 * Clicks, long clicks, selection changes and popup menu actions reach the host through Callbacks.
 */
package com.zalvono.dscloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.file.FileStatusUtils;
import com.zalvono.dscloud.jni.FileStatus;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.dscloud.model.data.DatabaseAccesser;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.task.FetchShareNameTask;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.dscloud.widget.OverlayImageView;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.lib.util.SynoContentResolver;
import com.zalvono.sylib.ui.util.FileInfoHelper;
import com.zalvono.sylib.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * A ListFragment whose content, click handling and overlays depend on two independent switches:
 * mNavigationMode (main, recent, recently opened) and mode (normal or share destination).
 */
public class FileListFragment extends ListFragment {
    
    static private final String LOG_TAG = "FileListFragment";
    /**
     * Key used both in the arguments and in saved state; the stored string is parsed back with
     * Common.FragmentView.valueOf, so it must be an enum constant name.
     */
    static private final String KEY_FRAG_VIEW   = "fragment_view";
    /**
     * Key for the list of shared Uris; onCreate switches to SELECT_DESTINATION only when this list
     * is present in the arguments.
     */
    static private final String KEY_SHARED_URI  = "SHARE_CLOUD";

    /**
     * Static, so it is shared by every instance; it is assigned in onCreate and must be set before
     * showNotification runs.
     */
    static private NotificationManager notiMgr;
    /**
     * A fixed id, so each new notification from showNotification replaces the previous one instead
     * of stacking.
     */
    static private final int NITIFICATION_ID = 389;
    
    /**
     * Assigned in onCreate; it supplies the session rows of the home list, by position, and the
     * session lookup by id in the recent list.
     */
    private SessionManager sesMgr;
    //-------------------------------------------
    //callback
    private Callbacks mCallbacks = sDummyCallbacks;
    
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate; onCreate already depends
     * on it for the notification service and the managers.
     */
    private Activity mActivity = null;
    /**
     * Root view inflated in onCreateView; the button bar of share mode is looked up inside it.
     */
    private View mContentView;
    private View mEmptyView;
    private View mLoading;
    private ListView mList;
    // file
    private FileManager mFileMgr;
    /**
     * Holds the recent and recently opened lists that refresh and bindOverlay read by position.
     */
    private LocalFileManager mLocalFileManager;
    private ContentAdapter mContentAdapter;
    
    // data source
    private List<FileToken> mDataSource = new ArrayList<FileToken>();
    /**
     * Replaced as a whole by loadFileStatus on the UI thread; findFileStatus searches it by
     * canonical path.
     */
    private List<FileStatus> mFileStatus = new ArrayList<FileStatus>(); // current folder file status for cloud sync
    
    /**
     * Decides which layout is inflated and whether the tablet left pane auto-selects its first
     * row; restored from saved state, then overridden by the arguments when they carry it.
     */
    private Common.FragmentView mFragmentView;
    
    // for directory checking
    private final HashSet<String> mBanPrefix = new HashSet<String>();
    /**
     * While true, list clicks toggle row selection instead of opening items, and long clicks are
     * not forwarded.
     */
    private boolean isMultiSelected = false;
    
    /**
     * Row last selected in the tablet left pane; refresh clamps it to the list size.
     */
    private int mSelectPos = 0;
    
    // for context menu
    private int mNavigationMode = NAVI_MAIN;
    static final private int NAVI_MAIN = 0;
    static final private int NAVI_RECENT = 1;
    static final private int NAVI_RECENT_OPEN = 2;
    
    /**
     * Files the sync queue is working on, keyed by full local path (session local root plus remote
     * path); replaced on the UI thread by GetFileStatusWork.onPostExecute and read by getView and
     * bindOverlay.
     */
    private final HashMap<String, FileEventQueue.WorkingFile> mWorkingMap = new HashMap<String, FileEventQueue.WorkingFile>();
    
    /**
     * Created in onAttach; it holds the sync progress receiver under the key "sync_progress" until
     * onDetach unregisters it.
     */
    private ReceiverManager mReceiverManager = null;
    /**
     * Latest snapshot of (time in ms, progress in bytes) per working file path, written by
     * GetFileStatusWork.
     */
    private final HashMap<String, Pair<Long, Long>> downloadSpeedRecord = new HashMap<String, Pair<Long, Long>>();
    /**
     * The snapshot taken before downloadSpeedRecord; getSpeedString measures speed against it.
     */
    private final HashMap<String, Pair<Long, Long>> prevSpeedRecord = new HashMap<String, Pair<Long, Long>>();

    /**
     * Indices of the entries in the Open_As_Action array resource; the order of the array must
     * match these values for selectMimeType to pick the right type.
     */
    static final private int TEXT_INDEX = 0;
    static final private int AUDIO_INDEX = 1;
    static final private int VIDEO_INDEX = 2;
    static final private int IMAGE_INDEX = 3;
    
    private Bundle mArguments = null;
    
    public enum DISPLAY_MODE {
        DEFAULT,
        SELECT_DESTINATION,
    }
    
    /**
     * SELECT_DESTINATION when the fragment was created with shared Uris, else DEFAULT; it hides
     * row controls, disables opening files and shows the button bar.
     */
    private DISPLAY_MODE mode;

    /**
     * At most one fetch runs at a time: fetchShareNameTask aborts the previous task before
     * starting a new one, and onPause aborts it.
     */
    private FetchShareNameTask mFetchShareNameTask;
    
    /**
     * Used in getView to rewrite session subtitles: a subtitle under HOME such as "home/Photos"
     * becomes "home/CloudStation/Photos".
     */
    private static final String HOME = "home";
    private static final String REPLACE_HOME = "home/CloudStation"; // for folder display name

    /**
     * A callback interface that all activities containing this fragment must
     * implement. This mechanism allows activities to be notified of item
     * selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         * @param pos position of the item
         */
        public void onItemClicked(String path, int pos);

        /**
         * Callback for when an item has been long clicked.
         * 
         * return NOTICE:
         * 
         *          if true:  This behavior will be regarded as consumed.
         *          if false: This behavior will be regarded as NOT consumed and 
         *              keep processing, and at this rule, onItemClick will be fired at next.
         *      
         * @param pos position of the item
         */
        public boolean onItemLongClicked(int pos);
        
        /**
         * Callback for when the options of UI spinner has been selected.
         * @param filePath
         * @param menuId
         * @param itemType
         */
        public void onSpinnerItemSelected(String filePath, int menuId, Common.SyncItemType itemType);
        
        /**
         * Callback for when the option selected item has been changed.
         */
        public void onSelectionChanged();
    }

    /**
     * A dummy implementation of the {@link Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {

        @Override
        public void onItemClicked(String path, int pos) {
        }

        @Override
        public boolean onItemLongClicked(int pos) {
            // Returning false means the long click is not consumed, so the list goes on to fire
            // the normal item click.
            return false;
        }

        @Override
        public void onSpinnerItemSelected(String filePath, int menuId,
                Common.SyncItemType itemType) {
        }

        @Override
        public void onSelectionChanged() {
        }
    };
    
    /**
     * An empty public constructor lets the framework re-create the fragment; all inputs travel in
     * the arguments bundle set by the factory methods.
     */
    public FileListFragment() {

    }
    
    /**
     * Use this method to instantiate a new FileListFragment object 
     * Call once when the file list fragment is first created. 
     * It sets the arguments, so that it can be retrieved in savedInstanceState and onCreate
     * DON'T use this method to detect if the activity is created the first time. Use savedInstanceState for that.
     * @param fView
     * @param path
     * @return FileListFragment
     */
    public static FileListFragment newInstance(Common.FragmentView fView, String path) {
        // Factory for normal browsing; without a "path" argument, or with an empty one, onCreate
        // builds a virtual FileManager instead of one rooted at a top directory.
        FileListFragment f = new FileListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        // Stored as a string; onCreate parses it back with valueOf.
        args.putString(KEY_FRAG_VIEW, fView.toString());
        args.putString("path", path);
        f.setArguments(args);

        return f;
    }
    
    /**
     * Use this method to instantiate a new FileListFragment object for SELECT_DESTINATION
     * Call once when the file list fragment is first created. 
     * It sets the arguments, so that it can be retrieved in onCreate and benefit from Android fragment state management
     * DON'T use this method to detect if the activity is created the first time. Use savedInstanceState for that. 
     * @param selectedUri
     * @return FileListFragment
     */
    public static FileListFragment newInstanceForShare(ArrayList<Uri> selectedUri) {
        // Factory for the share flow; the shared Uris put in the arguments are what switches the
        // fragment into SELECT_DESTINATION mode.
        FileListFragment f = new FileListFragment();
        // A placeholder only; onAttach replaces it when the host activity implements Callbacks.
        f.setCallBack(sDummyCallbacks);
        
        Bundle args = new Bundle();
        // Share mode always uses the PHONE view, so onCreateView inflates the left-pane layout.
        args.putString(KEY_FRAG_VIEW, Common.FragmentView.PHONE.toString());
        args.putParcelableArrayList(KEY_SHARED_URI, selectedUri);
        f.setArguments(args);
        
        return f;
    }
    
    /**
     * Replaces the callback target; onAttach and onDetach overwrite whatever is set here.
     */
    public void setCallBack (Callbacks callback) {
        mCallbacks = callback;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SynoLog.d(LOG_TAG, "onCreate");
        
        // Saved state restores the view first; the arguments checked below override it when they
        // contain the same key.
        if (savedInstanceState != null) {
            mFragmentView = Common.FragmentView.valueOf(savedInstanceState
                    .getString(KEY_FRAG_VIEW));
        }
        
        mArguments = getArguments();
        
        sesMgr = DataModelManager.getSessionManagerInstance();
        
        // Needs mActivity, which onAttach set; the manager is kept in a static field for
        // showNotification.
        notiMgr = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        
        mLocalFileManager = LocalFileManager.getInstance(mActivity);
        
        // modes check
        if (mArguments != null && mArguments.containsKey(KEY_FRAG_VIEW)) {
            mFragmentView = Common.FragmentView.valueOf(mArguments
                    .getString(KEY_FRAG_VIEW));
        }
        // An empty or missing "path" gives a virtual root that lists sessions; a non-empty path
        // roots navigation at that directory.
        if (mArguments == null || TextUtils.isEmpty(mArguments.getString("path"))) {
            mFileMgr = FileManager.generateForVirtual(mActivity);
        } else {
            String topPath = mArguments.getString("path");
            mFileMgr = FileManager.generateForTopDir(mActivity, topPath);
        }
        // Only the presence of the shared Uri list matters here, not its contents.
        if(mArguments != null) {
            final ArrayList<Uri> selectedUri = mArguments.<Uri> getParcelableArrayList(KEY_SHARED_URI);
            if(selectedUri != null) {
                mode = DISPLAY_MODE.SELECT_DESTINATION;
            } else {
                mode = DISPLAY_MODE.DEFAULT;
            }
        } else {
            mode = DISPLAY_MODE.DEFAULT;
        }
        // Runs last because it needs mFileMgr; it registers the status observer for the current
        // folder and starts the first status load and share name fetch.
        onCurrentFolderChanged();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the observer that onCurrentFolderChanged registered for the current folder.
        getActivity().getContentResolver().unregisterContentObserver(mFileStatusObserver);
    }
    
    /**
     * Debounces change notifications for the current folder's file status and reloads mFileStatus
     * once they settle.
     */
    private ContentObserver mFileStatusObserver = new ContentObserver(new Handler()) {
        
        private static final int DURATION_DELAYED_TO_NOTIFY_FILE_STATUS = 500;
        // A separate handler keeps the pending reload runnable so later changes can cancel it.
        private Handler mHandler = new Handler();
        private Runnable mLoadFileStatusRunnable = new Runnable() {

            @Override
            public void run() {
                loadFileStatus();
            }}; 
        
        @Override
        public void onChange(boolean selfChange) {
            // Removing the pending run before posting again coalesces bursts: ten changes 100 ms
            // apart cause one reload 500 ms after the last one.
            mHandler.removeCallbacks(mLoadFileStatusRunnable);
            mHandler.postDelayed(mLoadFileStatusRunnable, DURATION_DELAYED_TO_NOTIFY_FILE_STATUS);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The newer two-argument callback is forwarded so both forms share the same debounce.
            onChange(selfChange);
        }
    };
    
    /**
     * Queries the file status list of the current folder in the background and swaps it into
     * mFileStatus on the UI thread, then redraws the rows.
     */
    private void loadFileStatus() {
        AsyncTask<Void, Void, List<FileStatus>> task = new AsyncTask<Void, Void, List<FileStatus>>() {

            // Captured when the task is created, so the background query does not call getActivity
            // itself.
            Context mContext = getActivity();
            
            @Override
            protected List<FileStatus> doInBackground(Void... params) {
                // The home list shows sessions rather than files in one folder, so no status
                // entries are loaded and no cloud status overlay applies.
                if(isShowHomeList()) {
                    return new ArrayList<FileStatus>();
                }
                
                String currentPath = mFileMgr.getCurrentFolder();
                String path = currentPath; //keep original one
                try {
                    // Canonicalizing matches the canonical paths that findFileStatus compares;
                    // when it fails, the raw folder path is queried.
                    path = new File(currentPath).getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                return FileStatusUtils.queryFileStatusListByPath(mContext, path);
            }
            
            @Override
            protected void onPostExecute(List<FileStatus> result) {
                super.onPostExecute(result);
                
                // Replaces the whole list rather than merging, so entries from the previous folder
                // disappear.
                mFileStatus = result;
                if(mContentAdapter != null) {
                    mContentAdapter.notifyDataSetChanged();
                }
            }
        };
        task.execute();
    }
    
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        SynoLog.d(LOG_TAG, "onActivityCreated" );
        
        // implement multi-select listener
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Long clicks reach the host only in main navigation outside multi-select;
                // otherwise false lets the normal click handling run.
                return (!isMultiSelected && mNavigationMode == NAVI_MAIN) && mCallbacks != null ? 
                        mCallbacks.onItemLongClicked(position) : false;
            }
            
        }); 
    }
    
    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        SynoLog.d(LOG_TAG, "onSaveInstanceState");
        // Only the view is saved; the remaining state is rebuilt from the arguments in onCreate.
        icicle.putString(KEY_FRAG_VIEW, mFragmentView.name());
    }
    
    /**
     * Answer values from onFileExist; the cancel button yields -1, which the copy loop treats as
     * abort.
     */
    static private Integer OVERWRITE_ALL = 0;
    static private Integer OVERWRITE_NONE = 1;
    
    /**
     * Blocks the calling thread until the user answers the overwrite dialog shown on the UI
     * thread, and returns OVERWRITE_ALL, OVERWRITE_NONE or -1. It must be called off the UI
     * thread, because that thread has to stay free to show the dialog and deliver the click.
     */
    private Integer onFileExist(final String filename) {
        // A final list acts as a mutable holder that the dialog listeners can write to; each
        // button clears it and adds exactly one value.
        final ArrayList<Integer> ret = new ArrayList<Integer>();
        class UIRunnable implements Runnable {
            public final Object lockObject = new Object();
            public boolean done = false;

            @Override
            public void run() 
            {
                done = false;
                
                AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.file_exists))
                .setMessage(getString(R.string.file_exists_singular)+filename)
                .setPositiveButton(R.string.overwrite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { 
                        // click overwrite
                        ret.clear();
                        ret.add(OVERWRITE_ALL);
                        
                        // Setting done under the lock and then notifying wakes the waiting copy
                        // thread; done guards against missed or spurious wakeups.
                        synchronized(lockObject) {
                            done = true;
                            try { lockObject.notifyAll(); } 
                            catch (IllegalMonitorStateException e) {}
                        }
                    }})
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // click cancel
                        ret.clear();
                        ret.add(-1);
                        
                        synchronized(lockObject) {
                            done = true;
                            try { lockObject.notifyAll(); } 
                            catch (IllegalMonitorStateException e) {}
                        }
                    }})
                .setNeutralButton(R.string.ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // click ignore
                        ret.clear();
                        ret.add(OVERWRITE_NONE);
                        
                        synchronized(lockObject) {
                            done = true;
                            try { lockObject.notifyAll(); } 
                            catch (IllegalMonitorStateException e) {}
                        }
                    }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .create();
                
                // With outside touches and back-press cancelling disabled, the dialog can only be
                // closed through a button, so one of the three values is always written.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        final UIRunnable runnable = new UIRunnable();  
        
        // The lock is taken before posting, and wait releases it, so the button handler cannot
        // notify before the waiter is waiting.
        synchronized(runnable.lockObject) {
            mActivity.runOnUiThread(runnable);
            try {
                while (runnable.done==false) 
                    runnable.lockObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupted wait is treated as ignore, so the file is skipped instead of
                // overwritten.
                return OVERWRITE_NONE;
            }
        }
        // Reads the single value that the pressed button stored.
        return ret.get(0);
    }
    
    /**
     * Shows the share-mode bar: Next copies the shared Uris into the current folder, Cancel leaves
     * the screen.
     */
    private void showButtonBar(){
        mContentView.findViewById(R.id.btn_bar_space).setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.btn_bar).setVisibility(View.VISIBLE);
        
        mContentView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "/" is the virtual root listing sessions, which is not a place to copy into, so
                // only a toast is shown.
                if (mFileMgr.getCurrentFolder().equals("/")) {
                    Toast.makeText(mActivity, getString(R.string.no_item), Toast.LENGTH_SHORT).show();
                } else {
                    // The Uris are read again from the arguments, so the same list survives
                    // re-creation of the fragment.
                    final ArrayList<Uri> aList = mArguments.<Uri> getParcelableArrayList(KEY_SHARED_URI);                    
                    if(aList != null) {
                        CopyFileTask copyFileTask = new CopyFileTask();
                        // CopyFileTask finishes the activity itself when it completes.
                        copyFileTask.execute(aList.toArray (new Uri[aList.size ()]));
                    }
                }
            }
        });
        
        mContentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment before finishing the host activity.
                FragmentManager fManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
                fManager.popBackStackImmediate();
                mActivity.finish();
            }
        });
    }
    
    private void hideButtonBar(){
        mContentView.findViewById(R.id.btn_bar_space).setVisibility(View.GONE);
        mContentView.findViewById(R.id.btn_bar).setVisibility(View.GONE);
    }
    
    /**
     * Posts an auto-cancelling notification under the fixed id, replacing any earlier one.
     */
    private void showNotification(String content){
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(mActivity)
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(mActivity.getString(R.string.app_name))
                .setContentTitle(mActivity.getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true);

        notiMgr.notify(NITIFICATION_ID, builder.build());
    }
    
    /**
     * Only redraws the current rows; getView reads mode and mNavigationMode on every draw, so no
     * other state needs changing.
     */
    private void setDisplayMode(){
        if(mContentAdapter != null){
            mContentAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return, since sync state may have changed while paused, and restarts the
        // share name fetch that onPause aborted.
        setDisplayMode();
        fetchShareNameTask();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops a running share name fetch so it does not complete while the fragment is in the
        // background.
        abortShareNameTask();
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SynoLog.d(LOG_TAG, "onCreateView");
        
        // Only the tablet right pane uses the right-pane layout; phone and tablet left share the
        // left one.
        if(mFragmentView.equals(Common.FragmentView.TABLET_RIGHT)) {
            mContentView = inflater.inflate(R.layout.filelist_rightfragment, container, false);
        } else {
            mContentView = inflater.inflate(R.layout.filelist_leftfragment, container, false);
        }
        mEmptyView = mContentView.findViewById(R.id.Layout_Empty);
        mLoading = mContentView.findViewById(R.id.Layout_Loading);
        mList = (ListView) mContentView.findViewById(android.R.id.list);
        setDisplayMode();
        // The adapter may still be null here; onComplete below sets a fresh one once the content
        // is loaded.
        mList.setAdapter(mContentAdapter);
        
        // Loads the current folder's content with a loading view, then shows either the list or
        // the empty view and builds the adapter over the new data.
        AbstractThreadWork loading = new AbstractThreadWork() {
            @Override
            public void preWork() {
                mList.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWorking() {
                // A new list replaces mDataSource, so the old adapter no longer sees it; that is
                // why onComplete creates a new ContentAdapter in both branches.
                mDataSource = new ArrayList<FileToken>(mFileMgr.getCurrentContentList());
            }

            @Override
            public void postWork() {
                mLoading.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                if (mDataSource.size() == 0) {
                    // An adapter is set even for an empty list, so later updateDirectory calls
                    // have one to notify.
                    mContentAdapter = new ContentAdapter();
                    mList.setAdapter(mContentAdapter);
                    mEmptyView.setVisibility(View.VISIBLE);    
                } else {
                    mList.setVisibility(View.VISIBLE);
                    // Session rows get their state from reloading sessions; folder rows need the
                    // working-file snapshot for progress and overlays.
                    if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
                        sesMgr.reloadSessions();
                    } else {
                        new GetFileStatusWork(mFileMgr.getCurrentFolder()).execute();
                    }
                    mContentAdapter = new ContentAdapter();
                    mList.setAdapter(mContentAdapter);
                    // The tablet left pane auto-selects row 0 and tells the host, so the right
                    // pane has something to show at start.
                    if(mFragmentView == Common.FragmentView.TABLET_LEFT) {
                        mSelectPos = 0;
                        if(mCallbacks != null) {
                            mCallbacks.onItemClicked(mFileMgr.getFullPath(mDataSource.get(0).getPath()), 0);
                        }
                        // The simulated click goes through onListItemClick, which in the tablet
                        // left pane in main mode records the position and reports the item to the
                        // host again.
                        mList.performItemClick(null, mSelectPos, mSelectPos);
                    }
                }
            }
        };
        loading.startWork();

        // Share mode decides the bar once per view creation.
        if(mode == DISPLAY_MODE.SELECT_DESTINATION) {
            showButtonBar();
        } else {
            hideButtonBar();
        }
        return mContentView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        SynoLog.d(LOG_TAG, "onAttach");
        
        super.onAttach(activity);
        // Stored before anything else because onCreate and most handlers use mActivity rather than
        // getActivity.
        mActivity = activity;
        // Activities implementing Callbacks receive the callbacks directly.
        if(activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
        
        // Each attach creates a new manager, and onDetach unregisters the receiver it registered.
        mReceiverManager = new ReceiverManager(mActivity);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvono.dscloud.UPDATE_SYNC_PROGRESS");
        
        mReceiverManager.register("sync_progress", new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                SynoLog.d(LOG_TAG, "onReceive : " + mNavigationMode);
                
                // Sync progress broadcasts matter only to the recent list, which shows progress
                // rows; the other modes ignore them.
                if (NAVI_RECENT == mNavigationMode) {
                    refresh();
                }
            }
        }, filter);
    }

    @Override
    public void onDetach() {
        SynoLog.d(LOG_TAG, "onDetach");
        mReceiverManager.unregister("sync_progress");
        // Back to the no-op callbacks so nothing reaches a detached host.
        mCallbacks = sDummyCallbacks;
        super.onDetach();
    }

    @Override
    public void onListItemClick(ListView listView, View view,
            int position, long id) {
        super.onListItemClick(listView, view, position, id);
        
        // In multi-select a click toggles the row's selection and tells the host; nothing opens.
        if(isMultiSelected) {
            mContentAdapter.addMultiPosition(position);
            if(mCallbacks != null) {
                mCallbacks.onSelectionChanged();
            }
        } else if (mDataSource != null && mDataSource.size() != 0) {
            FileToken token = mDataSource.get(position);
            String path = token.getPath();
            
            // the tablet left pane only remembers the selection
            if (mFragmentView == Common.FragmentView.TABLET_LEFT && mNavigationMode == NAVI_MAIN) {
                mSelectPos = position;
            } else {
                // get local path
                String localFilePath;
                // Main mode tokens hold paths relative to the file manager, while recent-mode
                // tokens carry their full local path.
                if(mNavigationMode == NAVI_MAIN) {
                    localFilePath = mFileMgr.getFullPath(path);
                } else {
                    localFilePath = token.getFullLocalPath();
                }
                
                File file = new File(localFilePath);
                
                if (file.isDirectory()) {
                    // Folders do not open in the recent list, and in share mode a non-recursive
                    // manager stays at its level; by operator precedence the second condition
                    // applies only in share mode.
                    if (NAVI_RECENT == mNavigationMode || !mFileMgr.isRecursive() && mode == DISPLAY_MODE.SELECT_DESTINATION) {
                        return;
                    }
                    
                    if(mCallbacks != null) {
                        mCallbacks.onItemClicked(path, position);
                    }

                    // Navigates first, then rebuilds the rows and re-targets the status observer
                    // at the new folder; the observer must follow, or status updates would still
                    // come from the old folder.
                    mFileMgr.getNextList(path);

                    updateDirectory(mFileMgr.getCurrentContentList());
                    onCurrentFolderChanged();
                } else {
                    // A file that no longer exists, such as a deleted recent entry, is ignored.
                    if (!file.exists()) {
                        return;
                    }
                    openFile(file);
                    // After opening, the local path is also handed to LocalFileManager.openFile.
                    mLocalFileManager.openFile(localFilePath);
                }
            }
            // Main mode reports the full path to the host after handling the click, unless it is
            // share mode with a non-recursive manager.
            if (mNavigationMode == NAVI_MAIN && (mode != DISPLAY_MODE.SELECT_DESTINATION || mFileMgr.isRecursive())) {
                if(mCallbacks != null) {
                    mCallbacks.onItemClicked(mFileMgr.getFullPath(path), position);
                }
            }
        }
    }

    /**
     * In share mode files are never opened. Otherwise the MIME type is guessed from the file name,
     * and the user chooses a type when the guess fails or no activity can view it.
     */
    private void openFile(File file) {
        if (mode != DISPLAY_MODE.SELECT_DESTINATION) {
            String type = FileInfoHelper.getInstance().getMimeTypeByFileName(file.getName());
            
            if (type == null) {
                selectMimeType(file);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), type);
                if (mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                    selectMimeType(file);
                }
                else {
                    startActivity(intent);
                }
            }
        }
    }
    
    private void selectMimeType(final File file) {
        new AlertDialog.Builder(mActivity)
        .setTitle(R.string.open_as)
        .setItems(R.array.Open_As_Action, new DialogInterface.OnClickListener() {
            String type;
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the order of the Open_As_Action array and the *_INDEX
                // constants.
                switch(which){
                case TEXT_INDEX:
                    type = "text/*";
                    break;
                case AUDIO_INDEX:
                    type = "audio/*";
                    break;
                case VIDEO_INDEX:
                    type = "video/*";
                    break;
                case IMAGE_INDEX:
                    type = "image/*";
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), type);
                if (mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0){
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                }
                startActivity(intent);
            }
        }).show();
    }
    
    /**
     * Selecting the mode already shown does nothing; a real change refetches share names and
     * rebuilds the rows for the new mode.
     */
    public void onNavigationItemSelect(int mode){
        if(mNavigationMode != mode){
            mNavigationMode = mode;
            fetchShareNameTask();
            refresh();
        }
    }
    
    /**
     * Rebuilds the rows for the current navigation mode; synchronized with updateDirectory, which
     * it calls.
     */
    public synchronized void refresh(){
        SynoLog.d(LOG_TAG, "refresh");
        // Returns early when onCreate has not built the manager yet.
        if(mFileMgr == null) {
            SynoLog.d(LOG_TAG, "null == mFileMgr");
            return;
        }
        setDisplayMode();
        if(mNavigationMode == NAVI_MAIN) {            
            // In main mode sessions are reloaded before the folder content is read again.
            sesMgr.reloadSessions();            
            updateDirectory(mFileMgr.getCurrentContentList());
            // Clamps the remembered selection to the new list: 3 rows with mSelectPos 4 gives 2,
            // and an empty list gives -1.
            if (mDataSource.size() <= mSelectPos)
                mSelectPos = mDataSource.size() - 1;
        } else if (NAVI_RECENT == mNavigationMode) {
            mLocalFileManager.refreshRecentList();
            // The tablet right pane shows nothing in the recent modes.
            if(mFragmentView.equals(Common.FragmentView.TABLET_RIGHT)) {
                updateDirectory(new ArrayList<FileToken>());
            } else {
                SessionInfo[] sessionInfos = sesMgr.getSessions();
                
                // Maps session id to session local root, to turn each recent remote path into a
                // local path.
                HashMap<BigInteger, String> idMap = new HashMap<BigInteger, String>();
                for (SessionInfo s : sessionInfos) {
                    idMap.put(s.getSessionId(), s.getLocalPath());
                }

                ArrayList<FileToken> fileTokens = new ArrayList<FileToken>();
                for (FileEventQueue.RecentFile rf : mLocalFileManager.getRecentList()) {
                    // real local_path
                    String localPath = idMap.get(rf.getSessionId()) + rf.getPath();

                    String remotePath = rf.getPath();
                    // Everything before the last "/" is the remote folder, so "/docs/x.txt" gives
                    // "/docs" and "/x.txt" gives ""; every path must contain a "/" or substring
                    // throws.
                    String remtoeFolderPath = remotePath.substring(0, remotePath.lastIndexOf("/"));

                    String localLastPath = localPath.substring(localPath.lastIndexOf("/") + 1);
                    String localFolderPath = localPath.substring(0, localPath.lastIndexOf("/"));
                    
                    // The token keeps the local folder, the name and the remote folder; getView
                    // shows the remote folder as the subtitle.
                    FileToken fileToken = FileToken.genRemoteInstance(localFolderPath, localLastPath, remtoeFolderPath);
                    fileTokens.add(fileToken);
                }
                // The rows keep the order of getRecentList, which getView and bindOverlay rely on
                // when they read that list by position.
                updateDirectory(fileTokens);
            }
        } else if (NAVI_RECENT_OPEN == mNavigationMode) {
            if(mFragmentView.equals(Common.FragmentView.TABLET_RIGHT)) {
                updateDirectory(new ArrayList<FileToken>());
            } else {
                ArrayList<FileToken> fileTokens = new ArrayList<FileToken>();
                final LocalFileManager.RecentOpenedFileList recentOpenedList = mLocalFileManager.getRecentOpenedList();
                for (LocalFileManager.RecentOpenedFile rf : recentOpenedList.getList()) {
                    String path = rf.getPath();
                    // Recently opened paths are already local, so they are only split into folder
                    // and name.
                    String folderPath = path.substring(0, path.lastIndexOf("/"));
                    String localLastPath = path.substring(path.lastIndexOf("/") + 1);
                    FileToken fileToken = FileToken.genLocalInstance(folderPath, localLastPath);                    
                    
                    fileTokens.add(fileToken);
                }
                updateDirectory(fileTokens);
            }
        }
    }

    /**
     * Copies content into the existing mDataSource object that the adapter wraps, toggles the
     * empty view, and starts the status collection for non-session rows.
     */
    private synchronized void updateDirectory(ArrayList<FileToken> content){
        if(!mDataSource.isEmpty()){
            mDataSource.clear();
        }
        for (FileToken data : content) {
            mDataSource.add(data);
        }
        if(mDataSource.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            // Session rows refresh through the session manager; other rows need a new working-file
            // snapshot for progress and overlays.
            if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
                sesMgr.reloadSessions();
            } else {
                new GetFileStatusWork(mFileMgr.getCurrentFolder()).execute();
            }
            
            mEmptyView.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);    
            // The adapter can be null if this runs before onCreateView has finished loading.
            if(mContentAdapter != null) {
                mContentAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * One progress report for CopyFileTask; a fileSize of zero or less means the length is unknown
     * and the dialog stays indeterminate.
     */
    public class CopyProgress {
        public String filename;
        public long fileSize;
        public long progress;
        public CopyProgress(String file, long size, long progress) {
            filename = file;
            fileSize = size;
            this.progress = progress;
        }
    }

    /**
     * Extends IOException so a cancel leaves the copy loop through the same catch block as a read
     * or write error; state says whether to skip one file or stop everything.
     */
    static public class CancelTaskException extends IOException {
        public enum State { CANCEL_ONE, CANCEL_ALL, CANCEL_NONE };
        public State state = State.CANCEL_ONE;
        public CancelTaskException(State s) {
            state = s;
        }
    }
    
    // Copy file from Share Intent to actual BackupPath of current FileListFragment Instance
    final class CopyFileTask extends AsyncTask<Uri, CopyProgress, Integer> {
        /**
         * Created on the first progress report and dropped when an empty report arrives, so each
         * file gets its own dialog.
         */
        private ProgressDialog dialog = null;
        /**
         * Written by the dialog buttons on the UI thread and read by the copy loop every 16384
         * bytes.
         */
        private CancelTaskException.State cancel = CancelTaskException.State.CANCEL_NONE;
        
        /**
         * Creates the dialog if needed, then either updates it from the first value or, for an
         * empty report, dismisses it.
         */
        @Override
        protected void onProgressUpdate(CopyProgress... values) {
            // Create dialog
            if(dialog == null){
                dialog = new ProgressDialog(mActivity);
                dialog.setIndeterminate(true);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage(getString(R.string.uploading));
                dialog.setCancelable(false);
                // Cancel skips only the current file; Stop ends the whole copy.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancel = CancelTaskException.State.CANCEL_ONE;
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.stop),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancel = CancelTaskException.State.CANCEL_ALL;
                            }
                        });
            }
            // Update dialog
            if(values!=null && values.length>0){
                dialog.show();
                // With a known size the bar shows a percentage: 49152 of 196608 bytes gives 25.
                if(values[0].fileSize>0){
                    dialog.setIndeterminate(false);
                    dialog.setMessage(String.format("%s (%d/%d bytes)...", values[0].filename, values[0].progress, values[0].fileSize));
                    dialog.setProgress((int)((float)(100*values[0].progress) / (float)values[0].fileSize));
                } else {
                    dialog.setMessage(String.format("%s (%d bytes)...", values[0].filename, values[0].progress));
                    dialog.setIndeterminate(true);
                }
            }else{
                // An empty report closes the dialog; the next file's first report creates a new
                // one.
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        protected Integer doInBackground(Uri... param) {
            SynoContentResolver synoContentResolver = new SynoContentResolver(mActivity);

            Integer failedCount = 0;
            File fTmp = null;
            int byte_;

            // Cloud connections are paused for the copy; each return path below resumes them
            // first.
            CloudOperator.pauseConnections();
            
            for (Uri uris: param) {
                BufferedInputStream bis = null;
                FileOutputStream fos = null;
                try {
                    bis = synoContentResolver.getInputStream(uris);
                    long inputLength = synoContentResolver.getContentLength(uris);
                    String filename = synoContentResolver.getFileName(uris);
                    
                    // Report progress to create dialog with cancel button.
                    publishProgress(new CopyProgress(filename, -1, 0));
                    
                    // Check if the file is existed or duplicated.
                    File fOutput = new File(mFileMgr.getCurrentFolder(), filename);
                    // The target must still lie inside the current folder after canonicalization,
                    // so a name such as "../x" fails and is counted by the catch.
                    if (!isInsideFolder(new File(mFileMgr.getCurrentFolder()), fOutput)) {
                        throw new IOException("Invalid file name: " + filename);
                    }
                    Integer ret = 0;
                    // An existing target asks the user. Overwrite lets the copy go ahead, except
                    // that a same-named directory is counted and skipped whatever the answer.
                    // Ignore counts and skips. Cancel stops the whole task with -1.
                    if((fOutput.exists() && (ret = onFileExist(filename)) != OVERWRITE_ALL) || fOutput.isDirectory()){
                        failedCount++;
                        if(ret == -1){
                            CloudOperator.resumeConnections();
                            return ret;
                        }
                        if(ret == OVERWRITE_NONE || fOutput.isDirectory()){
                            continue;
                        }
                    }
                    
                    // Copy
                    fTmp = File.createTempFile("prefix.", ".tmp", new File(mFileMgr.getCurrentFolder()));
                    fos = new FileOutputStream(fTmp);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 16384);
                    
                    long readCount = 0;
                    // Bytes are moved one at a time through buffered streams. Every 16384 bytes
                    // the cancel flag is checked and progress is reported, so a 40000-byte file
                    // reports at 16384 and 32768.
                    while ((byte_ = bis.read()) != -1) {
                        bos.write(byte_);
                        ++readCount;
                        
                        if ((readCount % 16384) == 0) {
                            // If cancel, throw CanelTaskException
                            if (cancel == CancelTaskException.State.CANCEL_ONE
                                    || cancel == CancelTaskException.State.CANCEL_ALL) {
                                throw new CancelTaskException(cancel);
                            }
                            
                            // Report write progress to update progress bar.
                            publishProgress(new CopyProgress(filename, inputLength, readCount));
                        }
                    }
                    
                    // Streams are closed before the rename so all buffered bytes are on disk.
                    bos.close();
                    fos.close();
                    fTmp.renameTo(fOutput);
                    
                } catch (IOException ioe) {
                    // A failure or cancel counts the file and removes its partial temporary copy.
                    failedCount++;
                    if (fTmp != null) {
                        fTmp.delete();
                    }
                    SynoLog.e("com.syno.dscloud", "IOException: " + uris.toString());
                    if(ioe instanceof CancelTaskException) {
                        CancelTaskException cancelException = (CancelTaskException) ioe;
                        // Stop dismisses the dialog and ends the loop with -1; Cancel resets the
                        // flag so the next Uri copies normally.
                        if (cancelException.state == CancelTaskException.State.CANCEL_ALL) {
                            publishProgress(new CopyProgress[0]);
                            failedCount = -1;
                            break;
                        } else {
                            cancel = CancelTaskException.State.CANCEL_NONE;
                        }
                    }
                } finally {
                    // Closing quietly in finally covers every exit from the try, including the
                    // continue statements and the early return.
                    IOUtils.closeSilently(bis);
                    IOUtils.closeSilently(fos);
                }
                // Closes this file's dialog before the next Uri starts.
                publishProgress(new CopyProgress[0]);
            }

            CloudOperator.resumeConnections();            
            return failedCount;
        }

        /**
         * Compares canonical paths with a trailing separator added to the base, so "/a/bc/x" is
         * not counted as inside "/a/b".
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Check result of copying files
            if(result>0){
                String strFormat = null;
                Context context = mActivity;
                if (result>1) {
                    strFormat = context.getString(R.string.upload_failed_plural);
                } else {
                    strFormat = context.getString(R.string.upload_failed_singular);
                }
                showNotification(String.format(strFormat, result));
                Toast.makeText(mActivity, String.format(strFormat, result), Toast.LENGTH_LONG).show();
            }else if(result<0){
                showNotification(getString(R.string.cancel));
                Toast.makeText(mActivity, getString(R.string.cancel), Toast.LENGTH_LONG).show();
            }
            // Actions after copying
            FragmentManager fManager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            fManager.popBackStackImmediate();
            mActivity.finish();
        }
    }
    
    /**
     * Acts only when the mode really changes. Leaving clears the selection; entering with a
     * position of 0 or more preselects that row and tells the host; -1 enters with nothing
     * selected.
     */
    public void setMultiSelection(boolean mode, int pos){
        if(isMultiSelected != mode) {
            if(isMultiSelected) {
                mContentAdapter.killMultiSelect();
            } else if(pos>=0) {
                mContentAdapter.addMultiPosition(pos);
                if(mCallbacks != null) {
                    mCallbacks.onSelectionChanged();
                }
            }
            isMultiSelected = mode;
            mContentAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Selects every row or clears the selection, then redraws and tells the host.
     */
    public void setSelectAll(boolean select) {
        mContentAdapter.selectAll(select);
        mContentAdapter.notifyDataSetChanged();
        if(mCallbacks != null) {
            mCallbacks.onSelectionChanged();
        }
    }
    
    /**
     * Full local paths of the selected rows, in the order they were selected.
     */
    public ArrayList<String> getSelectedData() {
        return mContentAdapter.getSelectedData();
    }
    
    public int getSelectCount(){
        return mContentAdapter.getSelectCount();
    }
    
    //if paths contains home/sync, home/Music etc...
    public boolean isShowHomeList() {
        return (mFileMgr == null || mFileMgr.isOnTopStack()) && mFragmentView != Common.FragmentView.TABLET_RIGHT
         || mNavigationMode == NAVI_RECENT || mNavigationMode == NAVI_RECENT_OPEN;
    }
    
    /**
     * Editing needs at least one row and a real folder, not the session list or a recent list.
     */
    public boolean canEdit(){
        return mDataSource != null && mDataSource.size() != 0 && !isShowHomeList();
    }
    
    // returns true if the back key was consumed
    public boolean onKeyCodeBack() { 
        boolean ret = true;
        if(mNavigationMode == NAVI_RECENT || mNavigationMode == NAVI_RECENT_OPEN) {
            ret = false;
        } else {
            if(isMultiSelected) {
                setMultiSelection(false, -1);
            } else if (!mFileMgr.isOnTopStack()) {
                mFileMgr.getPreviousList();
                // Going up takes the same three steps as opening a folder: pop, rebuild rows,
                // re-target the status observer.
                updateDirectory(mFileMgr.getCurrentContentList());
                onCurrentFolderChanged();                
            } else {
                ret = false;
            }
        }
        return ret;
    }
    
    // re-observes the file status of the current folder
    private void onCurrentFolderChanged() {
        // Unregistering first keeps one observer on exactly one folder; registering the same
        // observer again without this would also watch the old Uri.
        getActivity().getContentResolver().unregisterContentObserver(mFileStatusObserver);
        String folderPath = mFileMgr.getCurrentFolderPathStartsFromSessionLocalRoot();
        
        SessionInfo sessionInfo = mFileMgr.getCurrentSession();
        // With notifyForDescendants false, only changes reported for this exact Uri trigger a
        // reload.
        getActivity().getContentResolver().registerContentObserver(
                FileStatusUtils.computeNotifyFileStatusUri(sessionInfo, folderPath), false, mFileStatusObserver);
        // Load immediately
        loadFileStatus();
        fetchShareNameTask();
    }
    
    /**
     * Null when the manager has not been built yet.
     */
    public SessionInfo getSessionInfo(){
    	return mFileMgr != null ? mFileMgr.getSessionInfo() : null;
    }
    
    /**
     * An empty string stands for "no manager yet".
     */
    public String getCurrentFolder() {
    	return mFileMgr != null ? mFileMgr.getCurrentFolder() : "";
    }
    
    /**
     * Starts a fresh share name fetch on the thread pool after aborting any running one; the rows
     * are refreshed only when the result reports a change and the fragment is still added.
     */
    private void fetchShareNameTask() {
        abortShareNameTask();
        mFetchShareNameTask = new FetchShareNameTask(mActivity);
        mFetchShareNameTask.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                Log.e(LOG_TAG, "fetchShareNameTask() failed", e);
            }
        });
        mFetchShareNameTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Boolean changed) {
                if (changed && isAdded()) {
                    refresh();
                }
            }
        });
        mFetchShareNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    /**
     * A finished task is left alone; only a running one is aborted.
     */
    private void abortShareNameTask() {
        if (mFetchShareNameTask != null && !mFetchShareNameTask.isComplete()) {
            mFetchShareNameTask.abort();
        }
    }
    
    // used in notifyDataSetChanged
    private boolean isBanFolderChild(String path) {
        for(String ban_path : mBanPrefix) {
            if(Util.isAncestorPath(ban_path, path)) {
            	return true;
            }
        }
        return false;
    }

    /**
     * Directories cannot be shared; a file must pass the format and ban checks and must not be
     * read-only or lack permission.
     */
    public boolean canShare(String path){
    	File file = new File(path);
    	return file.isDirectory()? false : isValidFile(path) && isValidPermission(path);
    }
    
	/**
	 * A file with no status entry is allowed; an entry blocks sharing when it reports no
	 * permission or read-only.
	 */
	private boolean isValidPermission(String path) {
		FileStatus fileStatus = findFileStatus(path);
		return fileStatus == null ? true : !fileStatus.isNoPerm() && !fileStatus.isReadOnly();
	}
    
    /**
     * The ban check runs first, then the size and format rules from the file manager.
     */
    private boolean isValidFile(String path) {
        File file = new File(path);
        return !isBanFolderChild(file.getAbsolutePath())
        	&& Util.checkSupportFormat(file.getAbsolutePath(), mFileMgr.getFileSize(), mFileMgr.getFileFormat());
    }
    
    /**
     * Linear search over mFileStatus for the entry whose path equals the canonical form of path;
     * returns null when none matches.
     */
    private FileStatus findFileStatus(String path) {
		File f = new File(path);
    	String realPath = path;
		try {
			realPath = f.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileStatus targetFileStatus = null;
		for (FileStatus fileStatus : mFileStatus) {
			if (fileStatus.getPath().equals(realPath)) {
				targetFileStatus = fileStatus;
				break;
			}
		}
		return targetFileStatus;
    }
    
    // UI controller for context menu
    private PopupMenu getPopupMenu(View view, final String file_path, final Common.SyncItemType itemType) {
        int menu_id = 0;
        switch(itemType.getId()) {        
            case Common.TYPE_SYNCFOLDER:{
                menu_id = R.menu.syncfolder_action;
                break;
            }
            case Common.TYPE_SUBFOLDER:{
                menu_id = R.menu.folder_action;
                break;
            }
            case Common.TYPE_FILE:{
                menu_id = R.menu.file_action;
                break;
            }
        }
        
        Context context = getActivity();
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();
        MenuInflater menuInflater = new MenuInflater(context);
        menuInflater.inflate(menu_id, menu);
        
        // The share link entry is shown only for files that canShare accepts.
        if(itemType.getId() == Common.TYPE_FILE){
        	MenuItem menuItem = menu.findItem(R.id.action_share_link);
        	if(menuItem != null && canShare(file_path)){
        		menuItem.setVisible(true);
        	}else{
        		menuItem.setVisible(false);
        	}
        }
        
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean isHandled = false;
                // Unmatched items leave position at -1 and return false, yet the host is still
                // called with that -1.
                int position = -1;
                switch (menuItem.getItemId()) {
                
                    case R.id.action_delete: position = Common.ACTION_DELETE; isHandled = true; break;
                    case R.id.action_rename: position = Common.ACTION_RENAME; isHandled = true; break;
                    case R.id.action_copy: position = Common.ACTION_COPY; isHandled = true; break;
                    case R.id.action_move: position = Common.ACTION_MOVE; isHandled = true; break;
                    case R.id.action_email_file: position = Common.ACTION_EMAIL; isHandled = true; break;
                    case R.id.action_homescreen_shortcut: position = Common.ACTION_SHORTCUT; isHandled = true; break;
                    case R.id.action_share: position = Common.ACTION_SHARE; isHandled = true; break;
                    case R.id.action_share_link: position = Common.ACTION_SHARE_LINK; isHandled = true; break;
                    
                    case R.id.action_delete_folder: position = Common.ACTION_FOLDER_DELETE; isHandled = true; break;
                    case R.id.action_rename_folder: position = Common.ACTION_FOLDER_RENAME; isHandled = true; break;
                    case R.id.action_copy_folder: position = Common.ACTION_FOLDER_COPY; isHandled = true; break;
                    case R.id.action_move_folder: position = Common.ACTION_FOLDER_MOVE; isHandled = true; break;
                    
                    case R.id.action_open_options: position = Common.ACTION_ROOT_SETTING; isHandled = true; break;
                    case R.id.action_stop_syncing: position = Common.ACTION_ROOT_UNLINK; isHandled = true; break;
                }
                
                if (mCallbacks != null) {
                    mCallbacks.onSpinnerItemSelected(file_path, position, itemType);
                }   
                return isHandled;
            }
            
        });
        return popupMenu;
    }

    private static final float MILLI_SECONDS_PER_SECOND = 1000.0f;
    /**
     * Returns the speed of a working file as a readable size per second, measured against the
     * snapshot before the latest one, or null the first time a path is seen.
     */
    private String getSpeedString(String path, long progress) {
        String s;
        final Pair<Long, Long> pair = this.prevSpeedRecord.get(path);
        if (pair == null) {
            // first record, skip don't count this
            s = null;
        } else {
            long lastTime = pair.first;
            // Example: a previous snapshot of 1,000,000 bytes taken 2000 ms ago and a current
            // progress of 2,000,000 give 500,000 bytes per second.
            long progressChange = progress - pair.second;
            float timeChange = (System.currentTimeMillis() - lastTime) / MILLI_SECONDS_PER_SECOND;
            float speed = 0;
            // A zero or negative time gap leaves speed at 0 instead of dividing by zero.
            if (timeChange > 0) {
                speed = progressChange / timeChange;
            }
            s = Util.readableFileSize(Math.round(speed)) + "/s";
        }
        return s;
    }
    
    // collects the files currently being synced
    private class GetFileStatusWork extends AsyncTask<Void, Void, Void> {

        private String mPath;
        ArrayList<FileEventQueue.WorkingFile> working_list = new ArrayList<FileEventQueue.WorkingFile>();
        private final HashMap<String, FileEventQueue.WorkingFile> newWorkingMap = new HashMap<String, FileEventQueue.WorkingFile>();
        private final HashMap<String, Pair<Long, Long>> newSpeedRecord = new HashMap<String, Pair<Long, Long>>();
        
        /**
         * Normalizes the folder path: "//" is collapsed, a trailing "/" dropped and the result
         * canonicalized, so "/a//b/" becomes "/a/b"; if canonicalization fails, the cleaned path
         * is kept.
         */
        public GetFileStatusWork(String path) {
            mPath = path;
            mPath = mPath.replaceAll("//", "/");
            if (mPath.endsWith("/"))
                mPath = mPath.substring(0, mPath.length() - 1);
            
            try {
                mPath = new File(mPath).getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        @Override
        protected synchronized Void doInBackground(Void... params) {
            FileEventQueue queue = FileEventQueue.getSingleton(mActivity);
            // Replaces the initial empty list with the queue's current working list.
            working_list = queue.getWorkingList();
            
            DatabaseAccesser databaseAccesser = DatabaseAccesser.getInstance();
            // Sessions are loaded from the database here so each working file can be keyed by the
            // same full local path that getView and refresh build.
            SessionInfo[] sessions = databaseAccesser.loadSessions();
            
            HashMap<BigInteger, String> idMap = new HashMap<BigInteger, String>();
            for (SessionInfo s : sessions) {
                idMap.put(s.getSessionId(), s.getLocalPath());
            }
            
            // The snapshot is collected here and applied in onPostExecute, on the UI thread
            // where getView reads the maps.
            
            for (FileEventQueue.WorkingFile w: working_list) {
                // Key is session local root plus remote path, matching the file paths that getView
                // looks up.
                String path = idMap.get(w.getSessionId()) + w.getPath();
                newWorkingMap.put(path, w);
                
                // Each working file gets (now, progress), which becomes the base for the next
                // speed measurement.
                newSpeedRecord.put(path, new Pair<Long, Long>(System.currentTimeMillis(), w.getProgress()));
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rotates the snapshots: the current one becomes the previous, the new one becomes
            // current, and getSpeedString compares against the previous.
            prevSpeedRecord.clear();
            prevSpeedRecord.putAll(downloadSpeedRecord);
            downloadSpeedRecord.clear();
            downloadSpeedRecord.putAll(newSpeedRecord);
            // Redraws when files were being worked on before or are now, so finished progress bars
            // also get cleared.
            boolean wasWorking = !mWorkingMap.isEmpty();
            mWorkingMap.clear();
            mWorkingMap.putAll(newWorkingMap);
            // Nothing is redrawn when no file was or is being worked on.
            if (mWorkingMap.size() == 0 && !wasWorking)
                return;
            
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(mContentAdapter != null){
                        mContentAdapter.notifyDataSetChanged();
                    }
                }
            
            });
        }
        
    }
    /**
     * Caches the views of one row so a recycled row does not search its layout again.
     */
    private class ViewHolder {
        LinearLayout textLayout;
        TextView title;
        TextView subtitle;
        TextView size;
        OverlayImageView icon;
        CheckBox checkbox;
        ImageView shortcut;
        ProgressBar progressbar;
    }
    
    // adapter for list
    private class ContentAdapter extends ArrayAdapter<FileToken> {
        
        /**
         * Indices of selected rows in the order they were selected; getSelectedData reads
         * mDataSource at these indices.
         */
        private ArrayList<Integer> positions = new ArrayList<Integer>();

        public ContentAdapter() {
            super(mActivity, R.layout.file_list_item, mDataSource);
        }
        
        /**
         * Toggles one row; removing through Integer.valueOf calls remove(Object), which deletes
         * the value rather than the element at that index.
         */
        public void addMultiPosition(int index) {
            if(positions == null) {
                positions = new ArrayList<Integer>();
            }
            if(positions.contains(index)) {
                positions.remove(Integer.valueOf(index));
            } else {
                positions.add(Integer.valueOf(index));
            }
            // Redraws so the checkbox state follows the change at once.
            notifyDataSetChanged();
        }
        
        public int getSelectCount(){
        	return positions == null ? 0 : positions.size();
        }
        
        public ArrayList<String> getSelectedData() {
        	ArrayList<String> data = new ArrayList<String>();
        	if(positions != null) {
        		for(int i : positions) {
        			data.add(mDataSource.get(i).getFullLocalPath());
        		}
        	}
        	return data;
        }
        
        /**
         * Only clears the indices; callers redraw.
         */
        public void killMultiSelect() {
            if(positions != null && !positions.isEmpty()){
                positions.clear();
            }
        }
        
        /**
         * Always clears first, then adds every index from 0 to size-1 when select is true.
         */
        public void selectAll(boolean select) {
            if(positions != null && !positions.isEmpty()){
                positions.clear();
            }
            if(select) {
                int size = mDataSource.size();
                for(int i=0; i<size; i++) {
                    positions.add(Integer.valueOf(i));
                }
            }
        }
        
		// Picks the status overlay drawn over the item icon.
		private void bindOverlay(final int position, final ViewHolder viewHolder) {
			int overlayResId = -1; // -1 means no overlay

	        String path = mDataSource.get(position).getFullLocalPath();
	        File file = new File(path);
	        
	        if (mNavigationMode == NAVI_MAIN) {
				// check if the file is ban
				if (isShowHomeList()) { // show syncfolder
					// Home list rows correspond to sessions by position, so the row index selects
					// the session.
					final ReportStatus.SyncType type = Util.getFolderStatus(mActivity, sesMgr.getSession(position));
					if (type.equals(ReportStatus.SyncType.STATUS_UPTODATE) || type.equals(ReportStatus.SyncType.STATUS_IDLE)) {
						overlayResId = -1;
					} else if (type.equals(ReportStatus.SyncType.STATUS_SYNC)) {
						overlayResId = R.drawable.status_syncing;
					} else {
						overlayResId = R.drawable.status_error;
					}
				} else {
					// normal folder or file
					if (file.isDirectory()) {
						// if folder, check if the folder is blocked
						if (!mFileMgr.isRecursive() || !Util.checkSupportFolder(file.getAbsolutePath())) {
							overlayResId = R.drawable.status_nosync;
						} else {
							overlayResId = -1;
						}
					} else {
						// if file, check if the file is blocked
						if (isBanFolderChild(file.getAbsolutePath()) || !Util.checkSupportFormat(file.getAbsolutePath(), mFileMgr.getFileSize(), mFileMgr.getFileFormat())) {
							overlayResId = R.drawable.status_nosync;
						} else {
							// check if the file is working
							FileEventQueue.WorkingFile workFile = mWorkingMap.get(file.getPath());
							if (workFile != null) {
								overlayResId = R.drawable.status_syncing;
							} else {
								overlayResId = -1;
							}
						}
					}

					// for cloud sync
					FileStatus fileStatus = findFileStatus(path);
					// Cloud status is checked last, so it overrides the overlays chosen above.
					if (fileStatus != null) {
						if (fileStatus.isNoPerm()) {
							overlayResId = R.drawable.status_nosync;
						}
						if (fileStatus.isReadOnly()) {
							overlayResId = R.drawable.status_local_modified;
						}
					}
				}
			}
	        
	        // Recent rows read the recent list by the same position, relying on refresh having
	        // built the rows in that list's order.
	        if(NAVI_RECENT == mNavigationMode) {
	            FileEventQueue.RecentFile recent = mLocalFileManager.getRecentList().get(position);
                FileEventQueue.WorkingFile workFile = mWorkingMap.get(file.getPath()); 
                if(FileEventQueue.WorkingFile.class.isInstance(recent) && workFile != null) {
                    overlayResId = R.drawable.status_syncing;
                } else {
                    overlayResId = -1;
                }
	        }
			
			viewHolder.icon.setOverlay(overlayResId);
		}
		
        /**
         * Binds one row: recycles or creates the holder, resets its state, sets the overlay, fills
         * title, subtitle, size and icon by row kind, then adds the mode-specific controls.
         */
        @Override
        public synchronized View getView(final int position, View convertView, ViewGroup parent) {
            // holder pattern implementation
            ViewHolder mViewHolder;
            
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.file_list_item, parent, false);
                mViewHolder = new ViewHolder();
                
                mViewHolder.textLayout = (LinearLayout)convertView.findViewById(R.id.text_layout);
                mViewHolder.title = (TextView) convertView.findViewById(R.id.top_view);
                mViewHolder.subtitle = (TextView) convertView.findViewById(R.id.bottom_view);
                mViewHolder.size = (TextView) convertView.findViewById(R.id.file_size);
                mViewHolder.icon = (OverlayImageView) convertView.findViewById(R.id.row_image);
                mViewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                mViewHolder.shortcut = (ImageView) convertView.findViewById(R.id.shortcut);
                // Share mode hides the shortcut and checkbox when the row is created.
                if(mode == DISPLAY_MODE.SELECT_DESTINATION){
                    mViewHolder.shortcut.setVisibility(View.GONE);
                    mViewHolder.checkbox.setVisibility(View.GONE);
                }
                mViewHolder.progressbar = (ProgressBar) convertView.findViewById(R.id.progress);
                
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Margins are in dp and scaled to pixels: at density 2.0, 10 dp becomes 20 px.
            final float scale = getResources().getDisplayMetrics().density;
            
            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams)mViewHolder.textLayout.getLayoutParams();
            // Main mode outside multi-select uses a negative right margin so the text overlaps the
            // shortcut area; other modes leave room for the checkbox or size.
            if(mNavigationMode == NAVI_MAIN && !isMultiSelected){
                textLayoutParams.setMargins(0, 0, (int)(-10*scale), 0);
            } else{
                textLayoutParams.setMargins(0, 0, (int)(10*scale), 0);
            }
            // A recycled row may carry gray text, a hidden subtitle or a progress bar from an
            // earlier item, so these are reset for every bind.
            mViewHolder.title.setTextColor(Color.BLACK);
            mViewHolder.subtitle.setVisibility(View.VISIBLE);
            mViewHolder.progressbar.setVisibility(View.GONE);
            
            // When no session exists at this position, the row is returned as it is.
            if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
                SessionInfo session = sesMgr.getSession(position);
                if (session == null)
                    return convertView;
            }
            
			bindOverlay(position, mViewHolder);

            Context context = getActivity();
            final String path = mDataSource.get(position).getFullLocalPath();
            final File file = new File(path);
            Common.SyncItemType itemType;
            if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
                itemType = Common.SyncItemType.SYNCFOLDER;
                SessionInfo sessionInfo = sesMgr.getSession(position);
                String displayName = sessionInfo.getDisplayName(context);
                mViewHolder.title.setText(displayName);
                
                String subtitle = Util.getShortCutParent(mActivity, sessionInfo.getVirtualPath());
                if(Util.isAncestorPath(HOME, subtitle)) {
                    // Replaces the HOME prefix with REPLACE_HOME: "home/Photos" becomes
                    // "home/CloudStation/Photos".
                    subtitle = subtitle.substring(HOME.length());
                    subtitle = REPLACE_HOME + subtitle;
                }
                mViewHolder.subtitle.setText(subtitle);
                mViewHolder.icon.setImageResource(R.drawable.icon_syncfolder);
                mViewHolder.size.setVisibility(View.GONE);
                mViewHolder.shortcut.setVisibility(View.GONE);
            } else {
                mViewHolder.title.setText(file.getName());
                if (file.isDirectory()) {
                    itemType = Common.SyncItemType.SUBFOLDER;
                    // In the recent list the subtitle stays invisible so the row keeps its height;
                    // elsewhere it is removed.
                    if(NAVI_RECENT == mNavigationMode) {
                        mViewHolder.subtitle.setVisibility(View.INVISIBLE);
                    }else {
                        mViewHolder.subtitle.setVisibility(View.GONE);
                    }
                    mViewHolder.size.setVisibility(View.GONE);
                    mViewHolder.icon.setImageResource(R.drawable.icon_folder);

                    if (mNavigationMode == NAVI_MAIN) {
                        // Drawing a folder updates mBanPrefix: unsynced folders are added with a
                        // trailing "/", and ones that became synced are removed, which
                        // isBanFolderChild then uses for files below them.
                        if(!mFileMgr.isRecursive() || !Util.checkSupportFolder(file.getAbsolutePath())) {
                            mBanPrefix.add(file.getAbsolutePath() + "/");
                        } else if(mBanPrefix.contains(file.getAbsolutePath() + "/")) {
                            mBanPrefix.remove(file.getAbsolutePath() + "/");
                        }
                    }
                } else {
                    itemType = Common.SyncItemType.FILE;
                    mViewHolder.size.setVisibility(View.VISIBLE);
                    mViewHolder.size.setText(Util.readableFileSize(file.length()));
					int iconResId = FileInfoHelper.getInstance().getIconResIdByFileName(file.getPath());
					mViewHolder.icon.setImageResource(iconResId);
                    
                    if (mNavigationMode == NAVI_MAIN) {
                        mViewHolder.subtitle.setText(Util.formatDateTime(context, file.lastModified()));
                        
                        if(!isBanFolderChild(file.getAbsolutePath()) 
                                && Util.checkSupportFormat(file.getAbsolutePath(), mFileMgr.getFileSize(), mFileMgr.getFileFormat())) {
                            FileEventQueue.WorkingFile workFile = mWorkingMap.get(file.getPath());
                            if (workFile != null) {
                                SynoLog.d("getView", "mWorkingMap contains : " + file.getPath());

								mViewHolder.progressbar.setMax(1000);
								long progress = 0;
								if (workFile.getTotalSize() > 0) {
									// Progress is kept in thousandths: 300 of 1200 bytes gives 250
									// of 1000; an unknown total of 0 leaves it at 0.
									progress = workFile.getProgress() * 1000 / workFile.getTotalSize();
								}
								mViewHolder.progressbar.setProgress((int) progress);
								mViewHolder.progressbar.setVisibility(View.VISIBLE);
							} else {
								mViewHolder.progressbar.setVisibility(View.GONE);
							}
						}
					} else if (NAVI_RECENT_OPEN == mNavigationMode) {
						mViewHolder.subtitle.setText(Util.formatDateTime(context, file.lastModified()));
					}
				}
			}

	        if(NAVI_RECENT == mNavigationMode) {
	            FileEventQueue.RecentFile recent = mLocalFileManager.getRecentList().get(position);
	            
	            // The session's name is the last part of its virtual path; without a session the
	            // name stays empty.
	            SessionInfo sess = sesMgr.getSession(recent.getSessionId());
	            
	            String sessName = "";
	            if(sess != null){
	                String sessVirtualPath = sess.getVirtualPath();
	                File sessFile = new File(sessVirtualPath);
	                sessName = sessFile.getName();
	            }
	            String folderPath = mDataSource.get(position).getRemoteFolder();
	            mViewHolder.checkbox.setVisibility(View.GONE);
	            mViewHolder.shortcut.setVisibility(View.GONE);
	            mViewHolder.size.setVisibility(View.VISIBLE);
	            FileEventQueue.WorkingFile workFile = mWorkingMap.get(file.getPath());
	            // A recent entry shows a progress bar and speed only when it is a WorkingFile and
	            // the latest snapshot still lists it.
	            if(FileEventQueue.WorkingFile.class.isInstance(recent) && workFile != null){
	                mViewHolder.subtitle.setVisibility(View.GONE);
	                mViewHolder.progressbar.setMax(1000);
	                long progress = 0;
	                if (workFile.getTotalSize() > 0) {
	                    progress = workFile.getProgress() * 1000 / workFile.getTotalSize();
	                }
	                mViewHolder.progressbar.setProgress((int)progress);
	                mViewHolder.progressbar.setVisibility(View.VISIBLE);
	                
	                // update the item according to the current downloaded bytes
	                final String speed = getSpeedString(file.getPath(), workFile.getProgress());
                    // The first snapshot has nothing to compare against, so the status text stands
                    // in for the speed.
                    if (TextUtils.isEmpty(speed)) {
                        mViewHolder.size.setText(workFile.getStatusString(mActivity));
                    } else {
                        mViewHolder.size.setText(speed);
                    }
	            }else{
	                // Subtitle is the session name followed by the remote folder, such as "Docs"
	                // with "/reports" giving "Docs/reports".
	                mViewHolder.subtitle.setText(new StringBuilder().append(sessName).append(folderPath).toString());
	                if(file.exists()){
	                    mViewHolder.size.setText(Util.formatDateTime(context, file.lastModified()));
	                }else{
	            	    // A recent file that is gone is grayed out and labelled deleted.
	            	    mViewHolder.title.setTextColor(Color.GRAY);
	                    mViewHolder.size.setText(R.string.deleted);
	                }
	            }
	        }else if(NAVI_RECENT_OPEN == mNavigationMode) {
	            mViewHolder.checkbox.setVisibility(View.GONE);
	            // Outside share mode the shortcut opens the popup menu for the row.
	            if(mode != DISPLAY_MODE.SELECT_DESTINATION){
	            	mViewHolder.shortcut.setVisibility(View.VISIBLE);
	            }
                final Common.SyncItemType type = itemType;
                mViewHolder.shortcut.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        getPopupMenu(v, file.getPath(), type).show();
                    }
                });
	            
	            if(file.exists()){
	                mViewHolder.size.setText(Util.readableFileSize(file.length()));
	            }else{
	            	mViewHolder.title.setTextColor(Color.GRAY);
	            	mViewHolder.size.setText(R.string.deleted);
	            }
	        }else {
	            if(isMultiSelected && mNavigationMode == NAVI_MAIN){
	                mViewHolder.shortcut.setVisibility(View.GONE);
	                mViewHolder.checkbox.setVisibility(View.VISIBLE);
	                // The checkbox id carries the row position, so the shared click handler can
	                // read which row was toggled from the view.
	                mViewHolder.checkbox.setId(position);
	                mViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
	
	                    @Override
	                    public void onClick(View v) {
	                        addMultiPosition(v.getId());
	                            if(mCallbacks != null) {
	                                mCallbacks.onSelectionChanged();
	                            }
	                    }
	                });
	                // Checked state is reapplied on every bind because the row view may be
	                // recycled from another position.
	                if(positions != null && positions.contains(position)){
	                    mViewHolder.checkbox.setChecked(true);
	                }else{
	                    mViewHolder.checkbox.setChecked(false);
	                }
	            }
	            else {
	                mViewHolder.checkbox.setVisibility(View.GONE);
	                if(mode != DISPLAY_MODE.SELECT_DESTINATION){
	                    mViewHolder.shortcut.setVisibility(View.VISIBLE); 
	                }
	                final Common.SyncItemType type = itemType;
	                // The listener captures this row's file and type, so a recycled view always
	                // acts on the item it now shows.
	                mViewHolder.shortcut.setOnClickListener(new View.OnClickListener() {
	                    
	                    @Override
	                    public void onClick(View v) {
	                        getPopupMenu(v, file.getPath(), type).show();
	                    }
	                });
	            }            
	                
	        }
	            
            return convertView;
        }
    };        
    
}
