// Stand-in for the maker's sylib library: DeviceUtil, the device class from the screen's smallest width.
package com.zalvono.sylib.util;

import android.content.Context;

public class DeviceUtil {

    private DeviceUtil() { }

    public static boolean isTablet(Context context) {
        return smallestWidthDp(context) >= 600;
    }

    /** A tablet below the 10-inch class (smallest width 600 to 719 dp). */
    public static boolean is7inchTablet(Context context) {
        int width = smallestWidthDp(context);
        return width >= 600 && width < 720;
    }

    private static int smallestWidthDp(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }
}
