/*
 * Stand-in for the maker's sylib library: IfTitleFragment, the interface of fragments that name the
 * title their hosting settings screen shows (BaseSettingsActivity reads it).
 */
package com.zalvono.sylib.ui3.fragment;

public interface IfTitleFragment {

    /** The string resource id of the title, or 0 for none. */
    int getTitleResId();
}
