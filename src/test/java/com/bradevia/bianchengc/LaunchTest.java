/*
 * Drives the launch screen under Robolectric against the shared test server. Each test builds a
 * LaunchActivity from the launcher intent, waits for the agreement or network dialog, taps its
 * buttons, and checks which screen is started next or that the activity finishes. The first test
 * depends on call order: agreeing during the first launch is what lets the second launch skip the
 * dialog. Other tests stop the server to force the network-failure path, call HttpClient directly
 * to check that an error status reaches onError, and walk the agreement dialog's two document
 * links and its back button.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bradevia.bianchengc.app.activity.main.LaunchActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;

import app.ContextHolder;
import app.util.HttpClient;
import config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1 launch and privacy agreement, J35 the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    /**
     * Builds the activity with the MAIN/LAUNCHER intent the system would send, and runs it through
     * create, start and resume.
     */
    static LaunchActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    @Test
    public void j1FirstLaunchAsksAgreementAndAgreeingOpensMainTabsOnce() {
        LaunchActivity first = launch();
        // The dialog appears only after the launch's asynchronous work, so the test polls for it
        // instead of reading it right away.
        waitUntil(() -> shownDialog() != null);
        assertTrue(dialogText().contains("用户协议与隐私政策"));
        shownDialog().findViewById(R.id.btn_agree).performClick();
        // getNextStartedActivity consumes the recorded intent, so it proves agreeing started
        // exactly the main screen.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Read after the agree tap and before the second launch, so the null check below shows the
        // agreement dialog closed once agreed.
        Dialog agreement = shownDialog();
        LaunchActivity second = launch();
        // With the agreement already recorded by the first launch, no dialog is shown; the test
        // waits for the main screen to be started instead.
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertNull(agreement);
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j1RefusingTheAgreementFinishes() {
        LaunchActivity activity = launch();
        waitUntil(() -> shownDialog() != null);
        shownDialog().findViewById(R.id.btn_no_agree).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j1UnreachableServerWithoutAgreementShowsTheNetworkAlertAndExits() {
        // The server is stopped before launch and no agreement has been recorded yet, so the
        // launch request fails and the network alert replaces the agreement dialog.
        server.stop();
        server = null;
        LaunchActivity activity = launch();
        waitUntil(() -> shownDialog() != null);
        assertTrue(dialogText().contains("网络连接失败"));
        // The alert's OK button is found by its label text, because this dialog has no button id
        // used by the test.
        viewWithText(shownDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anHttpErrorStatusReachesTheCallerAsAFailure() {
        // A one-element array lets the anonymous callback hand its response to the test thread,
        // which polls it below.
        HttpClient.HttpResponse[] failed = new HttpClient.HttpResponse[1];
        // Requests a path the test server does not serve, so a 404 must arrive in onError with the
        // server's body and never in onSuccess.
        HttpClient.getInstance(ContextHolder.appContext.getContext()).get(AppConfig.BASE_URL + "media/none", new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                fail("404 reported as success");
            }

            @Override
            public void onError(HttpClient.HttpResponse response) {
                failed[0] = response;
            }
        });
        waitUntil(() -> failed[0] != null);
        assertEquals("not found", failed[0].getBody());
    }

    @Test
    public void j35AgreementLinksShowThePagesWithTheNamesFilledInAndBackReturns() {
        launch();
        waitUntil(() -> shownDialog() != null);
        Dialog dialog = shownDialog();
        WebView page = dialog.findViewById(R.id.wv_privacy);

        // The user-agreement link loads HTML into the dialog's WebView through loadDataWithBaseURL
        // with the app and company placeholders already replaced, and hides the home layout.
        dialog.findViewById(R.id.tv_user).performClick();
        String user = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(user.contains("编程自学"));
        assertFalse(user.contains("{APPNAME}") || user.contains("{COMPANYNAME}"));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_home).getVisibility());

        // Back in the dialog restores the home layout, so the privacy link below is tapped from
        // the same state as the first link.
        dialog.findViewById(R.id.iv_back).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_home).getVisibility());

        dialog.findViewById(R.id.tv_privacy).performClick();
        String privacy = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(privacy.contains("隐私政策") && !privacy.contains("{APPNAME}"));
    }
}
