/*
 * A stateful module built with the App. It provides that App, exposes it again as Application, and
 * includes ManagerModule.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Application;

import com.zalvono.dscloud.App;
import com.zalvono.dscloud.model.data.DataModelManager;

import dagger.Module;
import dagger.Provides;

@Module(includes = {ManagerModule.class})
public class ApplicationModule {
	private App mApp;

	public ApplicationModule(App app) {
		mApp = app;
		// Side effect: DataModelManager is set up with the application context as soon as the
		// module is constructed.
		DataModelManager.initInstance(mApp.getApplicationContext());
	}

	@Provides
	App app() {
		return mApp;
	}

	@Provides
	Application application(App app) {
		return app;
	}
}
