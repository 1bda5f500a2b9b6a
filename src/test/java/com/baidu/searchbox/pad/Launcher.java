/*
 * Runs the app in two phases, the launcher start and then an optional intent built from system
 * properties and delivered with newIntent. Each phase is followed by 3 s of wall-clock running, in
 * which the main looper is drained and background threads get time. The text dump walks the decor
 * view depth first, and the screenshot draws the decor view into an ARGB_8888 bitmap. The
 * StubServer is started and stopped inside the test method itself rather than in setup or teardown
 * methods.
 */
package com.baidu.searchbox.pad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.searchbox.util.ConfigStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * Starts the app the way a launcher does, with the stand-in server on loopback: the MAIN intent,
 * then the intent given by -Dlaunch.action (and -Dlaunch.data, -Dlaunch.query), if any. Prints the
 * texts the screen shows and writes target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land")
public class Launcher {
    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(new File("stubs"));
        System.setProperty(ConfigStore.SERVER_PROPERTY, server.getBaseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        run(3000);
        String action = System.getProperty("launch.action");
        if (action != null) {
            Intent intent = new Intent(action);
            // launch.data becomes the intent's data URI only when it is set. launch.query is
            // always put, as a null extra when absent.
            if (System.getProperty("launch.data") != null) {
                intent.setData(Uri.parse(System.getProperty("launch.data")));
            }
            intent.putExtra("query", System.getProperty("launch.query"));
            // Delivers the intent to the activity already running rather than building a new one.
            controller.newIntent(intent);
            run(3000);
        }
        View root = controller.get().getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size. Under the native graphics mode chosen
        // for this class, the draw produces real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so a target directory must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Lets the main looper and the background work run for that long. */
    private static void run(long millis) throws InterruptedException {
        // Loops on wall-clock time: each pass runs whatever the main looper has due, then sleeps
        // 20 ms so other threads can progress and post back.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Stops at any view that is not VISIBLE, so a hidden container hides all its children too;
     * texts of length zero are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
