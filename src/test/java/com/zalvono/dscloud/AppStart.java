package com.zalvono.dscloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as Android would, under Robolectric. It loads the
 * project's manifest and resources, creates App, opens the launcher activity, and does the device's
 * part (AndroidHost): the main looper runs, the services the app starts run, permission requests
 * are allowed, and each activity the current one starts is opened. Each screen it reaches is printed
 * (title and visible texts) and written as a PNG to start/ in the build directory. The engine
 * stand-in serves the server folders under -Ddscloud.server.root (default: an empty start/servers).
 * It ends when the screen stays the same for start.idle.seconds (default 5), when the app closes its
 * last screen, or after start.seconds (default 120). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File out = new File(new File(AppStart.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .getParentFile(), "start");
        out.mkdirs();
        if (System.getProperty("dscloud.server.root") == null) {
            File servers = new File(out, "servers");
            servers.mkdirs();
            System.setProperty("dscloud.server.root", servers.getPath());
        }
        System.out.println("== Servers (dscloud.server.root): " + System.getProperty("dscloud.server.root"));
        long idleMs = Long.getLong("start.idle.seconds", 5) * 1000;
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 120) * 1000;
        AndroidHost host = new AndroidHost();
        Object lastRequest = null;
        String lastScreen = null;
        long changed = System.currentTimeMillis();
        int count = 0;
        Deque<ActivityController<? extends Activity>> back = new ArrayDeque<>();
        Deque<Integer> requestCodes = new ArrayDeque<>();
        int requestCode = -1;
        ActivityController<? extends Activity> current =
                host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - changed < idleMs) {
            host.run(200);
            Activity activity = current.get();
            long now = System.currentTimeMillis();
            Object request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != lastRequest) {
                lastRequest = request;
                host.answerPermissions(activity, true);
                changed = now;
                continue;
            }
            ShadowActivity.IntentForResult next = host.nextStartedActivity();
            if (next != null) {
                System.out.println("-> " + next.intent);
                if (activity.isFinishing()) {
                    current.pause().stop().destroy();
                } else {
                    current.pause().stop();
                    back.push(current);
                    requestCodes.push(requestCode);
                }
                current = host.open(next.intent);
                requestCode = next.requestCode;
                changed = now;
                continue;
            }
            if (activity.isFinishing()) {
                current.pause().stop().destroy();
                if (back.isEmpty()) {
                    System.out.println("== The app closed its last screen.");
                    return;
                }
                ActivityController<? extends Activity> previous = back.pop();
                if (requestCode >= 0) {
                    shadowOf(previous.get()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                current = previous.restart().resume().visible();
                requestCode = requestCodes.pop();
                changed = now;
                continue;
            }
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    texts.add("[dialog]");
                    collectTexts(dialog.getWindow().getDecorView(), texts);
                }
            }
            String screen = activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"\n  "
                    + String.join("\n  ", texts);
            if (!screen.equals(lastScreen)) {
                lastScreen = screen;
                changed = now;
                File png = new File(out, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
                Bitmap bitmap = InstrumentationRegistry.getInstrumentation().getUiAutomation().takeScreenshot();
                try (OutputStream stream = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("== Screen " + count + ": " + screen + "\n  PNG: " + png);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
