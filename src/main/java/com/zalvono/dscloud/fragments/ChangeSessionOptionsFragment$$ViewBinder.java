/*
 * Connects ChangeSessionOptionsFragment to its inflated layout. Each annotated field is filled
 * with the view found by its ID, and debouncing click listeners are attached that forward to the
 * fragment's handler methods. bind must run before the fragment touches any of those fields. Every
 * view that receives a listener is also recorded in the returned InnerUnbinder. Its unbind later
 * removes those listeners and nulls the fragment's fields, and it may be called only once.
 */
package com.zalvono.dscloud.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class ChangeSessionOptionsFragment$$ViewBinder<T extends ChangeSessionOptionsFragment> implements ViewBinder<T> {
  /**
   * Runs top to bottom, so a missing view stops the binding at the first absent ID. The quoted
   * field and method names only feed the error message from findRequiredView.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each listener-bearing view can be recorded in it as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ServerName_TvPath, "field 'mTvServerName'");
    target.mTvServerName = finder.castView(view, R.id.ServerName_TvPath, "field 'mTvServerName'");
    // Layout containers are declared as plain View, so no cast step is needed.
    target.mLayoutServerName = finder.findRequiredView(source, R.id.Layout_ServerName, "field 'mLayoutServerName'");
    view = finder.findRequiredView(source, R.id.LocalPath_TvPath, "field 'mTvLocalPath'");
    target.mTvLocalPath = finder.castView(view, R.id.LocalPath_TvPath, "field 'mTvLocalPath'");
    target.mLayoutLocalPath = finder.findRequiredView(source, R.id.Layout_LocalPath, "field 'mLayoutLocalPath'");
    view = finder.findRequiredView(source, R.id.FolderOption_FileSize, "field 'mFileSize'");
    target.mFileSize = finder.castView(view, R.id.FolderOption_FileSize, "field 'mFileSize'");
    view = finder.findRequiredView(source, R.id.FolderOption_SyncDirection, "field 'mSyncDirection'");
    target.mSyncDirection = finder.castView(view, R.id.FolderOption_SyncDirection, "field 'mSyncDirection'");
    view = finder.findRequiredView(source, R.id.FolderOption_CbImage, "field 'mCbImage' and method 'entryOnClickFormat'");
    target.mCbImage = finder.castView(view, R.id.FolderOption_CbImage, "field 'mCbImage'");
    // The view is kept in the unbinder because the fragment field is nulled during unbind, yet the
    // listener still has to be removed from this view.
    unbinder.cbImageView = view;
    // DebouncingOnClickListener drops a click that comes while an earlier click from any such
    // listener is still being handled. This keeps quick double taps from calling the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickFormat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FolderOption_CbAudio, "field 'mCbAudio' and method 'entryOnClickFormat'");
    target.mCbAudio = finder.castView(view, R.id.FolderOption_CbAudio, "field 'mCbAudio'");
    unbinder.cbAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickFormat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FolderOption_CbVideo, "field 'mCbVideo' and method 'entryOnClickFormat'");
    target.mCbVideo = finder.castView(view, R.id.FolderOption_CbVideo, "field 'mCbVideo'");
    unbinder.cbVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickFormat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FolderOption_CbText, "field 'mCbText' and method 'entryOnClickFormat'");
    target.mCbText = finder.castView(view, R.id.FolderOption_CbText, "field 'mCbText'");
    unbinder.cbTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickFormat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FolderOption_CbOthers, "field 'mCbOthers' and method 'entryOnClickFormat'");
    target.mCbOthers = finder.castView(view, R.id.FolderOption_CbOthers, "field 'mCbOthers'");
    unbinder.cbOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickFormat(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FolderOption_CbRecursive, "field 'mCbRecursive' and method 'entryOnClickRecursive'");
    target.mCbRecursive = finder.castView(view, R.id.FolderOption_CbRecursive, "field 'mCbRecursive'");
    unbinder.cbRecursiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickRecursive(p0);
      }
    });
    // This checkbox has a field but no click handler, so it is not recorded in the unbinder.
    view = finder.findRequiredView(source, R.id.FolderOption_CbCreateMediaIndex, "field 'mCbCreateMediaIndex'");
    target.mCbCreateMediaIndex = finder.castView(view, R.id.FolderOption_CbCreateMediaIndex, "field 'mCbCreateMediaIndex'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnBack' and method 'entryOnClickBack'");
    target.mBtnBack = finder.castView(view, R.id.btn_cancel, "field 'mBtnBack'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnSync' and method 'entryOnClickNext'");
    target.mBtnSync = finder.castView(view, R.id.btn_next, "field 'mBtnSync'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickNext(p0);
      }
    });
    // This view has only a handler and no field on the fragment, so the unbinder holds the only
    // reference used to detach it.
    view = finder.findRequiredView(source, R.id.FolderOption_FileSizeMore, "method 'encryOnFileSizeMore'");
    unbinder.fileSizeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.encryOnFileSizeMore(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.FolderOption_SyncDirectionMore, "method 'encryOnSyncDirectionMore'");
    unbinder.syncDirectionMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.encryOnSyncDirectionMore(p0);
      }
    });
    // The caller must keep this unbinder in order to release the bindings later.
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the fragment and the views that carry listeners from bind, so the bindings can be
   * reversed once.
   */
  protected static class InnerUnbinder<T extends ChangeSessionOptionsFragment> implements Unbinder {
    /**
     * These view fields stay set after unbind, and only their listeners are cleared.
     */
    View cbImageView;

    View cbAudioView;

    View cbVideoView;

    View cbTextView;

    View cbOthersView;

    View cbRecursiveView;

    View cancelView;

    View nextView;

    View fileSizeMoreView;

    View syncDirectionMoreView;

    /**
     * This becomes null once bindings are cleared, which is how a second unbind call is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated call fails loudly here instead of clearing fields on a fragment that was
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // The reference is dropped after clearing, so the unbinder no longer keeps the fragment
      // reachable.
      target = null;
    }

    /**
     * Each anonymous listener captures the target, so removing the listeners ends those references
     * from the views back to the fragment.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mTitle = null;
      target.mTvServerName = null;
      target.mLayoutServerName = null;
      target.mTvLocalPath = null;
      target.mLayoutLocalPath = null;
      target.mFileSize = null;
      target.mSyncDirection = null;
      // Each field is nulled next to the removal of its view's listener.
      cbImageView.setOnClickListener(null);
      target.mCbImage = null;
      cbAudioView.setOnClickListener(null);
      target.mCbAudio = null;
      cbVideoView.setOnClickListener(null);
      target.mCbVideo = null;
      cbTextView.setOnClickListener(null);
      target.mCbText = null;
      cbOthersView.setOnClickListener(null);
      target.mCbOthers = null;
      cbRecursiveView.setOnClickListener(null);
      target.mCbRecursive = null;
      target.mCbCreateMediaIndex = null;
      cancelView.setOnClickListener(null);
      target.mBtnBack = null;
      nextView.setOnClickListener(null);
      target.mBtnSync = null;
      fileSizeMoreView.setOnClickListener(null);
      // The two "more" views have no fragment field, so only their listeners are removed.
      syncDirectionMoreView.setOnClickListener(null);
    }
  }
}
