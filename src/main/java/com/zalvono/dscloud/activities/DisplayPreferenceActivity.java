package com.zalvono.dscloud.activities;

import com.zalvono.dscloud.fragments.ShareAnalyticsFragment;
import com.zalvono.sylib.ui3.feedback.SupportFragment;
import com.zalvono.sylib.ui3.help.HelpFragment;

/**
 * Shows the one preference fragment that its intent names in PreferenceActivity.EXTRA_SHOW_FRAGMENT
 * (set by the intents of the phone's preferences.xml).
 */
public class DisplayPreferenceActivity extends BaseSettingsActivity {

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return (ShareAnalyticsFragment.class.getName().equals(fragmentName)
                || TabletSettingActivity.PrefsSecurityFragment.class.getName().equals(fragmentName)
                || HelpFragment.class.getName().equals(fragmentName)
                || SupportFragment.class.getName().equals(fragmentName));
    }
}
