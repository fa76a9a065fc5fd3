/*
 * Tests the update check, invite sharing, share-to-unlock lessons and third-party login from a
 * cold start under Robolectric, against a backend whose state each test sets first. The static
 * helpers are shared with other tests: startApp launches LaunchActivity and builds MainActivity
 * from the intent it started, follow builds whichever screen the last tap started after checking
 * its class, and fromMyTab reaches a row on the 我的 tab. Versions are set on the server before
 * startApp, since the update dialog is expected as the main screen opens. What was shared is read
 * back through ShareSheet.getLastShared.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.app.activity.main.CoinTaskActivity;
import com.bradevia.bianchengc.app.activity.main.LaunchActivity;
import com.bradevia.bianchengc.app.activity.main.LessonShareFreeActivity;
import com.bradevia.bianchengc.app.activity.main.LoginActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.activity.main.SettingActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountAuthService;
import app.ContextHolder;
import app.share.ShareSheet;
import standin.BackendServer;

/** J3 version update, J36 sharing, J23 third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateShareTest extends AppTestSupport {

    /** Starts the app as a launcher tap does (agreement given) and opens the main tabs it leads to. */
    static MainActivity startApp() {
        // With the agreement given, launch goes straight on to the main screen instead of stopping
        // at the privacy dialog.
        agreePrivacy();
        LaunchActivity launch = LaunchTest.launch();
        // Peeking leaves the intent in place, so the launch screen's delayed start is awaited
        // first and then consumed.
        waitUntil(() -> shadowOf(launch).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
    }

    /** Opens the activity the last tap started, with the Intent the app built. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails when the last tap opened a screen of another type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static <T extends Activity> T fromMyTab(MainActivity main, String row, Class<T> type) {
        tap(main.getWindow().getDecorView(), "我的");
        settle(300);
        tap(main.getWindow().getDecorView(), row);
        return follow(main, type);
    }

    @Test
    public void j3NewerVersionShowsTheDialogAndUpdateDownloadsAndInstallsTheApk() {
        // The server offers 1.2.0, a newer version, so the update dialog shows on start.
        server.state().setVersion("1.2.0", "1.0.0");
        MainActivity main = startApp();
        waitUntil(() -> shownDialog() != null);
        assertTrue(dialogText().contains("V1.2.0"));
        // Where the download is expected: the cache dir, named after the package and the offered
        // version.
        File apk = new File(main.getCacheDir(), main.getPackageName() + "_1.2.0.apk");

        Dialog update = shownDialog();
        // With the server stopped the first download fails; the failure toast and the visible
        // update button show that a retry is offered.
        server.stop();
        tap(update.getWindow().getDecorView(), "立即更新");
        waitUntil(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()) && update.findViewById(R.id.btn_update).isShown());
        // Restarted on the same PORT so the app's next request reaches it.
        server = BackendServer.start(PORT);
        tap(update.getWindow().getDecorView(), "立即更新");
        ProgressBar bar = update.findViewById(R.id.pbUpdate);
        // Done means the file exists, the bar reached 100 and the dialog closed.
        waitUntil(() -> apk.isFile() && bar.getProgress() == 100 && !update.isShowing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Installing goes through an ACTION_VIEW intent with the APK MIME type and a FileProvider
        // URI under the app's authority.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.bradevia.bianchengc.fileprovider", install.getData().getAuthority());
        assertTrue(apk.length() > 0);
        assertFalse(main.isFinishing());
        assertTrue(dialogText().contains("系统权限"));
    }

    @Test
    public void j3CurrentVersionShowsNoDialogAndSettingsSaysItIsTheLatest() {
        MainActivity main = startApp();
        settle(500);
        // Any dialog that still shows must not be the update dialog.
        assertTrue(shownDialog() == null || shownDialog().findViewById(R.id.btn_update) == null);
        logInNewUser();
        SettingActivity setting = fromMyTab(main, "设置", SettingActivity.class);
        // Waits out the 1 s HTTP cache, so each check asks the server again; the same wait after
        // setVersion lets the second check see 1.1.0.
        settle(1100);
        setting.findViewById(R.id.rl_action_check_version).performClick();
        waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.state().setVersion("1.1.0", "1.0.0");
        settle(1100);
        setting.findViewById(R.id.rl_action_check_version).performClick();
        waitUntil(() -> shownDialog() != null && dialogText().contains("V1.1.0"));
    }

    @Test
    public void j3ForcedUpdateClosesTheMainScreenWhenDismissed() {
        server.state().setVersion("2.0.0", "1.5.0");
        MainActivity main = startApp();
        waitUntil(() -> shownDialog() != null);
        // When this update is forced, dismissing it closes the main screen.
        tap(shownDialog().getWindow().getDecorView(), "以后再说");
        waitUntil(main::isFinishing);
    }

    @Test
    public void j36InviteTaskSharesTheServersInfoWithTheUserFilledIn() {
        MainActivity main = startApp();
        settle(500);
        logInNewUser();
        CoinTaskActivity tasks = fromMyTab(main, "做任务，赢学习币", CoinTaskActivity.class);
        waitUntil(() -> viewWithText(tasks.getWindow().getDecorView(), "邀请好友") != null);
        View row = viewWithText(tasks.getWindow().getDecorView(), "邀请好友");
        // Climbs from the text view to the item view that is a direct child of the RecyclerView,
        // whose own btn_do belongs to this row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_do).performClick();
        waitUntil(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        ShareSheet shared = ShareSheet.getLastShared();
        String uid = AccountAuthService.create(ContextHolder.appContext).getUser().getId();
        assertEquals("邀请你一起学编程，注册就送学习币", shared.getTitle());
        // The URL's placeholders must be filled: the user's id followed by &, app_id=1004, and no
        // brace left over.
        assertTrue(shared.getUrl().contains("uid=" + uid + "&") && shared.getUrl().contains("app_id=1004"));
        assertFalse(shared.getUrl().contains("{"));
        assertTrue(shared.getImageUrl().endsWith("share_invite.png"));
    }

    /** The lesson page's (hidden) share-free button calls the screen's own open(postId). */
    static LessonShareFreeActivity openShareFree(MainActivity main, int postId) {
        // open builds its intent itself; follow reads it back through main.
        LessonShareFreeActivity.open(postId);
        return follow(main, LessonShareFreeActivity.class);
    }

    @Test
    public void j36ShareFreeLessonShowsProgressSharesAndUnlocksAfterThreeClicks() throws Exception {
        MainActivity main = startApp();
        settle(500);
        // Without a logged-in user the page closes with a not-logged-in toast.
        LessonShareFreeActivity anonymous = openShareFree(main, 104);
        waitUntil(anonymous::isFinishing);
        assertEquals("你还没有登录！", ShadowToast.getTextOfLatestToast());

        logInNewUser();
        LessonShareFreeActivity page = openShareFree(main, 104);
        waitUntil(() -> screen(page).contains("分享进度："));
        assertTrue(screen(page).contains("还没有朋友点击你的分享"));
        tap(page.getWindow().getDecorView(), "立即分享");
        waitUntil(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
        String link = ShareSheet.getLastShared().getUrl();
        for (int i = 0; i < 3; i++) {
            // Each GET on the shared link counts as one friend's click; toASCIIString
            // percent-encodes any non-ASCII characters so URL accepts the link.
            HttpURLConnection friend = (HttpURLConnection) new URL(new URI(link).toASCIIString()).openConnection();
            assertEquals(200, friend.getResponseCode());
            friend.disconnect();
        }
        // The cache wait again, so the reopened page reads the new click count.
        settle(1100);
        LessonShareFreeActivity again = openShareFree(main, 104);
        waitUntil(() -> screen(again).contains("课程已经解锁"));
        // Three clicks are enough to unlock the lesson.
        assertTrue(screen(again).contains("已被3个朋友点击"));
    }

    @Test
    public void j23ThirdPartySignInReportsTheAuthorisationError() throws Exception {
        MainActivity main = startApp();
        settle(500);
        // Logged out, this row opens the login screen instead of the tasks.
        LoginActivity login = fromMyTab(main, "做任务，赢学习币", LoginActivity.class);
        // auth is private, so it is called through reflection with the platform name; the sign-in
        // fails with an authorisation toast, the screen stays open and no user is stored.
        Method auth = LoginActivity.class.getDeclaredMethod("auth", String.class);
        auth.setAccessible(true);
        auth.invoke(login, "Wechat");
        waitUntil(() -> "授权错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(AccountAuthService.create(ContextHolder.appContext).getUser());
    }
}
