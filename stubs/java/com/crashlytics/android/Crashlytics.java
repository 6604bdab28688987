// Stand-in for Crashlytics (crash-reporting service, not served here): breadcrumbs go to the
// device log while an enabled Crashlytics kit is started with Fabric; nothing is uploaded.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public static void log(String msg) {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics != null && !crashlytics.mCore.isDisabled()) {
            Log.i(TAG, msg);
        }
    }

    public static class Builder {
        private CrashlyticsCore mCore = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore);
        }
    }
}
