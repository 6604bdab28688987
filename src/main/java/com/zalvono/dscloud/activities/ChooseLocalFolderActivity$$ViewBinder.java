/*
 * Looks up each required view of the folder chooser screen by id, casts it, and stores it in the
 * matching field of the activity. The list, next button and cancel button also get listeners that
 * forward item clicks and button clicks to the activity's handler methods. The unbinder returned
 * by bind keeps references to those three views so that unbind can later detach their listeners
 * and null every bound field on the activity. A second unbind call throws instead of running
 * twice.
 */
package com.zalvono.dscloud.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class ChooseLocalFolderActivity$$ViewBinder<T extends ChooseLocalFolderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view that gets a listener can be recorded on it
    // as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'"), R.id.tv_title, "field 'mTitle'");
    View view;
    // The description names both the field and the method, so the error raised for a missing view
    // tells which uses of the id failed.
    view = finder.findRequiredView(source, R.id.folder_list, "field 'mList' and method 'entryOnClickItem'");
    target.mList = finder.castView(view, R.id.folder_list, "field 'mList'");
    // The view is kept on the unbinder because its item listener has to be cleared on this same
    // view during unbind, after the activity field is already nulled.
    unbinder.folderListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.entryOnClickItem(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNextClick'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    unbinder.nextButtonView = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession, so a double
    // tap does not start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
    target.mLayoutHint = finder.findRequiredView(source, R.id.layout_hint, "field 'mLayoutHint'");
    target.mHintArrow = finder.findRequiredView(source, R.id.hint_arrow, "field 'mHintArrow'");
    target.mHintArrowSpaceRight = finder.castView(finder.findRequiredView(source, R.id.hint_arrow_space_right, "field 'mHintArrowSpaceRight'"), R.id.hint_arrow_space_right, "field 'mHintArrowSpaceRight'");
    // Cancel has no field on the activity, only a handler, so the unbinder holds the only
    // reference needed to remove its listener later.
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

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChooseLocalFolderActivity> implements Unbinder {
    private T target;

    View folderListView;

    View nextButtonView;

    View cancelButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes this guard reject any repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached before fields are nulled, so the views no longer call back into an
     * activity whose fields are gone.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mTitle = null;
      ((AdapterView<?>) folderListView).setOnItemClickListener(null);
      target.mList = null;
      nextButtonView.setOnClickListener(null);
      target.mBtnNext = null;
      target.mLayoutHint = null;
      target.mHintArrow = null;
      target.mHintArrowSpaceRight = null;
      cancelButtonView.setOnClickListener(null);
    }
  }
}
