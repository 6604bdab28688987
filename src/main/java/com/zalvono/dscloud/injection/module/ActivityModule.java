/*
 * Provides objects tied to an injected Activity: a ProgressDialog with a preset message, a new
 * framework AlertDialog builder, and the activity's framework FragmentManager. It also binds the
 * activity as Context for the included module.
 */
package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;

import com.zalvono.dscloud.R;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * Includes ContextBasedModule in order to provide Context-based dependencies.
 */
@Module(includes = {ContextBasedModule.class})
public interface ActivityModule {
	// This method has no scope annotation, so each injection creates a new dialog owned by this
	// activity.
	@Provides
	static ProgressDialog provideProgressDialog(Activity activity) {
		ProgressDialog progressDialog = new ProgressDialog(activity);
		// The message comes from string resources at provision time, so callers get the text
		// without setting it themselves.
		progressDialog.setMessage(activity.getString(R.string.processing));
		return progressDialog;
	}

	@Provides
	static AlertDialog.Builder provideAlertDialogBuilder(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	// Context-based bindings therefore receive the activity itself, not the application.
	@Binds
	Context provideContext(Activity activity);

	/**
	 * Provides the FragmentManager of the activity.
	 */
	@Provides
	static FragmentManager providerFragmentManager(Activity activity) {
		return activity.getFragmentManager();
	}
}
