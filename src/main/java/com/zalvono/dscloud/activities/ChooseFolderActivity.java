/*
 * Lets the user walk through folders on external storage and pick one as the destination, which is
 * returned to the caller as a "path" extra. A FileManager created for external storage holds the
 * navigation stack. mDataSource is a copy of its current list and is also the backing list of
 * FolderListAdapter, so updateDirectory refreshes both the rows and the buttons after each step
 * down or back. Folders that match a source path or are not writable are shown in gray and cannot
 * be entered. The choose button and the create-folder item work only below the top of the stack,
 * and going back from the top cancels.
 */
package com.zalvono.dscloud.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.model.file.FileManager;
import com.zalvono.dscloud.model.file.FileManager.FileItem;
import com.zalvono.dscloud.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * choose a folder on the device as the target of a copy or move
 */
public class ChooseFolderActivity extends AbstractChooseLocalFolderActivity {

  @BindView(R.id.folder_list) ListView mList;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.tv_title) TextView mTitle;
  @BindView(R.id.btn_next) Button mBtnActionHere;
  private FolderListAdapter mFolderListAdapter;
  private List<FileItem> mDataSource;
  private FileManager mFileMgr;
  private String action;
  private String[] sourcePath; // original path user chose in copy and move operation

  @OnItemClick(R.id.folder_list)
  void entryOnClickListItem(int position, long id) {
    onListItemClick(position);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.choose_folder_page);

    // Without usable external storage the activity closes before binding views, so none of the
    // later fields are set.
    if (!Util.checkSDCard()) {
      Toast.makeText(this, R.string.err_no_valid_sdcard, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    ButterKnife.bind(this);

    mFileMgr = FileManager.generateFoExternalStorage(this, true);
    // A copy is taken because updateDirectory clears this list before refilling it; the adapter
    // shares this same list object.
    mDataSource = new ArrayList<>(mFileMgr.getCurrentList());
    mFolderListAdapter = new FolderListAdapter();
    mList.setAdapter(mFolderListAdapter);

    Intent intent = getIntent();
    // When the "path" extra is absent, sourcePath stays null and every writable folder counts as
    // valid.
    sourcePath = intent.getStringArrayExtra("path");
    action = intent.getAction();

    setupToolbar();

    // Starts disabled; updateDirectory enables it whenever the listing is below the top of the
    // stack.
    mBtnActionHere.setEnabled(false);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      handleBack();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is handled here so it steps up one folder instead of leaving, until the top is reached.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      handleBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  private void setupToolbar() {
    // No navigation action at first; updateButtons sets one once the user is below the top.
    mToolbar.setNavigationOnClickListener(null);

    // Any other action leaves the button and title texts as the layout defines them.
    if (action.equals("com.zalvono.dscloud.COPY_HERE")) {
      mBtnActionHere.setText(R.string.copy_here);
      mTitle.setText(R.string.copy);
    } else if (action.equals("com.zalvono.dscloud.MOVE_HERE")) {
      mBtnActionHere.setText(R.string.move_here);
      mTitle.setText(R.string.move);
    }

    ensureMenu(mToolbar);
  }

  /**
   * The toolbar's menu is filled and handled directly here, not through the activity's options
   * menu.
   */
  private void ensureMenu(Toolbar toolbar) {
    Menu menu = toolbar.getMenu();
    onToolbarCreateOptionsMenu(menu);
    onToolbarPrepareOptionsMenu(menu);
    toolbar.setOnMenuItemClickListener(
        new Toolbar.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            return onToolbarOptionsItemSelected(item);
          }
        });
  }

  private boolean onToolbarCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = new MenuInflater(this);
    inflater.inflate(R.menu.choose_move_target, menu);
    return true;
  }

  private boolean onToolbarPrepareOptionsMenu(Menu menu) {
    // Creating a folder is hidden at the top of the stack.
    boolean createFolderVisible = !mFileMgr.isOnTopStack();
    MenuItem createFolder = menu.findItem(R.id.menu_item_create_folder);
    createFolder.setVisible(createFolderVisible);
    return true;
  }

  private boolean onToolbarOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_item_create_folder:
        createFolder();
        return true;
      default:
        return false;
    }
  }

  private void invlidateToolbarMenu() {
    Menu menu = mToolbar.getMenu();
    onToolbarPrepareOptionsMenu(menu);
  }

  private void onListItemClick(int position) {
    // position indexes mDataSource, which is the adapter's own list, so it matches the row tapped.
    FileItem item = mDataSource.get(position);

    String path = item.getFullPath();
    // Entries that fail the check are drawn gray, and tapping them does nothing.
    if (!checkPathValid(path)) {
      return;
    }

    mFileMgr.getNextList(item.getItemName());
    updateDirectory(mFileMgr.getCurrentList());
  }

  private void updateDirectory(List<FileItem> fileList) {
    if (!mDataSource.isEmpty()) {
      mDataSource.clear();
    }

    mDataSource.addAll(fileList);
    mFolderListAdapter.notifyDataSetChanged();

    boolean btnEnabled = !mFileMgr.isOnTopStack();
    mBtnActionHere.setEnabled(btnEnabled);

    updateButtons();
  }

  private void updateButtons() {
    boolean notOnTheTopStack = !mFileMgr.isOnTopStack();

    if (this.mToolbar != null) {
      // Below the top, the navigation icon works as back; at the top it has neither an icon nor a
      // listener.
      View.OnClickListener logoClickListener =
          notOnTheTopStack ? view -> onLogoClick(view) : null;
      mToolbar.setNavigationOnClickListener(logoClickListener);

      if (notOnTheTopStack) {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
      } else {
        mToolbar.setNavigationIcon(null);
      }

      // Keeps the create-folder item's visibility in step with the same top-of-stack state.
      invlidateToolbarMenu();
    }
  }

  private void handleBack() {
    // Example: two levels down, back goes up one level; at the top it cancels and closes.
    if (!mFileMgr.isOnTopStack()) {
      mFileMgr.getPreviousList();
      updateDirectory(mFileMgr.getCurrentList());
    } else {
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  private void createFolder() {
    showCreateFolderDialog(mFileMgr.getCurrentFolder());
  }

  @OnClick(R.id.btn_cancel)
  public void onCancelClick(View view) {
    setResult(RESULT_CANCELED);
    finish();
  }

  public void onLogoClick(View view) {
    handleBack();
  }

  @OnClick(R.id.btn_next)
  public void onActionHereClick(View view) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    // The result holds the folder currently shown, not a tapped row.
    bundle.putString("path", mFileMgr.getCurrentFolder());
    intent.putExtras(bundle);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  protected void onSuccessCreateFolder(String fullPath) {
    updateDirectory(mFileMgr.getCurrentList());
  }

  /**
   * Example: with sourcePath {"/sdcard/a", ""} the empty entry is skipped and "/sdcard/a" is
   * rejected as a source; "/sdcard/b" passes only if File.canWrite reports it writable.
   */
  private boolean checkPathValid(String path) {
    if (sourcePath == null) {
      return true;
    }

    for (String source : sourcePath) {
      if (TextUtils.isEmpty(source)) {
        continue;
      }
      if (path.equals(source)) {
        return false;
      }
    }
    File file = new File(path);
    if (!file.canWrite()) {
      return false;
    }
    return true;
  }

  private class FolderListAdapter extends ArrayAdapter<FileItem> {
    public FolderListAdapter() {
      super(ChooseFolderActivity.this, R.layout.choose_folder_item, mDataSource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View rowView;
      ViewHolder holder;
      // Rows are recycled: a new row stores a ViewHolder as its tag, and a reused row reads it
      // back instead of looking up the TextView again.
      if (null == convertView) {
        holder = new ViewHolder();
        LayoutInflater inflater =
            (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.choose_folder_item, parent, false);
        holder.tv = (TextView) rowView.findViewById(R.id.tv_folder);
        rowView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
        rowView = convertView;
      }

      Context context = getContext();
      FileItem item = getItem(position);

      String path = item.getFullPath();
      File file = new File(path);
      holder.tv.setText(item.getDisplayName(context));

      // Gray marks exactly the entries that onListItemClick refuses to open.
      if (checkPathValid(file.getPath())) {
        holder.tv.setTextColor(Color.BLACK);
      } else {
        holder.tv.setTextColor(Color.GRAY);
      }

      return rowView;
    }
  }

  private class ViewHolder {
    TextView tv;
  }
}
