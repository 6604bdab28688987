/*
 * Shows a list of file size limits and checks a starting row. It reports a row tap, or a tap on
 * the toolbar back arrow, to the host context through Callbacks. A flag chooses the FAT list or
 * the regular list. The starting position and the flag travel in fragment arguments from
 * newInstance to onCreate, which builds the adapter before any view exists. onViewCreated then
 * binds the views and attaches that adapter.
 */
package com.zalvono.dscloud.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.activities.FolderOptions;

import dagger.android.support.DaggerFragment;

public class ChooseMaxSizeFragment extends DaggerFragment {
    /**
     * Implemented by the host context. Only a list position is reported, so the host must map it
     * back into the same list this fragment showed, FAT or regular.
     */
    public interface Callbacks {
        void onCancelChooseMaxSize();
        void onChooseMaxSize(int listPos);
    }

    /**
     * newInstance writes these keys and onCreate reads them, so both sides must use the same
     * strings.
     */
    private final static String ARGUMENT_KEY__SIZE_POSITION = "size_position";
    private final static String ARGUMENT_KEY__FAT_FILE_SYSTEM = "fat_file_system";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(android.R.id.list)
    ListView mListView;

    /**
     * Stays null when the context does not implement Callbacks; both notify methods then do
     * nothing.
     */
    private Callbacks mCallbacks;

    private ListAdapter mListAdapter;

    /**
     * Row checked at start; stays FolderOptions.DEFAULT_POS when no position argument was given.
     */
    private int mChoosePos = FolderOptions.DEFAULT_POS;
    private boolean mIsFatSystem = false;

    @OnItemClick(android.R.id.list)
    void entryOnItemClick(int position) {
        notifyOnChooseMaxSize(position);
    }

    /**
     * The values go into the arguments Bundle, which Android keeps with the fragment when it is
     * recreated. size_position is a row index into the chosen list, as setItemChecked uses it.
     */
    public static ChooseMaxSizeFragment newInstance(int size_position, boolean isFatFileSystem) {
        ChooseMaxSizeFragment fragment = new ChooseMaxSizeFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_KEY__SIZE_POSITION, size_position);
        arguments.putBoolean(ARGUMENT_KEY__FAT_FILE_SYSTEM, isFatFileSystem);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not a Callbacks is accepted without error, leaving mCallbacks null.
        if(context instanceof Callbacks) {
            mCallbacks = (Callbacks) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Each value is read only if its key is present, so a missing key keeps the field's
        // default.
        if(arguments != null){
            if(arguments.containsKey(ARGUMENT_KEY__SIZE_POSITION)) {
                mChoosePos = arguments.getInt(ARGUMENT_KEY__SIZE_POSITION);
            }
            if(arguments.containsKey(ARGUMENT_KEY__FAT_FILE_SYSTEM)) {
                mIsFatSystem = arguments.getBoolean(ARGUMENT_KEY__FAT_FILE_SYSTEM);
            }
        }
        Context context = getContext();
        // For example, newInstance(2, true) shows FAT_FILE_SIZE_LIST with row 2 checked, and
        // newInstance(2, false) shows FILE_SIZE_LIST with row 2 checked.
        if(mIsFatSystem) {
            mListAdapter = new ArrayAdapter(context, R.layout.max_size_item, FolderOptions.FAT_FILE_SIZE_LIST);
        } else {
            mListAdapter = new ArrayAdapter(context, R.layout.max_size_item, FolderOptions.FILE_SIZE_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.max_size_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the toolbar, title and list are used below, since those fields are null
        // until bind sets them.
        ButterKnife.bind(this, view);

        // set a toolbar click listener
        // 1. a navigation button
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(v -> notifyOnCancelChooseMaxSize());
        mTitle.setText(R.string.file_size_limitation);

        mListView.setItemsCanFocus(false);
        mListView.setAdapter(mListAdapter);
        // Marks the starting row from the argument; any later tap is reported through the
        // callback, not stored in mChoosePos.
        mListView.setItemChecked(mChoosePos, true);
    }

    private void notifyOnCancelChooseMaxSize() {
        if(mCallbacks != null) {
            mCallbacks.onCancelChooseMaxSize();
        }
    }

    /**
     * Called from entryOnItemClick with the tapped row; nothing is sent if no Callbacks was
     * attached.
     */
    private void notifyOnChooseMaxSize(int listPos) {
        if(mCallbacks != null) {
            mCallbacks.onChooseMaxSize(listPos);
        }
    }
}
