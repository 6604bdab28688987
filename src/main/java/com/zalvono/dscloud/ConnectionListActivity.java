/*
 * Lists the saved connections plus a trailing "add" row, and hands the chosen item to the screen
 * that adds a link or a folder. A tap on a connection starts the folder-adding screen with that
 * connection's id, and a tap on the add row starts the link-adding screen. When the folder screen
 * returns OK, SaveInfoWork builds a session from the returned extras and stores it. It then seeds
 * its white-list defaults and finishes this activity with RESULT_OK, the same extras and a
 * session_id. A launch that already carries conn_id skips the list and goes straight to folder
 * adding.
 */
package com.zalvono.dscloud;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvono.OverlayImageView;
import com.zalvono.dscloud.cloudservice.CloudConfig;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.jni.SessionInfo;
import com.zalvono.dscloud.util.ConnDBAccesser;
import com.zalvono.dscloud.util.DatabaseAccesser;
import com.zalvono.lib.task.AbstractThreadWork;

import java.math.BigInteger;

public class ConnectionListActivity extends Activity {

    /**
     * Request codes tell onActivityResult which child screen is answering.
     */
    private static final int REQUEST_ADD_LINK = 0;
    private static final int REQUEST_ADD_FOLDER = 1;

    private ListView mList;
    private ConnListAdapter mConnListAdapter;
    private View mLoading;
    /**
     * Starts empty rather than null, so the adapter can count before any load: 0 connections give
     * 1 row, the add row alone.
     */
    private ConnectionInfo[] mConnectionList = new ConnectionInfo[0];
    private ConnDBAccesser connDB;
    /**
     * Kept so that a new load can call endThread on the previous worker before replacing it.
     */
    private AbstractThreadWork mGetListWork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = getIntent().getExtras();
		// a connection was given, so go straight to adding a folder
        if(b != null && b.containsKey("conn_id")){
        	Intent intent = new Intent("com.zalvono.dscloud.ADDFOLDER");
            intent.putExtras(b);
            startActivityForResult(intent, REQUEST_ADD_FOLDER);
        }else{
        	// Only this branch sets connDB and inflates the list, so the conn_id shortcut never
        	// reaches loadContent and mConnectionList stays empty there.
        	connDB = ConnDBAccesser.getInstance(this);
			setContentView(R.layout.connection_list_page);
			findViews();
			loadContent();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			Bundle b = data.getExtras();
			
			switch (requestCode) {
                case REQUEST_ADD_FOLDER:
                    // SaveInfoWork ends this activity itself once the session is stored.
                    new SaveInfoWork(this, b).execute();
                    break;
                case REQUEST_ADD_LINK:
                	// The link screen may hand back a conn_id, which chains straight into folder
                	// adding with the same extras, while the list is still reloaded below.
                	if(b != null && b.containsKey("conn_id")){
                		Intent intent = new Intent("com.zalvono.dscloud.ADDFOLDER");
                        intent.putExtras(data);
                        startActivityForResult(intent, REQUEST_ADD_FOLDER);
                	}
					loadContent();
                    break;
            }
		} else if (resultCode == RESULT_CANCELED && mConnectionList.length == 0) {
            setResult(RESULT_CANCELED);
        	finish();
        }
	}

    private void findViews(){
    	mList = (ListView) findViewById(R.id.connection_list);
    	mLoading = findViewById(R.id.Layout_Loading);
    	
    	mConnListAdapter = new ConnListAdapter();
    	mList.setAdapter(mConnListAdapter);
    	mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConnectionListActivity.this.onItemClick(position);
			}
    	});
    }

    /**
     * The adapter returns null for the trailing row, so that position opens link adding instead of
     * a folder.
     */
    private void onItemClick(int position){
    	ConnectionInfo info = mConnListAdapter.getItem(position);
		if(info == null){
			Intent intent = new Intent("com.zalvono.dscloud.ADD_LINK");
			startActivityForResult(intent, REQUEST_ADD_LINK);
		}else{
			Bundle b = new Bundle();
			
			// pass connection id, and let addFolder page generate session
			// connection id must be integer
			b.putInt("conn_id", info.getConnectionId());
			
			Intent intent = new Intent("com.zalvono.dscloud.ADDFOLDER");
			intent.putExtras(b);
			startActivityForResult(intent, REQUEST_ADD_FOLDER);
		}
    }

    private void loadContent(){
    	if(mGetListWork != null){
    		mGetListWork.endThread();
    	}
    	// preWork shows the spinner and hides the list, onWorking replaces the whole array, and
    	// onComplete swaps the views back and refreshes the adapter.
    	mGetListWork = new AbstractThreadWork(){
			@Override
        	public void preWork(){
        		mLoading.setVisibility(View.VISIBLE);
        		mList.setVisibility(View.GONE);
        	}
			
        	@Override
        	public void onWorking(){
        		mConnectionList = connDB.loadConnectionList();
        	}
        	
        	@Override
        	public void onComplete(){
        		mLoading.setVisibility(View.GONE);
        		mList.setVisibility(View.VISIBLE);
        		mConnListAdapter.notifyDataSetChanged();
        	}
        };
        mGetListWork.startWork();
    }

    private class ConnListAdapter extends BaseAdapter{
    	public int getCount() {
    		// One row more than there are connections: with 3 connections, positions 0 to 2 are
    		// connections and position 3 is the add row.
    		return mConnectionList.length + 1;
    	}

    	public ConnectionInfo getItem(int pos) {
    		// Any position outside the array, including the add row, yields null, and every caller
    		// treats null as the add row.
    		if(pos < 0 || pos >= mConnectionList.length){
    			return null;
    		}
    		return mConnectionList[pos];
    	}   
    	
    	public long getItemId(int position) {
    		ConnectionInfo info = getItem(position);
    		// The add row has id 0.
    		return info != null ? info.getConnectionId() : 0;
    	}

    	public View getView(int position, View convertView, ViewGroup parent) {
    		ConnectionInfo info = getItem(position);
    		ViewHolder mViewHolder;
    		// A new row is inflated only when no recycled view is given, and its child views are
    		// cached in the tag so recycled rows skip the lookups.
    		if(convertView == null){
    			LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = mInflater.inflate(R.layout.connection_list_item, parent, false);
    			mViewHolder = new ViewHolder();
    			mViewHolder.title = (TextView) convertView.findViewById(R.id.top_view);
    			mViewHolder.subtitle = (TextView) convertView.findViewById(R.id.bottom_view);
    			mViewHolder.icon = (OverlayImageView) convertView.findViewById(R.id.row_image);
    			mViewHolder.shortcut = (ImageView) convertView.findViewById(R.id.shortcut);
    			convertView.setTag(mViewHolder);
    		}else{
    			mViewHolder = (ViewHolder) convertView.getTag();
    		}
    		
    		// Both branches hide the shortcut image, and only real connections show the account
    		// line.
    		if (info == null){
    			mViewHolder.icon.setImageResource(R.drawable.bt_create_gray);
    			mViewHolder.title.setText(R.string.add_cloudstation);
    			mViewHolder.subtitle.setVisibility(View.GONE);
    			mViewHolder.shortcut.setVisibility(View.GONE);
    		}else{
    			mViewHolder.icon.setImageResource(R.drawable.ds);
        		mViewHolder.title.setText(info.getUserInputAddrerss());
        		mViewHolder.subtitle.setText(info.getAccount());
        		mViewHolder.subtitle.setVisibility(View.VISIBLE);
    			mViewHolder.shortcut.setVisibility(View.GONE);
    		}
    		return convertView;
    	}

    	private class ViewHolder{
    		OverlayImageView icon;
    		ImageView shortcut;
    		TextView title;
    		TextView subtitle;
    	}
    }
    
    /**
     * Turns the folder screen's extras into a stored session, returning its row id, and passes the
     * extras back as this activity's result.
     */
    private class SaveInfoWork extends AsyncTask<Void, Void, Long>{
    	private final Context mContext;
        private final Bundle mBundle;
        private final DatabaseAccesser mDBHelper;
        private ProgressDialog mDialog;

        public SaveInfoWork(Context context, Bundle bundle){
            mContext = context;
            mBundle = bundle;
            mDBHelper = DatabaseAccesser.getInstance(mContext);
        }

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(mContext);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute closes it.
            mDialog.setCancelable(false);
            mDialog.setIndeterminate(true);
            mDialog.setMessage(mContext.getResources().getString(R.string.processing));
            mDialog.show();
        }

        @Override
        protected Long doInBackground(Void... param) {
        	String share_name = mBundle.getString("share_name");
        	// view_id and node_id must arrive as decimal strings, because the BigInteger
        	// constructor throws on a missing or malformed value.
        	BigInteger view_id = new BigInteger(mBundle.getString("view_id"));
        	BigInteger node_id = new BigInteger(mBundle.getString("node_id"));
        	String local_path = mBundle.getString("local_path");
        	String remote_path = mBundle.getString("remote_path");
        	String virtual_path = mBundle.getString("virtual_path");
        	// Bundle.getInt returns 0 for an absent key, and the same holds for the two ints
        	// below; getBoolean gives false.
        	int conn_id = mBundle.getInt("conn_id");
        	
        	int sizePos = mBundle.getInt("size_position");
            int formatFlag = mBundle.getInt("format_flag");
            boolean isRecursive = mBundle.getBoolean("recursive");
            boolean isToCreateMediaIndex = mBundle.getBoolean("create_media_index");

            SessionInfo sessionInfo = new SessionInfo(
            		conn_id, 
            		share_name, 
            		view_id, 
            		node_id, 
        			remote_path, 
        			local_path, 
        			virtual_path
        	);
            
            // The config path is derived from view_id and remote_path.
            String config = SessionInfo.createConfigPath(
            		mContext, 
            		view_id, 
            		remote_path
            );
            sessionInfo.setConfigPath(config);
            sessionInfo.setFileSize(sizePos);
            sessionInfo.setFileFormat(formatFlag);
            sessionInfo.setRecursive(isRecursive);
            sessionInfo.setCreateMediaIndex(isToCreateMediaIndex);
            // All settings are applied first, so updateNoMedia and writeFilterFile run on a fully
            // populated session.
            sessionInfo.updateNoMedia();
            sessionInfo.writeFilterFile(mContext);	
			
			// The id returned by addSession becomes the session id used in onPostExecute.
			return mDBHelper.addSession(sessionInfo);
		}
        	
        @Override
        protected void onPostExecute(Long id) {
        	// The id is turned into a string once, and that string feeds both the BigInteger for
        	// the native call and the session_id extra.
        	String strSessId = String.valueOf(id);
        	BigInteger sessId = new BigInteger(strSessId);
    		String filterPath = CloudConfig.getDBpath(mContext);
    		Client whiteListDB = new Client();
    		// Runs on the UI thread, before the dialog is dismissed.
    		whiteListDB.insertWhiteListDBDefaultValue(filterPath, sessId);

            mDialog.dismiss();
            Intent intent = new Intent();
            // The folder screen's own extras are returned with session_id added.
            mBundle.putString("session_id", strSessId);
            intent.putExtras(mBundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
