/*
 * Lets the user browse remote folders over a link and pick one to sync, then creates a sync
 * session for it. Each folder level is fetched on a worker thread and pushed onto mSubFolders, and
 * the adapter shows the list on top. Going back pops a level, while mCurrentParent, mCurrentPath
 * and mCurrentViewId track where the top list sits. Checking a folder enables Next, which starts a
 * local-folder picker. The picker's result drives SaveInfoWork, which writes filter lists,
 * registers the session with the client and the local database, and returns the new session id to
 * the caller.
 */
package com.zalvono.dscloud;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.SynoLog;
import com.zalvono.dscloud.cloudservice.BlackList;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.cloudservice.WhiteList;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.LinkInfo;
import com.zalvono.dscloud.jni.NodeView;
import com.zalvono.dscloud.jni.ReportStatus;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.DatabaseAccesser;
import com.zalvono.lib.task.AbstractThreadWork;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

public class AddFolderActivity extends SherlockActivity {
	private static final String LOG_TAG = AddFolderActivity.class.getSimpleName();
	private LinkInfo mInfo;
	private Client mClient;
	/**
	 * Stack of listed folder levels: the bottom entry is the root list and the top is what the
	 * adapter shows, so size 1 means the root is shown.
	 */
	private Stack<ArrayList<NodeView>> mSubFolders = null;
	private ListView mList;
	private FolderListAdapter mFolderListAdapter;
	private ImageView mLogoIcon;
	private View mLoading;
	private Button mBtnNext;
	private TextView mTitleBar;
	/**
	 * Position of the checked folder in the top list, or -1 when none; each page change resets it.
	 */
	private int mSelectPos;
	private AbstractThreadWork mGetfolderwork;
	/**
	 * View id of the root folder that was entered; it is set only on the step from depth 1 to
	 * depth 2.
	 */
	private BigInteger mCurrentViewId;
	/**
	 * Name of the root folder that was entered, empty while the root list is shown.
	 */
	private String mCurrentParent;
	/**
	 * Path below that root, starting and ending with '/', e.g. "/a/" after entering root "docs"
	 * and then "a".
	 */
	private String mCurrentPath;
	private ArrayList<NodeView> mFolders;
	/**
	 * Passed once to addSessionToDB and then cleared, so only the first session saved here uses
	 * it.
	 */
	private boolean mClearSession = false;
	private Bundle mBundle = null;
	private DatabaseAccesser mDBHelper = null;
	private SessionManager sesMgr = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Theme and window feature are set before super.onCreate and setContentView, because
		// window features cannot be requested once content is set.
		if (!Common.gLargeScreen) {
			setTheme(R.style.Theme_Sherlock_Light);
		}
        requestWindowFeature((long) Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
		// Without link info the user is sent to the link screen and this activity ends, leaving
		// the view fields below null.
		if((mInfo = Common.getLinkInfo(this)) == null) {
			Intent intent = new Intent("com.zalvono.dscloud.LINK");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
	        setContentView(R.layout.add_folder_page);
	        setTitle(R.string.select_sync_folder);
			ActionBar ab = getSupportActionBar(); 
			if(ab != null) {
				ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title1));
				ab.setTitle(R.string.select_sync_folder);
				// With an action bar the layout's own title bar is hidden; otherwise that bar
				// shows the title, and mLogoIcon later acts as the back button.
				findViewById(R.id.layout_actionbar).setVisibility(View.GONE);
			} else {
				mTitleBar = (TextView)findViewById(R.id.tv_actionbar);
				mTitleBar.setText(R.string.select_sync_folder);
			}
			
			if(getIntent() != null) {
				mBundle = getIntent().getExtras();
				if(mBundle != null) {
					mClearSession = mBundle.getBoolean("clear", false);
				}
			}
			
			mDBHelper = DatabaseAccesser.getInstance(this);
			sesMgr = SessionManager.getInstance(this);
			mClient = new Client();
			mSelectPos = -1;
			mFolderListAdapter = new FolderListAdapter();
			mLoading = findViewById(R.id.Layout_Loading);
			mList = (ListView)findViewById(R.id.folder_list);
			mBtnNext = (Button)findViewById(R.id.btn_next);
			mLogoIcon = (ImageView)findViewById(R.id.image_logo_icon);
			mLogoIcon.setClickable(false);
			mBtnNext.setEnabled(false);
			
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(position);
				}
			});
			
			// Position is ignored on the first load, since an empty stack lists the root views.
			populateNextFolder(0);
		}
	}

	@Override
	public void onDestroy() {
		// Any pending folder listing is ended before the database helper is closed.
		if(mGetfolderwork != null) {
			mGetfolderwork.endThread();
		}
		
		if(mDBHelper!=null){
			mDBHelper.close(this);
			mDBHelper=null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean procced = false;
		if(item.getItemId() == android.R.id.home) {
			populatePrevFolder();
			procced = true;
		} else {
			procced = super.onOptionsItemSelected(item);
		}
		return procced;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean procced = false;
        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	procced = populatePrevFolder();
            break;
        }
        // Back pops one folder level; at the root it falls through to default handling, which
        // closes the activity.
        return procced ? true : super.onKeyDown(keyCode, event);
	}
	
	private static class ViewHolder {
		TextView tv;
		CheckBox cb;
		ImageView checked;
	}
	
	private class FolderListAdapter extends BaseAdapter {
		private LayoutInflater mInflater =(LayoutInflater)
				AddFolderActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		public FolderListAdapter() {
		}
		
		@Override
		public int getCount() {
			return mSubFolders.peek().size();
		}
		
		@Override
		public Object getItem(int position) {
			return mSubFolders.peek().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.add_folder_item, parent, false);
				holder.tv = (TextView)convertView.findViewById(R.id.tv_folder);
				holder.cb = (CheckBox)convertView.findViewById(R.id.checkbox);
				holder.checked = (ImageView)convertView.findViewById(R.id.checked_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// The checkbox id carries the row position so the click handler can read it back. The
			// listener is set again on each bind because rows are recycled.
			holder.cb.setId(position);
			holder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCheckBoxClick(v.getId());
				}
			});
			holder.cb.setChecked(mSelectPos == position);
			String folder = mSubFolders.peek().get(position).getName();
			holder.tv.setText(folder);
			// A folder already covered by an existing session shows a check mark and grey text and
			// hides its checkbox, so it cannot be selected again.
			if(sesMgr.checkExist(getVirtualPath(position)) != null) {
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
	
	private void onListItemClick(final int pos) {
		// Folders whose existing session is recursive are not opened.
		if(isRecursive(pos)) {
			return;
		}
		
		// Opening a folder clears the selection through updateNewPage, so any pending selection is
		// confirmed with the user first.
		if(mSelectPos != -1) {
			//show dialog
			new AlertDialog.Builder(AddFolderActivity.this)
			.setTitle(R.string.select_sync_folder)
			.setMessage(R.string.msg_clear_selected_items)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					populateNextFolder(pos);
				}
			}).setNegativeButton(R.string.cancel, null).show();
		} else {
			populateNextFolder(pos);
		}
	}
	
	private void onCheckBoxClick(int pos) {
		// Clicking the checked folder again clears the selection, and clicking another folder
		// moves it, so at most one folder is selected.
		if(mSelectPos == pos) {
			mSelectPos = -1;
		} else {
			mSelectPos = pos;
		}
		updateButton();
		mFolderListAdapter.notifyDataSetChanged();
	}
	
	private void updateButton() {
		mBtnNext.setEnabled(-1 != mSelectPos);
	}
	
	public void onCancelClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onNextClick(View view) {
		Intent intent = new Intent("com.zalvono.dscloud.ADDLOCAL");
		Bundle bundle = new Bundle();
		// Gives the picker the local paths of all existing sessions and whether the chosen remote
		// folder has synced subfolders; the result comes back with request code 0.
		SessionInfo[] sessions = sesMgr.getSessions();
		int size = sessions.length;
		String[] local_path = new String[size];
		if (size > 0) {
			for (int i=0;i<size;i++) {
				local_path[i] = sessions[i].getLocalPath();
			}
		}
		intent.putExtra("path_list", local_path);
		boolean has_subfolder = false;
		if (sesMgr.checkSubFolderExist(getVirtualPath(mSelectPos))) {
			has_subfolder = true;
		}
		bundle.putBoolean("has_sync_subfolder", has_subfolder);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
	
	public void onLogoClick(View view) {
		populatePrevFolder();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the picker's result (request 0) is handled, and its extras must hold path,
		// size_position, format_flag and recursive.
		if(resultCode == RESULT_OK && requestCode == 0) {
			Bundle bundle = data.getExtras();
			new SaveInfoWork(this, bundle).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private class SaveInfoWork extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mDialog;
		private SessionInfo session;
		private Context mContext;
		private Bundle mBundle;
		private String local_path;
		private String real_local_path;
		private int sizePos;
		private int formatFlag;
		private boolean isRecursive;
		private String id;
		
		public SaveInfoWork(Context context, Bundle bundle) {
			mContext = context;
			mBundle = bundle;
			local_path = mBundle.getString("path");
			sizePos = mBundle.getInt("size_position");
			formatFlag = mBundle.getInt("format_flag");
			isRecursive = mBundle.getBoolean("recursive");
			// Falls back to the given path if it cannot be made canonical. The canonical form
			// feeds the session and the filters, and the given form is set as the local path
			// before the database save.
			real_local_path = local_path;
	        File local_file = new File(local_path);
	        try {
	        	real_local_path = local_file.getCanonicalPath();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
		}
		
		@Override
		protected void onPreExecute() {
			mDialog = new ProgressDialog(mContext);
			mDialog.setCancelable(false);
			mDialog.setIndeterminate(true);
			mDialog.setMessage(mContext.getResources().getString(R.string.processing));
			mDialog.show();
		}

		@Override
		protected Void doInBackground(Void... param) {
			mFolders = mSubFolders.peek();

			// At depth 1 the selected folder is itself a root view, so it becomes its own view
			// with path "/". Deeper down, e.g. root "docs" with mCurrentPath "/a/" and selection
			// "b", the path is "/a/b", the remote path is "docs/a/b", and the parent view is the
			// root's id.
			if(1 == mSubFolders.size()) {
				String remotePath = mFolders.get(mSelectPos).getName();
				BigInteger viewId = mFolders.get(mSelectPos).getViewId();
				session = new SessionInfo(mContext, "/", real_local_path, remotePath, viewId, viewId, sizePos, formatFlag, isRecursive);
			} else {
				String remotePath = mFolders.get(mSelectPos).getName();
				BigInteger viewId = mFolders.get(mSelectPos).getViewId();
				session = new SessionInfo(
						mContext, mCurrentPath + remotePath, real_local_path, mCurrentParent + mCurrentPath + remotePath,
						viewId, mCurrentViewId, sizePos, formatFlag, isRecursive);
			}
			
			String configPath = session.getConfigPath();
			
			//Create default black list(size filter, format filter)
			BlackList blackList = new BlackList(sizePos, formatFlag, mClient.isFatFileSystem(real_local_path));
			blackList.create(configPath);
			
			WhiteList whiteList = new WhiteList(formatFlag);
			whiteList.create(configPath);
			
			mClient.addSessionToDB(session, CloudConfig.getDBpath(mContext), mClearSession);
			mClearSession = false;
			// The session id is read only after the client registration.
			id = session.getSessionId().toString();
			session.setLocalPath(local_path);
			mDBHelper.addSession(session);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			mDialog.dismiss();
			
			Intent intent = new Intent();
			
			// The picker's extras go back to the caller with the new session id added.
			mBundle.putString("session_id", id);
        
			intent.putExtras(mBundle);
			
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	/**
	 * Loads, on a worker thread, the child folders of the top list's entry at position, and pushes
	 * them as a new level only if the load succeeds.
	 */
	private void populateNextFolder(final int position) {
		SynoLog.d(LOG_TAG, "populateNextFolder :" + position);
		mGetfolderwork = new AbstractThreadWork() {
			ArrayList<NodeView> list = new ArrayList<NodeView>();
			int ret = -1;
			@Override
			public void onWorking() {
				// The stack is created on the first load.
				if(mSubFolders == null) {
					mSubFolders = new Stack<ArrayList<NodeView>>();
				}
				if(mSubFolders.size()==0) {
					ret = mClient.listView(mInfo, list, false);
					mCurrentParent="";
					mCurrentPath="";
				} else {
					// Entering a root view switches mInfo to that view and starts the path at "/".
					// Deeper steps append the folder name and '/', e.g. "/" then "/a/".
					if(1 == mSubFolders.size()) {
						mCurrentViewId = mSubFolders.peek().get(position).getViewId();
						mInfo.setViewId(mCurrentViewId);
						mCurrentPath = "/";
						mCurrentParent = mSubFolders.peek().get(position).getName();
					} else {
						mCurrentPath += mSubFolders.peek().get(position).getName() + "/";
					}
					ret = mClient.getSubfolderList(mInfo, list, mCurrentPath, false);
				}
				if(list == null) {
					list = new ArrayList<NodeView>();
				}
				// Folders are sorted by name with String.compareTo, so the ordering is
				// case-sensitive.
				Collections.sort(list, new Comparator<NodeView>() {
					@Override
					public int compare(NodeView lhs, NodeView rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}
				});
			}

			@Override
			public void onComplete() {
				// A negative result is shown as a sync status message, and dismissing that message
				// closes the activity.
				if(ret < 0) {
					ReportStatus.SyncType type = ReportStatus.SyncType.fromId(ret);
					new AlertDialog.Builder(AddFolderActivity.this)
					.setTitle(R.string.select_sync_folder)
					.setMessage(type.getString(AddFolderActivity.this))
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
				} else {
					mSubFolders.add(list);
					mLoading.setVisibility(View.GONE);
					mList.setVisibility(View.VISIBLE);
					mFolderListAdapter.notifyDataSetChanged();
					mList.setAdapter(mFolderListAdapter);
					updateNewPage();
				}
			}
		};
		
		// The loading view replaces the list until onComplete runs.
		mLoading.setVisibility(View.VISIBLE);
		mList.setVisibility(View.GONE);
		mGetfolderwork.startWork();
	}
	
	private boolean populatePrevFolder() {
		boolean procced = false;
		// Nothing is popped at the root, and it returns false so callers fall back to default
		// behavior.
		if(1 < mSubFolders.size()) {
			//remove prev sub list
			mSubFolders.pop();
			// Back at the root list, the root name no longer prefixes virtual paths.
			if(mSubFolders.size() == 1) {
				mCurrentParent = "";
			}
			// Drops the trailing '/' and then the last segment, so "/a/b/" becomes "/a/b" and then
			// "/a/". At "/" the length check keeps the path as "/".
			if(mCurrentPath.length() > 1) {
				mCurrentPath = mCurrentPath.substring(0, mCurrentPath.length()-1);
			}
			mCurrentPath = mCurrentPath.substring(0, mCurrentPath.lastIndexOf("/")+1);
			mFolderListAdapter.notifyDataSetChanged();
			updateNewPage();
			SynoLog.d(LOG_TAG, "mCurrentPath = " + mCurrentPath);
			procced = true;
		}
		return procced;
	}
	
	private void updateNewPage() {
		//Clean mSelectPos
		mSelectPos = -1;
		ActionBar ab = getSupportActionBar(); 
		if(ab != null) {
			// Up navigation, or a clickable back icon, is offered only below the root level.
			ab.setDisplayHomeAsUpEnabled(mSubFolders == null || 1 >= mSubFolders.size() ? false : true);
		} else if(mLogoIcon != null) {
			mLogoIcon.setClickable(mSubFolders == null || 1 >= mSubFolders.size() ? false : true);
			mLogoIcon.setImageResource(mLogoIcon.isClickable() ? R.drawable.ds_icon_back : R.drawable.ds_icon);
		}
		updateButton();
	}
	
	private String getVirtualPath(int position) {
		String path = null;
		String folder = mSubFolders.peek().get(position).getName();
		// At the root the path is just the folder name; deeper down it is root name plus path plus
		// name, e.g. "docs" + "/a/" + "b" gives "docs/a/b". This matches the remote path that
		// SaveInfoWork builds.
		path = (mCurrentParent==""?mCurrentParent:(mCurrentParent+mCurrentPath)) + folder;
		SynoLog.d(LOG_TAG, "getVirtualPath position : " + position + ", path = "+path);
		return path;
	}
	
	private boolean isRecursive(int position) {
		SessionInfo ext = sesMgr.checkExist(getVirtualPath(position));
		// Returns false when no session covers this folder.
		return ext!=null ? ext.isRecursive() : false;
	}
}
