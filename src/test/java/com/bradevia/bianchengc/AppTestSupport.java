/*
 * Gives each Robolectric test class a BackendServer that is started before each test and stopped
 * after it, plus helpers that drive the app as a user would. startServer clears HttpClient's
 * static instance, points AppConfig at another port when PORT differs from 8765, starts the server
 * and marks the rating prompt as answered. waitUntil and settle advance the main looper in 50 ms
 * steps while real time passes for background threads. texts, screen, dialogText, viewWithText and
 * tap read and press the visible view tree depth first. logInNewUser calls the server, so it works
 * only inside a test, after startServer.
 */
package com.bradevia.bianchengc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import app.ContextHolder;
import app.account.AccountAuthService;
import app.util.HttpClient;
import app.web.AppPropStore;
import config.AppConfig;
import result.ApiResult;
import standin.BackendServer;

/**
 * Base of the app's Robolectric tests: a fresh backend stand-in on the port the manifest setting
 * names, and ways to let the main looper and the network run as they do on a device.
 */
public abstract class AppTestSupport {

    /** The manifest setting's port, unless a parallel run gives another with -Dstandin.port. */
    public static final int PORT = Integer.getInteger("standin.port", 8765);

    /**
     * Assigned in startServer; it stays null if BackendServer.start throws there, which is why
     * stopServer checks it.
     */
    protected BackendServer server;

    /**
     * HttpClient keeps the first Context it gets (and its cache folder) for the whole process;
     * each test is a new process of the app, so it starts without one.
     */
    @Before
    public void startServer() throws Exception {
        // A private static field read by reflection; if it is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field client = HttpClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        // The first null is the receiver, which is allowed because the field is static.
        client.set(null, null);
        if (PORT != 8765) {
            AppConfig.setBaseUrl("http://127.0.0.1:" + PORT + "/");
        }
        server = BackendServer.start(PORT);
        // The store-rating prompt comes at random (1 in 10 on every third resume of a screen);
        // the tests' user has answered it already, so each run shows the same screens.
        AppPropStore.create(ContextHolder.appContext).setAppStoreRated(true);
    }

    @After
    public void stopServer() {
        // Skipping a null server lets the setup failure be reported instead of a
        // NullPointerException here.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Static and never reset, so it keeps counting across tests in one JVM while the server is
     * recreated for each test; each call therefore gets a phone number not used before in that
     * run. It is not synchronized.
     */
    private static int accounts = 0;

    /** The agreement a first launch asks for, as if the user had given it. */
    public static void agreePrivacy() {
        AppPropStore.create(ContextHolder.appContext).setUserPrivacyAgreed(true);
    }

    /**
     * Registers a new account and logs it in through the app's own account service, as the
     * register screen does; returns the account's phone number (its password is "secret#12&+%",
     * whose symbols a request carries only when encoded).
     */
    public static String logInNewUser() {
        // %04d pads to four digits: the first call gives 13800000001 and the twelfth 13800000012;
        // past 9999 the number grows to twelve digits.
        String phone = "1380000" + String.format("%04d", ++accounts);
        AccountAuthService auth = AccountAuthService.create(ContextHolder.appContext);
        ApiResult[] done = new ApiResult[1];
        // A lambda may capture only effectively final locals, so the callback writes into a
        // one-element array that waitUntil then polls.
        auth.registerWithCode(phone, "secret#12&+%", "secret#12&+%", "", r -> done[0] = r);
        waitUntil(() -> done[0] != null);
        // Cleared so the next wait does not return at once on the registration result.
        done[0] = null;
        auth.loginWithPassword(phone, "secret#12&+%", r -> done[0] = r);
        waitUntil(() -> done[0] != null);
        // The registration result is never checked; a failed registration shows up here as a
        // failed login carrying the server's message.
        if (!done[0].isSuccess()) {
            throw new AssertionError("login failed: " + done[0].getMessage());
        }
        return phone;
    }

    /** Runs the main looper (its clock moving 50 ms a round) until the condition holds, at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is in wall-clock time, not looper time; each round adds 50 ms of looper
        // time but only about 10 ms of real sleep, so the looper clock runs ahead.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked after idling, so even a condition that is already true costs one round. The
            // timeout is checked only after a failed check, so the final round can still succeed.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                // The real sleep gives background threads, such as network responses, time to post
                // their results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the looper and the network settle for the given wall-clock time. */
    public static void settle(long millis) {
        // There is no early exit; the loop always runs the full time, and for zero or a negative
        // value it returns without idling.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts a user sees in the tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only the view's own visibility counts; GONE and INVISIBLE both hide the whole subtree,
        // but alpha and scroll position are ignored.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels leave no "" entries; subclasses such as Button
        // count as TextViews.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        // Joined with " | " so that tests can assert neighbouring texts in order, for example a
        // price followed by its product name.
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /** The newest dialog still showing, or null. */
    public static Dialog shownDialog() {
        // getLatestDialog can return a dialog that has already been dismissed, hence the isShowing
        // check.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static String dialogText() {
        Dialog d = shownDialog();
        // Gives "" rather than throwing when no dialog shows, so contains checks inside waitUntil
        // simply keep polling.
        return d == null ? "" : String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    /** Taps the text as a user does: the nearest view that handles the click gets it. */
    public static void tap(View root, String text) {
        // Only the first depth-first match is tapped; a second view with the same text further
        // down cannot be reached this way.
        View v = viewWithText(root, text);
        if (v == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        // Climbs to the nearest ancestor that has a click listener; if none has one, the climb
        // stops at the topmost View and performClick runs there.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Finds the first visible view whose text is exactly the given one. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, including styled text; the match is
        // exact and case sensitive.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
