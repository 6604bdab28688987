/*
 * Drives app startup through SplashActivity under Robolectric: the consent dialog, the
 * storage-permission answer, and the activity that startup then opens. Each test builds a fresh
 * splash, answers consent through answerConsent and permissions through the shared AndroidHost,
 * then checks the intent the host reports as started next. answerConsent always runs pending host
 * work before and after the click, so the dialog exists when looked up and its effects have landed
 * when the test goes on. The last test reads the app's broadcast history to check that pausing and
 * resuming are announced.
 */
package com.zalvono.dscloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zalvono.dscloud.AndroidHost;
import com.zalvono.dscloud.Common;
import com.zalvono.dscloud.R;
import com.zalvono.dscloud.jni.ConnectionInfo;
import com.zalvono.dscloud.model.data.DataModelManager;
import com.zalvono.sylib.gdpr.GDPRHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The start: App, the launching stages through SplashActivity, foreground/background, EmptyGuardActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Gives every test its own empty folder, which the rule deletes afterwards.
     */
    @Rule
    public TemporaryFolder mServers = new TemporaryFolder();

    private final AndroidHost mHost = new AndroidHost();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Points the server root property at this test's temporary folder, so no test sees files
        // left by another.
        System.setProperty("dscloud.server.root", mServers.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included.
        mHost.stopServices();
    }

    @Test
    public void freshInstallReachesLinkAfterConsentAndPermission() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        answerConsent(true);
        mHost.answerPermissions(splash.get(), true);

        // On first start, with consent and permission granted, the first activity started must
        // carry the link action.
        assertEquals(Common.ACTION_LINK, mHost.awaitStartedActivity(30000).getAction());
        assertTrue(splash.get().isFinishing());
        assertTrue(DataModelManager.getInstance().getLaunchingStageController().isFinished());
    }

    @Test
    public void storedConnectionOpensMainFromSplashAndEmptyGuard() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        answerConsent(true);
        mHost.answerPermissions(splash.get(), true);
        // Takes the first run's link start off the host, so the next wait sees what the second
        // splash starts.
        mHost.awaitStartedActivity(30000);
        DataModelManager.getConnectionManagerInstance().addConnection(new ConnectionInfo.Builder()
                .applyUserIntputAddress("localhost").applyAddress("localhost", Common.DEFAULT_PORT)
                .applyLoginInfo("user").applyDsId("0011322abcdef").build());

        // A second splash, with consent already given and a connection stored, must go straight to
        // main.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Common.ACTION_MAIN, mHost.awaitStartedActivity(30000).getAction());

        Robolectric.buildActivity(EmptyGuardActivity.class).setup();
        // EmptyGuardActivity forwards to main on its own, without any dialog being answered.
        assertEquals(Common.ACTION_MAIN, mHost.awaitStartedActivity(1000).getAction());
    }

    @Test
    public void deniedStoragePermissionShowsItsDialog() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        answerConsent(true);
        mHost.answerPermissions(splash.get(), false);
        // Lets pending work run so the denial's dialog is showing before it is looked up.
        mHost.run(0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mApp.getString(R.string.error_no_internal_storage_permission),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must open this app's details in system settings and finish the
        // splash.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = mHost.awaitStartedActivity(1000);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void consentIsAskedOnceAcrossRecreationAndDecliningClosesTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        mHost.run(0);
        splash.recreate();
        mHost.run(0);
        // Counts distinct dialogs still showing after the recreation; a second consent dialog
        // would make the count 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count());
        answerConsent(false);

        // Declining consent finishes the splash and leaves no stored agreement.
        assertTrue(splash.get().isFinishing());
        assertFalse(GDPRHelper.isGDPRAgreed(mApp));
    }

    @Test
    public void backgroundIsAnnouncedAlwaysForegroundOnlyAfterConsent() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().restart();
        // Before consent, leaving the screen is announced but coming back is not.
        assertEquals(List.of("com.zalvono.dscloud.action.ON_PAUSED"), broadcasts());

        answerConsent(true);
        splash.pause().stop().restart();
        // The broadcast history accumulates, so after consent the second cycle adds ON_PAUSED and
        // ON_RESUMED behind the first ON_PAUSED.
        assertEquals(List.of("com.zalvono.dscloud.action.ON_PAUSED", "com.zalvono.dscloud.action.ON_PAUSED",
                "com.zalvono.dscloud.action.ON_RESUMED"), broadcasts());
    }

    private void answerConsent(boolean agree) {
        // The consent dialog has to be showing before it can be taken as the latest dialog.
        mHost.run(0);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        mHost.run(0);
    }

    /**
     * Collects, in sent order, the actions of all broadcasts starting with the app's ON_ prefix,
     * ignoring every other broadcast.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (intent.getAction().startsWith("com.zalvono.dscloud.action.ON_")) {
                actions.add(intent.getAction());
            }
        }
        return actions;
    }
}
