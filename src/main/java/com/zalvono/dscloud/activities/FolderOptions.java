/*
 * Hosts a three-screen editor for the options of one sync session and returns the edited options
 * to the activity that started it. onCreate reads SessionOptions from the launching intent's
 * extras and shows ChangeSessionOptionsFragment as the root screen. When that fragment reports a
 * "more" click, a size-limit or sync-direction chooser is pushed on top of it. Each chooser result
 * is handed back to the root fragment, found by its tag, and the chooser is popped off the back
 * stack. Closing the root screen ends the activity with RESULT_CANCELED, or with RESULT_OK and an
 * intent that carries the options bundle and two extra flags.
 */
package com.zalvono.dscloud.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment;
import com.zalvono.dscloud.fragments.ChooseMaxSizeFragment;
import com.zalvono.dscloud.fragments.ChooseSyncDirectionFragment;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.util.Util;

import javax.inject.Inject;

public class FolderOptions extends BaseActivity implements ChangeSessionOptionsFragment.Callbacks,
        ChooseMaxSizeFragment.Callbacks, ChooseSyncDirectionFragment.Callbacks {

    /**
     * Keys for the options bundle. The literals must match what other code reads and writes under
     * the same names.
     */
    public static final String CONFIG_NAME = "config_name";
    public static final String KEY_SERVERNAME = "server_name";
    public static final String KEY_HAS_SYNC_SUBFOLDER = "has_sync_subfolder";
    public static final String KEY_HAS_SUBFOLDER = "has_subfolder";
    public static final String KEY_IS_READONLY = "is_readonly";
    public static final String KEY_RECURSIVE = "recursive";
    public static final String KEY_SIZE_POS = "size_position";
    public static final String KEY__SYNC_DIRECTION_OPTION = "SyncDirectionOption";
    public static final String KEY_CREATE_MEDIA_INDEX = "create_media_index";
    public static final String KEY_FORMAT_FLAG = "format_flag";
    public static final String KEY_FAT_FILE_SYSTEM = "fat_file_system";

    /**
     * Index into the size arrays below: position 2 gives FILE_SIZE_MB[2] = 10 and
     * FILE_SIZE_LIST[2] = "10MB".
     */
    public static final int DEFAULT_POS = 2;  // 10MB
    // file size in MB
    public static final long[] FILE_SIZE_MB = {1, 5, 10, 50, 100, 500, 1024, 5120, 10240 };
    /**
     * Parallel to FILE_SIZE_MB, so both arrays must keep the same length and order: index 6 gives
     * 1024 MB and the label "1G".
     */
    public static final String[] FILE_SIZE_LIST = {"1MB", "5MB", "10MB", "50MB", "100MB", "500MB",
            "1G", "5G", "10G"};
    // file size in MB, limit to 4GB.
    public static final long[] FAT_FILE_SIZE_MB = {1, 5, 10, 50, 100, 500, 1024, 4096 };
    /**
     * Parallel to FAT_FILE_SIZE_MB, eight entries each, ending at 4096 MB shown as "4G". An index
     * valid here is also valid in the nine-entry general arrays, but index 8 exists only there.
     */
    public static final String[] FAT_FILE_SIZE_LIST = {"1MB", "5MB", "10MB", "50MB", "100MB",
            "500MB", "1G", "4G" };

    /**
     * Tags for fragment lookup and back-stack names. The callbacks find the root screen by
     * FRAGMENT_TAG__CHANGE_SESSION_OPTIONS.
     */
    private static final String FRAGMENT_TAG__CHANGE_SESSION_OPTIONS = "ChangeSessionOptions";
    private static final String FRAGMENT_TAG__CHOOSE_FILE_SIZE_LIMITATION = "ChooseFileSizeLimitation";
    private static final String FRAGMENT_TAG__CHOOSE_SYNC_DIRECTION = "ChooseSyncDirection";

    /**
     * Records which screen is current. The change and callback methods set it to match whatever
     * fragment they add or pop.
     */
    private Stage mStage = Stage.ChangeSessionOption;
    @Inject
    CloudDaemonController mCloudDaemonController;
    private SessionOptions mSessionOptions;
    /**
     * Replaced in onCreate by the value from the session options, and again on each confirmed
     * sync-direction choice. The chooser then always opens with the latest selection.
     */
    private SyncDirectionOption mSyncDirectionOption = new SyncDirectionOption();

    private enum Stage {
        ChangeSessionOption, ChooseSizeLimit, ChooseSyncDirection
    }

    public FolderOptions() {
    }

    private void toChangeSessionOption() {
        mStage = Stage.ChangeSessionOption;
    }

    private void toChooseSizeLimit() {
        mStage = Stage.ChooseSizeLimit;
    }

    private void toChooseSyncDirection() {
        mStage = Stage.ChooseSyncDirection;
    }

    private void changeToChangeSessionOption() {
        toChangeSessionOption();
        ChangeSessionOptionsFragment f = ChangeSessionOptionsFragment
                .newInstance(mSessionOptions);
        // The root is added rather than replaced and put on the back stack, so it counts as one
        // back-stack entry. onBackPressed relies on that count.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f, FRAGMENT_TAG__CHANGE_SESSION_OPTIONS)
                .addToBackStack(FRAGMENT_TAG__CHANGE_SESSION_OPTIONS).commit();
    }

    private void changeToChooseSizeLimit() {
        toChooseSizeLimit();
        int sizePos = mSessionOptions.getSizePos();
        String path = mSessionOptions.getLocalPath();
        // The stored local path is resolved before the file-system check. If resolving fails, Util
        // decides which path is used.
        path = Util.getRealPathIfExist(path);
        // Asks the daemon controller whether the path lies on a FAT file system. The chooser
        // receives that flag together with the current size position.
        boolean isFatFileSystem = mCloudDaemonController.doIsFatFileSystem(path);
        ChooseMaxSizeFragment f = ChooseMaxSizeFragment.newInstance(sizePos, isFatFileSystem);
        // add keeps the root fragment in the fragment manager under the chooser. The callbacks can
        // therefore still find it by tag after popping.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f, FRAGMENT_TAG__CHOOSE_FILE_SIZE_LIMITATION)
                .addToBackStack(FRAGMENT_TAG__CHOOSE_FILE_SIZE_LIMITATION).commit();
    }

    private void changeToChooseSyncDirection() {
        toChooseSyncDirection();

        // Passes the read-only flag from the session options along with the current direction
        // option.
        ChooseSyncDirectionFragment f = ChooseSyncDirectionFragment.newInstance(
                mSyncDirectionOption, mSessionOptions.isReadOnly());
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f, FRAGMENT_TAG__CHOOSE_SYNC_DIRECTION)
                .addToBackStack(FRAGMENT_TAG__CHOOSE_SYNC_DIRECTION)
                .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Falls back to an empty bundle only when there is no intent at all. An intent without
        // extras passes getExtras()'s null to SessionOptions.fromBundle.
        Bundle b = new Bundle();
        b = (i != null) ? i.getExtras() : b;
        mSessionOptions = SessionOptions.fromBundle(b);

        mSyncDirectionOption = mSessionOptions.getSyncDirectionOption();
        // When the activity is recreated, the fragment manager restores the earlier fragments.
        // Adding the root again here would stack a second copy.
        if (savedInstanceState == null) {
            changeToChangeSessionOption();
        }
    }

    @Override
    public void onCancelChooseMaxSize() {
        getSupportFragmentManager().popBackStack();
        toChangeSessionOption();
    }

    @Override
    public void onChooseMaxSize(int pos) {
        // Only the chooser is popped; the root fragment was never removed, so the tag lookup still
        // finds it. The chosen index goes to the root fragment and is not stored in
        // mSessionOptions here.
        getSupportFragmentManager().popBackStack();
        ((ChangeSessionOptionsFragment) getSupportFragmentManager().findFragmentByTag(
                FRAGMENT_TAG__CHANGE_SESSION_OPTIONS)).updateSizeIndex(pos);
        toChangeSessionOption();
    }

    @Override
    public void onCancelSyncDirection() {
      getSupportFragmentManager().popBackStack();
      toChangeSessionOption();
    }

    @Override
    public void onChooseSyncDirection(SyncDirectionOption option) {
        // Stores the choice before passing it on, so the next changeToChooseSyncDirection starts
        // the chooser from this option.
        mSyncDirectionOption = option;
        ((ChangeSessionOptionsFragment) getSupportFragmentManager().findFragmentByTag(
                FRAGMENT_TAG__CHANGE_SESSION_OPTIONS)).updateSyncDirectionOption(mSyncDirectionOption);
        getSupportFragmentManager().popBackStack();
        toChangeSessionOption();
    }

    @Override
    public void onCancelChangeSessionOptions() {
        // Ends the whole activity, not just the current fragment, and returns no data intent.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The count includes the root's own entry, so 1 means only the root screen is showing. The
        // default back action would pop the root and leave an empty activity.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            // means we're at root level now ,so pressing back should
            // close this activity
            onCancelChangeSessionOptions();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDoneChangeSessionOptions(SessionOptions sessionOptions, boolean keepStatus,
            boolean keepFiles) {

        Intent i = new Intent();
        // The result intent carries the options bundle plus session_check (keepStatus) and
        // keep_files (keepFiles) booleans. A receiver must read them under exactly these keys.
        Bundle b = sessionOptions.toBundle();
        b.putBoolean("session_check", keepStatus);
        b.putBoolean("keep_files", keepFiles);
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onClickFileSizeMore() {
        changeToChooseSizeLimit();
    }

    @Override
    public void onClickSyncDirectionMore() {
        changeToChooseSyncDirection();
    }
}
