/*
 * Builds the analytics settings screen by inflating the preferences_analytics XML resource when
 * the fragment is created.
 */
package com.zalvono.dscloud.fragments

import android.os.Bundle

import com.zalvono.dscloud.R

class ShareAnalyticsFragment : BasePreferenceFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences_analytics)
    }
}
