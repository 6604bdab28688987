/*
 * Lets the user pick a local folder, starting from a list of writable storage roots, then hands
 * the choice to a folder-option screen and passes its result back. While showRoot is true the list
 * holds absolute root paths and mFileMgr may still be null. Clicking a root creates a FileManager
 * there, later clicks descend through it, and back climbs up, returns to the roots, then cancels.
 * Folders in the "path_list" extra cannot be picked, and one row at a time is selected through
 * mSelectPos, which enables Next. The add menu item and the create button make a folder in the
 * current one in the background and then select it.
 */
package com.zalvono.dscloud;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.dscloud.jni.Client;
import com.zalvono.dscloud.util.Util;

import java.io.File;
import java.util.ArrayList;

public class ChooseLocalFolderActivity extends SherlockActivity{
	
	/**
	 * Each listed directory that exists adds its writable, non-hidden child directories as extra
	 * roots, besides those under the local root.
	 */
	private final static String[] EXTERNAL_STORAGE_LIST = {"/Removable"};
	
	private ArrayList<String> mDataSource		= new ArrayList<String>();
	private FolderListAdapter mFolderListAdapter;
	private	Button 			  mBtnNext;
	private LinearLayout 	  mCreateFolderLayout;
	private FileManager 	  mFileMgr	= null;
	private ListView 		  mList;
	private ImageView 		  mLogoIcon;
	/**
	 * Two slots handed to BackgroundWork: index 1 is the parent folder, set before the name dialog
	 * opens, and index 0 is the new folder's name, set once the name passes validation.
	 */
	private String 			  mHoldData[];
	private String[] 		  mUsedLocalPath;
	/**
	 * Index into mDataSource of the checked row, or -1 for none; every updateDirectory resets it
	 * because indices refer to the old list.
	 */
	private int 			  mSelectPos 	= -1;
	private ArrayList<String> mRootList 	= new ArrayList<String>();
	/**
	 * While true, mDataSource entries are absolute root paths and are used as is; otherwise they
	 * are names relative to mFileMgr's current folder, so every path build switches on this flag.
	 */
	private boolean 		  showRoot = true;
	/**
	 * The launching intent's extras, later forwarded to the folder-option screen with a file
	 * system flag added.
	 */
	private Bundle 			  mBundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){

		if (!Common.gLargeScreen){
			setTheme(R.style.Theme_Sherlock_Light);
		}
		
		// The title is always removed, while the light theme is only set on small screens; both
		// happen before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_local_folder_page);
		
		ActionBar actionbar = getSupportActionBar();
		if(actionbar != null) {
			actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title1));  
	        actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setTitle(R.string.select_local_folder);
		}

		Intent intent = getIntent();		
		mBundle = intent.getExtras();
        mUsedLocalPath = intent.getStringArrayExtra("path_list");

		if (!Util.checkSDCard()){
			Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
			finish();
		}
		else{
			mFolderListAdapter = new FolderListAdapter();
	        mList = (ListView) findViewById(R.id.folder_list);
	        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,    long id) {
                    onListItemClick(position);
                }
            });
	        mList.setAdapter(mFolderListAdapter);
	        mCreateFolderLayout = (LinearLayout)findViewById(R.id.Layout_CreateFolder);
	        mBtnNext = (Button) findViewById(R.id.btn_next);
	        mLogoIcon = (ImageView) findViewById(R.id.image_logo_icon);
	        mLogoIcon.setClickable(false);
	        
	        // showRoot starts true, so the first list is the storage roots.
	        updateDirectory(getLocalRootList());
		}
	}
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		if (resultCode == RESULT_OK){
    		// Request code 0 is the one onNextClick uses. The path is rebuilt from mSelectPos,
    		// e.g. current folder "/sdcard/Music" and row "Rock" give "/sdcard/Music/Rock", and is
    		// added to the option screen's returned extras.
    		if (requestCode == 0){
    			Bundle bundle = data.getExtras();
    			String path = ((showRoot) ? "" : mFileMgr.getCurrentFolder()+'/') + mDataSource.get(mSelectPos);
    			bundle.putString("path", path);
    			data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
    		}
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // The string resource id doubles as the item id, which onPrepareOptionsMenu and
	    // onOptionsItemSelected look up.
	    menu.add(0, R.string.add, 0, R.string.add)
	    	.setIcon(R.drawable.bt_create)
	    	.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        
		return super.onCreateOptionsMenu(menu);
		
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem add_item = menu.findItem(R.string.add);
		if (add_item != null){
	        // no file manager exists while the storage roots are listed
	        add_item.setVisible(mFileMgr != null && !mFileMgr.isOnTopStack());
		}
		
        // Returning true keeps the menu shown, with the add item hidden where creating is not
        // possible.
        return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:					
			handleBack();
			break;
		case R.string.add:
			// Only reachable while the add item is visible, which requires a file manager below
			// its top.
			mHoldData = new String [2];
			mHoldData[1] = mFileMgr.getCurrentFolder();
			showCreateFolderDialog();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled;
		if (KeyEvent.KEYCODE_BACK == keyCode){
			handleBack();
			handled = true;
		}
		else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
    public void onLogoClick(View view){
    	handleBack();
    }
    public void onCreateClick(View view){
		// The create row is visible only away from the roots, so mFileMgr is set when this runs.
		mHoldData = new String [2];
		mHoldData[1] = mFileMgr.getCurrentFolder();
		showCreateFolderDialog();
    }
    public void onCancelClick(View view){
		setResult(RESULT_CANCELED, null);
	    finish();
    }
    public void onNextClick(View view){
    	Intent intent = new Intent("com.zalvono.dscloud.FOLDER_OPTION");
		Client client  = new Client();
		// The selected folder is resolved to a real path and the native client's FAT check is
		// stored in the forwarded bundle.
		mBundle.putBoolean("fat_file_system", client.isFatFileSystem(getCurrentChooseRealpath()));
		intent.putExtras(mBundle);
		startActivityForResult(intent, 0);
    }
	
	private void onListItemClick(int pos){
		// Rows listing used folders ignore clicks, but ancestors of used folders can still be
		// entered. The first click from the roots starts a FileManager at that root, and later
		// clicks descend by name.
		String path = ((showRoot) ? "" : mFileMgr.getCurrentFolder()+'/') + mDataSource.get(pos);
		if (!checkPathUsed(path)){
			if (showRoot){
				showRoot = false;
				mFileMgr = new FileManager(this, path);
				mFileMgr.setShowFiles(false);
				updateDirectory(mFileMgr.getCurrentList());
			}
			else{
				updateDirectory(mFileMgr.getNextList(mDataSource.get(pos)));
			}
		}
		
	}
	private void onCheckBoxClick(int id){
		// Clicking the checked box again clears the selection; the id is the row position set in
		// getView.
		if(mSelectPos == id)
			mSelectPos = -1;
		else
			mSelectPos = id;
		updateButton();
		mFolderListAdapter.notifyDataSetChanged();
	}
	private boolean checkPathUsed(String path){
		if (mUsedLocalPath != null){
			for (String used_path : mUsedLocalPath){
				// Exact string comparison, so a used path matches only the row with the identical
				// full path.
				if (path.equals(used_path)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * A prefix test on whole path segments, so the path itself also matches. getView tests checkPathUsed first so
	 * exact matches get the check mark instead.
	 */
	private boolean checkPathHasSubfolderUsed(String path){
		if (mUsedLocalPath != null){
			for (String used_path : mUsedLocalPath){
				// Example: with used "/sdcard/Music/Rock", path "/sdcard/Music" matches through
				// "/sdcard/Music/", while "/sdcard/Mus" does not, because "/sdcard/Mus/" is not a
				// prefix.
				if (used_path.equals(path) || used_path.startsWith(path + '/')){
					return true;
				}
			}
		}
		return false;
	}
	private void updateDirectory(ArrayList<String> content) {
        if (!mDataSource.isEmpty()){
            mDataSource.clear();
        }
        for (String data : content){
            mDataSource.add(data);
        }
        // Selection is cleared after the refill, and the menu is rebuilt so the add item follows
        // the new depth.
        mFolderListAdapter.notifyDataSetChanged();
        mSelectPos = -1;
        updateButton();
        supportInvalidateOptionsMenu();
    }
	/**
	 * The create row and the back-style logo appear only away from the roots, and Next is enabled
	 * only while a row is checked.
	 */
	private void updateButton(){
		if (mCreateFolderLayout != null){
			mCreateFolderLayout.setVisibility(showRoot ? View.GONE : View.VISIBLE);
		}
		
		if (mLogoIcon != null){
			mLogoIcon.setClickable(!showRoot);
			mLogoIcon.setImageResource(mLogoIcon.isClickable()? R.drawable.local_icon_back:R.drawable.local_icon);
		}

		mBtnNext.setEnabled((mSelectPos == -1)?false:true);
	}
	/**
	 * Back has three levels: cancel at the roots, climb while the manager is below its top, and
	 * otherwise return to the roots list.
	 */
	private void handleBack(){
		if (showRoot){
			setResult(RESULT_CANCELED, null);
	        finish();
		}
		else if (!mFileMgr.isOnTopStack()){
			updateDirectory(mFileMgr.getPreviousList());
		}
		else{
			// The flag is reset before updateDirectory so updateButton hides the create row;
			// mFileMgr stays set but is at its top, so the add item stays hidden.
			showRoot = true;
			updateDirectory(getLocalRootList());
		}
	}
	private void showCreateFolderDialog(){
    	final EditText input = new EditText(this);
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.create_folder);
    	input.setSingleLine(true);
        input.setSelectAllOnFocus(true);
        builder.setView(input);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
        	@Override
        	public void onClick(DialogInterface dialog, int whichButton) {
    			String error = Util.checkInvalidChar(ChooseLocalFolderActivity.this, input.getText().toString());
    			if ("" != error){
    				// The message is shown in a second alert and no folder is made; the name
    				// dialog has already closed.
    				AlertDialog.Builder alert = new AlertDialog.Builder(ChooseLocalFolderActivity.this)
    					.setTitle(R.string.create_folder)
    					.setMessage(error)
    					.setPositiveButton(android.R.string.ok, null);
    				alert.show();
    			}
    			else{
    				// The name is stored before the work starts because onFinished searches the
    				// reloaded list for it.
    				mHoldData[0] = input.getText().toString();
        			doFileAction(Common.FileAction.CREATE_FOLDER);
    			}
        	}
        });
        builder.setNegativeButton(android.R.string.cancel, null);
		AlertDialog dlg = builder.create();
		dlg.show();
	}
    /**
     * Runs the folder action off the UI thread with mHoldData. On success the current folder is
     * reloaded, which clears the selection, and the new name is searched for so it can be scrolled
     * to and checked.
     */
    private void doFileAction(Common.FileAction action){
		BackgroundWork work = new BackgroundWork(this, action,
        		new BackgroundWork.OnWorkFinishListener(){
					@Override
					@SuppressLint("NewApi")
					public void onFinished(boolean success) {
        				if (success){
    	    				updateDirectory(mFileMgr.getCurrentList());
    	    				// find and select the newly created folder
    	    				int i = -1;
    	    	            // Starting at -1 makes index 0 the first tested. Example:
    	    	            // ["a","new","z"] with name "new" stops at 1; a missing name stops at
    	    	            // size, and the check below skips it.
    	    	            do {
    	    	                i++;
    	    	            } while (i < mDataSource.size() && !mHoldData[0].equals(mDataSource.get(i)));
    	    	              
    	    	            if (i >= 0 && i <  mDataSource.size()){
	    	    	            // Older platforms lack the smooth scroll, so focus is dropped and
	    	    	            // setSelection is posted to run after the list has taken the new
	    	    	            // data.
	    	    	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	    	    	                	mList.smoothScrollToPositionFromTop(i, 0);
	    	    	            }
	    	    	            else{
		    	    	           mList.clearFocus();
		    	    	           final int sel = i;
		    	    	           mList.post(new Runnable() {
		    	    	               @Override
		    	    	               public void run() {
		    	    	                   mList.setSelection(sel);
		    	    	               }
		    	    	           });
	    	    	            }	            	
	    	    	            // Checking the new folder here enables Next without a further tap.
	    	    	            mSelectPos = i;
	    	    				mFolderListAdapter.notifyDataSetChanged();
	    	    				updateButton();
    	    	            }
        				}
        			}
        		});
		work.execute(mHoldData);
    }
    
    private ArrayList<String> getLocalRootList(){
    	// A new list on each call, so roots are rescanned every time the user returns to them.
    	mRootList = new ArrayList<String>();
		addWritableStorage(new File(Common.getLocalRoot(this)));
		for (int i=0 ; i< EXTERNAL_STORAGE_LIST.length ; i++){
			addWritableStorage(new File(EXTERNAL_STORAGE_LIST[i]));
		}
		return mRootList;
	}
    /**
     * Adds only the children of storage, never storage itself; a null or empty listing adds
     * nothing. Absolute paths are stored so root rows need no prefix.
     */
    private void addWritableStorage(File storage){
		if (storage.exists()){
			String[] mount = storage.list();
				if (mount != null && mount.length != 0){
					for (int i=0 ; i< mount.length ; i++){
						File external = new File(storage.getAbsolutePath()+'/'+mount[i]);
						if (external.isDirectory() && external.canWrite() && !external.isHidden()){
							mRootList.add(external.getAbsolutePath());
						}
					}
				}
		}
	}
    
    private String getCurrentChooseRealpath(){
    	// Requires a checked row; Next, the only caller's button, is disabled while mSelectPos is
    	// -1.
    	String path = ((showRoot) ? "" : mFileMgr.getCurrentFolder()+'/') + mDataSource.get(mSelectPos);
    	return Util.getRealPathIfExist(path);
    }
    private class ViewHolder
    {
        TextView   tv;
        CheckBox   cb;
        ImageView  checked;
    }
    /**
     * Reads mDataSource directly, so counts and items always follow the latest updateDirectory;
     * item ids are the positions.
     */
    private class FolderListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        public FolderListAdapter (){};
        
        @Override
		public int getCount() {
			return mDataSource.size();
		}
		@Override
		public Object getItem(int position) {
			return mDataSource.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
        	if (convertView == null){
        		holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.add_folder_item, parent, false);
        		holder.tv = (TextView) convertView.findViewById(R.id.tv_folder);
                holder.cb = (CheckBox)convertView.findViewById(R.id.checkbox);
                holder.checked = (ImageView)convertView.findViewById(R.id.checked_image);
                convertView.setTag(holder);
            }
            else{
            	holder = (ViewHolder)convertView.getTag();
            }
            // The checkbox id carries the row position to onCheckBoxClick; recycled rows get a
            // fresh id and listener on every bind.
            holder.cb.setId(position);
            holder.cb.setOnClickListener(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		onCheckBoxClick(v.getId());
            	}
            });
            holder.cb.setChecked(mSelectPos==position);
              
            String file = mDataSource.get(position);
            String path;
            path = ((showRoot) ? "" : mFileMgr.getCurrentFolder()+'/') + file;

            
            File f = new File(path);
            holder.tv.setText(f.getName());
            
            // A used folder shows a check mark with no checkbox, an ancestor of a used folder
            // shows a disabled checkbox, and any other folder can be checked.
            if (checkPathUsed(path)){
            	holder.tv.setTextColor(Color.GRAY);
            	holder.cb.setVisibility(View.GONE);
            	holder.cb.setEnabled(false);
            	holder.checked.setVisibility(View.VISIBLE);
            }
            else if (checkPathHasSubfolderUsed(path)){
            	holder.tv.setTextColor(Color.GRAY);
            	holder.cb.setVisibility(View.VISIBLE);
            	holder.cb.setEnabled(false);
            	holder.checked.setVisibility(View.GONE);
            }
            else{
            	holder.tv.setTextColor(Color.BLACK);
            	holder.cb.setVisibility(View.VISIBLE);
            	holder.cb.setEnabled(true);
            	holder.checked.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
