/*
 * Lets the user browse local folders, starting at the local root, and returns the chosen folder as
 * the target of a copy or move. onCreate builds a FileManager that hides files and copies its
 * current list into mDataSource, which backs the adapter. It also labels the button and titles
 * from the intent action. A row click descends through getNextList only when checkPathValid
 * accepts the folder, and back (key, home or logo) climbs through getPreviousList or cancels once
 * the manager is on top of its stack. The action button returns the current folder in a "path"
 * extra with RESULT_OK.
 */
package com.zalvono.dscloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.zalvono.dscloud.util.Util;

import java.io.File;
import java.util.ArrayList;

public class ChooseFolderActivity extends SherlockActivity{
	private ArrayList<String>		mDataSource;
	private FolderListAdapter 		mFolderListAdapter;
	private Button					mBtnActionHere;
	private FileManager 			mFileMgr;
	private ListView 				mList;
	private TextView 				mTitleBar;
	private String []				sourcePath;
	private String					action;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The window feature is requested and the theme set before super.onCreate and
		// setContentView, which is when Android reads them.
		if (Common.gLargeScreen){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else {
			setTheme(R.style.Theme_Sherlock_Light);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_folder_page);
		
		// Without a usable SD card the activity ends here and none of the fields below are set.
		if (!Util.checkSDCard()){
			Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
			finish();
		}
		else{
			mFileMgr = new FileManager(this, Common.getLocalRoot(this));
			mFileMgr.setShowFiles(false);
			
			ActionBar actionbar = getSupportActionBar();
			if(actionbar != null) {
				actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title1));
		        actionbar.setDisplayHomeAsUpEnabled(true);
				// When the support action bar exists, the layout's own title row is hidden so only
				// one title bar shows.
				findViewById(R.id.layout_actionbar).setVisibility(View.GONE);
			}
	        // Copied into a list this activity owns, because updateDirectory clears and refills
	        // mDataSource in place while the adapter keeps a reference to it.
	        mDataSource = new ArrayList<String>(mFileMgr.getCurrentList());
	        mFolderListAdapter = new FolderListAdapter();
	        
			mTitleBar = (TextView)findViewById(R.id.tv_actionbar);

	        mList = (ListView) findViewById(R.id.folder_list);
	        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position,    long id) {
                    onListItemClick(position);
                }
            });
	        mList.setAdapter(mFolderListAdapter);
	        
	        mBtnActionHere = (Button)findViewById(R.id.btn_action_here);
	        
	        Intent intent = getIntent();
	        // Folders being copied or moved; checkPathValid refuses them as targets.
	        sourcePath = intent.getStringArrayExtra("path");
	    	action = intent.getAction();
			if (action.equals("com.zalvono.dscloud.COPY_HERE")){
				mBtnActionHere.setText(R.string.copy_here);
				if(actionbar != null)
					actionbar.setTitle(R.string.copy);
				mTitleBar.setText(R.string.copy);
			}
			else if (action.equals("com.zalvono.dscloud.MOVE_HERE")){
				mBtnActionHere.setText(R.string.move_here);
				if(actionbar != null)
					actionbar.setTitle(R.string.move);
				mTitleBar.setText(R.string.move);
			}
			// Starts disabled; updateDirectory re-enables it only when the file manager is not on
			// top of its stack.
			mBtnActionHere.setEnabled(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:					
			handleBack();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode){
			handleBack();
			handled = true;
		}
		else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	

    private void onListItemClick(int pos){
		// Built the same way as in getView, so a gray row is exactly a row whose click is ignored.
		String path = mFileMgr.getCurrentFolder() + '/' + mDataSource.get(pos);
        if (checkPathValid(path)){
			updateDirectory(mFileMgr.getNextList(mDataSource.get(pos)));
        }
	}
    /**
     * Refills the shared list and redraws it, then ties the action button to the stack depth, so
     * the top folder can never be returned.
     */
    private void updateDirectory(ArrayList<String> content) {
        if (!mDataSource.isEmpty()){
            mDataSource.clear();
        }
        for (String data : content){
            mDataSource.add(data);
        }
        mFolderListAdapter.notifyDataSetChanged();
        mBtnActionHere.setEnabled(!mFileMgr.isOnTopStack());
    }        

	private void handleBack(){
		if (!mFileMgr.isOnTopStack()){
			updateDirectory(mFileMgr.getPreviousList());
		} 
		else{
			// Leaving from the top level is a cancel, whichever of back, home or logo was used.
			setResult(RESULT_CANCELED, null);
	        finish();
		}
	}
    public void onCancelClick(View view){
		setResult(RESULT_CANCELED, null);
        finish();
    }
    public void onLogoClick(View view){
    	handleBack();
    }
    public void onActionHereClick(View view){
    	Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		// The caller reads the chosen folder back from this "path" extra.
		bundle.putString("path", mFileMgr.getCurrentFolder());
		resultIntent.putExtras(bundle);
        
    	setResult(RESULT_OK, resultIntent);
        finish();
    }
	// A target must not be one of the source paths and must be writable
	private boolean checkPathValid(String path){
		if (sourcePath != null){
			for (String sourcepath : sourcePath){
				if (!TextUtils.isEmpty(sourcepath)){
					if (path.equals(sourcepath)){
						return false;
					}
				}
			}
			File file = new File(path);
            return file.canWrite();
		}
		return true;
	}
    /**
     * Caches the row's text view on recycled rows so findViewById runs once per row view.
     */
    private class ViewHolder
    {
        TextView   tv;
    }
    /**
     * Backed by mDataSource itself, so notifyDataSetChanged after updateDirectory shows the new
     * folder.
     */
    private class FolderListAdapter extends ArrayAdapter<String> {
        public FolderListAdapter() {
        	super(ChooseFolderActivity.this, R.layout.choose_folder_item, mDataSource);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	ViewHolder viewHolder;

            if (convertView == null){
            	viewHolder = new ViewHolder();
            	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.choose_folder_item, parent, false);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_folder);
                convertView.setTag(viewHolder);
            }
            else{
            	viewHolder = (ViewHolder)convertView.getTag();
            }
            
            String file = mDataSource.get(position);
            String path = mFileMgr.getCurrentFolder()+'/'+file;
            
            File f = new File(path);
            // Only the last path segment is shown, e.g. "Music" for "/sdcard/Music".
            viewHolder.tv.setText(f.getName());
            
        	// Gray marks a folder the user cannot enter, one that is a source or not writable.
        	if (checkPathValid(f.getPath())){
        		viewHolder.tv.setTextColor(Color.BLACK);
        	}
        	else{
        		viewHolder.tv.setTextColor(Color.GRAY);
        	}
            return convertView;
        }
    }   
}
