package com.zalvono.dscloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.zalvono.dscloud.cloudservice.CloudOperator;
import com.zalvono.dscloud.model.file.FileEventQueue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part while the app runs under Robolectric: lets the main looper run with its clock
 * moving with real time, creates and starts the services the app starts (binds reach the running
 * service), answers permission requests as a user who allows (or denies) them, and opens the
 * activities the app starts. Used by the start command (AppStart) and the tests.
 */
public final class AndroidHost {
    private static final long STEP_MS = 50;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private int mStartId;

    public AndroidHost() {
        // As in a new process: no service binding or file event queue is kept from an earlier test in this JVM.
        try {
            Field queue = FileEventQueue.class.getDeclaredField("mFileEventQueue");
            queue.setAccessible(true);
            queue.set(null, null);
            FileEventQueue.initInstance(mApp);
            Field service = CloudOperator.class.getDeclaredField("mCloudService");
            service.setAccessible(true);
            service.set(null, null);
            Field bindings = CloudOperator.class.getDeclaredField("gConnectionMap");
            bindings.setAccessible(true);
            ((Map<?, ?>) bindings.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The primary storage (with the app's own folder on it) is mounted, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(mApp.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        // A device never calls onServiceDisconnected for an unbind, and has a media store.
        shadowOf(mApp).setUnbindServiceCallsOnServiceDisconnected(false);
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            serveServices();
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the app starts an activity; its intent, or null after maxMillis. */
    public Intent awaitStartedActivity(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        ShadowActivity.IntentForResult started;
        while ((started = nextStartedActivity()) == null && System.currentTimeMillis() < end) {
            run(STEP_MS);
        }
        return started == null ? null : started.intent;
    }

    /**
     * The next activity start the app made (with its request code, -1 without), or null. The
     * system's permission dialog is left out: answerPermissions answers it.
     */
    public ShadowActivity.IntentForResult nextStartedActivity() {
        ShadowActivity.IntentForResult started;
        do {
            shadowOf(mApp).getNextStartedActivity();
            started = shadowOf(mApp).getNextStartedActivityForResult();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()));
        return started;
    }

    /** Answers the activity's last permission request, as a user who allows or denies it. */
    public void answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(mApp).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Creates, starts, resumes and shows the activity that the intent resolves to. */
    @SuppressWarnings("unchecked")
    public ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = mApp.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new ClassNotFoundException("no activity for " + intent);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Stops the services that run, as the system does when the process ends. */
    public void stopServices() {
        for (ServiceController<? extends Service> service : mServices.values()) {
            service.destroy();
        }
        mServices.clear();
    }

    /**
     * The device's media store: one table of files under the "media" authority, whole through
     * .../file and by media type through .../images and .../video. A delete or update that matches
     * no row answers 0; an insert is announced under the new item's URI, as a device's store does.
     */
    public static class MediaProvider extends ContentProvider {
        private static final List<String> TYPES = Arrays.asList("file", "images", "audio", "video");
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override public boolean onCreate() {
            db.execSQL("CREATE TABLE files (_data TEXT, datetaken INTEGER, date_added INTEGER, media_type INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return db.query("files", p, where(u, s), args(u, a), null, null, o);
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) {
            v.put("media_type", type(u));
            Uri item = ContentUris.withAppendedId(u, db.insert("files", null, v));
            getContext().getContentResolver().notifyChange(item, null);
            return item;
        }
        @Override public int delete(Uri u, String s, String[] a) { return db.delete("files", where(u, s), args(u, a)); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return db.update("files", v, where(u, s), args(u, a)); }

        private static String where(Uri u, String s) {
            return type(u) < 1 ? s : "media_type = ?" + (s == null ? "" : " AND (" + s + ")");
        }

        private static String[] args(Uri u, String[] a) {
            List<String> all = new ArrayList<>(a == null ? Collections.emptyList() : Arrays.asList(a));
            if (type(u) >= 1) {
                all.add(0, String.valueOf(type(u)));
            }
            return all.toArray(new String[0]);
        }

        private static int type(Uri u) {
            return TYPES.indexOf(u.getPathSegments().get(1));
        }
    }

    @SuppressWarnings("unchecked")
    private void serveServices() {
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            ComponentName name = intent.getComponent();
            if (name == null) {
                name = mApp.getPackageManager().resolveService(intent, 0).serviceInfo.getComponentName();
            }
            ServiceController<? extends Service> service = mServices.get(name.getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(name.getClassName()), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                mServices.put(name.getClassName(), service);
                shadowOf(mApp).setComponentNameAndServiceForBindService(name, service.get().onBind(intent));
            }
            service.withIntent(intent).startCommand(0, ++mStartId);
        }
        while ((intent = shadowOf(mApp).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = mServices.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }
}
