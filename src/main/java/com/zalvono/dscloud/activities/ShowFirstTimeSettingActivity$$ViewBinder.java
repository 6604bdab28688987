/*
 * Looks up five views of ShowFirstTimeSettingActivity in a given source and stores them in the
 * activity's fields. It returns an unbinder that later clears those same fields. bind handles the
 * views in a fixed order, each as a find followed by a cast. createUnbinder is the hook that
 * supplies the InnerUnbinder, and that unbinder's unbind may run only once per bind.
 */
package com.zalvono.dscloud.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalvono.dscloud.R;

public class ShowFirstTimeSettingActivity$$ViewBinder<T extends com.zalvono.dscloud.activities.ShowFirstTimeSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Butter Knife's findRequiredView fails instead of returning null when the id is absent, and
    // castView fails when the view is not of the field's type; the quoted field name appears in
    // the resulting error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.checkbox_sync_wifi_only, "field 'cbSyncWifiOnly'");
    target.cbSyncWifiOnly = (CheckBox) finder.castView(view, R.id.checkbox_sync_wifi_only, "field 'cbSyncWifiOnly'");
    view = finder.findRequiredView(source, R.id.checkbox_sync_disable_background_sync, "field 'cbDisableBackgroundSync'");
    target.cbDisableBackgroundSync = (CheckBox) finder.castView(view, R.id.checkbox_sync_disable_background_sync, "field 'cbDisableBackgroundSync'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (TextView) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnDone'");
    target.btnDone = (TextView) finder.castView(view, R.id.btn_next, "field 'btnDone'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zalvono.dscloud.activities.ShowFirstTimeSettingActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws rather than quietly succeeding, because target is set to null
      // after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.cbSyncWifiOnly = null;
      target.cbDisableBackgroundSync = null;
      target.btnCancel = null;
      target.btnDone = null;
    }
  }
}
