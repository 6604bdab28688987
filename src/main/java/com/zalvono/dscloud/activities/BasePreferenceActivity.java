/*
 * On API level 19 and below, switches the content view to a software layer each time the activity
 * resumes.
 */
package com.zalvono.dscloud.activities;

import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.View;

public class BasePreferenceActivity extends PreferenceActivity {

  @Override
  public void onResume() {
    super.onResume();
    if (Build.VERSION.SDK_INT <= 19) {
      findViewById(android.R.id.content).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }
}
