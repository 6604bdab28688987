/*
 * A single polling loop drives one AndroidHost and acts on what each pass finds. It first answers
 * a new permission request, then opens a newly started activity, then returns from a finishing
 * screen to the one below it, and otherwise fingerprints the visible screen. Two stacks move in
 * step: back holds the paused screens, and requestCodes holds the request code each of those
 * screens was itself started with. Any answered request, screen change or new fingerprint resets
 * the idle timer, so the run ends only after nothing has changed for the idle period or the
 * overall deadline passes.
 */
package com.zalvono.dscloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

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
 * (title and visible texts) and written as a PNG to target/start (-Dstart.out). The engine
 * stand-in serves the server folders under -Ddscloud.server.root (default: an empty servers/ there).
 * It ends when the screen stays the same for start.idle.seconds (default 5), when the app closes its
 * last screen, or after start.seconds (default 120). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        // The property is set only when it is absent, so an explicit -Ddscloud.server.root wins;
        // the default is an empty servers folder inside the output folder.
        if (System.getProperty("dscloud.server.root") == null) {
            File servers = new File(out, "servers");
            servers.mkdirs();
            System.setProperty("dscloud.server.root", servers.getPath());
        }
        System.out.println("== Servers (dscloud.server.root): " + System.getProperty("dscloud.server.root"));
        // Both limits are read in seconds; with the defaults, idleMs is 5000 and end is now plus
        // 120000 ms.
        long idleMs = Long.getLong("start.idle.seconds", 5) * 1000;
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 120) * 1000;
        AndroidHost host = new AndroidHost();
        // getLastRequestedPermission keeps returning the same request object, so comparing by
        // reference keeps one request from being answered twice.
        Object lastRequest = null;
        String lastScreen = null;
        int count = 0;
        // back and requestCodes are always pushed together and popped together, so the top of
        // requestCodes belongs to the screen on top of back.
        Deque<ActivityController<? extends Activity>> back = new ArrayDeque<>();
        Deque<Integer> requestCodes = new ArrayDeque<>();
        // -1 for the launcher screen, which nothing started for a result.
        int requestCode = -1;
        ActivityController<? extends Activity> current =
                host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        long changed = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - changed < idleMs) {
            // Each pass lets the looper and the services run for at least 200 ms of real time
            // before the screen is examined.
            host.run(200);
            Activity activity = current.get();
            Object request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != lastRequest) {
                lastRequest = request;
                host.answerPermissions(activity, true);
                changed = System.currentTimeMillis();
                // The pass restarts so that the effects of the answer run before anything else is
                // checked.
                continue;
            }
            ShadowActivity.IntentForResult next = host.nextStartedActivity();
            if (next != null) {
                System.out.println("-> " + next.intent);
                // A screen that finished while starting the next one cannot be returned to, so it
                // is destroyed instead of being kept on back.
                if (activity.isFinishing()) {
                    current.pause().stop().destroy();
                } else {
                    current.pause().stop();
                    back.push(current);
                    requestCodes.push(requestCode);
                }
                current = host.open(next.intent);
                // Becomes -1 when the new screen was started without a request for a result.
                requestCode = next.requestCode;
                changed = System.currentTimeMillis();
                continue;
            }
            if (activity.isFinishing()) {
                current.pause().stop().destroy();
                if (back.isEmpty()) {
                    System.out.println("== The app closed its last screen.");
                    return;
                }
                ActivityController<? extends Activity> previous = back.pop();
                // Only a screen started for a result hands its result code and data to the screen
                // below; requestCode here still belongs to the finishing screen.
                if (requestCode >= 0) {
                    shadowOf(previous.get()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                // The stopped screen comes back through restart, then resume, then visible, and
                // becomes current again.
                current = previous.restart().resume().visible();
                // Restores the request code that the restored screen was started with.
                requestCode = requestCodes.pop();
                changed = System.currentTimeMillis();
                continue;
            }
            List<String> texts = new ArrayList<>();
            List<Dialog> dialogs = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing whose context unwraps to this activity are included,
                // so dialogs of covered or destroyed screens are left out.
                if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                    dialogs.add(dialog);
                    texts.add("[dialog]");
                    collectTexts(dialog.getWindow().getDecorView(), texts);
                }
            }
            // The fingerprint is the class name, the title and each visible text in tree order,
            // one per indented line; any difference from the last one counts as a new screen.
            String screen = activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"\n  "
                    + String.join("\n  ", texts);
            if (!screen.equals(lastScreen)) {
                lastScreen = screen;
                changed = System.currentTimeMillis();
                // Files are numbered in order of appearance; for example, the third distinct
                // screen, if it is a MainActivity, is written to 03-MainActivity.png.
                File png = new File(out, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
                Bitmap bitmap = draw(activity, dialogs);
                try (OutputStream stream = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("== Screen " + count + ": " + screen + "\n  PNG: " + png);
            }
        }
    }

    /** The activity's decor view with each dialog's drawn over it, centred and dimmed behind as on a device. */
    private static Bitmap draw(Activity activity, List<Dialog> dialogs) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount, from 0 to 1, is scaled to an alpha for black over everything drawn so
                // far; for example, 0.6 gives an alpha of 153.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            View view = dialog.getWindow().getDecorView();
            // save and restore keep one dialog's translation from shifting the next dialog.
            canvas.save();
            // Centres the dialog; for example, a 1080x1920 bitmap and a 900x600 dialog give an
            // offset of (90, 660).
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrappers until an Activity is reached; a context that is neither gives
        // null, so that dialog is not counted.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses; a view with neither adds nothing.
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add("(" + text.getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, which sets the line order of the fingerprint.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
