// Stand-in for the maker's HTTP client library: keeps the application context and the hole-punch
// setting that the app hands it at start.
package com.zalvono.sylib.syhttp3;

import android.content.Context;

public class SyHttpClient {
    private static Context sContext;
    private static boolean sUseHolePunch;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setUseHolePunch(boolean useHolePunch) {
        sUseHolePunch = useHolePunch;
    }
}
