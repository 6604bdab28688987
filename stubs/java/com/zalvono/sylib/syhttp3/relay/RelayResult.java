// Stand-in for the maker's relay library: the address a pinger reached and how it was reached.
package com.zalvono.sylib.syhttp3.relay;

import java.net.URL;

public class RelayResult {
    private final URL mUrl;
    private final int mConnectivity;

    public RelayResult(URL url, int connectivity) {
        mUrl = url;
        mConnectivity = connectivity;
    }

    URL getURL() {
        return mUrl;
    }

    int getConnectivity() {
        return mConnectivity;
    }
}
