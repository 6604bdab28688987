/*
 * Wires the link page's views into a CreateLinkActivity and detaches them again. bind looks up
 * each required view by id, casts it into the target's fields, and attaches click listeners that
 * call the activity's link and help handlers. It returns an InnerUnbinder that holds the two
 * button views and the target. Calling unbind nulls the fields and removes the listeners, and a
 * second call throws because the target reference is cleared after the first.
 */
package com.zalvono.dscloud.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class CreateLinkActivity$$ViewBinder<T extends CreateLinkActivity> implements ViewBinder<T> {
  /**
   * The quoted description passed with each id is what ButterKnife puts in the error it raises
   * when that view is absent from source or has the wrong type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mEtDeviceName = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.LinkPage_DeviceName, "field 'mEtDeviceName'"), R.id.LinkPage_DeviceName, "field 'mEtDeviceName'");
    target.mEtServerName = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.LinkPage_ServerName, "field 'mEtServerName'"), R.id.LinkPage_ServerName, "field 'mEtServerName'");
    target.mEtAccount = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.LinkPage_Account, "field 'mEtAccount'"), R.id.LinkPage_Account, "field 'mEtAccount'");
    target.mEtPassword = (EditText) finder.castView(finder.<View>findRequiredView(source, R.id.LinkPage_Password, "field 'mEtPassword'"), R.id.LinkPage_Password, "field 'mEtPassword'");
    target.mEtSSL = (CheckBox) finder.castView(finder.<View>findRequiredView(source, R.id.LinkPage_SSL, "field 'mEtSSL'"), R.id.LinkPage_SSL, "field 'mEtSSL'");
    // mLayoutSSL is declared as a plain View, so no cast is needed.
    target.mLayoutSSL = finder.<View>findRequiredView(source, R.id.LoginPage_Layout_SSL, "field 'mLayoutSSL'");
    // The button views are kept on the unbinder rather than the activity, so unbind can later
    // remove their listeners.
    unbinder.linkButtonView = finder.<View>findRequiredView(source, R.id.LinkPage_Btn_Link, "method 'entryOnClickLink'");
    // The debouncing listener ignores a repeat click that arrives before the current one has been
    // dispatched, so a double tap does not start two link attempts.
    unbinder.linkButtonView .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.entryOnClickLink();
      }
    });
    unbinder.helpButtonView = finder.<View>findRequiredView(source, R.id.document_help, "method 'entryOnShowHelp'");
    unbinder.helpButtonView .setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.entryOnShowHelp(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can supply its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CreateLinkActivity> implements Unbinder {
    View linkButtonView;
    View helpButtonView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the cleared-state check always runs; subclasses extend unbind(T) instead.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mEtDeviceName = null;
      target.mEtServerName = null;
      target.mEtAccount = null;
      target.mEtPassword = null;
      target.mEtSSL = null;
      target.mLayoutSSL = null;

      linkButtonView.setOnClickListener(null);
      helpButtonView.setOnClickListener(null);
    }
  }
}
