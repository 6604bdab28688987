/*
 * Lets the user pick a sync direction (two-way, upload only or download only) plus a
 * don't-sync-deleted flag, then sends the result to the host context through Callbacks. The
 * starting option and a read-only flag come in through arguments. onCreate decodes them, and
 * onViewCreated binds the views and calls bindViewWithData to set the boxes. Each row click checks
 * one box and clears the other two. updateButton runs after every change and, for a read-only
 * session with two-way or upload selected, disables done and shows a warning.
 */
package com.zalvono.dscloud.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.model.data.SyncDirectionOption;
import com.zalvono.dscloud.model.data.SyncDirectionOption.SyncDirection;
import com.zalvono.dscloud.util.SynoViewUtils;

import dagger.android.support.DaggerFragment;

public class ChooseSyncDirectionFragment extends DaggerFragment {

    /**
     * onChooseSyncDirection gets a new SyncDirectionOption built when done is clicked, not the
     * option passed to newInstance.
     */
    public interface Callbacks {
        void onCancelSyncDirection();
        void onChooseSyncDirection(SyncDirectionOption syncDirectionOption);
    }

    private static final String ARGUMENT_KEY__SYNC_DIRECTION_OPTION = "sync_direction_option";
    private static final String ARGUMENT_KEY__IS_SESSION_READONLY = "is_session_readonly";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.SyncDirection_TwoWaySyncCheck)
    CheckBox mCheckBoxTwoWaySync;

    @BindView(R.id.SyncDirection_OneWaySyncUploadCheck)
    CheckBox mCheckBoxOneWayUpload;

    @BindView(R.id.SyncDirection_OneWaySyncDownloadCheck)
    CheckBox mCheckBoxOneWayDownload;

    @BindView(R.id.SyncDirection_DontSyncDeletedCheck)
    CheckBox mCheckBoxDontSyncDeleted;

    @BindView(R.id.SyncDirection_Layout_TwoWaySync)
    View mLayoutTwoWaySync;

    @BindView(R.id.SyncDirection_Layout_OneWaySyncUpload)
    View mLayoutOneWayUpload;

    @BindView(R.id.SyncDirection_Layout_OneWaySyncDownload)
    View mLayoutOneWayDownload;

    @BindView(R.id.SyncDirection_Layout_DontSyncDeleted)
    View mDontSyncDeletedView;

    @BindView(R.id.btn_done)
    View mButtonDone;

    @BindView(R.id.warn_message_sync_dir_dismatch)
    View mWarnMessageSyncDirDismatch;

    private Callbacks mCallbacks;
    /**
     * Decoded in onCreate; only bindViewWithData reads it, to set the starting state.
     */
    private SyncDirectionOption mSyncDirectionOption;
    /**
     * When true, the two-way, upload and delete-option rows are disabled, and updateButton blocks
     * done while two-way or upload is checked.
     */
    private boolean mIsSessionReadOnly;

    /**
     * The three row handlers each check exactly one direction box. The delete-option row is shown
     * only for upload.
     */
    @OnClick(R.id.SyncDirection_Layout_TwoWaySync)
    void entryClickTwoWay(View view) {
        mCheckBoxTwoWaySync.setChecked(true);
        mCheckBoxOneWayUpload.setChecked(false);
        mCheckBoxOneWayDownload.setChecked(false);
        mDontSyncDeletedView.setVisibility(View.GONE);
        updateButton();
    }

    @OnClick(R.id.SyncDirection_Layout_OneWaySyncUpload)
    void entryClickOneWayUpload(View view) {
        mCheckBoxTwoWaySync.setChecked(false);
        mCheckBoxOneWayUpload.setChecked(true);
        mCheckBoxOneWayDownload.setChecked(false);
        // The don't-sync-deleted box keeps its checked state while its row is hidden by the other
        // two handlers.
        mDontSyncDeletedView.setVisibility(View.VISIBLE);
        updateButton();
    }

    @OnClick(R.id.SyncDirection_Layout_OneWaySyncDownload)
    void entryClickOneWayDownload(View view) {
        mCheckBoxTwoWaySync.setChecked(false);
        mCheckBoxOneWayUpload.setChecked(false);
        mCheckBoxOneWayDownload.setChecked(true);
        mDontSyncDeletedView.setVisibility(View.GONE);
        updateButton();
    }

    @OnClick(R.id.btn_cancel)
    void entryOnClickCancel() {
        notifyOnCancelSyncDirection();
    }

    @OnClick(R.id.btn_done)
    void entryOnClickDone() {
        // Both is also the result if none of the three boxes is checked.
        SyncDirection direction = SyncDirection.Both;
        if (mCheckBoxTwoWaySync.isChecked()) {
            direction = SyncDirection.Both;
        }else if(mCheckBoxOneWayUpload.isChecked()){
            direction = SyncDirection.OnlyUpload;
        }else if(mCheckBoxOneWayDownload.isChecked()){
            direction = SyncDirection.OnlyDownload;
        }

        SyncDirectionOption syncDirectionOption = new SyncDirectionOption();
        syncDirectionOption.setSyncDirection(direction);
        // Read even when its row is hidden. For example, after checking the box under upload and
        // then switching to download, done still sends dontSyncDeleted = true.
        syncDirectionOption.setDontSyncDeleted(mCheckBoxDontSyncDeleted.isChecked());
        notifyOnChooseSyncDirection(syncDirectionOption);
    }

    /**
     * For example, read-only with download checked gives disabled = false, so done is enabled and
     * the warning hidden. Read-only with two-way checked disables done and shows the warning. When
     * the session is not read-only, done is always enabled.
     */
    private void updateButton() {
        boolean disabled = mIsSessionReadOnly
            && (mCheckBoxTwoWaySync.isChecked() || mCheckBoxOneWayUpload.isChecked());
        mButtonDone.setEnabled(!disabled);
        mWarnMessageSyncDirDismatch.setVisibility(disabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The option is stored as a nested Bundle via toBundle, and onCreate rebuilds it with
     * fromBundle; a null option throws here when toBundle is called.
     */
    public static ChooseSyncDirectionFragment newInstance(SyncDirectionOption syncDirectionOption, boolean isSessionReadOnly) {
        final ChooseSyncDirectionFragment fragment = new ChooseSyncDirectionFragment();

        Bundle argument = new Bundle();
        argument.putBundle(ARGUMENT_KEY__SYNC_DIRECTION_OPTION, syncDirectionOption.toBundle());
        argument.putBoolean(ARGUMENT_KEY__IS_SESSION_READONLY, isSessionReadOnly);
        fragment.setArguments(argument);
        return fragment;
    }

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
        final Bundle arguments = getArguments();
        // Requires the arguments that newInstance sets; without them getArguments() returns null
        // and this line throws.
        mSyncDirectionOption = SyncDirectionOption.fromBundle(arguments.getBundle(ARGUMENT_KEY__SYNC_DIRECTION_OPTION));
        mIsSessionReadOnly = arguments.getBoolean(ARGUMENT_KEY__IS_SESSION_READONLY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.choose_sync_direction_page, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before bindViewWithData, which uses the bound checkboxes and rows.
        ButterKnife.bind(this, view);

        // set a toolbar click listener
        // 1. a navigation button
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(v -> notifyOnCancelSyncDirection());
        mTitle.setText(R.string.sync_direction);

        bindViewWithData();
    }

    private void bindViewWithData(){
        final SyncDirection direction = mSyncDirectionOption.getSyncDirection();
        // default covers Both and any value not listed below, so such values show as two-way.
        switch(direction){
            default:
                mCheckBoxTwoWaySync.setChecked(true);
                mCheckBoxOneWayUpload.setChecked(false);
                mCheckBoxOneWayDownload.setChecked(false);
                mDontSyncDeletedView.setVisibility(View.GONE);
                break;
            case OnlyUpload:
                mCheckBoxTwoWaySync.setChecked(false);
                mCheckBoxOneWayUpload.setChecked(true);
                mCheckBoxOneWayDownload.setChecked(false);
                mDontSyncDeletedView.setVisibility(View.VISIBLE);
                break;
            case OnlyDownload:
                mCheckBoxTwoWaySync.setChecked(false);
                mCheckBoxOneWayUpload.setChecked(false);
                mCheckBoxOneWayDownload.setChecked(true);
                mDontSyncDeletedView.setVisibility(View.GONE);
                break;
        }
        // Set outside the switch so the box shows the stored flag even when its row is hidden.
        mCheckBoxDontSyncDeleted.setChecked(mSyncDirectionOption.isDontSyncDeleted());
        // Only the download row stays usable in a read-only session, which matches updateButton
        // allowing done only for download.
        if(mIsSessionReadOnly){
            SynoViewUtils.setEnabledRecursively(mLayoutTwoWaySync, false);
            SynoViewUtils.setEnabledRecursively(mLayoutOneWayUpload, false);
            SynoViewUtils.setEnabledRecursively(mDontSyncDeletedView, false);
        }
        // Runs once with the starting state, so a read-only session whose stored direction is
        // two-way or upload opens with done disabled and the warning shown.
        updateButton();
    }

    /**
     * Shared by the cancel button and the toolbar back arrow.
     */
    private void notifyOnCancelSyncDirection() {
        if(mCallbacks != null) {
            mCallbacks.onCancelSyncDirection();
        }
    }

    private void notifyOnChooseSyncDirection(SyncDirectionOption syncDirectionOption) {
        if(mCallbacks != null) {
            mCallbacks.onChooseSyncDirection(syncDirectionOption);
        }
    }
}
