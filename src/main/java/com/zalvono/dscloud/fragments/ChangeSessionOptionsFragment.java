/*
 * Lets the user edit one sync session's options: server name, local path, file size limit, sync
 * direction, file format checkboxes, recursion and media indexing. The options arrive as a bundled
 * SessionOptions through newInstance and are read in onCreate. onViewCreated binds the views and
 * fills them from those options. The size and direction pickers are left to the host through
 * Callbacks, and the host reports its choices back through updateSizeIndex and
 * updateSyncDirectionOption. Pressing OK writes the checkbox states into the same SessionOptions
 * and passes it to the host, together with the flags set by the recursion dialogs.
 */
package com.zalvono.dscloud.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.activities.FolderOptions;
import com.zalvono.dscloud.cloudservice.FormatCommon;
import com.zalvono.dscloud.model.cloud.CloudDaemonController;
import com.zalvono.dscloud.model.data.SessionOptions;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.util.Util;

import dagger.android.support.DaggerFragment;

import javax.inject.Inject;

public class ChangeSessionOptionsFragment extends DaggerFragment {

    /**
     * This argument key holds the SessionOptions bundle and must match between newInstance and
     * onCreate.
     */
    private static final String FRAGMENT_PARAMETER__SESSION_OPTION = "SessionOption";

    /**
     * This instance is edited in place and handed to the host on OK.
     */
    private SessionOptions mSessionOption = new SessionOptions();
    private SyncDirectionOption mSyncDirectionOption = new SyncDirectionOption();
    /**
     * An index into FAT_FILE_SIZE_LIST when isFatSystem is set, otherwise into FILE_SIZE_LIST. It
     * must be valid for whichever list is in use.
     */
    private int mSizeIndex;
    /**
     * Keeps the recursion setting the session had when loaded, not the checkbox's current state,
     * so the "turn off recursion" warning depends on the original value.
     */
    private boolean isRecursive = false;
    private boolean isToCreateMediaIndex = false;
    private boolean hasSyncedSubFolder = false;
    private boolean hasSubFolder = false;
    /**
     * Set to true by the recursion confirmation dialogs and passed to onDoneChangeSessionOptions.
     * keep_files records whether the non-recursive change keeps files.
     */
    private boolean session_check = false;
    private boolean keep_files = false;
    /**
     * Decided once in onCreate, and it chooses which size list is shown.
     */
    private boolean isFatSystem = false;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tv_title) TextView mTitle;
    @BindView(R.id.ServerName_TvPath) TextView mTvServerName;
    @BindView(R.id.Layout_ServerName) View mLayoutServerName;
    @BindView(R.id.LocalPath_TvPath) TextView mTvLocalPath;
    @BindView(R.id.Layout_LocalPath) View mLayoutLocalPath;
    @BindView(R.id.FolderOption_FileSize) TextView mFileSize;
    @BindView(R.id.FolderOption_SyncDirection) TextView mSyncDirection;
    @BindView(R.id.FolderOption_CbImage) CheckBox mCbImage;
    @BindView(R.id.FolderOption_CbAudio) CheckBox mCbAudio;
    @BindView(R.id.FolderOption_CbVideo) CheckBox mCbVideo;
    @BindView(R.id.FolderOption_CbText) CheckBox mCbText;
    @BindView(R.id.FolderOption_CbOthers) CheckBox mCbOthers;
    @BindView(R.id.FolderOption_CbRecursive) CheckBox mCbRecursive;
    @BindView(R.id.FolderOption_CbCreateMediaIndex)
    CheckBox mCbCreateMediaIndex;
    @BindView(R.id.btn_cancel) Button mBtnBack;
    @BindView(R.id.btn_next) Button mBtnSync;

    @Inject
    CloudDaemonController mCloudDaemonController;

    /**
     * Stays null when the host does not implement Callbacks, and every notify method then does
     * nothing.
     */
    private Callbacks mCallbacks;

    /**
     * The fragment must be created here, because onCreate reads the options bundle from the
     * arguments that this method sets.
     */
    public static ChangeSessionOptionsFragment newInstance(SessionOptions sessionOptions) {
        ChangeSessionOptionsFragment fragment = new ChangeSessionOptionsFragment();

        Bundle args = new Bundle();
        args.putBundle(FRAGMENT_PARAMETER__SESSION_OPTION, sessionOptions.toBundle());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity implements these methods to close the screen, accept the edited options,
     * and open the size or direction pickers.
     */
    public interface Callbacks {
        void onCancelChangeSessionOptions();
        void onDoneChangeSessionOptions(SessionOptions option, boolean sessionCheck, boolean keepFiles);
        void onClickFileSizeMore();
        void onClickSyncDirectionMore();
    }

    /**
     * DaggerFragment injects dependencies in super.onAttach, so mCloudDaemonController is ready by
     * the time onCreate runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Callbacks) {
            mCallbacks = (Callbacks) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is only filled when the fragment comes from newInstance.
        mSessionOption = SessionOptions.fromBundle(getArguments().getBundle(FRAGMENT_PARAMETER__SESSION_OPTION));
        mSyncDirectionOption = mSessionOption.getSyncDirectionOption();

        String localPath = mSessionOption.getLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            // An empty local path skips the check, so isFatSystem stays false and the standard
            // size list is used.
            isFatSystem = mCloudDaemonController.doIsFatFileSystem(Util.getRealPathIfExist(localPath));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.folder_options_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen before any @BindView field is used below.
        ButterKnife.bind(this, view);

        mBtnSync.setEnabled(true);
        mBtnSync.setText(R.string.sync);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar's back arrow takes the same cancel path as the Cancel button.
        mToolbar.setNavigationOnClickListener(view1 -> entryOnClickBack(view1));

        mTitle.setText(R.string.options);

        // This relabels the Sync button to OK and fills every control from mSessionOption.
        bindViewWithData();
    }

    /**
     * Any format checkbox click re-checks whether at least one format is still selected.
     */
    @OnClick({
            R.id.FolderOption_CbImage,
            R.id.FolderOption_CbAudio,
            R.id.FolderOption_CbVideo,
            R.id.FolderOption_CbText,
            R.id.FolderOption_CbOthers
    })
    void entryOnClickFormat(View v) {
        updateSyncButton();
    }

    @OnClick(R.id.FolderOption_CbRecursive)
    void entryOnClickRecursive(View v) {
        // Ask for confirmation when the change affects sub folders
        final CheckBox buttonView = (CheckBox) v;
        // The CheckBox has already toggled when its click listener runs, so isChecked is the new
        // state.
        boolean isChecked = buttonView.isChecked();
        Context context = getContext();
        // Turning recursion on while sub folders are already synced asks for confirmation. Yes
        // sets session_check, while Cancel or dismissing the dialog unchecks the box again.
        if(isChecked && hasSyncedSubFolder) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> session_check = true;
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.warn_merge_sync_folders)
                    .setPositiveButton(R.string.yes, onClickListener)
                    .setNegativeButton(R.string.cancel, (dialog1, which) -> buttonView.setChecked(false))
                    .setOnCancelListener(dialog12 -> buttonView.setChecked(false))
                    .show();
        }
        // Turning recursion off for a session that was recursive and has sub folders offers three
        // outcomes. Yes sets session_check and keep_files, No sets session_check with keep_files
        // false, and Cancel or dismiss re-checks the box.
        if(!isChecked && isRecursive && hasSubFolder) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
                session_check = true;
                keep_files = true;
            };
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.warn_change_to_nonrecursive)
                    .setPositiveButton(R.string.yes, onClickListener)
                    .setNeutralButton(R.string.str_no, (dialog1, which) -> {
                        session_check = true;
                        keep_files = false;
                    })
                    .setNegativeButton(R.string.cancel, (dialog12, which) -> buttonView.setChecked(true))
                    .setOnCancelListener(dialog13 -> buttonView.setChecked(true))
                    .show();
        }
    }

    @OnClick(R.id.FolderOption_FileSizeMore)
    void encryOnFileSizeMore(View v) {
        notifyOnClickFileSizeMore();
    }

    @OnClick(R.id.FolderOption_SyncDirectionMore)
    void encryOnSyncDirectionMore(View v) {
        notifyOnClickSyncDirectionMore();
    }

    @OnClick(R.id.btn_cancel)
    void entryOnClickBack(View v) {
        notifyOnCancelChangeSessionOptions();
    }

    @OnClick(R.id.btn_next)
    void entryOnClickNext(View v) {
        // Starting from 0, each checked box XORs its flag into the mask. For flags on separate
        // bits this is the same as OR, so Image plus Text gives FLAG_IMAGE | FLAG_TEXT.
        int format = 0;
        format = format ^ (mCbImage.isChecked() ? FormatCommon.FLAG_IMAGE : 0);
        format = format ^ (mCbAudio.isChecked() ? FormatCommon.FLAG_AUDIO : 0);
        format = format ^ (mCbVideo.isChecked() ? FormatCommon.FLAG_VIDEO : 0);
        format = format ^ (mCbText.isChecked() ? FormatCommon.FLAG_TEXT : 0);
        format = format ^ (mCbOthers.isChecked() ? FormatCommon.FLAG_OTHERS : 0);

        // The sync direction is not set here, because updateSyncDirectionOption already stored it
        // in mSessionOption.
        mSessionOption.setSizePos(mSizeIndex);
        mSessionOption.setFormatFlag(format);
        mSessionOption.setRecursive(mCbRecursive.isChecked());
        mSessionOption.setCreateMediaIndex(mCbCreateMediaIndex.isChecked());

        // The host receives the same mutable mSessionOption instance, not a copy.
        notifyOnDoneChangeSessionOptions(mSessionOption, session_check, keep_files);
    }

    /**
     * Disables OK when no format is checked, so a zero format mask cannot be submitted.
     */
    private void updateSyncButton() {
        boolean supportedFormat = mCbImage.isChecked()
                || mCbAudio.isChecked()
                || mCbVideo.isChecked()
                || mCbText.isChecked()
                || mCbOthers.isChecked();
        mBtnSync.setEnabled(supportedFormat);
    }

    private void bindViewWithData() {
        updateSyncDirectionDescription(mSyncDirectionOption.getSyncDirection());

        mBtnBack.setText(R.string.cancel);
        // This overrides the Sync label set in onViewCreated.
        mBtnSync.setText(android.R.string.ok);

        // The server name and local path rows are only made visible here. When their flags are
        // false, they keep the visibility given by the layout.
        if (mSessionOption.isWithServerName()) {
            String serverName = mSessionOption.getServerName();
            mLayoutServerName.setVisibility(View.VISIBLE);
            mTvServerName.setText(serverName);
        }

        if (mSessionOption.isWithLocalPath()) {
            String localPath = mSessionOption.getLocalPath();
            mLayoutLocalPath.setVisibility(View.VISIBLE);
            mTvLocalPath.setText(localPath);
        }

        // These values are copied from the loaded options. isRecursive and hasSyncedSubFolder then
        // drive the recursion dialogs.
        mSizeIndex = mSessionOption.getSizePos();
        isRecursive = mSessionOption.isRecursive();
        isToCreateMediaIndex = mSessionOption.isCreateMediaIndex();
        hasSyncedSubFolder = mSessionOption.isHasSyncSubFolder();
        hasSubFolder = mSessionOption.isHasSubFolder();

        // for low capacity file system (FAT...)
        if (isFatSystem) {
            // An out-of-range mSizeIndex would throw ArrayIndexOutOfBoundsException here.
            mFileSize.setText(FolderOptions.FAT_FILE_SIZE_LIST[mSizeIndex]);
        } else {
            mFileSize.setText(FolderOptions.FILE_SIZE_LIST[mSizeIndex]);
        }

        int formatFlag = mSessionOption.getFormatFlag();
        // Each box is checked when its flag bit is set in the mask.
        mCbImage.setChecked((formatFlag & FormatCommon.FLAG_IMAGE) > 0);
        mCbAudio.setChecked((formatFlag & FormatCommon.FLAG_AUDIO) > 0);
        mCbVideo.setChecked((formatFlag & FormatCommon.FLAG_VIDEO) > 0);
        mCbText.setChecked((formatFlag & FormatCommon.FLAG_TEXT) > 0);
        mCbOthers.setChecked((formatFlag & FormatCommon.FLAG_OTHERS) > 0);
        mCbRecursive.setChecked(isRecursive);
        mCbCreateMediaIndex.setChecked(isToCreateMediaIndex);
        // setChecked does not fire the click handlers, so the OK button state is refreshed
        // explicitly once the boxes are set.
        updateSyncButton();
    }

    /**
     * The host calls this after the size picker, and it needs the views to be bound. The index
     * only reaches mSessionOption when OK is pressed.
     */
    public void updateSizeIndex(int index) {
        mSizeIndex = index;

        if (isFatSystem) {
            mFileSize.setText(FolderOptions.FAT_FILE_SIZE_LIST[mSizeIndex]);
        } else {
            mFileSize.setText(FolderOptions.FILE_SIZE_LIST[mSizeIndex]);
        }
    }

    /**
     * The host calls this after the direction picker. Unlike the size, the choice is stored in
     * mSessionOption right away.
     */
    public void updateSyncDirectionOption(SyncDirectionOption syncDirectionOption) {
        updateSyncDirectionDescription(syncDirectionOption.getSyncDirection());

        mSyncDirectionOption = syncDirectionOption;
        mSessionOption.setSyncDirectionOption(syncDirectionOption);
    }

    /**
     * Each SyncDirection supplies its own string resource for the label.
     */
    private void updateSyncDirectionDescription(SyncDirectionOption.SyncDirection syncDirection) {
        int stringRes = syncDirection.getDescriptionResId();
        mSyncDirection.setText(stringRes);
    }

    /**
     * Like the other notify methods, this does nothing when no host implementing Callbacks is
     * attached.
     */
    private void notifyOnCancelChangeSessionOptions() {
        if (mCallbacks != null) {
            mCallbacks.onCancelChangeSessionOptions();
        }
    }

    private void notifyOnDoneChangeSessionOptions(SessionOptions option, boolean sessionCheck, boolean keepFiles) {
        if (mCallbacks != null) {
            mCallbacks.onDoneChangeSessionOptions(option, sessionCheck, keepFiles);
        }
    }

    private void notifyOnClickFileSizeMore() {
        if (mCallbacks != null) {
            mCallbacks.onClickFileSizeMore();
        }
    }

    private void notifyOnClickSyncDirectionMore() {
        if (mCallbacks != null) {
            mCallbacks.onClickSyncDirectionMore();
        }
    }
}
