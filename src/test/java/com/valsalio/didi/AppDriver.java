package com.valsalio.didi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ChatEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would under Robolectric: starts screens, lets its routing run, reads and taps the screen. */
public final class AppDriver {

    private AppDriver() {
    }

    public static void startServer() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Makes binding to the app's own services hand back their binders, as Android does (Robolectric's bindService
     * answers with no binder unless told).
     */
    @SuppressWarnings("unchecked")
    public static void bindOwnServices() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo si : info.services) {
                if (!si.name.startsWith("com.valsalio.")) {
                    continue;
                }
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(si.name);
                Intent intent = new Intent(app(), cls);
                Service service = Robolectric.buildService(cls, intent).create().get();
                shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app(), cls), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the app from its launcher entry, as Android does, and follows it to where it settles. */
    public static Activity launch() {
        bindOwnServices();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return follow(start(intent));
    }

    /**
     * Launches the app and binds its chat socket, as ChatManager's process-foreground observer does on ON_START
     * (ProcessLifecycleOwner is not attached here: the manifest has no androidx.startup provider); waits until the
     * stand-in has the logged-in user online.
     */
    public static Activity launchOnline() {
        Activity main = launch();
        ChatManager.Instance().checkRemoteService();
        long me = Long.parseLong(SpUtil.getUserId());
        for (int i = 0; i < 80 && !ChatEndpoints.onlineUsers().contains(me); i++) {
            settle(250);
        }
        assertTrue("socket subscribed", ChatEndpoints.onlineUsers().contains(me));
        return main;
    }

    /** Creates, starts and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper, its timers and the background requests run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Follows the activities that each screen starts until none starts another; returns the last one. A screen of
     * another app (system settings) that was started for a result is left at once, as a user pressing back would.
     */
    public static Activity follow(Activity current) {
        for (int i = 0; i < 10; i++) {
            settle(1500);
            Intent next = shadowOf(app()).getNextStartedActivity();
            boolean returned = false;
            while (next != null && !isOwn(next)) {
                try {
                    shadowOf(current).receiveResult(next, Activity.RESULT_CANCELED, null);
                    returned = true;
                } catch (RuntimeException notForResult) {
                    // started without asking for a result: nothing comes back
                }
                next = shadowOf(app()).getNextStartedActivity();
            }
            if (next == null) {
                if (returned) {
                    continue;
                }
                return current;
            }
            current = start(next);
        }
        return current;
    }

    private static boolean isOwn(Intent intent) {
        ComponentName c = intent.getComponent();
        return c != null && c.getPackageName().equals(app().getPackageName());
    }

    /** The texts that a person sees in the view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the first visible view whose text matches, searching the dialog on top first. */
    public static boolean tap(Activity activity, String regex) {
        Dialog d = dialog();
        View v = d != null ? find(d.getWindow().getDecorView(), regex) : null;
        if (v == null) {
            v = find(activity.getWindow().getDecorView(), regex);
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        settle(300);
        return true;
    }

    private static View find(View v, String regex) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().matches(regex)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), regex);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window (and a dialog over it) into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
