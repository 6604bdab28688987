package com.zalvono.dscloud.activities;

import com.zalvono.dscloud.injection.component.ActivityComponent;

/**
 * An interface for providing the object of ActivityComponent.
 */
public interface IfBaseActivity {

    /**
     * Host activities of the base fragments must implement this, because the fragments cast their
     * host to it.
     */
    ActivityComponent getActivityComponent();
}
