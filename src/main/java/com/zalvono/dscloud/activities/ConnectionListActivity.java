/*
 * Lists the saved server connections and leads the user through adding a sync session. The
 * connection list is loaded through AbstractThreadWork into mConnectionList, and the adapter
 * always shows one extra trailing row that opens the add-link screen. Tapping a connection, or
 * arriving with conn_id in the intent extras, opens the add-folder screen. When that screen
 * returns OK, SaveInfoWork builds a SessionInfo from its extras, saves it through SessionManager,
 * seeds the daemon white list, and finishes with the extras plus session_id as the result.
 */
package com.zalvono.dscloud.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.ConnectionManager;
import com.zalvono.dscloud.model.data.SessionManager;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.util.Util;
import com.zalvono.dscloud.widget.OverlayImageView;
import com.zalvono.lib.task.AbstractThreadWork;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConnectionListActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell which child screen is returning.
     */
    private final static int REQUEST_ADD_LINK = 0;
    private final static int REQUEST_ADD_FOLDER = 1;

    private View mLoading;
    private ListView mList;
    private AbstractThreadWork mGetListWork;
    /**
     * This list is replaced as a whole by loadContent rather than edited in place. It starts
     * empty, so until the first load the adapter shows only the add row.
     */
    private List<ConnectionInfo> mConnectionList = new ArrayList<>();
    private ConnListAdapter mConnListAdapter;

    @Inject ConnectionManager mConnectionManager;
    @Inject SessionManager mSessionManager;
    @Inject CloudDaemonController mCloudDaemonController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // With conn_id present, the layout is not set and the views are not looked up; the extras
        // are passed unchanged to the add-folder screen and this activity waits for its result.
        if (null != bundle && bundle.containsKey("conn_id")) {
            /* choose the folder when there is already connection exist */
            Intent it = new Intent("com.zalvono.dscloud.ADDFOLDER");
            it.putExtras(bundle);
            startActivityForResult(it, REQUEST_ADD_FOLDER);
        } else {
            setContentView(R.layout.connection_list_page);
            findViews();
            loadContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned data is read only on RESULT_OK; other result codes other than
        // RESULT_CANCELED are ignored.
        if (RESULT_OK == resultCode) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case REQUEST_ADD_LINK:
                    // After a link is added, if the child returned a conn_id, the flow goes
                    // straight on to folder selection for it. loadContent runs in either case so
                    // that the new link appears in the list.
                    if (null != bundle && bundle.containsKey("conn_id")) {
                        Intent it = new Intent("com.zalvono.dscloud.ADDFOLDER");
                        // Copies all extras of the returned intent, not just conn_id, into the
                        // add-folder request.
                        it.putExtras(data);
                        startActivityForResult(it, REQUEST_ADD_FOLDER);
                    }
                    loadContent();
                    break;
                case REQUEST_ADD_FOLDER:
                    /* show progress dialog and save the new session. */
                    new SaveInfoWork(this, bundle).execute();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling closes this activity only when no connection is loaded. When onCreate
            // took the conn_id path, the list was never loaded and its size is 0, so cancelling
            // folder choice returns RESULT_CANCELED to the caller at once. With two loaded
            // connections, the user simply stays on the list.
            if (mConnectionList.size() == 0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /*
     * find views and initialize
     */
    private void findViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> ConnectionListActivity.this.finish());

        mList = (ListView) findViewById(R.id.connection_list);
        mLoading = findViewById(R.id.Layout_Loading);
        mConnListAdapter = new ConnListAdapter();
        mList.setAdapter(mConnListAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConnectionListActivity.this.onItemClick(position);
            }
        });
    }

    /*
     * handle with event if item is clicked
     */
    private void onItemClick(int position) {
        // getItem returns null for the trailing row. With two connections, position 2 opens the
        // add-link screen, while positions 0 and 1 open the add-folder screen with that
        // connection's id.
        ConnectionInfo info = mConnListAdapter.getItem(position);

        if (null == info) {
            startActivityForResult(new Intent("com.zalvono.dscloud.ADD_LINK"), REQUEST_ADD_LINK);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("conn_id", info.getConnectionId());

            Intent it = new Intent("com.zalvono.dscloud.ADDFOLDER");
            it.putExtras(bundle);
            startActivityForResult(it, REQUEST_ADD_FOLDER);
        }
    }

    /*
     * load list of connections
     */
    private void loadContent() {
        // The previous load is ended before it is replaced, so an earlier load cannot keep running
        // alongside the new one.
        if (null != mGetListWork) {
            mGetListWork.endThread();
        }
        mGetListWork = new AbstractThreadWork() {
            @Override
            public void preWork() {
                // The loading view stays visible and the list stays hidden until onComplete
                // reverses this.
                mLoading.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
            }

            @Override
            public void onWorking() {
                mConnectionList = mConnectionManager.getConnectionList();
            }

            @Override
            public void onComplete() {
                mLoading.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
                // Needed because onWorking replaced mConnectionList; the adapter reads that field
                // on each call and must be told to redraw.
                mConnListAdapter.notifyDataSetChanged();
            }
        };
        mGetListWork.startWork();
    }

    /**
     * Saves one session in the background. Its result is the id returned by
     * SessionManager.addSession.
     */
    private class SaveInfoWork extends AsyncTask<Void, Void, Long> {
        private final Context mContext;
        private final Bundle mBundle;
        private ProgressDialog mDialog;

        public SaveInfoWork(Context context, Bundle bundle) {
            mContext = context;
            mBundle = bundle;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(mContext);
            // The dialog cannot be cancelled, so the user cannot leave while the session is being
            // saved; onPostExecute is the only place that dismisses it.
            mDialog.setCancelable(false);
            mDialog.setIndeterminate(true);
            mDialog.setMessage(mContext.getResources().getString(R.string.processing));
            mDialog.show();
        }

        @Override
        protected Long doInBackground(Void... arg0) {
            String shareName = mBundle.getString("share_name");
            BigInteger viewId = (BigInteger) mBundle.getSerializable("view_id");
            BigInteger nodeId = (BigInteger) mBundle.getSerializable("node_id");
            Bundle localPathInfo = mBundle.getBundle("local_path_info");
            String remotePath = mBundle.getString("remote_path");
            String virtualPath = mBundle.getString("virtual_path");
            int connId = mBundle.getInt("conn_id");
            SessionOptions options = SessionOptions.fromBundle(mBundle);

            int sizePos = options.getSizePos();
            int formatFlag = options.getFormatFlag();
            boolean recursive = options.isRecursive();
            boolean createMediaIndex = options.isCreateMediaIndex();

            // The local folder is created if missing before the session is recorded, so the stored
            // session points to an existing directory.
            LocalPathItem localPathItem = LocalPathItem.Companion.fromBundle(localPathInfo);
            Util.createFolderIfnotExist(localPathItem.getRealLocalPath());

            SyncDirectionOption syncDirectionOption = options.getSyncDirectionOption();

            SessionInfo info = new SessionInfo(connId, shareName, viewId, nodeId,
                    remotePath, localPathItem, virtualPath, syncDirectionOption);

            // The config id is derived from the view id and remote path, and the directory path
            // for that id is stored in the session.
            String configId = SessionInfo.generateSessionConfigId(viewId, remotePath);
            AppInfoHelper helper = new AppInfoHelper(mContext);
            info.setConfigPath(helper.getSessionConfigDir(configId).getPath());
            info.setFileSize(sizePos);
            info.setFileFormat(formatFlag);
            info.setRecursive(recursive);
            info.setCreateMediaIndex(createMediaIndex);

            // Called last, after createMediaIndex and the other options have been set on info.
            info.updateNoMedia();

            return mSessionManager.addSession(info);
        }

        @Override
        protected void onPostExecute(Long l) {
            // The Long id is converted to a BigInteger through its decimal string; for example 42L
            // gives "42" and then BigInteger 42. The same string is returned as session_id.
            String sessionIdString = String.valueOf(l);
            BigInteger sessionId = new BigInteger(sessionIdString);

            mCloudDaemonController.doInsertWhiteListDBDefaultValue(sessionId);
            mDialog.dismiss();
            Intent intent = new Intent();

            // The caller receives every extra it sent to the add-folder screen plus session_id,
            // and this activity then closes.
            mBundle.putString("session_id", sessionIdString);
            intent.putExtras(mBundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /*
     * connection list adapter; the last row adds a new connection
     */
    private class ConnListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The +1 is the trailing add row; with no connections the count is 1 and the list
            // shows only that row.
            return mConnectionList.size() + 1;
        }

        @Override
        public ConnectionInfo getItem(int position) {
            ConnectionInfo item = null;

            if (position >= 0 && position < mConnectionList.size()) {
                item = mConnectionList.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // The add row has no connection, so its id is 0.
            long id = 0;

            ConnectionInfo item = getItem(position);
            if (null != item) {
                id = item.getConnectionId();
            }
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            final ConnectionInfo item = getItem(position);

            // A recycled row keeps its ViewHolder in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (null == convertView) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.connection_list_item, parent, false);

                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.top_view);
                holder.subtitle = (TextView) view.findViewById(R.id.bottom_view);
                holder.icon = (OverlayImageView) view.findViewById(R.id.row_image);
                holder.shortcut = (ImageView) view.findViewById(R.id.shortcut);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }

            // Both branches set the subtitle's visibility, because a recycled view may come from
            // the other kind of row; without setting VISIBLE below, a connection row reusing the
            // add row would lose its account line.
            if (null == item) {
                holder.icon.setImageResource(R.drawable.bt_create_gray);
                holder.title.setText(R.string.add_cloudstation);
                holder.subtitle.setVisibility(View.GONE);
                holder.shortcut.setVisibility(View.GONE);
            } else {
                holder.icon.setImageResource(R.drawable.ds);
                holder.title.setText(item.getUserInputAddress());
                holder.subtitle.setText(item.getAccount());
                holder.subtitle.setVisibility(View.VISIBLE);
                // The shortcut icon is hidden for both kinds of row.
                holder.shortcut.setVisibility(View.GONE);
            }

            return view;
        }

        /*
         * used to cache views
         */
        private class ViewHolder {
            OverlayImageView icon;
            ImageView shortcut;
            TextView title;
            TextView subtitle;
        }
    }
}
