/*
 * Supplies a Dagger graph with Android system services, the default shared preferences and a
 * reactive wrapper over those preferences. Every binding here starts from a Context that the
 * including component must provide. The editor and the Rx wrapper both take the @Default
 * SharedPreferences binding, so they work on the same default preferences file. The methods are
 * static or abstract inside an interface, so no module instance is ever needed.
 */
package com.zalvono.dscloud.injection.module;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.zalvono.dscloud.injection.qualifier.ApplicationContext;
import com.zalvono.dscloud.injection.qualifier.Default;

import dagger.Binds;
import dagger.Provides;

/**
 * Including FirebaseModule makes its analytics binding available wherever this module is
 * installed.
 */
@dagger.Module(includes = FirebaseModule.class)
public interface ContextBasedModule {
    @Provides
    static ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    @Provides
    static NotificationManager provideNotificationManager(Context context) {
        // getSystemService returns Object, so each service lookup casts to the type that its name
        // constant selects.
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
    static PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Provides
    static InputMethodManager provideInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Default
    @Provides
    static SharedPreferences provideSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * No scope is declared, so each request calls edit() again, and changes stay pending in that
     * editor until it is committed or applied.
     */
    @Default
    @Provides
    static SharedPreferences.Editor provideSharedPreferencesEditor(
            @Default SharedPreferences sharedPreferences) {
        return sharedPreferences.edit();
    }

    @Default
    @Provides
    static RxSharedPreferences provideRxSharedPreferences(@Default SharedPreferences sharedPreferences) {
        return RxSharedPreferences.create(sharedPreferences);
    }

    @ApplicationContext
    @Binds
    Context provideApplicationContext(Context applicationContext);
}
