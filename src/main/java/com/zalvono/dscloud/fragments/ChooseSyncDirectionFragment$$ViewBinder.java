/*
 * Binds ChooseSyncDirectionFragment's toolbar, title, four checkboxes, row layouts, done button
 * and warning view from a source view. It routes clicks on the three direction rows, done and
 * cancel to the fragment's entry methods. Each click listener is a DebouncingOnClickListener,
 * which ignores a click that arrives right after another. The returned InnerUnbinder keeps each
 * view that got a listener, so unbind can remove those listeners. The cancel button has no
 * fragment field, so the unbinder holds the only reference to it.
 */
package com.zalvono.dscloud.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class ChooseSyncDirectionFragment$$ViewBinder<T extends ChooseSyncDirectionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    // No listener is attached to any checkbox here; the fragment sets their state from clicks on
    // the row layouts.
    view = finder.findRequiredView(source, R.id.SyncDirection_TwoWaySyncCheck, "field 'mCheckBoxTwoWaySync'");
    target.mCheckBoxTwoWaySync = finder.castView(view, R.id.SyncDirection_TwoWaySyncCheck, "field 'mCheckBoxTwoWaySync'");
    view = finder.findRequiredView(source, R.id.SyncDirection_OneWaySyncUploadCheck, "field 'mCheckBoxOneWayUpload'");
    target.mCheckBoxOneWayUpload = finder.castView(view, R.id.SyncDirection_OneWaySyncUploadCheck, "field 'mCheckBoxOneWayUpload'");
    view = finder.findRequiredView(source, R.id.SyncDirection_OneWaySyncDownloadCheck, "field 'mCheckBoxOneWayDownload'");
    target.mCheckBoxOneWayDownload = finder.castView(view, R.id.SyncDirection_OneWaySyncDownloadCheck, "field 'mCheckBoxOneWayDownload'");
    view = finder.findRequiredView(source, R.id.SyncDirection_DontSyncDeletedCheck, "field 'mCheckBoxDontSyncDeleted'");
    target.mCheckBoxDontSyncDeleted = finder.castView(view, R.id.SyncDirection_DontSyncDeletedCheck, "field 'mCheckBoxDontSyncDeleted'");
    // The row layout carries the click rather than its checkbox. The same view is stored both in
    // the fragment and in the unbinder.
    view = finder.findRequiredView(source, R.id.SyncDirection_Layout_TwoWaySync, "field 'mLayoutTwoWaySync' and method 'entryClickTwoWay'");
    target.mLayoutTwoWaySync = view;
    unbinder.view2131296316 = view;
    // Debouncing means a fast double tap runs entryClickTwoWay only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.entryClickTwoWay(clicked);
        }
      });
    // Same pattern as the two-way row, so the whole upload row acts as one click target.
    view = finder.findRequiredView(source, R.id.SyncDirection_Layout_OneWaySyncUpload, "field 'mLayoutOneWayUpload' and method 'entryClickOneWayUpload'");
    target.mLayoutOneWayUpload = view;
    unbinder.view2131296315 = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.entryClickOneWayUpload(clicked);
        }
      });
    // Same pattern again; the download row is the only direction row the fragment leaves enabled
    // in a read-only session.
    view = finder.findRequiredView(source, R.id.SyncDirection_Layout_OneWaySyncDownload, "field 'mLayoutOneWayDownload' and method 'entryClickOneWayDownload'");
    target.mLayoutOneWayDownload = view;
    unbinder.view2131296314 = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.entryClickOneWayDownload(clicked);
        }
      });
    // Bound with no listener; the fragment only changes its visibility and enabled state.
    view = finder.findRequiredView(source, R.id.SyncDirection_Layout_DontSyncDeleted, "field 'mDontSyncDeletedView'");
    target.mDontSyncDeletedView = view;
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mButtonDone' and method 'entryOnClickDone'");
    target.mButtonDone = view;
    unbinder.view2131296374 = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          // entryOnClickDone takes no argument, so the clicked view is dropped.
          target.entryOnClickDone();
        }
      });
    // Bound with no listener; the fragment's updateButton shows or hides it.
    view = finder.findRequiredView(source, R.id.warn_message_sync_dir_dismatch, "field 'mWarnMessageSyncDirDismatch'");
    target.mWarnMessageSyncDirDismatch = view;
    // Bound only for its click: with no fragment field, the unbinder's field is the only reference
    // kept.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'entryOnClickCancel'");
    unbinder.view2131296373 = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.entryOnClickCancel();
        }
      });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the five views that got click listeners in bind, so unbind can reach them to clear those
   * listeners.
   */
  protected static class InnerUnbinder<T extends ChooseSyncDirectionFragment> implements Unbinder {
    private T target;

    View view2131296316;

    View view2131296315;

    View view2131296314;

    View view2131296374;

    View view2131296373;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each anonymous listener captures target, so removing them stops the views from keeping the
     * fragment reachable. The cancel button's listener is cleared even though it has no field to
     * null.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mTitle = null;
      target.mCheckBoxTwoWaySync = null;
      target.mCheckBoxOneWayUpload = null;
      target.mCheckBoxOneWayDownload = null;
      target.mCheckBoxDontSyncDeleted = null;
      view2131296316.setOnClickListener(null);
      target.mLayoutTwoWaySync = null;
      view2131296315.setOnClickListener(null);
      target.mLayoutOneWayUpload = null;
      view2131296314.setOnClickListener(null);
      target.mLayoutOneWayDownload = null;
      target.mDontSyncDeletedView = null;
      view2131296374.setOnClickListener(null);
      target.mButtonDone = null;
      target.mWarnMessageSyncDirDismatch = null;
      view2131296373.setOnClickListener(null);
    }
  }
}
