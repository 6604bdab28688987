// Stand-in for the maker's sylib library: HelpFragment, the help page of the settings. A plain empty page; the
// maker's help content is not rebuilt.
package com.zalvono.sylib.ui3.help;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HelpFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
