package com.zalvono.dscloud.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.zalvono.dscloud.activities.IfBaseActivity;
import com.zalvono.dscloud.injection.component.DaggerFragmentComponent;
import com.zalvono.dscloud.injection.component.FragmentComponent;

/**
 * A base class for other DialogFragment to inject a FragmentComponent automatically
 */
public class BaseDialogFragment extends DialogFragment {
    private FragmentComponent mFragmentComponent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the host activity is already attached when a subclass
        // builds its component here.
        setupFragmentComponent();
    }

    /**
     * Override this method to customize your own FragmentComponent.
     * The Component you override must by the one that has the dependencies of ActivityComponent.
     * To save the resources, please make sure to clean the component when make sense.
     */
    protected void setupFragmentComponent() {

    }

    /**
     * Builds the component on the first call and reuses it after that. The host must be attached
     * and must implement IfBaseActivity. A detached fragment fails with NullPointerException, and
     * any other host fails with ClassCastException.
     */
    public FragmentComponent getFragmentComponent() {
        if (mFragmentComponent == null) {
            IfBaseActivity ifBaseActivity = (IfBaseActivity) getActivity();
            mFragmentComponent = DaggerFragmentComponent.builder()
                    .activityComponent(ifBaseActivity.getActivityComponent())
                    .build();
        }
        return mFragmentComponent;
    }
}
