/*
 * Drives the app inside Robolectric's simulated Android. A single JUnit method does all the work
 * in a fixed order, because the saved backend address and the service binding must exist before
 * the launcher activity is created. Each screen is built with an ActivityController, its
 * main-looper tasks are drained, and the activity intent the shadow recorded becomes the next
 * screen, up to five screens. Output goes to standard output, and the PNG path is relative to the
 * working directory.
 */
package com.bririvio.intelligent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import com.bririvio.intelligent.backend.BackendServer;
import com.bririvio.intelligent.brivaro.service.DoorBellServiceBinding;
import com.bririvio.intelligent.utils.SharedPreference;
import com.brivaro.cloud.DoorbellCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the program here: Robolectric is its host. Not a test (surefire runs it only by name:
 * mvn -B -q test -Dtest=Launch). It starts the backend and doorbell-cloud stand-ins on 127.0.0.1,
 * saves the backend's address in the app's setting "zouyi_http_config_ip", hands the app's own
 * DoorBellService to the shadow application for BaseActivity's bindService (as Android would), then
 * starts the manifest's launcher with the real application class, runs its handlers, follows the
 * screens it starts, prints each (activity and visible texts) and writes the last one to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Launch {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Runs before the preference is saved, since start returns the address to store.
        String backend = BackendServer.start();
        // Saved before any activity exists, so the launcher can read it during setup.
        SharedPreference.getInstance().saveString(app, "zouyi_http_config_ip", backend);
        System.out.println("backend stand-in: " + backend);
        new DoorbellCloud().start();
        // Placed before the launch loop, so the first activity's bindService finds the service.
        DoorBellServiceBinding.bind();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null launch intent ends the run without failing.
        if (launch == null) {
            System.out.println("the manifest declares no launcher yet");
            return;
        }
        Activity shown = null;
        Intent next = launch;
        // At most five screens are followed, which also stops activities that keep starting each
        // other; the loop ends early once a screen starts nothing further.
        for (int i = 0; i < 5 && next != null; i++) {
            ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(next), next);
            // setup runs create, start, postCreate, resume and visible in that order.
            controller.setup();
            // Runs tasks posted to the main looper during setup, such as Handler posts that start
            // the next screen, so they take effect before the screen is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            shown = controller.get();
            print(shown);
            // Takes the first started intent not yet consumed, or null when the activity started
            // none.
            next = Shadows.shadowOf(shown).getNextStartedActivity();
            // An intent with no explicit component cannot be turned into a class, so the chain
            // stops there.
            if (next != null && next.getComponent() == null) {
                next = null;
            }
        }
        if (shown != null) {
            View root = shown.getWindow().getDecorView();
            // Measured and laid out at a fixed 1080 by 1920 pixels, so the view tree matches the
            // bitmap drawn below.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // Relative path, so the file lands in target under the working directory, which must
            // exist or the stream throws FileNotFoundException.
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // The quality value 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a class that is not an Activity fails only when Robolectric
        // builds it.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Texts come out in depth-first view order, indented four spaces; "(finished)" marks an
        // activity that called finish during setup.
        System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts) {
            System.out.println("    " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A GONE or INVISIBLE view skips its whole subtree, though getVisibility looks only at the
        // view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and contents are collected, and
        // empty texts are skipped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
