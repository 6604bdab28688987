/*
 * Hosts the tablet settings screen as a header-based preference activity. It binds to the cloud
 * service for its whole lifetime, picks the header list from an intent flag, and limits which
 * fragment classes the headers may open. The three nested preference fragments each load their own
 * XML. Two of them drive injected helpers: init on create, refresh on resume and release on
 * destroy. ConnSettingFragment also asks its helpers to check for changed settings when it
 * detaches, so changes made on that screen are acted on as the user leaves it. The injected fields
 * must be set before onCreate runs, because onCreate and the fragments' onCreate use them at once.
 */
package com.zalvono.dscloud.activities;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.fragments.BasePreferenceFragment;
import com.zalvono.dscloud.fragments.ShareAnalyticsFragment;
import com.zalvono.dscloud.model.preference.AppInfoPreferenceHelper;
import com.zalvono.dscloud.model.preference.ConnectionSettingPreferenceHelper;
import com.zalvono.dscloud.model.preference.NotificationPreferenceHelper;
import com.zalvono.dscloud.model.setting.ConnectionPreferenceHelper;
import com.zalvono.sylib.ui3.feedback.SupportFragment;
import com.zalvono.sylib.ui3.help.HelpFragment;

import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Inject;

public class TabletSettingActivity extends BaseSettingsActivity {

    /**
     * Single-slot attribute array that getThemeAttrColor refills on each call, so its content
     * holds only for the length of that call.
     */
    private static final int[] TEMP_ARRAY = new int[1];

    @Inject
    Context mContext;

    /**
     * Allow-list checked before a fragment named by a header or intent is created; any class not
     * listed here is rejected. The first four names must match exactly, while the last two are
     * compared ignoring case.
     */
    @Override
    protected boolean isValidFragment(String fragmentName) {
        return (ConnInfoFragment.class.getName().equals(fragmentName)
                || ConnSettingFragment.class.getName().equals(fragmentName)
                || PrefsSecurityFragment.class.getName().equals(fragmentName)
                || ShareAnalyticsFragment.class.getName().equals(fragmentName)
                || HelpFragment.class.getName().equalsIgnoreCase(fragmentName)
                || SupportFragment.class.getName().equalsIgnoreCase(fragmentName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding lasts from here until onDestroy unbinds it; both callbacks are empty, so
        // this activity never uses the binder itself.
        CloudOperator.bindService(mContext, new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }
        });

        ActionBar ab = getActionBar();

        // getActionBar returns null when the theme has no action bar, and in that case all styling
        // is skipped.
        if (ab != null) {
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_header3)));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unbinds before super.onDestroy, pairing the bind made in onCreate with the same context.
        CloudOperator.unbindFromService(mContext);
        super.onDestroy();
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        super.onBuildHeaders(target);

        // Stays false when there is no intent or no from_login extra, so the full header list is
        // the default.
        boolean fromLogin = false;
        Intent intent = getIntent();
        if (intent != null) {
            fromLogin = intent.getBooleanExtra("from_login", false);
        }

        // Coming from login shows the headers without the info entry under the document title;
        // otherwise the full list is shown under the settings title.
        if (fromLogin) {
            loadHeadersFromResource(R.xml.preferences_headers_no_info, target);
            setTitle(R.string.document_title);
        } else {
            loadHeadersFromResource(R.xml.preferences_headers, target);
            setTitle(R.string.settings);
        }

        // Runs each time the headers are built; it does nothing when no view with the title id is
        // found.
        setupBreadCrumbColor();
    }

    /**
     * Sets the breadcrumb title's text color to the theme's primary text color via reflection.
     */
    private void setupBreadCrumbColor() {
        View bcTitle = ButterKnife.findById(this, android.R.id.title);
        if (bcTitle == null) {
            return;
        }
        // The color is written into a private field looked up by name; if the view's class has no
        // such field or access is refused, the exception is swallowed and the view keeps its own
        // color.
        try {
            int primaryTextColor = getThemeAttrColor(this, android.R.attr.textColorPrimary);
            Field textColorField = bcTitle.getClass().getDeclaredField("mTextColor");
            textColorField.setAccessible(true);
            textColorField.setInt(bcTitle, primaryTextColor);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity, but the event still goes on to super, whose result is
        // returned.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow returns RESULT_OK with an empty intent to the caller. True is returned for
        // every item, so no selection ever reaches super.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK, new Intent());
            finish();
        }

        return true;
    }

    /**
     * Reads one color attribute from the current theme, giving 0 when the attribute is not set;
     * recycle in finally releases the TypedArray even if getColor throws.
     */
    private static int getThemeAttrColor(Context context, int attr) {
        TEMP_ARRAY[0] = attr;
        TypedArray a = context.obtainStyledAttributes(null, TEMP_ARRAY);
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Connection info screen. Both helpers are injected fields, and their init calls run after the
     * XML has been added, so its preferences exist by the time the helpers are set up.
     */
    public static class ConnInfoFragment extends BasePreferenceFragment {

        @Inject
        ConnectionPreferenceHelper mConnectionPreferenceHelper;

        @Inject
        AppInfoPreferenceHelper mAppInfoPreferenceHelper;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences_conn_info);
            mConnectionPreferenceHelper.init();
            mAppInfoPreferenceHelper.init();
            mConnectionPreferenceHelper.setupAllConnectionPreference();
            // The status summary is set here and again in onResume, so it is refreshed each time
            // the screen returns to the front.
            mConnectionPreferenceHelper.setStatusSummery();
        }

        @Override
        public void onResume() {
            super.onResume();
            mConnectionPreferenceHelper.setStatusSummery();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mAppInfoPreferenceHelper.release();
            mConnectionPreferenceHelper.release();
        }
    }

    /**
     * Connection settings screen. On resume it refreshes the auto-launch state, and on detach it
     * lets each helper check for values changed while the screen was open.
     */
    public static class ConnSettingFragment extends BasePreferenceFragment {

        @Inject
        NotificationPreferenceHelper mNotificationPreferenceHelper;

        @Inject
        ConnectionSettingPreferenceHelper mConnectionSettingPreferenceHelper;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_conn_settings);
            mNotificationPreferenceHelper.init();
            mConnectionSettingPreferenceHelper.init();
        }

        @Override
        public void onDestroy() {
            // Helpers are released in the reverse order of their init calls, before
            // super.onDestroy.
            mConnectionSettingPreferenceHelper.release();
            mNotificationPreferenceHelper.release();
            super.onDestroy();
        }

        @Override
        public void onResume() {
            super.onResume();
            mConnectionSettingPreferenceHelper.updateAutoLaunch();
        }

        /**
         * The change checks run before super.onDetach, while the fragment is still attached.
         */
        @Override
        public void onDetach() {
            mConnectionSettingPreferenceHelper.checkConnectionSetttingChanged();
            mNotificationPreferenceHelper.checkNotificationIfChanged();
            super.onDetach();
        }
    }

    /**
     * Security screen with no helpers; it only shows the preferences from its XML.
     */
    public static class PrefsSecurityFragment extends BasePreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_security);
        }
    }
}
