/*
 * Binds AddFolderActivity's views from a source through the Finder: each required view is looked
 * up by id, cast where a typed field needs it, and stored on the activity, while the list, Next
 * and Cancel views get listeners that forward to the activity's handlers. The returned
 * InnerUnbinder records the views that got listeners. Its unbind detaches those listeners and
 * nulls the fields, and works only once.
 */
package com.zalvono.dscloud.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class AddFolderActivity$$ViewBinder<T extends AddFolderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that receives a listener can be recorded on it
    // while binding proceeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted string names the member in the error raised when the required view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.folder_list, "field 'mList' and method 'entryOnClickItem'");
    target.mList = finder.castView(view, R.id.folder_list, "field 'mList'");
    // The list view is kept on the unbinder so unbind can clear its item listener before nulling
    // target.mList.
    unbinder.folderListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All four item-click arguments are passed through unchanged; the activity itself uses
          // only the position.
          target.entryOnClickItem(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.Layout_Loading, "field 'mLoading'");
    // The loading and empty layouts are stored as plain View fields, so no cast is needed.
    target.mLoading = view;
    view = finder.findRequiredView(source, R.id.Layout_Empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNextClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    unbinder.nextButtonView = view;
    // DebouncingOnClickListener delivers clicks through doClick and suppresses rapid repeat
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    // The Cancel button has no field on the activity, so the unbinder's reference is the only one
    // kept.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    unbinder.cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * The factory method lets a subclass binder supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddFolderActivity> implements Unbinder {
    private T target;

    View folderListView;

    View nextButtonView;

    View cancelButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes a second call throw instead of touching fields
      // that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views rather than the activity's fields, because
     * the Cancel button has no field.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mTitle = null;
      ((AdapterView<?>) folderListView).setOnItemClickListener(null);
      target.mList = null;
      target.mLoading = null;
      target.mEmptyView = null;
      nextButtonView.setOnClickListener(null);
      target.mBtnNext = null;
      cancelButtonView.setOnClickListener(null);
    }
  }
}
