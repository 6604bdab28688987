/*
 * Shows the first-run sync options screen, where two checkboxes start from the stored Wi-Fi-only
 * and background-sync preferences and are written back when the activity is destroyed. onCreate
 * binds the views, reduces the footer to a single Done button and binds to the cloud service.
 * onDestroy saves the choices, calls CloudOperator.checkNetWork, unbinds from the service and
 * releases the views last. Both Done and the toolbar arrow simply finish the activity.
 */
package com.zalvono.dscloud.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvono.dscloud.R;
import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.util.CloudPreference;

public class ShowFirstTimeSettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.checkbox_sync_wifi_only)
    CheckBox cbSyncWifiOnly;

    @BindView(R.id.checkbox_sync_disable_background_sync)
    CheckBox cbDisableBackgroundSync;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    @BindView(R.id.btn_next)
    TextView btnDone;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_first_time);
        // Must follow setContentView, because the views are looked up in the layout that was just
        // set.
        mUnbinder = ButterKnife.bind(this);

        btnCancel.setVisibility(View.GONE);
        btnDone.setText(R.string.str_done);
        btnDone.setEnabled(true);

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(this::onLogoClick);

        setTitle(R.string.options);
        setupViews();
        // Set up front, so the caller receives RESULT_OK however the screen is left, including
        // through the back arrow.
        setResult(RESULT_OK);
        CloudOperator.bindService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preferences are saved here rather than on each toggle. These reads must come before
        // mUnbinder.unbind(), which sets the checkbox fields to null.
        CloudPreference.setWifipref(this, cbSyncWifiOnly.isChecked());
        CloudPreference.setDisableBackgroundSyncPref(this, cbDisableBackgroundSync.isChecked());
        CloudOperator.checkNetWork();
        CloudOperator.unbindFromService(this);
        mUnbinder.unbind();
    }

    private void setupViews() {
        btnDone.setOnClickListener(view -> finish());
        cbSyncWifiOnly.setChecked(CloudPreference.getWifipref(this));
        cbDisableBackgroundSync.setChecked(CloudPreference.getDisableBackgroundSyncPref(this));
    }

    public void onLogoClick(View view) {
        finish();
    }
}
