/*
 * Lets the user browse a connection's remote folders level by level and pick one folder to sync.
 * Each level's sorted listing is pushed onto a stack. The first level comes from the daemon's view
 * list and deeper levels from getSubfolderList, loaded through populateNextFolder and popped by
 * populatePrevFolder on back or up. mCurrentParent and mCurrentPath follow the stack and build the
 * paths used for session lookups and results. Checking a row enables Next, which checks for backup
 * conflicts and opens a local-folder chooser; its OK result is given the remote details and
 * returned to the caller.
 */
package com.zalvono.dscloud.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.jni.ConnectConfig;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.log.SynoLog;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.StatusInterpreter;
import com.zalvono.lib.task.AbstractThreadWork;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

public class AddFolderActivity extends BaseActivity {

    private static final String LOG_TAG = "AddFolderActivity";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.folder_list) ListView mList;
    @BindView(R.id.Layout_Loading) View mLoading;
    @BindView(R.id.Layout_Empty) View mEmptyView;
    @BindView(R.id.btn_next) Button mBtnNext;

    @Inject CloudDaemonController mCloudDaemonController;
    @Inject ConnectionManager mConnectionManager;
    @Inject SessionManager sesMgr;
    @Inject StatusInterpreter mStatusInterpreter;

    private Bundle mBundle;
    private int mConnectionId;
    private ConnectionInfo mConnInfo = null;
    /**
     * The top of the stack is the level on screen, and a size of 1 means the top level is shown;
     * it stays null until the first listing work runs.
     */
    private Stack<ArrayList<NodeView>> mSubFolders = null;
    /**
     * This is the view id of the top-level entry that was entered, and it is set only when leaving
     * the top level.
     */
    private BigInteger mCurrentViewId;
    /**
     * The path is "" before anything is entered, "/" just inside a view, and grows as "/docs/a/"
     * with a trailing slash.
     */
    private String mCurrentPath;
    /**
     * This holds the name of the entered top-level entry, and is "" while the top level is shown.
     */
    private String mCurrentParent;
    private FolderListAdapter mFolderListAdapter;
    /**
     * This is the position of the single checked row in the current level, or -1 when none is
     * checked.
     */
    private int mSelectPos;
    private AbstractThreadWork mGetfolderwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBundle = getIntent().getExtras();
        // Without extras a bundle holding conn_id 1 is created, because later putExtras(mBundle)
        // needs one.
        if (mBundle == null) {
            mBundle = new Bundle();
            mBundle.putInt("conn_id", 1);
        }
        mConnectionId = mBundle.getInt("conn_id", 1);

        mConnInfo = mConnectionManager.getConnectionById(mConnectionId);
        // An unknown connection cancels before any layout is set, so none of the bound views exist
        // in that case.
        if (mConnInfo == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.add_folder_page);
        setTitle(R.string.select_sync_folder);
        // Binding must follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        setupToolbar();
        mSelectPos = -1;
        mFolderListAdapter = new FolderListAdapter();
        // Next stays disabled until a row is checked; updateButton keeps it in step with
        // mSelectPos.
        mBtnNext.setEnabled(false);
        // The position is ignored while the stack is empty, because the first listing lists
        // top-level views.
        populateNextFolder(0);// root
    }

    @Override
    public void onDestroy() {
        // Asks any listing work still in progress to end before the activity is torn down.
        if (mGetfolderwork != null) {
            mGetfolderwork.endThread();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes up one folder level, like back.
        if (id == android.R.id.home) {
            populatePrevFolder();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed only when a level was popped or a listing is loading; at the top
            // level it falls through to the default handling.
            if (populatePrevFolder()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupToolbar() {
        mTitle.setText(R.string.select_sync_folder);
        // The navigation click does nothing until updateNewPage installs a handler below the top
        // level.
        mToolbar.setNavigationOnClickListener(null);
    }

    @OnItemClick(R.id.folder_list)
    void entryOnClickItem(AdapterView<?> arg0, View arg1, int pos, /*ignored*/ long ignored) {
        onListItemClick(pos);
    }

    private void onListItemClick(final int pos) {
        // Rows whose virtual path maps to a recursive session cannot be entered.
        if (isRecursive(pos)) {
            return;
        }
        // Entering a folder resets the selection, so the user confirms first when a row is
        // checked; No leaves everything as it was.
        if (mSelectPos != -1) {
            new AlertDialog.Builder(this)
                .setTitle(R.string.select_sync_folder)
                .setMessage(R.string.msg_clear_selected_items)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        populateNextFolder(pos);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        } else {
            populateNextFolder(pos);
        }
    }

    private void onCheckBoxClick(int pos) {
        // A single selection toggles: with mSelectPos 2, clicking 2 gives -1, and clicking 5 gives
        // 5.
        if (mSelectPos == pos) {
            mSelectPos = -1; // Uncheck
        } else {
            mSelectPos = pos; // Check
        }
        updateButton();
        // The list is redrawn so only the newly selected row shows its checkbox checked.
        mFolderListAdapter.notifyDataSetChanged();
    }

    private void updateButton() {
        mBtnNext.setEnabled(-1 != mSelectPos);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Returns true when the selected folder lies inside a backup path, contains one, or is a whole
     * view that holds any backup. It returns false when the backup query fails.
     */
    private boolean pathConflictWithBackup() {
        boolean isAtRoot = false;
        NodeView node;
        ArrayList<String> arrayStrBackup = new ArrayList<>();
        BigInteger viewId = BigInteger.valueOf(0);
        String folder;
        String path;

        // At the top level the selected row is itself a view, so its own view id is queried;
        // deeper, the entered view's id is used.
        if (1 == mSubFolders.size()) {
            isAtRoot = true;
        }
        node = mSubFolders.peek().get(mSelectPos);
        if (isAtRoot) {
            viewId = node.getViewId();
        } else {
            viewId = mCurrentViewId;
        }
        ConnectConfig configuration = ConnectConfig.generateInstance(this, mConnInfo);
        int ret = mCloudDaemonController.doQueryBackup(mConnInfo, configuration, viewId, arrayStrBackup);
        if (ret < 0) {
            return false;
        }

        // Selecting a whole view conflicts with any backup inside it.
        if (isAtRoot && arrayStrBackup.size() > 0) {
            return true;
        }

        folder = node.getName();
        if (isAtRoot) {
            path = "/" + folder;
        } else {
            // For example, parent "home", path "/docs/" and folder "a" give "/home/docs/a", which
            // becomes "/home/docs/a/" below.
            path = "/" + mCurrentParent + mCurrentPath + folder;
        }

        // The trailing slash makes the prefix test match whole components, so "/home/a/" does not
        // match "/home/ab/".
        if (!path.endsWith("/")) {
            path += "/";
        }

        for (String backup : arrayStrBackup) {
            String cmp = "/" + mCurrentParent + backup;
            if (!cmp.endsWith("/")) {
                cmp += "/";
            }

            // Both directions are tested, so a selection inside a backup and a backup inside the
            // selection both count as conflicts.
            if (path.startsWith(cmp) || cmp.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the selected folder's remote path and launches the local-folder chooser with request
     * code 0; its result arrives in onActivityResult.
     */
    private void showLocalFolderChoosePage() {
        List<SessionInfo> sessionList;
        String[] pathList;
        NodeView node;
        String path;
        Intent intent;
        boolean isAtRoot = false;
        boolean hasSubFolderSync;

        if (1 == mSubFolders.size()) {
            isAtRoot = true;
        }

        node = mSubFolders.peek().get(mSelectPos);
        path = node.getName();

        // Below the top level, "home" + "/docs/" + "a" gives "home/docs/a", with no leading slash.
        if (!isAtRoot) {
            path = mCurrentParent + mCurrentPath + path;
        }

        intent = new Intent("com.zalvono.dscloud.ADDLOCAL");
        // Every session's local path is passed as path_list.
        sessionList = sesMgr.getSessionList();
        pathList = new String[sessionList.size()];
        if (pathList.length > 0) {
            for (int i = 0; i < pathList.length; i++) {
                pathList[i] = sessionList.get(i).getLocalPath();
            }
        }
        intent.putExtra("path_list", pathList);
        intent.putExtra("path_remote_folder", path);

        // Records whether a sync session already exists beneath the selected folder's virtual
        // path.
        hasSubFolderSync = sesMgr.checkSubFolderExist(mConnInfo.getConnectionId(),
            getVirtualPath(mSelectPos));

        // These flags and the server name travel in mBundle together with conn_id.
        mBundle.putBoolean("has_sync_subfolder", hasSubFolderSync);
        mBundle.putBoolean("is_readonly", node.isReadOnly());
        mBundle.putString(FolderOptions.KEY_SERVERNAME, mConnInfo.getServerName());

        // mBundle, including conn_id, is copied into the chooser intent.
        intent.putExtras(mBundle);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.btn_next)
    public void onNextClick(View v) {
        // On a conflict the user decides: OK continues anyway, while Cancel passes the same
        // position to onCheckBoxClick, which unchecks it and disables Next.
        if (pathConflictWithBackup()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.warn_conflict_backup)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLocalFolderChoosePage();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onCheckBoxClick(mSelectPos);
                        }
                    }).show();
        } else {
            showLocalFolderChoosePage();
        }
   }

    /**
     * updateNewPage installs this as the toolbar navigation handler below the top level.
     */
    public void onLogoClick(View v) {
        populatePrevFolder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 0 is handled here; every result also reaches super.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Bundle bundle;
                ArrayList<NodeView> subFolders;
                String str;
                String folder_name;
                BigInteger view_id;
                BigInteger node_id;
                String path = "";
                boolean isAtRoot = false;

                // The chooser's returned extras are extended, relying on the stack and mSelectPos
                // still describing the selection made before the chooser opened.
                bundle = data.getExtras();
                subFolders = mSubFolders.peek();
                // Used as folder and path name here
                str = subFolders.get(mSelectPos).getName();

                if (1 == mSubFolders.size()) {
                    isAtRoot = true;
                }
                // At the top level remote_path is "/", virtual_path is the view name and
                // share_name is "". Deeper, parent "home", path "/docs/" and name "a" give
                // remote_path "/docs/a" and virtual_path "home/docs/a".
                if (isAtRoot) {
                    folder_name = str;
                    view_id = subFolders.get(mSelectPos).getViewId();
                    node_id = subFolders.get(mSelectPos).getNodeId();
                    path = "/";
                } else {
                    folder_name = str;
                    node_id = subFolders.get(mSelectPos).getNodeId();
                    view_id = mCurrentViewId;
                    path = mCurrentPath + folder_name;
                    folder_name = mCurrentParent + mCurrentPath + folder_name;
                }

                bundle.putInt("conn_id", mConnectionId);
                bundle.putString("share_name", mCurrentParent);
                bundle.putSerializable("view_id", view_id);
                bundle.putSerializable("node_id", node_id);
                bundle.putString("remote_path", path);
                bundle.putString("virtual_path", folder_name);
                data.putExtras(bundle);
                // The enriched data is returned to this activity's caller, and the activity
                // closes.
                setResult(RESULT_OK, data);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Populate subfolder on a worker thread.
     *
     * @param pos
     *            The position in the current folder list
     */
    private void populateNextFolder(final int pos) {
        SynoLog.d(LOG_TAG, "populateNextFolder :" + pos);

        // ret stays -1 unless a daemon call sets it, and onComplete pushes the list only when ret
        // >= 0.
        mGetfolderwork = new AbstractThreadWork() {
            ArrayList<NodeView> list = new ArrayList<NodeView>();
            int ret = -1;

            @Override
            public void onWorking() {
                if (mSubFolders == null) {
                    mSubFolders = new Stack<ArrayList<NodeView>>();
                }

                ConnectConfig configuration = ConnectConfig.generateInstance(AddFolderActivity.this, mConnInfo);
                // An empty stack means the top-level views are listed, pos is unused, and parent
                // and path are reset.
                if (mSubFolders.size() == 0) {
                    ret = mCloudDaemonController.listView(mConnInfo, configuration, list);
                    mCurrentParent = "";
                    mCurrentPath = "";
                } else {
                    // When leaving the top level, row pos becomes the entered view: its id is used
                    // for every deeper call and the path restarts at "/".
                    if (1 == mSubFolders.size()) {
                        mCurrentViewId = mSubFolders.peek().get(pos).getViewId();
                        mCurrentPath = "/";
                        mCurrentParent = mSubFolders.peek().get(pos).getName();
                    } else {
                        // Deeper levels append the name and a slash, so "/docs/" with "a" gives
                        // "/docs/a/".
                        mCurrentPath += mSubFolders.peek().get(pos).getName() + "/";
                    }
                    // The view id reaches the daemon as an int parsed from its decimal string; a
                    // value outside int range makes Integer.valueOf throw NumberFormatException.
                    int id = Integer.valueOf(mCurrentViewId.toString());
                    ret = mCloudDaemonController.getSubfolderList(mConnInfo, configuration, list, id, mCurrentPath);
                }
                if (list == null) {
                    list = new ArrayList<NodeView>();
                }
                // Sorting uses String.compareTo, which is case-sensitive, so "B" sorts before "a".
                Collections.sort(list, new Comparator<NodeView>() {
                    @Override
                    public int compare(NodeView lhs, NodeView rhs) {
                        return lhs.getName().compareTo(rhs.getName());
                    }
                });
            }

            @Override
            public void onComplete() {
                // On success the new level is pushed and the adapter is attached; the adapter
                // always reads from the top of the stack.
                if (ret >= 0) {
                    mSubFolders.add(list);
                    mFolderListAdapter.notifyDataSetChanged();
                    mList.setAdapter(mFolderListAdapter);
                    updateNewPage();
                } else {
                    // On failure the error code becomes a message, and both OK and cancelling the
                    // dialog finish the activity.
                    ReportStatus.CloudStationError errcode = ReportStatus.CloudStationError.fromId(ret);
                    new AlertDialog.Builder(AddFolderActivity.this)
                        .setTitle(R.string.select_sync_folder)
                        .setMessage(mStatusInterpreter.interpretCloudStationError(errcode))
                        .setPositiveButton(
                            android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AddFolderActivity.this.finish();
                                }
                        })
                        .setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    AddFolderActivity.this.finish();
                                }
                        })
                        .show();
                }
            }
        };
        // The loading view stays visible until updateNewPage hides it, and populatePrevFolder uses
        // it to refuse going up while a listing is loading.
        mLoading.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
        mGetfolderwork.startWork();
    }

    private boolean populatePrevFolder() {
        // Returns false at the top level or before the first listing, so back then falls through
        // to the default handling.
        if (mSubFolders == null || 1 >= mSubFolders.size()) {
            return false;
        } else if (mLoading.getVisibility() == View.VISIBLE) {
            // A listing is still running and owns the path and stack until it completes.
            return true;
        } else {
            // Popping back to one level means the top level is shown again, so the parent is
            // cleared.
            mSubFolders.pop();
            if (mSubFolders.size() == 1) {
                mCurrentParent = "";
            }
            // The last component is trimmed: "/docs/a/" becomes "/docs/a" and then "/docs/", while
            // "/" stays "/".
            if (mCurrentPath.length() > 1) {
                mCurrentPath = mCurrentPath.substring(0, mCurrentPath.length() - 1);
            }
            mCurrentPath = mCurrentPath.substring(0, mCurrentPath.lastIndexOf("/") + 1);
            // The adapter is already attached, so notifying it redraws the previous level from the
            // new top of the stack.
            mFolderListAdapter.notifyDataSetChanged();
            updateNewPage();
        }

        SynoLog.d(LOG_TAG, "mCurrentPath = " + mCurrentPath);
        return true;
    }

    /**
     * Called after every push and pop: it clears the selection, sets the toolbar navigation, and
     * swaps the loading, empty and list views.
     */
    private void updateNewPage() {
        mSelectPos = -1;

        boolean isNotRoot = false;
        if (null != mSubFolders && 1 < mSubFolders.size()) {
            isNotRoot = true;
        }

        // A navigation handler and back arrow exist only below the top level.
        mToolbar.setNavigationOnClickListener(isNotRoot ? view -> onLogoClick(view) : null);

        if (isNotRoot) {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        } else {
            mToolbar.setNavigationIcon(null);
        }

        mLoading.setVisibility(View.GONE);
        // The empty view appears only for an empty top level; an empty subfolder shows an empty
        // list.
        if ((1 == mSubFolders.size()) && mSubFolders.peek().size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        }
        updateButton();
    }

    /**
     * At the top level (empty parent) the result is just the row name, and any leftover
     * mCurrentPath is ignored; deeper, "home" + "/docs/" + "a" gives "home/docs/a".
     */
    private String getVirtualPath(int pos) {
        String path = mSubFolders.peek().get(pos).getName();
        String parent;

        if (TextUtils.isEmpty(mCurrentParent)) {
            parent = mCurrentParent;
        } else {
            parent = mCurrentParent + mCurrentPath;
        }
        path = parent + path;
        SynoLog.d(LOG_TAG, "getVirtualPath position : " + pos + ", path = " + path);
        return path;
    }

    /**
     * Reports whether the row at pos matches a session marked recursive.
     */
    private boolean isRecursive(int pos) {
        String virtualPath = getVirtualPath(pos);
        SessionInfo session = sesMgr.querySessionByVirtualPath(mConnInfo.getConnectionId(), virtualPath);
        return session != null && session.isRecursive();
    }

    /**
     * Holds the views of a folder list item.
     *
     */
    class ViewHolder {
        @BindView(R.id.tv_folder)
        TextView tv;

        @BindView(R.id.checkbox)
        CheckBox cb;

        @OnClick(R.id.checkbox)
        void entryOnClickCheckbox(View view) {
            // getView sets the checkbox id to the row position, so the id carries the position to
            // onCheckBoxClick.
            onCheckBoxClick(view.getId());
        }

        @BindView(R.id.checked_image)
        ImageView checked;
    }

    /**
     * Holds no list of its own: each call reads the stack top, so a push or pop followed by a
     * notify switches the content.
     */
    private class FolderListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        public FolderListAdapter() {
            mInflater = (LayoutInflater)
                    AddFolderActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The stack must be non-empty here, and the adapter is attached only after the first
            // push.
            return mSubFolders.peek().size();
        }

        @Override
        public Object getItem(int pos) {
            return mSubFolders.peek().get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Holders are bound once per inflated row and reused through the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.add_folder_item, parent, false);
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A reused row may show a different position, so the id and checked state are reset on
            // every call.
            holder.cb.setId(pos);
            holder.cb.setChecked(mSelectPos == pos);

            NodeView node = mSubFolders.peek().get(pos);
            String folderName = node.getName();
            // Read-only folders get a download-only suffix after the name.
            if (node.isReadOnly()) {
                folderName = String.format("%s (%s)",
                        folderName, AddFolderActivity.this.getString(R.string.download_only));
            }
            holder.tv.setText(folderName);
            // Folders that already have a session show the checked image and grey text instead of
            // a checkbox, so they cannot be selected.
            if (null != sesMgr.querySessionByVirtualPath(mConnInfo.getConnectionId(), getVirtualPath(pos))) {
                holder.checked.setVisibility(View.VISIBLE);
                holder.cb.setVisibility(View.GONE);
                holder.tv.setTextColor(Color.GRAY);
            } else {
                holder.tv.setTextColor(Color.BLACK);
                holder.cb.setVisibility(View.VISIBLE);
                holder.checked.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
