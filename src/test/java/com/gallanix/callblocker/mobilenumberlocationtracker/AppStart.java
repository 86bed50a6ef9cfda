/*
 * Runs the app end to end under Robolectric with native graphics. It starts StubServer, opens the
 * activity named by the package's launch intent, advances the main looper three seconds, then
 * opens whatever activity that screen started next. The texts each screen shows are printed by a
 * depth-first walk over visible views, and a showing dialog is printed the same way. The home
 * screen's decor view is then drawn into a bitmap and written as a PNG. The server is stopped in
 * finally even if a step throws.
 */
package com.gallanix.callblocker.mobilenumberlocationtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The README's start command, not a test: starts the stand-in server, launches the app's launcher
 * activity under Robolectric as Android would, follows it to the home screen, and prints the
 * texts each screen shows (and a dialog the home screen opens); the home screen is also saved as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);
            show(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
            // Moves the main looper's clock 3000 ms so delayed posts from the launcher screen
            // fire; the activity it started is read right after.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            // Needs the launcher screen to have started another activity within those 3 seconds;
            // otherwise getNextStartedActivity gives null and open fails on it.
            Activity home = open(shadowOf(splash).getNextStartedActivity());
            // Twenty rounds of a 100 ms sleep plus a looper idle, about 2 seconds in all, give
            // background work such as server answers time to post back before the texts are read.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            show(home.getClass().getSimpleName(), home.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("dialog", dialog.getWindow().getDecorView());
            }
            View root = home.getWindow().getDecorView().getRootView();
            // Sized from the laid-out root view; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream does not create
            // the target directory.
            try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/home-screen.png");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class from the intent's explicit component, so the intent must name one.
        // setup() then takes the activity through create, start, resume and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(String title, View root) {
        System.out.println("== " + title);
        print(root);
    }

    private static void print(View view) {
        // Both INVISIBLE and GONE stop the walk here, so nothing under a hidden view is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
