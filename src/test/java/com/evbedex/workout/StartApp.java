/*
 * Starts the app the way the launcher would and reports its first screen. It runs from main()
 * through JUnit so that Robolectric supplies the Android runtime. The test reads the launch
 * intent's activity class and builds it with that intent. It then prints the title, tab labels and
 * workout rows, and renders the window to a PNG.
 */
package com.evbedex.workout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part as Android does from the launcher intent, prints
 * what the first screen shows and saves the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so the test runs under RobolectricTestRunner with native
        // graphics. Failures are printed before the exit code reports them.
        Result result = JUnitCore.runClasses(StartApp.class);
        if (!result.wasSuccessful()) System.out.println(result.getFailures());
        // Robolectric's threads outlive the run, so the exit is explicit.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is loaded by name, and asSubclass throws ClassCastException if it is
        // not a MainActivity.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher.asSubclass(MainActivity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getTitle());
        // The tab strip's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText());
        ListView list = (ListView) ((ViewPager) activity.findViewById(R.id.workout_pager)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) System.out.println("Workout: " + list.getItemAtPosition(i));

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw()
        // put real pixels in it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
