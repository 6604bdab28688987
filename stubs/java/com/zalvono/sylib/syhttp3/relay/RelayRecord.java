// Stand-in for the maker's relay library: what is known of one ID (its reached URL, if any).
package com.zalvono.sylib.syhttp3.relay;

import java.net.URL;

public class RelayRecord {
    private URL mRealURL;
    private int mConnectivity;

    void setResult(RelayResult result) {
        mRealURL = result.getURL();
        mConnectivity = result.getConnectivity();
    }

    public URL getRealURL() {
        return mRealURL;
    }

    public int getConnectivity() {
        return mConnectivity;
    }
}
