/*
 * Binds one folder-list row to its holder: the label, checkbox and checked image are found by id
 * in the row view and stored on the holder, and checkbox clicks are forwarded to the holder's
 * entryOnClickCheckbox. The returned unbinder keeps the checkbox view so it can detach that
 * listener and null the three fields, and throws if unbind is called a second time.
 */
package com.zalvono.dscloud.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class AddFolderActivity$ViewHolder$$ViewBinder<T extends AddFolderActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before binding so the checkbox view can be recorded on it once its
    // listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_folder, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_folder, "field 'tv'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'cb' and method 'entryOnClickCheckbox'");
    target.cb = finder.castView(view, R.id.checkbox, "field 'cb'");
    unbinder.checkboxView = view;
    // The listener passes the clicked view on, and the holder reads the row position from that
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.entryOnClickCheckbox(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.checked_image, "field 'checked'");
    target.checked = finder.castView(view, R.id.checked_image, "field 'checked'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddFolderActivity.ViewHolder> implements Unbinder {
    private T target;

    /**
     * This checkbox reference is kept only so unbind can remove the click listener it was given.
     */
    View checkboxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so any repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv = null;
      checkboxView.setOnClickListener(null);
      target.cb = null;
      target.checked = null;
    }
  }
}
