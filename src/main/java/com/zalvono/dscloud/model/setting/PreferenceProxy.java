/*
 * Supplies the context, preference screen and preference manager that ConnetionPreferenceHelper
 * builds its entries with.
 */
package com.zalvono.dscloud.model.setting;

import android.content.Context;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

public interface PreferenceProxy {
	Context getContext();

	PreferenceScreen getPreferenceScreen();

	PreferenceManager getPreferenceManager();

}
