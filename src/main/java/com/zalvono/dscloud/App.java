/*
 * Prepares the application process at startup. attachBaseContext installs MultiDex before any
 * other code runs, then onCreate turns on crash reporting, ties Firebase analytics collection to a
 * stored user preference, and registers a listener that sends pause and resume broadcasts as the
 * app moves between background and foreground. It ends by giving SyHttpClient the application
 * context and registering relay entries for this package. The Dagger component comes from
 * applicationInjector, which builds it with an ApplicationModule wrapping this App.
 */
package com.zalvono.dscloud;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dscloud.injection.DaggerApplicationInjector;
import com.zalvono.dscloud.injection.module.ApplicationModule;
import com.zalvono.dscloud.model.data.UserDataManager;
import com.zalvono.sylib.gdpr.GDPRHelper;
import com.zalvono.sylib.passcode.PasscodeApplication;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerApplication;

import io.fabric.sdk.android.Fabric;

public class App extends PasscodeApplication {
	/**
	 * Foreground state is tracked by the PasscodeApplication parent; this only exposes it under
	 * another name.
	 */
	public boolean isActivityVisible() {
		return isForeground();
	}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, so the context exists, and before onCreate, so
        // classes in secondary dex files can load once startup code reaches them.
        MultiDex.install(this);
    }

	@Override
	public void onCreate() {
        super.onCreate();

        // Passing false to disabled keeps crash reporting on; setting it to true would build a
        // core that reports nothing.
        final boolean disableCrashlytics = false;
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(disableCrashlytics).build();

        // Set up Crashlytics
        Fabric.with(this, new Crashlytics.Builder()
                .core(crashlyticsCore)
                .build());

        final Context context = getApplicationContext();

        // Runs before the preference subscription below, which reads through the same singleton.
        UserDataManager.Companion.initContext(context);
		// Every emitted value of the preference switches collection on or off, so a later change
		// to the setting applies at once. The returned subscription is not kept, so it stays for
		// the life of the process.
		UserDataManager.Companion.getINSTANCE().getPreferenceToEnableAnalytics()
				.asObservable()
				.subscribe(analyticsEnable -> {
					FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(analyticsEnable);
				});

		registerForegroundBackgroundListener(
				new ForegroundBackgroundListener() {
                    @Override
                    public void onForeground() {

                        // resume service when resumes to foreground
                        if (GDPRHelper.isGDPRAgreed(App.this)) {
                            triggerToResumeCloudService();
                        }
                    }

                    @Override
                    public void onBackground() {
                        // pause service when pauses to background
                        Intent intent = new Intent("com.zalvono.dscloud.action.ON_PAUSED");
                        App.this.sendBroadcast(intent);
                    }

                    void triggerToResumeCloudService() {
                        Intent intent = new Intent("com.zalvono.dscloud.action.ON_RESUMED");
                        App.this.sendBroadcast(intent);
                    }
                }
        );

        SyHttpClient.setContext(getApplicationContext());
        SyHttpClient.setUseHolePunch(true);

        final String packageName = getPackageName();
        // The same host and path lists are registered twice under this package, once for http and
        // once for https.
        RelayUtil.addRelayInfo(packageName, "http", new String[]{"cloudstation"}, new String[]{"/webman/pingpong.cgi"});
        RelayUtil.addRelayInfo(packageName, "https", new String[]{"cloudstation"}, new String[]{"/webman/pingpong.cgi"});
	}


	@Override
	protected AndroidInjector<? extends DaggerApplication> applicationInjector() {
		return DaggerApplicationInjector.builder()
				.applicationModule(new ApplicationModule(this))
				.build();
	}
}
