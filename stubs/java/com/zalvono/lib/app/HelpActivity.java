/*
 * Stand-in for the maker's lib library: HelpActivity.getUrlByType. The maker's online about and help
 * pages are not rebuilt; the page is made here from the app's own label and version.
 */
package com.zalvono.lib.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class HelpActivity {

    private HelpActivity() { }

    /** A page titled with the app's label and the type ("About", "Help"); About also names the version. */
    public static String getUrlByType(Context context, String type) {
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + type;
        String body = title;
        if ("About".equals(type)) {
            try {
                body += " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "data:text/html;charset=utf-8,"
                + Uri.encode("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
