/*
 * Shows one of three lists chosen by mNavigationMode: the folder tree walked through a FileManager
 * (the sync-session home list at its top), files in the recent transfer list, or recently opened
 * files. Each view fills mDataSource in place through updateDirectory, and ContentAdapter reads
 * that same list to draw rows. Loading folder content, the per-folder status rows (mFileStatus)
 * and the transfer snapshot from GetFileStatusWork (mWorkingMap plus speed samples) each run off
 * the UI thread and end by redrawing the adapter. Overlay icons, progress bars and share checks
 * come from that data. A content observer on the current folder's status URI reloads mFileStatus,
 * and clicks, popup actions and selection changes are passed to the host through Callbacks.
 */
package com.zalvono.dscloud.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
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

import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.Common.FragmentView;
import com.zalvono.dscloud.Common.SyncItemType;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.file.FileStatusUtils;
import com.zalvono.dscloud.jni.FileStatus;
import com.zalvono.dscloud.jni.ReportStatus.SyncType;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.file.FileEventQueue;
import com.zalvono.dscloud.model.file.FileEventQueue.RecentFile;
import com.zalvono.dscloud.model.file.FileEventQueue.WorkingFile;
import com.zalvono.dscloud.model.file.FileManager;
import com.zalvono.dscloud.model.file.FileToken;
import com.zalvono.dscloud.model.file.LocalFileManager;
import com.zalvono.dscloud.model.file.LocalFileManager.RecentOpenedFile;
import com.zalvono.dscloud.task.FetchShareNameTask;
import com.zalvono.dscloud.util.ReceiverManager;
import com.zalvono.dscloud.util.Util;
import com.zalvono.dscloud.widget.OverlayImageView;
import com.zalvono.lib.net.NetworkTask.OnCompleteListener;
import com.zalvono.lib.net.NetworkTask.OnExceptionListener;
import com.zalvono.lib.task.AbstractThreadWork;
import com.zalvono.sylib.ui3.util.FileInfoHelper;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class FileListFragment extends ListFragment {
  private static final String LOG_TAG = "FileListFragment";
  /**
   * Argument and saved-state key for the FragmentView as a string; onCreate turns it back into the
   * enum with FragmentView.valueOf.
   */
  private static final String KEY_FRAG_VIEW = "fragment_view";
  /**
   * Set only by newInstanceForShare; when true, onCreate picks SELECT_DESTINATION mode.
   */
  private static final String KEY_FROM_OTHER_APP_SHARE = "from_other_app_share";
  /**
   * Top directory for the FileManager; when it is missing or empty, onCreate builds a virtual
   * manager instead.
   */
  private static final String KEY_PATH = "path";

  /**
   * Values of mNavigationMode, taken from the position passed to onNavigationItemSelect: 0 is the
   * folder tree, 1 the recent transfer list, 2 the recently opened list.
   */
  private static final int NAVI_MAIN = 0;
  private static final int NAVI_RECENT = 1;
  private static final int NAVI_RECENT_OPEN = 2;

  // index of item should match array Open_As_Action
  private static final int TEXT_INDEX = 0;
  private static final int AUDIO_INDEX = 1;
  private static final int VIDEO_INDEX = 2;
  private static final int IMAGE_INDEX = 3;

  /**
   * Filled by AndroidSupportInjection in onAttach, so they are null before the fragment is
   * attached.
   */
  @Inject SessionManager mSessionManager;
  @Inject CloudDaemonController mCloudDaemonController;
  @Inject ConnectionManager mConnectionManager;
  @Inject LocalFileManager mLocalFileManager;

  private ListView mList;
  private View mEmptyView;
  private View mLoading;
  private Common.FragmentView mFragmentView;
  private View mContentView;
  private ContentAdapter mContentAdapter;
  /**
   * SELECT_DESTINATION hides the row checkbox and shortcut, stops openFile from launching viewers,
   * and lets folder taps descend only when the FileManager is recursive.
   */
  private DISPLAY_MODE mode;
  /**
   * Starts as the no-op sDummyCallbacks and goes back to it in onDetach, so callbacks that fire
   * after detach do nothing; onAttach or setCallBack replace it.
   */
  private Callbacks mCallbacks = sDummyCallbacks;
  private FolderChangedCallbacks mFolderChangedCallbacks = null;
  private Context mContext = null;
  /**
   * ContentAdapter is built over this exact list object, so updateDirectory clears and refills it
   * in place. The load in onCreateView replaces the reference instead, and that is why a new
   * adapter is created once that load finishes.
   */
  private List<FileToken> mDataSource = new ArrayList<>();
  /**
   * Status rows for the current folder from loadFileStatus. The whole list is swapped on the UI
   * thread, and findFileStatus searches it by canonical path.
   */
  private List<FileStatus> mFileStatus = new ArrayList<>();
  /**
   * Entries are absolute folder paths ending in "/". getView adds or removes them as folder rows
   * are drawn, so only folders that have been bound at least once are counted.
   */
  private final HashSet<String> mBanPrefix = new HashSet<>(); // Prefixes of folders that are not synced
  private boolean isMultiSelected = false;
  /**
   * Row chosen in the tablet left pane; refresh clamps it to the last index, which makes it -1
   * when the list is empty.
   */
  private int mSelectPos = 0;
  private int mNavigationMode = NAVI_MAIN;
  /**
   * Key is a session local path followed by the transfer's path inside the session.
   * GetFileStatusWork replaces the whole map, and rows look it up by File.getPath.
   */
  private final HashMap<String, WorkingFile> mWorkingMap = new HashMap<>();
  private ReceiverManager mReceiverManager = null;
  /**
   * Two generations of (time ms, progress) samples per path: each GetFileStatusWork moves the
   * current map into prevSpeedRecord and stores new samples here, and getSpeedString compares live
   * progress against the previous generation.
   */
  private final HashMap<String, Pair<Long, Long>> downloadSpeedRecord = new HashMap<>();
  private final HashMap<String, Pair<Long, Long>> prevSpeedRecord = new HashMap<>();
  private Bundle mArguments = null;
  private FileManager mFileMgr;
  private FetchShareNameTask mFetchShareNameTask;

  /**
   * Debounced observer: each change cancels any pending reload and schedules a new one 500 ms
   * later, so a burst of status writes causes a single loadFileStatus 500 ms after the last one.
   * The no-argument Handler binds to the looper of the thread that constructs the fragment.
   */
  private ContentObserver mFileStatusObserver = new ContentObserver(new Handler()) {

    private static final int DURATION_DELAYED_TO_NOTIFY_FILE_STATUS = 500;
    // The file-status db may change frequently, but we don't want to notify UI to update so often.
    // API : postDelayed()/removeCallbacks() are used to prevent from updating UI too frequently.
    private Handler mHandler = new Handler();

    private Runnable mLoadFileStatusRunnable = new Runnable() {

      @Override
      public void run() {
        loadFileStatus();
      }
    };

    @Override
    public void onChange(boolean selfChange) {
      mHandler.removeCallbacks(mLoadFileStatusRunnable);
      mHandler.postDelayed(mLoadFileStatusRunnable, DURATION_DELAYED_TO_NOTIFY_FILE_STATUS);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      onChange(selfChange);
    }
  };

  /**
   * A null or empty path gives a fragment that browses the virtual top level.
   */
  public static FileListFragment newInstance(Common.FragmentView view, String path) {
    FileListFragment f = new FileListFragment();
    Bundle args = new Bundle();
    args.putString(KEY_FRAG_VIEW, view.toString());
    args.putString(KEY_PATH, path);
    f.setArguments(args);
    return f;
  }

  /**
   * Opens as the PHONE view in SELECT_DESTINATION mode, so it is used for picking a folder and not
   * for opening files.
   */
  public static FileListFragment newInstanceForShare() {
    FileListFragment f = new FileListFragment();
    Bundle args = new Bundle();
    args.putString(KEY_FRAG_VIEW, Common.FragmentView.PHONE.toString());
    args.putBoolean(KEY_FROM_OTHER_APP_SHARE, true);
    f.setArguments(args);
    return f;
  }

  public void setCallBack(Callbacks callback) {
    mCallbacks = callback;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SynoLog.d(LOG_TAG, "onCreate");

    // Retrieve the saved state if we're being recreated.
    if (savedInstanceState != null) {
      // Restored value comes first; a FragmentView in the arguments replaces it below.
      mFragmentView = FragmentView.valueOf(savedInstanceState.getString(KEY_FRAG_VIEW));
    }

    mArguments = getArguments();

    if (mArguments != null) {
      if (mArguments.containsKey(KEY_FRAG_VIEW)) {
        mFragmentView = FragmentView.valueOf(mArguments.getString(KEY_FRAG_VIEW));
      }
    }

    if (mFragmentView == FragmentView.PHONE) {
      mode = DISPLAY_MODE.SELECT_DESTINATION;
    } else {
      mode = DISPLAY_MODE.DEFAULT;
    }
    // A non-empty path roots the manager at that directory; otherwise the manager starts at the
    // virtual list of sync folders.
    if (mArguments != null && !TextUtils.isEmpty(mArguments.getString(KEY_PATH))) {
      mFileMgr = FileManager.generateForTopDir(mArguments.getString(KEY_PATH));
    } else {
      mFileMgr = FileManager.generateForVirtual();
    }
    if (mArguments != null && mArguments.getBoolean(KEY_FROM_OTHER_APP_SHARE, false)) {
      mode = DISPLAY_MODE.SELECT_DESTINATION;
    } else {
      mode = DISPLAY_MODE.DEFAULT;
    }

    // Registers the status observer for the starting folder and starts the first status load and
    // share-name fetch. getActivity() is available here because onCreate runs after onAttach.
    onCurrentFolderChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the observer that onCurrentFolderChanged registered for the most recent folder.
    getActivity().getContentResolver().unregisterContentObserver(mFileStatusObserver);
  }

  /**
   * Runs on AsyncTask's default executor. The home list has no per-file status, so it gets an
   * empty list. Otherwise the folder path is made canonical so it matches the canonical paths that
   * findFileStatus compares; if that fails, the raw path is queried.
   */
  private void loadFileStatus() {
    new AsyncTask<Void, Void, List<FileStatus>>() {

      // Read when the task is built on the calling thread, so the background query does not call
      // getActivity() itself.
      Context mContext = getActivity();

      @Override
      protected List<FileStatus> doInBackground(Void... params) {
        if (isShowHomeList()) {
          return new ArrayList<>();
        }

        String fullPath = mFileMgr.getCurrentFolder();
        try {
          fullPath = new File(fullPath).getCanonicalPath();
        } catch (IOException e) {
          e.printStackTrace();
        }
        return FileStatusUtils.queryFileStatusListByPath(mContext, fullPath);
      }

      protected void onPostExecute(List<FileStatus> fileStatusList) {
        super.onPostExecute(fileStatusList);
        // Replaces the list on the UI thread and redraws rows so overlays and share checks use the
        // new statuses.
        FileListFragment.this.mFileStatus = fileStatusList;
        if (mContentAdapter != null) {
          mContentAdapter.notifyDataSetChanged();
        }
      };
    }
    .execute();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    SynoLog.d(LOG_TAG, "onActivityCreated");

    // Long taps are passed on only in normal main-tree browsing. In multi-select or in either
    // recent list they return false, so the tap is not consumed; otherwise the host's return value
    // decides that.
    mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (isMultiSelected) {
          return false;
        }

        if (mNavigationMode != NAVI_MAIN) {
          return false;
        }

        if (mCallbacks != null) {
          return mCallbacks.onItemLongClicked(position);
        }
        return false;
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    SynoLog.d(LOG_TAG, "onSaveInstanceState");
    // Written with name(), which FragmentView.valueOf in onCreate reads back.
    outState.putString(KEY_FRAG_VIEW, mFragmentView.name());
  }

  /**
   * Only redraws the existing adapter; it is a no-op before the first adapter exists.
   */
  private void setDisplayMode() {
    if (mContentAdapter != null) {
      mContentAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    setDisplayMode();
    // Share names are fetched again on every resume and aborted in onPause, so the task never
    // outlives the visible state.
    fetchShareNameTask();
  }

  @Override
  public void onPause() {
    super.onPause();
    abortShareNameTask();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    SynoLog.d(LOG_TAG, "onCreateView");
    // Only the right tablet pane uses its own layout; PHONE and TABLET_LEFT share the left layout.
    if (mFragmentView.equals(FragmentView.TABLET_RIGHT)) {
      mContentView = inflater.inflate(R.layout.filelist_rightfragment, container, false);
    } else {
      mContentView = inflater.inflate(R.layout.filelist_leftfragment, container, false);
    }
    mEmptyView = mContentView.findViewById(R.id.Layout_Empty);
    mLoading = mContentView.findViewById(R.id.Layout_Loading);
    mList = (ListView) mContentView.findViewById(android.R.id.list);

    setDisplayMode();
    // mContentAdapter is usually still null at this point; the real adapter is set once loading
    // completes.
    mList.setAdapter(mContentAdapter);

    // startWork drives these callbacks: preWork hides the list and empty view behind the loading
    // view, onWorking takes a copy of the current content, postWork hides the spinner, and
    // onComplete shows the result.
    AbstractThreadWork mThreadWork = new AbstractThreadWork() {
      @Override
      public void preWork() {
        mList.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
      }

      @Override
      public void onWorking() {
        // Replaces the mDataSource reference, so any older adapter still points at the previous
        // list object.
        mDataSource = new ArrayList<>(mFileMgr.getCurrentContentList());
      }

      @Override
      public void postWork() {
        mLoading.setVisibility(View.GONE);
      }

      @Override
      public void onComplete() {
        if (mDataSource.size() == 0) {
          mEmptyView.setVisibility(View.VISIBLE);
          // An adapter is installed even for an empty folder so later calls such as
          // setMultiSelection find a non-null mContentAdapter.
          mContentAdapter = new ContentAdapter();
          mList.setAdapter(mContentAdapter);
        } else {
          mList.setVisibility(View.VISIBLE);

          // The home list shows sessions, so session state is reloaded; deeper folders instead
          // take a transfer snapshot for progress bars.
          if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
            mSessionManager.reloadSessions();
          } else {
            // Query syncItem and syncFile status in local db(Written by daemon)
            new GetFileStatusWork(mFileMgr.getCurrentFolder()).execute();
          }
          mContentAdapter = new ContentAdapter();
          mList.setAdapter(mContentAdapter);
          // Auto click first folder if tablet
          if (mFragmentView == FragmentView.TABLET_LEFT) {
            mSelectPos = 0;
            if (mCallbacks != null) {
              mCallbacks.onItemClicked(mFileMgr.getFullPath(mDataSource.get(0).getPath()), 0);
            }
            mList.performItemClick (
                null, // view
                mSelectPos, // position
                mSelectPos // id
            );
          }

          // The options menu is enabled only after a non-empty load.
          setHasOptionsMenu(true);
        }
      }
    };
    mThreadWork.startWork();

    return mContentView;
  }

  @Override
  public void onAttach(Context context) {
    // Injection happens before super.onAttach, as dagger.android requires for support fragments.
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
    SynoLog.d(LOG_TAG, "onAttach");

    mContext = context;
    // A host activity that implements Callbacks replaces the no-op default; otherwise setCallBack
    // has to supply one.
    if (context instanceof Callbacks) {
      mCallbacks = (Callbacks) context;
    }
    if (context instanceof FolderChangedCallbacks) {
      mFolderChangedCallbacks = (FolderChangedCallbacks) context;
    }
    // Progress broadcasts refresh only the recent transfer list, because that is the view that
    // rebuilds rows from the transfer list. The "sync_progress" key is the one onDetach
    // unregisters.
    mReceiverManager = new ReceiverManager(context);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.zalvono.dscloud.UPDATE_SYNC_PROGRESS");
    mReceiverManager.register("sync_progress", new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        SynoLog.d(LOG_TAG, "onReceive : " + mNavigationMode);
        if (NAVI_RECENT == mNavigationMode) {
          refresh();
        }
      }
    }, intentFilter);
  }

  @Override
  public void onDetach() {
    SynoLog.d(LOG_TAG, "onDetach");
    /*
     * Since some listener may invoke functions in this Fragment while this
     * Fragment is up. The listener will be set in onAttach() and reset here to
     * avoid invoking when this function is not predictable.
     */
    mReceiverManager.unregister("sync_progress");
    mCallbacks = sDummyCallbacks;
    super.onDetach();
  }

  /**
   * In multi-select a tap toggles the row and reports the selection. Otherwise the row's path is
   * resolved: main mode joins the manager's current folder with the token path, and the recent
   * lists use the token's own local path.
   */
  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    if (isMultiSelected) {
      mContentAdapter.addMultiPosition(position);
      if (mCallbacks != null) {
        mCallbacks.onSelectionChanged();
      }
    } else {
      if (mDataSource != null && mDataSource.size() != 0) {
        String fullPath = null;
        FileToken token = mDataSource.get(position);

        String f_name = token.getPath();
        // In the left tablet pane a tap only records the position; the host is told below, and it
        // shows the item in the other pane.
        if (mFragmentView == FragmentView.TABLET_LEFT && mNavigationMode == NAVI_MAIN) {
          mSelectPos = position;
        } else {
          if (mNavigationMode == NAVI_MAIN) {
            fullPath = mFileMgr.getFullPath(f_name);
          } else { // from recent
            fullPath = token.getFullLocalPath();
          }
          File f = new File(fullPath);
          if (f.isDirectory()) {
            // Folders in the recent transfer list are not browsable, so the tap is dropped.
            if (NAVI_RECENT == mNavigationMode) {
              return;
            }
            // In share mode, should be recursive to select
            if (mFileMgr.isRecursive() || !(mode == DISPLAY_MODE.SELECT_DESTINATION)) {
              if (mCallbacks != null)
                mCallbacks.onItemClicked(f_name, position);
              // Moves the manager into the folder, reloads its content and then moves the status
              // observer to the new folder, in that order.
              mFileMgr.getNextList(f_name);
              refreshCurrentDirectory();
              onCurrentFolderChanged();
            }
          } else {
            // Recent entries can refer to files that were deleted since, and those taps are
            // ignored.
            if (!f.exists()) {
              return;
            }
            openFile(f);
            // Runs after the viewer is launched (or the type dialog is shown), so the path is
            // still passed to LocalFileManager.openFile even when the user later cancels the
            // dialog.
            mLocalFileManager.openFile(fullPath);
          }
        }
        // In main mode the host receives the full path of the tapped item, unless this is a
        // non-recursive destination picker.
        if (mNavigationMode == NAVI_MAIN && (mode != DISPLAY_MODE.SELECT_DESTINATION || mFileMgr.isRecursive())) {
          if (mCallbacks != null) {
            mCallbacks.onItemClicked(mFileMgr.getFullPath(f_name), position);
          }
        }
      }
    }
  }

  /**
   * Does nothing in SELECT_DESTINATION mode. A known MIME type with at least one matching activity
   * opens directly with read permission granted on the URI. An unknown type, or a type no app
   * handles, falls back to the "open as" dialog.
   */
  private void openFile(File f) {
    if (mode == DISPLAY_MODE.SELECT_DESTINATION) {
      return;
    }
    FileInfoHelper mFileInfoHelper = FileInfoHelper.getInstance();
    String mime_type = mFileInfoHelper.getMimeTypeByFileName(f.getName());
    if (mime_type == null) {
      selectMimeType(f);
    } else {
      Context ctx = getContext();
      Intent intent = new Intent(Intent.ACTION_VIEW);
      Uri uri = Util.getFileUri(ctx, f);
      intent.setDataAndType(uri, mime_type);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, which are
      // the ones startActivity can reach.
      List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if (resInfoList.size() <= 0) {
        selectMimeType(f);
      } else {
        startActivity(intent);
      }
    }
  }

  private void selectMimeType(final File f) {
    final Context ctx = getContext();
    FragmentActivity activity = getActivity();
    Builder dialogBuilder = new AlertDialog.Builder(activity)
      .setTitle(R.string.open_as)
      .setItems(R.array.Open_As_Action, new DialogInterface.OnClickListener() {
        String mime_type;

        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch(which) {
            case TEXT_INDEX:
              mime_type = "text/*";
              break;
            case AUDIO_INDEX:
              mime_type = "audio/*";
              break;
            case VIDEO_INDEX:
              mime_type = "video/*";
              break;
            case IMAGE_INDEX:
              mime_type = "image/*";
              break;
          }
          Intent intent = new Intent(Intent.ACTION_VIEW);
          Uri uri = Util.getFileUri(ctx, f);
          intent.setDataAndType(uri, mime_type);
          List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
          if (resInfoList.size() <= 0) {
            intent.setDataAndType(Util.getFileUri(ctx, f), "*/*");
          }
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(intent);
        }
      });
    dialogBuilder.show();
  }

  public void onNavigationItemSelect(int position) {
    // Choosing the mode that is already active does nothing, so a repeated selection does not
    // reload.
    if (mNavigationMode != position) {
      mNavigationMode = position;
      fetchShareNameTask();
      // onNavigationItemSelect might invoked when the activity is initialized
      refresh();
    }
  }

  /**
   * Synchronized with updateDirectory on the fragment, so the progress broadcast, the share-name
   * completion and navigation cannot interleave refills of mDataSource. Each mode builds its own
   * token list.
   */
  public synchronized void refresh() {
    SynoLog.d(LOG_TAG, "refresh");

    if (mFileMgr == null) {
      SynoLog.d(LOG_TAG, "null == mFileMgr");
      return;
    }
    setDisplayMode();
    if (NAVI_MAIN == mNavigationMode) {
      mSessionManager.reloadSessions();
      refreshCurrentDirectory();
      // Keeps the tablet selection inside the new list: with 5 rows and mSelectPos 7 it becomes 4,
      // and with 0 rows it becomes -1.
      if (mDataSource.size() <= mSelectPos) {
        mSelectPos = mDataSource.size() - 1;
      }
    } else if (NAVI_RECENT == mNavigationMode) {
      mLocalFileManager.refreshRecentList();
      // The right tablet pane shows an empty list in both recent views.
      if (mFragmentView.equals(FragmentView.TABLET_RIGHT)) {
        // Tablet Right
        updateDirectory(new ArrayList<FileToken>());
      } else {
        Map<BigInteger, String> sessionMap = new HashMap<>();
        // Maps session id to local root so each recent entry's in-session path can be turned into
        // a device path.
        for (SessionInfo session : mSessionManager.getSessionList()) {
          sessionMap.put(session.getSessionId(), session.getLocalPath());
        }
        List<FileToken> recentTokenList = new ArrayList<>();
        for (RecentFile f : mLocalFileManager.getRecentList()) {
          // Example: local root "/sdcard/Sync" and entry path "/docs/a.txt" give folder
          // "/sdcard/Sync/docs", name "a.txt" and remote folder "/docs".
          String path = sessionMap.get(f.getSessionId()) + f.getPath();
          String remoteFolder = f.getPath();
          remoteFolder = remoteFolder.substring(0, remoteFolder.lastIndexOf("/"));
          String filename = path.substring(path.lastIndexOf("/") + 1);
          path = path.substring(0, path.lastIndexOf("/"));
          recentTokenList.add(FileToken.genRemoteInstance(path, filename, remoteFolder));
        }
        updateDirectory(recentTokenList);
      }
    } else if (NAVI_RECENT_OPEN == mNavigationMode) {
      if (mFragmentView.equals(FragmentView.TABLET_RIGHT)) {
        updateDirectory(new ArrayList<FileToken>());
      } else {
        List<FileToken> recentTokenList = new ArrayList<>();
        // Each stored path is split at its last "/" into folder and file name, for example
        // "/sdcard/Sync/a.pdf" becomes "/sdcard/Sync" and "a.pdf".
        for (RecentOpenedFile f : mLocalFileManager.getRecentOpenedList().getList()) {
          String path = f.getPath();
          recentTokenList.add(FileToken.genLocalInstance(
                path.substring(0, path.lastIndexOf("/")),
                path.substring(path.lastIndexOf("/") + 1)));
        }
        updateDirectory(recentTokenList);
      }
    }
  }

  public void refreshCurrentDirectory() {
    List<FileToken> contentList = mFileMgr.getCurrentContentList();
    updateDirectory(contentList);
  }

  /**
   * Fills the shared list in place so the adapter sees the change. Only the main tree is sorted;
   * the recent lists keep their source order, which getView relies on when it indexes the recent
   * list by row position.
   */
  private synchronized void updateDirectory(List<FileToken> contentList) {
    mDataSource.clear();
    mDataSource.addAll(contentList);

    if (mNavigationMode == NAVI_MAIN) {
      // Sort order is session roots first, by the last segment of their virtual path
      // (case-sensitive), then folders before files, then file name ignoring case. For example,
      // session Work, folder Photos and files b.txt and A.txt sort as Work, Photos, A.txt, b.txt.
      Collections.sort(mDataSource, new Comparator<FileToken>() {
        @Override
        public int compare(FileToken lt, FileToken rt) {
          // Put sync-root in front of the sub folder
          if (lt.isSession() && rt.isSession()) {
            return Util.getNameFromPath(lt.getSessionInfo().getVirtualPath())
                .compareTo(Util.getNameFromPath(rt.getSessionInfo().getVirtualPath()));
          } else if (lt.isSession() && !rt.isSession()) {
            return -1;
          } else if (!lt.isSession() && rt.isSession()) {
            return 1;
          }
          // Put folder in front of the file
          if (lt.isFolder() && !rt.isFolder()) {
            return -1;
          } else if (!lt.isFolder() && rt.isFolder()) {
            return 1;
          }
          return lt.getFileName().compareToIgnoreCase(rt.getFileName());
        }
      });
    }

    if (mDataSource.size() == 0) {
      mEmptyView.setVisibility(View.VISIBLE);
      mList.setVisibility(View.GONE);
    } else {
      // Same split as the initial load: the home list reloads sessions, and folders start a
      // transfer snapshot for progress and overlays.
      if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
        mSessionManager.reloadSessions();
      } else {
        // Query syncItem and syncFile status in local db(Written by daemon)
        new GetFileStatusWork(mFileMgr.getCurrentFolder()).execute();
      }

      mEmptyView.setVisibility(View.GONE);
      mList.setVisibility(View.VISIBLE);
      if (mContentAdapter != null) {
        mContentAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Does nothing when the state does not change. Leaving multi-select clears every checked row.
   * Entering it with multiPos >= 0 checks that row first, and -1 enters with nothing checked. It
   * needs mContentAdapter to exist.
   */
  public void setMultiSelection(boolean multiSelState, int multiPos) {

    if (isMultiSelected == multiSelState) {
      return;
    }
    if (isMultiSelected) {
      mContentAdapter.killMultiSelect();
    } else if (multiPos >= 0) {
      mContentAdapter.addMultiPosition(multiPos);
      if (mCallbacks != null) {
        mCallbacks.onSelectionChanged();
      }
    }
    isMultiSelected = multiSelState;
    mContentAdapter.notifyDataSetChanged();
  }

  /**
   * True checks every row index and false clears them all; the host is then told the count
   * changed.
   */
  public void setSelectAll(boolean isSelectAll) {
    mContentAdapter.selectAll(isSelectAll);
    mContentAdapter.notifyDataSetChanged();
    if (mCallbacks != null) {
      mCallbacks.onSelectionChanged();
    }
  }

  /**
   * Returns the local paths of checked rows in the order they were checked.
   */
  public ArrayList<String> getSelectedData() {
    return mContentAdapter.getSelectedData();
  }

  public int getSelectCount() {
    return mContentAdapter.getSelectCount();
  }

  /**
   * True in either recent view. Otherwise it is true when the manager is missing or at the top of
   * its stack and the pane is not TABLET_RIGHT; for example, the phone view at the top level is
   * true, and one folder deeper is false.
   */
  public boolean isShowHomeList() {
    return !((mFileMgr != null && !mFileMgr.isOnTopStack()) || (mFragmentView == FragmentView.TABLET_RIGHT))
        || (mNavigationMode == NAVI_RECENT || mNavigationMode == NAVI_RECENT_OPEN);
  }

  public boolean canEdit() {
    return mDataSource != null && mDataSource.size() != 0 && !isShowHomeList();
  }

  /**
   * Returns true when the back press was used here: leaving multi-select first, then stepping up
   * one folder. The recent views and the top level return false so the host handles back itself.
   */
  public boolean onKeyCodeBack() {
    if (mNavigationMode == NAVI_RECENT || mNavigationMode == NAVI_RECENT_OPEN) {
      return false;
    }

    if (isMultiSelected) {
      setMultiSelection(false, -1);
      return true;
    } else {
      if (!mFileMgr.isOnTopStack()) {
        mFileMgr.getPreviousList();
        refreshCurrentDirectory();
        onCurrentFolderChanged();
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * Only one status URI is observed at a time, so the old registration is removed first.
   * notifyForDescendants is false, so only changes to that exact URI trigger the debounced reload.
   * A load also starts right away without waiting for a change.
   */
  private void onCurrentFolderChanged() {
    // Observe file-status for transfer status of current folder.
    FragmentActivity activity = getActivity();
    activity.getContentResolver().unregisterContentObserver(mFileStatusObserver);
    String path = mFileMgr.getCurrentFolderPathStartsFromSessionLocalRoot();
    SessionInfo session = mFileMgr.getCurrentSession();
    Uri uri = FileStatusUtils.computeNotifyFileStatusUri(session, path);
    activity.getContentResolver().registerContentObserver(uri, false, mFileStatusObserver);
    loadFileStatus();
    fetchShareNameTask();

    if (mFolderChangedCallbacks != null) {
      File dir = new File(mFileMgr.getCurrentFolder());
      mFolderChangedCallbacks.onCurrentFolderChanged(dir);
    }
  }

  public SessionInfo getSessionInfo() {
    if (mFileMgr != null) {
      return mFileMgr.getSessionInfo();
    } else {
      return null;
    }
  }

  public String getCurrentFolder() {
    if (mFileMgr != null) {
      return  mFileMgr.getCurrentFolder();
    } else {
      return "";
    }
  }

  public FileManager getFileManager() {
    return mFileMgr;
  }

  /**
   * Any unfinished fetch is aborted before the new one starts. THREAD_POOL_EXECUTOR lets it run in
   * parallel instead of waiting behind tasks on AsyncTask's serial default executor, such as the
   * status loads.
   */
  private void fetchShareNameTask() {
    abortShareNameTask();

    mFetchShareNameTask = new FetchShareNameTask(mContext, mCloudDaemonController, mConnectionManager, mSessionManager);
    mFetchShareNameTask.setOnGenericExceptionListener(new OnExceptionListener() {
      @Override
      public void onException(Exception exception) {
        Log.e(LOG_TAG, "fetchShareNameTask() failed", exception);
      }
    });
    mFetchShareNameTask.setOnCompleteListener(new OnCompleteListener<Boolean>() {
      @Override
      public void onComplete(Boolean success) {
        if (success) {
          // Completion can arrive after the fragment is detached, and refreshing then would touch
          // views and services that are gone.
          if (!isAdded()) {
            return;
          }

          FileListFragment.this.refresh();
        }
      }
    });
    mFetchShareNameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  private void abortShareNameTask() {
    if (mFetchShareNameTask != null && !mFetchShareNameTask.isComplete()) {
      mFetchShareNameTask.abort();
    }
  }

  /**
   * Linear scan over every banned prefix; true when any of them is an ancestor of the path
   * according to Util.isAncestorPath.
   */
  private boolean isBanFolderChild(String child) {
    for (String prefix : mBanPrefix) {
      if (Util.isAncestorPath(prefix, child)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Folders can never be shared. A file needs a supported format outside banned folders, and a
   * status that is neither no-permission nor read-only.
   */
  public boolean canShare(String fullPath) {
    File f = new File(fullPath);
    // If it is folder: not allowed
    if (f.isDirectory()) {
      return false;
    } else {
      return isValidFile(fullPath) && isValidPermission(fullPath);
    }
  }

  // Check if status in client is valid
  private boolean isValidPermission(String fullPath) {
    FileStatus fs = findFileStatus(fullPath);
    // A file with no status row is treated as allowed.
    if (fs == null || (!fs.isNoPerm() && !fs.isReadOnly())) {
      return true;
    }
    return false;
  }

  // Check if the file is supported in the sharing space
  private boolean isValidFile(String fullPath) {
    File f = new File(fullPath);
    if (!isBanFolderChild(f.getAbsolutePath()) &&
        Util.checkSupportFormat(f.getAbsolutePath(), mFileMgr.getFileSize(), mFileMgr.getFileFormat())) {
      return true;
    }
    return false;
  }

  /**
   * Canonicalizes first so the path matches the canonical folder that loadFileStatus queried.
   * Returns the first row whose path is equal, or null when none matches or the list is empty.
   */
  private FileStatus findFileStatus(String fullPath) {
    FileStatus fs = null;
    File f = new File(fullPath);
    try {
      fullPath = f.getCanonicalPath();
    } catch (IOException e) {
      e.printStackTrace();
    }
    for (FileStatus it : mFileStatus) {
      if (it.getPath().equals(fullPath)) {
        fs = it;
        break;
      }
    }
    return fs;
  }
  private PopupMenu getPopupMenu(View view, final String file_path, final Common.SyncItemType type) {
    // get resource of menu item
    int menuResId = 0;
    // The session root, a subfolder and a file each have their own menu resource.
    switch(type.getId()) {
      case Common.TYPE_SYNCFOLDER:
        menuResId = R.menu.syncfolder_action;
        break;
      case Common.TYPE_SUBFOLDER:
        menuResId = R.menu.folder_action;
        break;
      case Common.TYPE_FILE:
        menuResId = R.menu.file_action;
    }

    // inflate the menu item
    FragmentActivity activity = getActivity();
    PopupMenu popup_menu = new PopupMenu(activity, view);
    Menu menu = popup_menu.getMenu();
    MenuInflater inflater = new MenuInflater(activity);
    inflater.inflate(menuResId, menu);

    // control the visibility of share link menu item
    if (type.getId() == Common.TYPE_FILE) {
      MenuItem item = menu.findItem(R.id.action_share_link);
      if (item != null && canShare(file_path)) {
        item.setVisible(true);
      } else {
        item.setVisible(false);
      }
    }

    // register listener
    popup_menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Menu ids map to Common action codes, with copy, move, rename and delete each shared by
        // the file and folder variants. Unmatched ids keep -1, which is still passed to the host,
        // and the false return leaves the click unconsumed.
        int action = -1;
        switch(item.getItemId()) {
          case R.id.action_share_link:
            action = Common.ACTION_SHARE_LINK;
            break;
          case R.id.action_share:
            action = Common.ACTION_SHARE;
            break;
          case R.id.action_copy:
          case R.id.action_copy_folder:
            action = Common.ACTION_COPY;
            break;
          case R.id.action_move:
          case R.id.action_move_folder:
            action = Common.ACTION_MOVE;
            break;
          case R.id.action_open_options:
            action = Common.ACTION_ROOT_SETTING;
            break;
          case R.id.action_rename:
          case R.id.action_rename_folder:
            action = Common.ACTION_RENAME;
            break;
          case R.id.action_homescreen_shortcut:
            action = Common.ACTION_SHORTCUT;
            break;
          case R.id.action_stop_syncing:
            action = Common.ACTION_ROOT_UNLINK;
            break;
          case R.id.action_delete:
          case R.id.action_delete_folder:
            action = Common.ACTION_DELETE;
            break;
          case R.id.action_email_file:
            action = Common.ACTION_EMAIL;
            break;
        }
        if (mCallbacks != null) {
          mCallbacks.onSpinnerItemSelected(file_path, action, type);
        }
        return (action != -1);
      }
    });
    return popup_menu;
  }

  /**
   * Returns null when there is no previous-generation sample for the path; the caller then shows
   * the transfer's status text. Example: a sample of 1,000 bytes taken 2,000 ms ago and progress
   * now at 3,000 gives 2,000 / 2 s = 1,000 bytes per second, formatted by Util.readableFileSize
   * with "/s" appended.
   */
  private String getSpeedString(String path, long progress) {
    // calculate download speed
    Pair<Long/*time*/, Long/*progress*/> lastProg = prevSpeedRecord.get(path);
    if (lastProg == null) {
      return null;
    }
    long lastTimeMs = lastProg.first;
    long lastDownloadProgress = lastProg.second;
    long progressDiff = progress - lastDownloadProgress;
    float timeDiffSec = ((float) (System.currentTimeMillis() - lastTimeMs)) / 1000f;
    float speedPerSec = 0.0f;
    // A zero or negative time difference leaves the speed at 0 and avoids dividing by zero.
    if (timeDiffSec > 0) {
      speedPerSec = ((float) progressDiff) /timeDiffSec;
    }
    long speed = Math.round(speedPerSec);
    return Util.readableFileSize(speed) + "/s";
  }

  /**
   * Set only when the attached context implements it; it receives the current folder after each
   * folder change.
   */
  public interface FolderChangedCallbacks {
    public void onCurrentFolderChanged(File dir);
  }

  /**
   * Host interface. onSpinnerItemSelected receives a Common action code (or -1), and returning
   * true from onItemLongClicked consumes the long tap.
   */
  public interface Callbacks {
    public void onItemClicked(String name, int position);
    public void onSpinnerItemSelected(String name, int type, SyncItemType itemType);
    public void onSelectionChanged();
    public boolean onItemLongClicked(int position);
  }

  private static Callbacks sDummyCallbacks = new Callbacks() {

    @Override
    public void onItemClicked(String name, int position) {
    }

    @Override
    public boolean onItemLongClicked(int position) {
      return false;
    }

    @Override
    public void onSpinnerItemSelected(String name, int type, SyncItemType itemType) {
    }

    @Override
    public void onSelectionChanged() {
    }
  };

  public enum DISPLAY_MODE {
    DEFAULT, SELECT_DESTINATION
  }

  /**
   * Draws rows straight from mDataSource. positions holds the checked row indices in the order
   * they were checked; they are indices, so they refer to whatever rows sit at those indices after
   * the list changes.
   */
  private class ContentAdapter extends ArrayAdapter<FileToken> {
    private ArrayList<Integer> positions = new ArrayList<Integer>();

    public ContentAdapter() {
      super(mContext, R.layout.file_list_item, mDataSource);
    }

    public void addMultiPosition(int position) {
      if (positions == null) {
        positions = new ArrayList<Integer>();
      }

      if (positions.contains(position)) {
        // Integer.valueOf makes remove drop the matching value; remove(int) would drop the element
        // at that index.
        positions.remove(Integer.valueOf(position));
      } else {
        positions.add(position);
      }
      notifyDataSetChanged();
    }
    public int getSelectCount() {
      if (positions == null) {
        return 0;
      }
      return positions.size();
    }

    public ArrayList<String> getSelectedData() {
      ArrayList<String> selItemPaths = new ArrayList<String>();
      if (positions == null) {
        return selItemPaths;
      }

      for (int pos : positions) {
        selItemPaths.add(mDataSource.get(pos).getFullLocalPath());
      }
      return selItemPaths;
    }

    public void killMultiSelect() {
      if (positions != null && !positions.isEmpty()) {
        positions.clear();
      }
    }

    /**
     * Clears first so repeated calls never add duplicate indices; true then adds 0 to size-1.
     */
    public void selectAll(boolean isSelectAll) {
      if (positions != null && !positions.isEmpty()) {
        positions.clear();
      }
      if (isSelectAll) {
        int size = mDataSource.size();
        for (int i = 0; i < size; i++) {
          positions.add(i);
        }
      }
    }

    // Show cloud status
    private void bindOverlay(int position, ViewHolder holder) {
      FileToken fileToken = mDataSource.get(position);
      String fullpath = mDataSource.get(position).getFullLocalPath();
      File f = new File(fullpath);
      // navi main
      int res_id = -1;
      if (mNavigationMode == NAVI_MAIN) {
        if (isShowHomeList()) {
          SessionInfo session = fileToken.getSessionInfo();
          SyncType type = Util.getFolderStatus(mContext, session);
          if (!type.equals(SyncType.STATUS_UPTODATE) && !type.equals(SyncType.STATUS_IDLE)) {
            if (type.equals(SyncType.STATUS_SYNC)) {
              res_id = R.drawable.status_syncing;
            } else {
              res_id = R.drawable.status_error;
            }
          }
        } else {
          if (f.isDirectory()) {
            if (!mFileMgr.isRecursive() || !Util.checkSupportFolder(f.getAbsolutePath())) {
              res_id = R.drawable.status_nosync;
            }
          } else {
            if (isBanFolderChild(f.getAbsolutePath()) ||
                !Util.checkSupportFormat(f.getAbsolutePath(), mFileMgr.getFileSize(), mFileMgr.getFileFormat())) {
              res_id =  R.drawable.status_nosync;
            } else {
              WorkingFile workingFile = mWorkingMap.get(f.getPath());
              if (workingFile != null) {
                res_id = R.drawable.status_syncing;
              }
            }
          }
        }
        // File status is applied last and overrides the choice above; read-only is checked after
        // no-permission, so a row with both shows the local-modified overlay.
        FileStatus fs = findFileStatus(fullpath);
        if (fs != null) {
          if (fs.isNoPerm()) {
            res_id = R.drawable.status_nosync;
          }
          if (fs.isReadOnly()) {
            res_id = R.drawable.status_local_modified;
          }
        }
      }

      if (NAVI_RECENT == mNavigationMode) {
        // Indexes the recent list with the row position, which works because refresh built
        // mDataSource from that list in the same order.
        RecentFile file = mLocalFileManager.getRecentList().get(position);
        WorkingFile workingFile = mWorkingMap.get(f.getPath());
        res_id = (WorkingFile.class.isInstance(file) && (workingFile != null)) ? R.drawable.status_syncing : -1;
      }

      holder.icon.setOverlay(res_id);
    }

    /**
     * Recycled rows keep the visibility, color and text of their previous item, so every call
     * resets the title color, subtitle and progress bar before binding.
     */
    @Override
    public synchronized View getView(final int position, View convertView, ViewGroup parent) {
      View rowView = convertView;
      final ViewHolder holder;
      if (rowView == null) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.file_list_item, parent, false);
        holder = new ViewHolder();
        holder.textLayout = (LinearLayout) rowView.findViewById(R.id.text_layout);
        holder.title = (TextView) rowView.findViewById(R.id.top_view);
        holder.subtitle = (TextView) rowView.findViewById(R.id.bottom_view);
        holder.size = (TextView) rowView.findViewById(R.id.file_size);
        holder.icon = (OverlayImageView) rowView.findViewById(R.id.row_image);
        holder.checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);
        holder.shortcut = (ImageView) rowView.findViewById(R.id.shortcut);
        if (mode == DISPLAY_MODE.SELECT_DESTINATION) {
          holder.shortcut.setVisibility(View.GONE);
          holder.checkbox.setVisibility(View.GONE);
        }
        holder.progressbar = (ProgressBar) rowView.findViewById(R.id.progress);
        rowView.setTag(holder);
      } else {
        holder = (ViewHolder) rowView.getTag();
      }

      // The margin is set in dp: 10 dp at density 2.0 is 20 px. A positive margin in recent or
      // multi-select views leaves room for the checkbox side, and the negative one otherwise pulls
      // the text closer.
      float px = getResources().getDisplayMetrics().density;
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.textLayout.getLayoutParams();
      // Enlarge the icon if not default mode
      if (mNavigationMode != NAVI_MAIN || isMultiSelected) {
        params.setMargins(0, 0, (int) (10 * px), 0);
      } else {
        params.setMargins(0, 0, (int) (-10 * px), 0);
      }

      holder.title.setTextColor(Color.BLACK);
      holder.subtitle.setVisibility(View.VISIBLE);
      holder.progressbar.setVisibility(View.GONE);
      FileToken fileToken = mDataSource.get(position);
      // Home-list rows without a session are returned after the reset, with no overlay or text
      // set.
      if (isShowHomeList() && mNavigationMode == NAVI_MAIN && fileToken.getSessionInfo() == null) {
        return rowView;
      } else {
        bindOverlay(position, holder);
      }
      // Set row image and change text and background to match current mode
      FragmentActivity activity = getActivity();
      String path = mDataSource.get(position).getFullLocalPath();
      File f = new File(path);
      final Common.SyncItemType type;

      // In the home list every row is a session root, so the name, subtitle and icon come from its
      // SessionInfo.
      if (isShowHomeList() && mNavigationMode == NAVI_MAIN) {
        // Module when displaying sync-folder
        type = Common.SyncItemType.SYNCFOLDER;
        SessionInfo session = fileToken.getSessionInfo();
        String name = session.getDisplayName();
        String subtitle = session.getSubtitle(activity);
        int iconResId = session.getFolderIconResId();
        holder.title.setText(name);
        holder.subtitle.setText(subtitle);
        holder.icon.setImageResource(iconResId);
        holder.size.setVisibility(View.GONE);
        holder.shortcut.setVisibility(View.GONE);
      } else {
        holder.title.setText(f.getName());

        if (f.isDirectory()) {
          // Module when displaying sub folder
          type = Common.SyncItemType.SUBFOLDER;
          if (NAVI_RECENT == mNavigationMode) {
            holder.subtitle.setVisibility(View.INVISIBLE);
          } else {
            holder.subtitle.setVisibility(View.GONE);
          }
          holder.size.setVisibility(View.GONE);
          holder.icon.setImageResource(R.drawable.icon_folder);

          // Keeps mBanPrefix in step with what is drawn: a folder that cannot sync (non-recursive
          // manager or unsupported folder) is added with a trailing "/", and one that can sync is
          // removed.
          if (mNavigationMode == NAVI_MAIN) {
            if (mFileMgr.isRecursive() && Util.checkSupportFolder(f.getAbsolutePath())) {
              if (mBanPrefix.contains(f.getAbsolutePath() + "/")) {
                mBanPrefix.remove(f.getAbsolutePath() + "/");
              }
            } else {
              mBanPrefix.add(f.getAbsolutePath() + "/");
            }
          }

        } else {
          // Module when displaying file
          type = Common.SyncItemType.FILE;
          holder.size.setVisibility(View.VISIBLE);
          holder.size.setText(Util.readableFileSize(f.length()));

          String filename = f.getPath();

          FileInfoHelper mFileInfoHelper = FileInfoHelper.getInstance();
          int iconResId = mFileInfoHelper.getIconResIdByFileName(filename);
          holder.icon.setImageResource(iconResId);

          if (mNavigationMode == NAVI_MAIN) {
            holder.subtitle.setText(Util.formatDateTime(activity, f.lastModified()));

            if (isBanFolderChild(f.getAbsolutePath()) ||
                !Util.checkSupportFormat(f.getAbsolutePath(), mFileMgr.getFileSize(), mFileMgr.getFileFormat())) {
              // Do nothing
            } else {
              WorkingFile working = mWorkingMap.get(f.getPath());
              if (working != null) {
                SynoLog.d("getView", "mWorkingMap contains : " + f.getPath());
                // Progress is scaled to 0–1000, for example 250 of 1,000 bytes gives 250. A total
                // of 0 leaves the bar at 0 and avoids dividing by zero.
                holder.progressbar.setMax(1000);

                long current = 0;
                if (working.getTotalSize() > 0) {
                  current = working.getProgress() * 1000 / working.getTotalSize();
                }
                holder.progressbar.setProgress((int) current);
                holder.progressbar.setVisibility(View.VISIBLE);

              } else {
                holder.progressbar.setVisibility(View.GONE);
              }
            }
          } else if (NAVI_RECENT_OPEN == mNavigationMode) {
            holder.subtitle.setText(Util.formatDateTime(activity, f.lastModified()));
          }
        }
      }

      // Modify some properties when specific mode
      if (NAVI_RECENT == mNavigationMode) {
        // The subtitle is the sync root's folder name followed by the remote folder, for example
        // "Work" + "/docs" gives "Work/docs"; an unknown session leaves only the remote folder.
        RecentFile file = mLocalFileManager.getRecentList().get(position);
        SessionInfo session = mSessionManager.getSessionById(file.getSessionId());
        String remote = "";
        if (session != null) {
          File syncRoot = new File(session.getVirtualPath());
          remote = syncRoot.getName();
        }
        remote += (mDataSource.get(position)).getRemoteFolder();
        holder.checkbox.setVisibility(View.GONE);
        holder.shortcut.setVisibility(View.GONE);
        holder.size.setVisibility(View.VISIBLE);
        WorkingFile working = mWorkingMap.get(f.getPath());
        // Only an entry that is a WorkingFile and is still in the latest snapshot shows live
        // progress, plus a speed when two samples exist. Other entries show their location and
        // date, or a grey "deleted" label when the local file is gone.
        if (WorkingFile.class.isInstance(file) && working != null) {
          holder.subtitle.setVisibility(View.GONE);
          holder.progressbar.setMax(1000);

          long current = 0;
          if (working.getTotalSize() > 0) {
            current = working.getProgress() * 1000 / working.getTotalSize();
          }
          holder.progressbar.setProgress((int) current);
          holder.progressbar.setVisibility(View.VISIBLE);
          String speedString = getSpeedString(f.getPath(), working.getProgress());
          if (TextUtils.isEmpty(speedString)) {
            holder.size.setText(working.getStatusString(mContext));
          } else {
            holder.size.setText(speedString);
          }
        } else {
          holder.subtitle.setText(remote);
          if (f.exists()) {
            holder.size.setText(Util.formatDateTime(activity, f.lastModified()));
          } else {
            holder.title.setTextColor(Color.GRAY);
            holder.size.setText(R.string.deleted);
          }
        }
      } else if (NAVI_RECENT_OPEN == mNavigationMode) {
        // From recent opened list
        holder.checkbox.setVisibility(View.GONE);
        if (mode != DISPLAY_MODE.SELECT_DESTINATION) {
          holder.shortcut.setVisibility(View.VISIBLE);
        }
        holder.shortcut.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            getPopupMenu(view, f.getPath(), type).show();
          }
        });
        if (f.exists()) {
          holder.size.setText(Util.readableFileSize(f.length()));
        } else {
          holder.title.setTextColor(Color.GRAY);
          holder.size.setText(R.string.deleted);
        }
      } else if (isMultiSelected && mNavigationMode == NAVI_MAIN) {
        // Default multi-select mode
        holder.shortcut.setVisibility(View.GONE);
        holder.checkbox.setVisibility(View.VISIBLE);
        // The row position is stored as the checkbox id, so the click listener knows which row to
        // toggle even after the view is recycled.
        holder.checkbox.setId(position);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            addMultiPosition(view.getId());
            if (mCallbacks != null) {
              mCallbacks.onSelectionChanged();
            }
          }
        });
        // The checked state is set again from positions on each bind, because recycled checkboxes
        // keep their old state.
        if (positions != null && positions.contains(position)) {
          holder.checkbox.setChecked(true);
        } else {
          holder.checkbox.setChecked(false);
        }
      } else {
        holder.checkbox.setVisibility(View.GONE);
        if (mode != DISPLAY_MODE.SELECT_DESTINATION) {
          holder.shortcut.setVisibility(View.VISIBLE);
        }
        holder.shortcut.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            getPopupMenu(view, f.getPath(), type).show();
          }
        });
      }
      return rowView;
    }
  }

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

  /**
   * Takes one snapshot of the transfer queue, and on the UI thread replaces mWorkingMap and moves
   * the speed samples one generation forward.
   */
  private class GetFileStatusWork extends AsyncTask<Void,Void,Void> {
    private String mPath;
    ArrayList<WorkingFile> working_list = new ArrayList<WorkingFile>();
    private final HashMap<String, WorkingFile> mNewWorkingMap = new HashMap<>();
    private final HashMap<String, Pair<Long, Long>> mNewSpeedRecord = new HashMap<>();
    /**
     * Captured when the task is constructed, so onPostExecute does not need getActivity().
     */
    private Activity mActivity = getActivity();

    public GetFileStatusWork(String path) {
      // Normalizes the folder path: doubled slashes are collapsed, a trailing slash is dropped,
      // then the path is made canonical; if that fails, the cleaned path is kept.
      mPath = path.replaceAll("//", "/");
      if (mPath.endsWith("/")) {
        mPath = mPath.substring(0, mPath.length() - 1);
      }
      try {
        mPath = new File(mPath).getCanonicalPath();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    /**
     * Builds new maps off the UI thread. Each working file is keyed by its session's local root
     * followed by its in-session path, and one (now, progress) sample is taken for speed.
     */
    @Override
    protected synchronized Void doInBackground(Void... arg0) {
      // Query working(uploading/downloading) list
      FileEventQueue instance = FileEventQueue.getInstance();
      working_list = instance.getWorkingList();
      List<SessionInfo> list = mSessionManager.loadAndGetSessionList();
      Map<BigInteger, String> sessionMap = new HashMap<>();
      for (SessionInfo session:list) {
        sessionMap.put(session.getSessionId(), session.getLocalPath());
      }
      // Build map of working list
      for(WorkingFile it : working_list) {
        String path = sessionMap.get(it.getSessionId()) + it.getPath();
        mNewWorkingMap.put(path, it);

        // record download speed
        mNewSpeedRecord.put(path, new Pair<>(System.currentTimeMillis(), it.getProgress()));
      }
      return null;
    }

    protected void onPostExecute(Void result) {
      // Swap download speed record
      prevSpeedRecord.clear();
      prevSpeedRecord.putAll(downloadSpeedRecord);
      downloadSpeedRecord.clear();
      downloadSpeedRecord.putAll(mNewSpeedRecord);
      boolean wasWorking = !mWorkingMap.isEmpty();
      mWorkingMap.clear();
      mWorkingMap.putAll(mNewWorkingMap);
      // Do GUI part, also once the last working file is done
      if (mWorkingMap.size() != 0 || wasWorking) {
        // onPostExecute already runs on the UI thread, so runOnUiThread runs this at once.
        mActivity.runOnUiThread(() -> {
          if (getFileListFragment().mContentAdapter != null) {
            getFileListFragment().mContentAdapter.notifyDataSetChanged();
          }
        });
      }
    }

    private FileListFragment getFileListFragment() {
      return FileListFragment.this;
    }
  }
}
