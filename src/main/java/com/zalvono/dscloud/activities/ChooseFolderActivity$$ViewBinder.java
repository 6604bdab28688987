/*
 * Wires ChooseFolderActivity's views and click handlers to the activity through ButterKnife's
 * finder. bind looks up each view by id and casts it into the matching field. It attaches
 * listeners that call the activity's handler methods and records the views that carry listeners in
 * an InnerUnbinder. The returned unbinder's unbind clears those fields and detaches the listeners,
 * and it may be called only once.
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

public class ChooseFolderActivity$$ViewBinder<T extends ChooseFolderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is missing from the source, so
    // every view bound here must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnActionHere' and method 'onActionHereClick'");
    target.mBtnActionHere = (Button) finder.castView(view, R.id.btn_next, "field 'mBtnActionHere'");
    unbinder.btnNext = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap runs onActionHereClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActionHereClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.folder_list, "field 'mList' and method 'entryOnClickListItem'");
    target.mList = (ListView) finder.castView(view, R.id.folder_list, "field 'mList'");
    unbinder.folderList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.entryOnClickListItem(position, id);
      }
    });
    // The cancel button has no field; only its view is kept, so that unbind can remove the
    // listener.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    unbinder.btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChooseFolderActivity> implements Unbinder {
    private T target;

    View btnNext;

    View folderList;

    View btnCancel;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Fields are nulled and listeners removed so the released views no longer call back into the
     * activity.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mTitle = null;
      btnNext.setOnClickListener(null);
      target.mBtnActionHere = null;
      ((AdapterView<?>) folderList).setOnItemClickListener(null);
      target.mList = null;
      btnCancel.setOnClickListener(null);
    }
  }
}
