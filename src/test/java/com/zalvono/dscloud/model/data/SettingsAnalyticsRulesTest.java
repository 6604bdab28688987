/*
 * Runs the app's start through the consent dialog and waits for the service's startup work to end.
 * It then adds one connected connection and calls UserDataAssistant.checkAndDoLog with the latest
 * record date moved back by hand, counting the "add_connection" events logged under the
 * FirebaseAnalytics tag. A first call logs and a second in the same week does not; a new event
 * needs the record date to lie seven calendar days back.
 */
package com.zalvono.dscloud.model.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.f2prateek.rx.preferences2.Preference;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.activities.SplashActivity;
import com.zalvono.dscloud.cloudservice.CloudService;
import com.zalvono.dscloud.jni.ConnectionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;


/** The weekly window of the usage events that the settings' analytics switch governs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAnalyticsRulesTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 86400L * 1000;

    @Test
    public void usageIsLoggedOncePerWeekCountedInWholeDays() {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost host = new AndroidHost();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        host.run(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.awaitStartedActivity(20000);
        host.stopServices();
        // The stopped service's startup work (on its own thread) ends before the test writes the database.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && Thread.getAllStackTraces()
                .values().stream().flatMap(Arrays::stream).anyMatch(f -> f.getClassName().startsWith(CloudService.class.getName())); ) {
            host.run(50);
        }
        ConnectionManager connections = DataModelManager.getConnectionManagerInstance();
        // Added after the service has stopped, through the same manager that the assistant's
        // connection provider returns below.
        int id = connections.addConnection(new ConnectionInfo.Builder()
                .applyUserIntputAddress("localhost").applyLoginInfo("alice").build());
        connections.updateConnectionIsConnected(id, true);

        UserDataAssistant assistant = new UserDataAssistant();
        assistant.setMFirebaseAnalytics(FirebaseAnalytics.getInstance(app));
        assistant.setMUserDataGenerator(new UserDataGenerator());
        assistant.setMConnectionManagerProvider(() -> connections);
        assistant.setMSessionManagerProvider(DataModelManager::getSessionManagerInstance);
        assistant.setMUserDataManager(UserDataManager.Companion.getINSTANCE());
        Preference<Long> last = UserDataManager.Companion.getINSTANCE().getPreferenceLatestRecordDate();
        // The start of today in UTC: the current time cut down to a whole multiple of DAY.
        long today = System.currentTimeMillis() / DAY * DAY;

        // Clears the log so events() counts only what this test makes.
        ShadowLog.clear();
        assistant.checkAndDoLog();            // never logged before
        assertEquals(1, events());
        assistant.checkAndDoLog();            // the same week
        assertEquals(1, events());

        last.set(today - 6 * DAY);            // six days ago: wait a day more
        assistant.checkAndDoLog();
        assertEquals(1, events());

        // One millisecond earlier than the step above, the record falls on the day seven days
        // back. Only 6 days and 1 ms have passed, yet a new event is expected, so the week is
        // counted in calendar days, not in elapsed time.
        last.set(today - 6 * DAY - 1);        // late on the day before: seven whole days have begun
        assistant.checkAndDoLog();
        assertEquals(2, events());
    }

    private static long events() {
        // FirebaseAnalytics.logEvent writes each event to the log under this tag with its name in
        // the message, so a count of matching lines is a count of events.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.contains("add_connection")).count();
    }
}
