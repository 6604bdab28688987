/*
 * Binds ChooseMaxSizeFragment's toolbar, title and list views from a source view, and routes list
 * item clicks to the fragment's entryOnItemClick with only the position. bind looks up each view
 * by id, casts it into the target field and returns an InnerUnbinder. That unbinder keeps the list
 * view so unbind can detach its listener and null the fields. unbind works once; a second call
 * throws.
 */
package com.zalvono.dscloud.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class ChooseMaxSizeFragment$$ViewBinder<T extends ChooseMaxSizeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    // The description string names both the field and the click method, so a failed lookup reports
    // which binding needed this id.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView' and method 'entryOnItemClick'");
    target.mListView = finder.castView(view, android.R.id.list, "field 'mListView'");
    // Kept in the unbinder so unbind can still remove the click listener after the fragment's own
    // field is nulled.
    unbinder.view16908298 = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the position reaches the fragment; the parent, item view and row id are dropped.
          target.entryOnItemClick(position);
        }
      });
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChooseMaxSizeFragment> implements Unbinder {
    private T target;

    View view16908298;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is null after the first unbind, so a repeat call
      // fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The anonymous click listener captures target, so clearing it from the list view stops that
     * view from keeping the fragment reachable.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mTitle = null;
      ((AdapterView<?>) view16908298).setOnItemClickListener(null);
      target.mListView = null;
    }
  }
}
