/*
 * Sets up a settings screen that injects its dependencies and, once the layout exists, places a
 * toolbar with a back arrow above the preferences view. onAttachFragment records the most recently
 * attached fragment, and getTitleResId reads it to pick the toolbar title. When the fragment gives
 * no title, it falls back to getBaseTitleResId, which subclasses can override. The toolbar is
 * added only when the target view is a LinearLayout.
 */
package com.zalvono.dscloud.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalvono.dscloud.R;
import com.zalvono.sylib.ui3.fragment.IfTitleFragment;
import com.zalvono.sylib.util.DeviceUtil;

import dagger.android.AndroidInjection;

@SuppressWarnings("deprecation")
public class BaseSettingsActivity extends BasePreferenceActivity {

  protected static final String FRAGMENT_TAG__PREFS = "PrefsFragment";

  private Fragment mAttachedFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate so the fields are set before the superclass recreates
    // any saved fragments.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    mAttachedFragment = fragment;
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // onPostCreate runs after onCreate, so the content view and the prefs fragment's view already
    // exist here.
    View view = getTarget();
    if (view instanceof LinearLayout) {
      LinearLayout layout = (LinearLayout) view;
      Toolbar toolbar =
          (Toolbar) LayoutInflater.from(this)
              .inflate(R.layout.toolbar_settings, layout, /* attachToRoot= */ false);
      layout.addView(toolbar, 0);
      int titleResId = getTitleResId();
      // A result of 0 leaves the toolbar with whatever title its layout gives it.
      if (titleResId != 0) {
        toolbar.setTitle(titleResId);
      }
      toolbar.setNavigationIcon(R.drawable.navi_back);
      toolbar.setNavigationOnClickListener(v -> finish());
    }
  }

  protected final int getTitleResId() {
    // Tablets other than 7-inch ones always use the base title and ignore the fragment.
    if (DeviceUtil.isTablet(this) && !DeviceUtil.is7inchTablet(this)) {
      return getBaseTitleResId();
    }

    Fragment fragment = mAttachedFragment;
    if (fragment instanceof IfTitleFragment) {
      int titleResId = ((IfTitleFragment) fragment).getTitleResId();
      // Zero or a negative value means the fragment has no title of its own.
      if (titleResId > 0) {
        return titleResId;
      }
    }

    return getBaseTitleResId();
  }

  protected int getBaseTitleResId() {
    return R.string.settings;
  }

  private View getTarget() {
    // Without the tagged prefs fragment, the first child of the content frame is used instead.
    Fragment fragment = getFragmentManager().findFragmentByTag(FRAGMENT_TAG__PREFS);
    return (fragment != null)
        ? fragment.getView()
        : ((ViewGroup) ButterKnife.findById(this, android.R.id.content)).getChildAt(0);
  }
}
