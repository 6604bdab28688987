/*
 * Gives Android services a lazily built dependency-injection component. onCreate runs a hook that
 * subclasses may override and that does nothing by default. getServiceComponent builds a
 * ServiceComponent from the application-wide component on its first call and returns that same
 * instance afterwards.
 */
package com.zalvono.dscloud.services;

import android.app.Service;

import com.zalvono.dscloud.App;
import com.zalvono.dscloud.injection.component.ApplicationComponent;
import com.zalvono.dscloud.injection.component.DaggerServiceComponent;
import com.zalvono.dscloud.injection.component.ServiceComponent;

abstract public class BaseService extends Service {

    // =============================================================================================
    // Private members
    // =============================================================================================

    private ServiceComponent mServiceComponent;

    // =============================================================================================
    // Override methods(Service)
    // =============================================================================================

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the platform's own creation work, so an override sees a fully created
        // service.
        setupServiceComponent();
    }

    // =============================================================================================
    // Overridable methods
    // =============================================================================================

    protected void setupServiceComponent() {}

    // =============================================================================================
    // Private methods
    // =============================================================================================

    private final ApplicationComponent getApplicationComponent() {
        // Reaches the application-wide component through the App singleton; it is the parent
        // handed to the ServiceComponent built below.
        return App.getInstance().getApplicationComponent();
    }

    // =============================================================================================
    // Protected methods
    // =============================================================================================

    protected ServiceComponent getServiceComponent() {
        // Builds only on the first call, so repeated calls from a subclass get the cached
        // component.
        if (mServiceComponent == null) {
            mServiceComponent = DaggerServiceComponent
                    .builder()
                    .applicationComponent(getApplicationComponent())
                    .build();
        }
        return mServiceComponent;
    }
}
