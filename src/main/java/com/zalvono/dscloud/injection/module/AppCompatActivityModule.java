package com.zalvono.dscloud.injection.module;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * Includes ActivityModule so that the AppCompatActivity also gets the Activity-based dependencies.
 */
@Module(includes = {ActivityModule.class})
public interface AppCompatActivityModule {
	// This is the v7 AlertDialog.Builder, a different type from the android.app one in
	// ActivityModule, so both bindings coexist.
	@Provides
	static AlertDialog.Builder provideAlertDialogBuilder(Activity activity) {
		return new AlertDialog.Builder(activity);
	}

	// Supplies the Activity that the included ActivityModule requires.
	@Binds
	Activity activity(AppCompatActivity activity);

	/**
	 * Provides the support FragmentManager of the AppCompatActivity.
	 */
	@Provides
	static FragmentManager providerFragmentManager(AppCompatActivity activity) {
		// The support FragmentManager is a distinct type from ActivityModule's framework
		// FragmentManager.
		return activity.getSupportFragmentManager();
	}
}
