/*
 * Passes each tag and message unchanged to the android.util.Log method of the same level: debug,
 * info or error.
 */
package com.zalvono.dscloud.log;

import android.util.Log;

/**
 * The app's log calls, written to android.util.Log.
 */
public class SynoLog {

  private SynoLog() { }

  public static void d(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    Log.i(tag, msg);
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
