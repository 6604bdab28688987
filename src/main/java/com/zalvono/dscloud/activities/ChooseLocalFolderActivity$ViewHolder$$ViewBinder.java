/*
 * Binds the four child views of one folder row onto a row holder object and routes clicks on the
 * row's checkbox to the holder's check handler. The returned unbinder keeps the checkbox view so
 * unbind can remove its click listener before nulling the holder's fields, and a second unbind
 * throws.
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

public class ChooseLocalFolderActivity$ViewHolder$$ViewBinder<T extends ChooseLocalFolderActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tv = finder.castView(finder.findRequiredView(source, R.id.tv_folder, "field 'tv'"), R.id.tv_folder, "field 'tv'");
    View view;
    // The checkbox is both a field and a click source, so one lookup serves both and the view is
    // recorded for unbinding.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'cb' and method 'entryOnClickCheck'");
    target.cb = finder.castView(view, R.id.checkbox, "field 'cb'");
    unbinder.checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The holder's handler reads the row position from the checkbox id, which the list adapter
        // overwrites with the position on every bind.
        target.entryOnClickCheck(p0);
      }
    });
    target.filetype = finder.castView(finder.findRequiredView(source, R.id.filetype, "field 'filetype'"), R.id.filetype, "field 'filetype'");
    target.checked = finder.castView(finder.findRequiredView(source, R.id.checked_image, "field 'checked'"), R.id.checked_image, "field 'checked'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChooseLocalFolderActivity.ViewHolder> implements Unbinder {
    private T target;

    View checkBoxView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after unbinding turns a repeated call into an exception rather than a
      // second pass over cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tv = null;
      checkBoxView.setOnClickListener(null);
      target.cb = null;
      target.filetype = null;
      target.checked = null;
    }
  }
}
