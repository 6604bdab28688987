// Stand-in for the maker's sylib library: PackageUtils, the app's version name from the package manager.
package com.zalvono.sylib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
