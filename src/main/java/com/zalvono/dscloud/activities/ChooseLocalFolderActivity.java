/*
 * Lets the user walk the external storage folder tree and pick a local folder to pair with a
 * remote folder, then forwards the choice to a folder option screen. FileManager holds the
 * navigation stack; every move into or out of a folder refills mDataSource from it through
 * updateDirectory, which also resets the selection and refreshes the toolbar and next button. The
 * checkbox in each row sets mSelectPos, and getCurrentChoosePath turns the selection, or its
 * absence at the top level, into the folder passed on. Paths the caller lists as already used, and
 * folders containing one of them, are shown greyed out and cannot be selected or entered.
 */
package com.zalvono.dscloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.app.AppInfoHelper;
import com.zalvono.dscloud.model.data.StorageConsistencyManager;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.file.FileManager;
import com.zalvono.dscloud.model.file.FileManager.FileItem;
import com.zalvono.dscloud.model.item.LocalPathItem;
import com.zalvono.dscloud.util.Util;
import com.zalvono.lib.util.ExternalStorageInfo;
import com.zalvono.lib.util.ExternalStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseLocalFolderActivity extends AbstractChooseLocalFolderActivity {

    /**
     * Rows shown by the adapter; cleared and refilled in place so the adapter keeps pointing at
     * the same list.
     */
    private final List<FileItem> mDataSource = new ArrayList<>();

    private FileManager mFileMgr = null;
    private Bundle mBundle;
    /**
     * Paths already in use, taken from the "path_list" extra; null means no path is blocked.
     */
    private String []mUsedLocalPath;
    private FolderListAdapter mFolderListAdapter;

    private ActionMenuView mActionMenuView;

    /**
     * Index into mDataSource of the checked row, or -1 when nothing is checked.
     */
    private int mSelectPos = -1; // currently user have selected an entry.

    private String mRemoteFolderPath;

    @Inject AppInfoHelper mAppInfoHelper;
    @Inject StorageConsistencyManager mStorageConsistencyManager;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.folder_list) ListView mList;
    @BindView(R.id.btn_next) Button mBtnNext;
    @BindView(R.id.layout_hint) View mLayoutHint;
    @BindView(R.id.hint_arrow) View mHintArrow;
    @BindView(R.id.hint_arrow_space_right) Space mHintArrowSpaceRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_local_folder_page);

        // Must run right after setContentView so the bound fields exist before the SD card check
        // and the list setup use them.
        ButterKnife.bind(this);

        // 0. Check external sd card
        if (!Util.checkSDCard()) {
            Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFileMgr = FileManager.generateFoExternalStorage(this, false);

        // 1. Receive data from the calling activity
        Intent intent = getIntent();
        // mBundle is the caller's extras; onNextClick adds the chosen path and sync option to it
        // and sends it on to the next screen.
        mBundle = intent.getExtras();
        mUsedLocalPath = intent.getStringArrayExtra("path_list");
        mRemoteFolderPath = intent.getStringExtra("path_remote_folder");

        // 2. set up GUI
        if (!Util.checkSDCard()) {
            Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mFolderListAdapter = new FolderListAdapter();
        mList.setAdapter(mFolderListAdapter);
        setupToolbar();
        //show external dir
        updateDirectory(mFileMgr.getCurrentList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the one used in onNextClick, so only a successful return from the
        // folder option screen ends this activity with its data.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Bundle b = data.getExtras();
            LocalPathItem localPathItem = convertFileItemToLocalPathItem(getCurrentChoosePath());

            mBundle.putBundle("local_path_info", localPathItem.toBundle());

            data.putExtras(b);
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps up one folder level instead of leaving, until the top of the stack is
        // reached.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupToolbar() {
        // No navigation icon at the top level; updateButton installs the back arrow handler once
        // the user is inside a folder.
        mToolbar.setNavigationOnClickListener(null);
        mTitle.setText(R.string.select_local_folder);
        ensureMenu(mToolbar);
    }

    private void ensureMenu(final Toolbar toolbar) {
        // The listener is registered before getMenu is called below so it sees the menu view being
        // added to the toolbar and can track the create folder item.
        toolbar.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            private ActionMenuItemView mActionMenuItemView_CreateFolder;

            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent != toolbar) return;
                if (!(child instanceof ActionMenuView)) return;
                mActionMenuView = (ActionMenuView)child;

                mActionMenuView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        if (parent != mActionMenuView) return;
                        if (child.getId() != R.id.menu_item_create_folder) return;

                        mActionMenuItemView_CreateFolder = (ActionMenuItemView)child;
                        mActionMenuItemView_CreateFolder.addOnLayoutChangeListener(mOnLayoutChangeListener);
                        adjustArrowSpaceRight();
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                        mActionMenuItemView_CreateFolder = null;
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // no-op
            }

            private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                    adjustArrowSpaceRight();
                }
            };

            // Sizes the spacer so the hint arrow lines up with the middle of the create folder
            // menu item. Example: toolbar at x 0 with width 1080 and the item at x 960 with width
            // 96 gives (960 + 96) - (0 + 1080) = -24, so the spacer width is 24 + 48 = 72, the
            // distance from the toolbar's right edge to the item's center.
            private void adjustArrowSpaceRight() {
                ActionMenuItemView mi = mActionMenuItemView_CreateFolder;

                if (mi == null) return;

                int[] menuItemLocation = {0, 0};
                int[] toolbarLocation = {0, 0};

                mToolbar.getLocationInWindow(toolbarLocation);
                mi.getLocationInWindow(menuItemLocation);

                int widthMenuItemToRight = (menuItemLocation[0] + mi.getWidth()) - (toolbarLocation[0] + mToolbar.getWidth());
                int space_right_width = - widthMenuItemToRight + mi.getWidth()/2;

                mHintArrowSpaceRight.getLayoutParams().width = space_right_width;
                // The width is written into the existing layout params, so a posted requestLayout
                // is needed for the new width to take effect on the next pass.
                mHintArrowSpaceRight.post(new Runnable() {
                    @Override
                    public void run() {
                        mHintArrowSpaceRight.requestLayout();
                    }
                });
            }
        });

        Menu menu = toolbar.getMenu();
        onToolbarCreateOptionsMenu(menu);
        onToolbarPrepareOptionsMenu(menu);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onToolbarOptionsItemSelected(menuItem);
            }
        });
    }

    private boolean onToolbarCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.choose_local_folder, menu);
        return true;
    }

    private boolean onToolbarPrepareOptionsMenu(Menu menu) {
        MenuItem itemCreateFolder = menu.findItem(R.id.menu_item_create_folder);

        // Creating a folder needs a current folder, so the item is hidden while the top-level list
        // is shown.
        itemCreateFolder.setVisible(! mFileMgr.isOnTopStack());

        return true;
    }

    private boolean onToolbarOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        boolean handled = false;

        switch (id) {
        case R.id.menu_item_create_folder: {
            this.onCreateClick();
            handled = true;
        } break;
        }

        return handled;
    }

    /**
     * Reapplies the visibility rule to the current menu; updateButton calls it after each
     * navigation.
     */
    private void invlidateToolbarMenu() {

        onToolbarPrepareOptionsMenu(mToolbar.getMenu());
    }

    private void onLogoClick(View v) {
        handleBack();
    }

    private void onCreateClick() {
        showCreateFolderDialog(mFileMgr.getCurrentFolder());
    }

    @OnClick (R.id.btn_cancel)
    public void onCancelClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick (R.id.btn_next)
    public void onNextClick(View v) {
        Intent intent = new Intent("com.zalvono.dscloud.FOLDER_OPTION");
        LocalPathItem localPathItem;

        localPathItem = convertFileItemToLocalPathItem(getCurrentChoosePath());

        // Stores the chosen folder in the extras sent to the option screen, where onActivityResult
        // later reads the outcome.
        mBundle.putBundle("local_path_info", localPathItem.toBundle());

        // Read-only folders can only be downloaded.
        boolean withReadOnly =
                mBundle.getBoolean("is_readonly");
        SyncDirectionOption sdOption = new SyncDirectionOption();
        // A read-only remote folder forces the option to download only; otherwise the option keeps
        // its default direction.
        if (withReadOnly) {
            sdOption.setSyncDirection(SyncDirectionOption.SyncDirection.OnlyDownload);
        }
        mBundle.putBundle("SyncDirectionOption", sdOption.toBundle());

        intent.putExtras(mBundle);
        // Request code 0 is what onActivityResult checks before finishing with the returned data.
        startActivityForResult(intent, 0);
    }

    private LocalPathItem convertFileItemToLocalPathItem(FileItem fileItem) {
        ExternalStorageInfo.StorageType storageType;
        String localPath, relativePath;

        storageType = mStorageConsistencyManager.getStorageType(fileItem.getStorageFile().getPath());
        localPath = fileItem.getStorageFile().getPath();
        relativePath = fileItem.getRelativePath();

        return new LocalPathItem(storageType, localPath, relativePath);
    }

    @Override
    protected void onSuccessCreateFolder(String folderName) {
        // Update GUI
        updateDirectory(mFileMgr.getCurrentList());

        // folderIndex ends equal to the list size when no row has the new folder's name, so the
        // check below skips selection in that case.
        int folderIndex = 0;
        for (FileItem fileItem : mDataSource) {
            if (folderName.equals(fileItem.getItemName())) {
                break;
            }
            folderIndex++;
        }

        if (folderIndex < mDataSource.size()) {
            // The new folder is scrolled into view and checked, so it can be chosen with the next
            // button at once.
            mList.smoothScrollToPositionFromTop(folderIndex, 0);
            mSelectPos = folderIndex;
            mFolderListAdapter.notifyDataSetChanged();
            updateButton();
        }

        hideHintLayout();
    }

    @OnItemClick(R.id.folder_list)
    void entryOnClickItem(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(position);
    }

    private void onListItemClick(int position) {
        // Tapping a row opens the folder; checking it is separate and goes through the row's
        // checkbox.
        FileItem recvItem = mDataSource.get(position);
        String pathByReceiveItem = recvItem.getFullPath();

        // Check if the path has been used
        if (checkPathUsed(pathByReceiveItem)) {
            return;
        }

        // Go to next
        mFileMgr.getNextList(recvItem);
        // Update GUI
        updateDirectory(mFileMgr.getCurrentList());

        // Called after updateDirectory so the emptiness test sees the new folder's contents.
        checkLayoutHint();

        // Show current path for restricted storage
        if (recvItem.isRestrictedStorage()) {
            ExternalStorageUtil.showCurrentPathToUser(this, pathByReceiveItem);
        }
    }

    private void checkLayoutHint() {
        // Check if storage info needed to display
        boolean showLayout = mFileMgr.getCurrentFolderItem().isRestrictedStorage() && mDataSource.isEmpty();
        mLayoutHint.setVisibility(showLayout ? View.VISIBLE : View.GONE);
    }

    private void hideHintLayout() {
        mLayoutHint.setVisibility(View.GONE);
    }

    private void onCheckBoxClick(int position) {
        if (mSelectPos == position) // Occurs when the same box is clicked twice in sequence.
            mSelectPos = -1;        // In this case, the box will be uncheck.
        else                        // Otherwise the box will be always checked.
            mSelectPos = position;

        updateButton();
        mFolderListAdapter.notifyDataSetChanged();
    }

    /**
     * Both the candidate and each used path go through Util.getRealPathIfExist, so they are
     * compared in the same form; a null list means nothing is used.
     */
    private boolean checkPathUsed(String receivePath) {
        if (mUsedLocalPath == null) {
            return false;
        }

        boolean bPathUsed = false;
        receivePath = Util.getRealPathIfExist(receivePath);

        for (String localPath : mUsedLocalPath) {
            localPath = Util.getRealPathIfExist(localPath);
            if (receivePath.equals(localPath)) {
                bPathUsed = true;
                break;
            }
        }

        return bPathUsed;
    }

    /**
     * True when the given path is an ancestor of any used path, which greys out the row even
     * though the folder itself is free.
     */
    private boolean checkPathHasSubfolderUsed(String path) {
        boolean used = false;

        // Abort if all paths are available.
        if (mUsedLocalPath == null) {
            return false;
        }

        path = Util.getRealPathIfExist(path);

        for (String localPath : mUsedLocalPath) {
            localPath = Util.getRealPathIfExist(localPath);

            if (Util.isAncestorPath(path, localPath)) {
                used = true;
                break;
            }
        }
        return used;
    }

    // Updates the directory list, clears the selection and updates the buttons.
    private void updateDirectory(List<FileItem> dataSource) {
        if (!mDataSource.isEmpty())
            mDataSource.clear();
        mDataSource.addAll(dataSource);
        mFolderListAdapter.notifyDataSetChanged();
        // Row indexes from the old folder mean nothing in the new one, so any selection is
        // dropped.
        mSelectPos = -1;
        updateButton();
    }

    private void updateButton() {
        boolean onTopStack = mFileMgr.isOnTopStack();

        // Navigator button.
        Toolbar toolbar = mToolbar;
        if (toolbar != null) {
            boolean withLogoMode = ! onTopStack;
            final ChooseLocalFolderActivity activity = this;
            // Inside a folder the navigation icon acts as back; at the top level the listener and
            // icon are removed.
            Toolbar.OnClickListener onNavigationOnClickListener = withLogoMode ? (View v) -> { activity.onLogoClick(v); } : null;

            toolbar.setNavigationOnClickListener(onNavigationOnClickListener);
            if (withLogoMode) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            } else {
                toolbar.setNavigationIcon(null);
            }

            invlidateToolbarMenu();
        }

        // Next button
        boolean showingRemind = onTopStack && (mSelectPos == -1);
        boolean hasSelectItem = mSelectPos != -1;
        boolean enabled = showingRemind || hasSelectItem;

        mBtnNext.setText(showingRemind ? R.string.ignore : R.string.next);
        mBtnNext.setEnabled(enabled);
    }

    /*
     * Handle back press.
     */
    private void handleBack() {
        // Steps up one folder level, or at the top level cancels the whole choice.
        if (!mFileMgr.isOnTopStack()) {
            // Go to previous
            mFileMgr.getPreviousList();
            updateDirectory(mFileMgr.getCurrentList());

            // Hide hint layout
            hideHintLayout();
        } else {
            setResult(RESULT_CANCELED); // Pass back result
            finish();
        }
    }

    private FileItem getCurrentChoosePath() {
        boolean onTopStack = mFileMgr.isOnTopStack();
        boolean itemClicked = mSelectPos != -1;
        boolean needCreate = onTopStack && !itemClicked;

        // Default return location is the root "/".
        FileItem returnFileItem = FileItem.generateForStorage(new File("/"));

        // Item selected
        if (itemClicked) {
            returnFileItem = mDataSource.get(mSelectPos);
        } else if (needCreate) {
            // Nothing checked at the top level: the target is a new folder named after the remote
            // folder inside DScloudDataRepository under the SD card root.
            FileItem baseFolderItem =
                    FileItem.generateForFile(
                            FileItem.generateForStorage(new File(mAppInfoHelper.getSDCardRoot())), "DScloudDataRepository");
            File baseFolder = baseFolderItem.getFile();
            String folderName;
            File newFile, remoteFile;

            remoteFile = new File(mRemoteFolderPath);
            folderName = remoteFile.getName();

            newFile = new File(baseFolder, folderName);
            if (newFile.exists()) {
                // Append "(n)" until the folder name is free.
                for (int i = 1; ; ++i) {
                    folderName = String.format("%s(%d)", remoteFile.getName(), i);
                    newFile = new File(baseFolder, folderName);
                    if (!newFile.exists()) {
                        break;
                    }
                }
            }

            // Only the path is built here; the folder itself is not created.
            returnFileItem = FileItem.generateForFile(baseFolderItem, folderName);
        }

        return returnFileItem;
    }

    class ViewHolder {
        @BindView(R.id.tv_folder) TextView tv;
        @BindView(R.id.checkbox) CheckBox cb;
        @BindView(R.id.filetype) ImageView filetype;
        @BindView(R.id.checked_image) ImageView checked;

        @OnClick (R.id.checkbox)
        public void entryOnClickCheck(View view) {
            // The checkbox id holds the row position, set by the adapter in getView, so it serves
            // as the index for selection.
            onCheckBoxClick(view.getId());
        }
    }

    private class FolderListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        public FolderListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mDataSource.size();
        }

        @Override
        public FileManager.FileItem getItem(int position) {
            return mDataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row view is inflated and bound once, then reused through the holder stored in its
            // tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.add_folder_item, parent, false);
                ButterKnife.bind(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Set check box id as position.
            vh.cb.setId(position);
            // Check position is chose or not.
            vh.cb.setChecked(mSelectPos == position);

            ChooseLocalFolderActivity context = ChooseLocalFolderActivity.this;
            FileItem fileItem = getItem(position);
            String filepath = fileItem.getFullPath();

            vh.tv.setText(fileItem.getDisplayName(context));
            vh.filetype.setImageResource(fileItem.getDisplayIcon());

            // Disable if it's used or has subfolder which been used.
            if (checkPathUsed(filepath)) {
                vh.tv.setTextColor(Color.GRAY);
                vh.cb.setVisibility(View.GONE);
                vh.cb.setEnabled(false);
                vh.checked.setVisibility(View.VISIBLE);
            } else if (checkPathHasSubfolderUsed(filepath) || fileItem.isRestrictedStorage()) {
                vh.tv.setTextColor(Color.GRAY);
                vh.cb.setVisibility(View.VISIBLE);
                vh.cb.setEnabled(false);
                vh.checked.setVisibility(View.GONE);
            } else {
                vh.tv.setTextColor(Color.BLACK);
                vh.cb.setVisibility(View.VISIBLE);
                vh.cb.setEnabled(true);
                vh.checked.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
