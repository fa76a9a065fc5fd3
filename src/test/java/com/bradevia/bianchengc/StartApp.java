/*
 * Runs one Robolectric test from a plain main method, so the app's first screen can be looked at
 * outside a test report. main gives Launch to JUnitCore, prints the trace of each failure and
 * exits with 0 on success or 1 otherwise. Launch.start starts the backend on the shared PORT,
 * launches the app, waits until a dialog shows or the launch screen finishes, then prints the
 * texts it finds and renders a PNG of the chosen window.
 */
package com.bradevia.bianchengc;

import static com.bradevia.bianchengc.AppTestSupport.PORT;
import static com.bradevia.bianchengc.AppTestSupport.settle;
import static com.bradevia.bianchengc.AppTestSupport.shownDialog;
import static com.bradevia.bianchengc.AppTestSupport.texts;
import static com.bradevia.bianchengc.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bradevia.bianchengc.app.activity.main.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendServer;

/**
 * The start: under Robolectric (the app's host here) the backend stand-in runs, LaunchActivity is
 * started as a launcher tap starts it, the main looper runs the delayed privacy check, and what the
 * screen then shows is printed and saved as target/start.png.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code lets a calling script tell a failed start from a good one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void start() throws Exception {
            BackendServer server = BackendServer.start(PORT);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            // Either outcome counts: a dialog (such as the privacy check) or the launch screen
            // finishing as it moves on.
            waitUntil(() -> shownDialog() != null || activity.isFinishing());
            settle(300);
            // A dialog draws in its own window, so when one shows, its decor view is printed and
            // drawn instead of the activity's.
            View root = shownDialog() != null ? shownDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            System.out.println("Shows: " + String.join(" | ", texts(root)));
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // The width is the display width, but the height is left unspecified, so the bitmap is
            // as tall as the content rather than the screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory; target/ must already exist, or FileOutputStream
            // throws FileNotFoundException.
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
            server.stop();
        }
    }
}
