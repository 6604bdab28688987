/*
 * Formats activity lifecycle events, launching stages and free-text messages into single lines and
 * writes each to the Crashlytics log. Every line starts with the process id and the current thread
 * id, so interleaved lines from different threads or processes can be told apart. The four public
 * lifecycle methods all pass through one private formatter, and the class keeps no state between
 * calls.
 */
package com.zalvono.dscloud.log;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.zalvono.dscloud.app.LaunchingStage;

public class LogHelper {

  private enum ActivityLifeCycle {
    onCreate, onDestroy,
  }

  private enum ActivityLifeCycleEvent {
    Enter, Exit,
  }

  public LogHelper() { }

  /**
   * Log methods
   */
  public void logActivityOnCreateEnter(Activity activity) {
    logActivityLifeCycle(activity, ActivityLifeCycle.onCreate,
        ActivityLifeCycleEvent.Enter);
  }

  public void logActivityOnCreateExit(Activity activity) {
    logActivityLifeCycle(activity, ActivityLifeCycle.onCreate,
        ActivityLifeCycleEvent.Exit);
  }

  public void logActivityOnDestroyEnter(Activity activity) {
    logActivityLifeCycle(activity, ActivityLifeCycle.onDestroy,
        ActivityLifeCycleEvent.Enter);
  }

  public void logActivityOnDestroyExit(Activity activity) {
    logActivityLifeCycle(activity, ActivityLifeCycle.onDestroy,
        ActivityLifeCycleEvent.Exit);
  }

  /**
   * The stage is printed through its toString, so for an enum constant the line ends with the
   * constant's name.
   */
  public void logLaunchingStage(LaunchingStage launchingStage) {
    String log = String.format("%d %d LaunchingStage %s",
        android.os.Process.myPid(),
        Thread.currentThread().getId(),
        launchingStage);
    Crashlytics.log(log);
  }

  public void logMessage(String message) {
    String log = String.format("%d %d %s",
        android.os.Process.myPid(),
        Thread.currentThread().getId(),
        message);
    Crashlytics.log(log);
  }

  /* Private stuff */
  private void logActivityLifeCycle(Activity activity, ActivityLifeCycle activityLifeCycle,
      ActivityLifeCycleEvent activityLifeCycleEvent) {
    // An onCreate entry for a MainActivity instance yields a line such as "1234 5
    // ActivityLifeCycle MainActivity[1a2b3c].onCreate +". The identity hash in hex tells apart two
    // live instances of the same activity class even if the class overrides hashCode. The suffix
    // is "+" for Enter and "-" for Exit.
    String log = String.format("%d %d ActivityLifeCycle %s[%x].%s %s",
        android.os.Process.myPid(),
        Thread.currentThread().getId(),
        activity.getClass().getSimpleName(),
        System.identityHashCode(activity),
        activityLifeCycle,
        activityLifeCycleEvent == ActivityLifeCycleEvent.Enter ? "+" : "-");
    Crashlytics.log(log);
  }

}
