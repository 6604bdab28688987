/*
 * Stand-in for the maker's sylib library: IOUtils, the one member the app calls.
 */
package com.zalvono.sylib.util;

import java.io.Closeable;

public class IOUtils {

    private IOUtils() { }

    /** Closes the resource if there is one, ignoring what close throws. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // ignored: nothing more can be done with a resource that does not close
        }
    }
}
