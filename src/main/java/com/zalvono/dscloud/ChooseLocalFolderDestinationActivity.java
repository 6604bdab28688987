package com.zalvono.dscloud;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvono.dscloud.util.Util;

import java.util.ArrayList;

/**
 * Receives files shared from other apps through ACTION_SEND or ACTION_SEND_MULTIPLE and shows the
 * phone file list so a local destination can be chosen.
 */
public class ChooseLocalFolderDestinationActivity extends FragmentActivity{
	private FileListFragment mFileListFragment;
	private ImageView mLogoIcon;
	private ArrayList<Uri> sharedUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copy_to_local_folder_page);

		final Intent intent = getIntent();
		// The shared Uris are read before anything else; they are null when the intent is neither
		// send action.
		sharedUri = doHandleIntentExtras(intent);

		// Without a valid SD card there is nowhere to copy to, so the page closes.
		if(!Util.checkSDCard()){
			Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
			finish();
		}
		else{
			mFileListFragment = new FileListFragment(Common.FragmentView.PHONE, new FileListFragment.Callbacks() {
				@Override
				public boolean onItemLongClicked(int position) {
					return false;
				}

				@Override
				public void onItemClicked(String path, int position) {
				}

				@Override
				public void onSelectionChanged(int count) {
				}

				@Override
				public void updateTitle() {
				}

				@Override
				public void onSpinnerItemSelected(String category, int buttonTitle, Common.SyncItemType type) {
				}
			});
			
			// set share uri data
			Bundle b = new Bundle();
			b.putParcelableArrayList("SHARE_CLOUD", sharedUri);
			// The Uris go to the list only when at least one arrived; null or empty means nothing
			// usable was shared.
			if(sharedUri != null && sharedUri.size() > 0){
				mFileListFragment.setBundle(b);
			}else{
				Toast notCompatible = Toast.makeText(getApplicationContext(), getString(R.string.filetype_unsupported), Toast.LENGTH_LONG);
				notCompatible.show();
				// finishAffinity needs API 16, Jelly Bean; older versions only close this
				// activity.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
					finishAffinity();
				}else{
					finish();
				}
			}
			
			mLogoIcon = (ImageView)findViewById(R.id.image_logo_icon);
			mLogoIcon.setClickable(false);
			getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, mFileListFragment).commit();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		 super.onNewIntent(intent);
		 sharedUri = new ArrayList<Uri>();
		 sharedUri = doHandleIntentExtras(intent);
	}
	
	/**
	 * Any other action gives null; both send actions always give a list, which may be empty.
	 */
	private ArrayList<Uri> doHandleIntentExtras(Intent intent){
		if(Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())){
			return doHandleIntentMulti(intent.getExtras());
		}
		else if(Intent.ACTION_SEND.equals(intent.getAction())){
			return doHandleIntentSingle(intent.getExtras());
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Uri> doHandleIntentSingle(Bundle data){
		ArrayList<Uri> rList = new ArrayList<Uri>();
		if(data != null){
			// For a single send, EXTRA_STREAM is cast to one Uri; a missing extra leaves the list
			// empty.
			Object object = data.get(Intent.EXTRA_STREAM);
			if(object != null)
				rList.add((Uri)object);
		}
		return rList;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<Uri> doHandleIntentMulti(Bundle data){
		ArrayList<Uri> rList = new ArrayList<Uri>();
		if(data != null){
			ArrayList<Uri> object = (ArrayList<Uri>)data.get(Intent.EXTRA_STREAM);
			if(object != null)
				for(int i = 0; i < object.size(); i++)
					rList.add(object.get(i));
		}
		return rList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
		switch (keyCode) {
		// Back is always consumed here and never reaches the superclass.
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			result = true;
			break;
		
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	// Let the file list handle back first, otherwise close the page
	private void handleBack() {

		if (mFileListFragment != null && mFileListFragment.onKeyCodeBack()) {
			return;
		}
		finish();
	}

}
