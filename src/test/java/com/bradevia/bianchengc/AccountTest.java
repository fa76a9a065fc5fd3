/*
 * Robolectric tests that drive the account screens the way a user does. Each test starts
 * MainActivity, switches to its third tab, taps labelled views, and checks toasts, dialogs, stored
 * state and the test server's records. A tap that opens a screen is followed by opened, which
 * takes the started intent and builds that activity. backToMain pauses and resumes the kept main
 * controller so its tab refreshes.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradevia.bianchengc.app.activity.main.AboutActivity;
import com.bradevia.bianchengc.app.activity.main.FeedbackActivity;
import com.bradevia.bianchengc.app.activity.main.LoginActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.activity.main.RegisterActivity;
import com.bradevia.bianchengc.app.activity.main.ServiceCustomerActivity;
import com.bradevia.bianchengc.app.activity.main.SettingActivity;

import java.io.File;
import java.nio.file.Files;

import max.main.android.widget.tab.MTabBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ContextHolder;
import app.account.AccountAuthService;
import app.account.ArticleInteraction;
import app.web.AppPropStore;

/** J20 the "My" tab, J21 log in, J22 register, J24 settings, J30 feedback, J31 about, J32 customer service. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    /**
     * Kept so that backToMain can pause and resume the same main screen that myTab started.
     */
    ActivityController<MainActivity> main;

    /** The main screen as a user starts it: its "My" tab's page. */
    View myTab() {
        // Consent is recorded before setup, which runs create, start and resume in one call.
        agreePrivacy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        MTabBarLayout tabs = main.get().findViewById(R.id.tab_bar_main);
        tap(tabs.getTabLayout(), "我的");
        settle(300);
        // Index 2 is the fragment behind the tab just tapped; its view holds the labels the tests
        // read.
        return tabs.getFragments().get(2).getView();
    }

    /** Back on the main screen after another one closed. */
    View backToMain() {
        // The resume lets the visible tab reload its data, and the wait gives delayed work time to
        // finish.
        main.pause().resume();
        settle(1100);
        return main.get().getWindow().getDecorView();
    }

    /** The screen the last tap opened, started with the app's own intent. */
    static <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call sees the next screen that was
        // started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the screen the same extras the app passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean loggedIn() {
        return AccountAuthService.create(ContextHolder.appContext).isLoggedIn();
    }

    @Test
    public void j22RegisterFromTheMyTabAndSeeYourself() {
        tap(myTab(), "点击登录/注册");
        LoginActivity login = opened(LoginActivity.class);
        tap(login.getWindow().getDecorView(), "没有账号？立即注册");
        // The login screen closes itself when it moves to registration.
        assertTrue(login.isFinishing());
        RegisterActivity register = opened(RegisterActivity.class);
        type(register, R.id.et_username, "13912345678");
        type(register, R.id.et_password, "secret#12&+%");
        // A mismatched confirmation is typed first so that the equality check fires before any
        // request.
        type(register, R.id.et_repassword, "secret124");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_repassword, "secret#12&+%");
        register.findViewById(R.id.btn_register).performClick();
        waitUntil(register::isFinishing);
        assertTrue(loggedIn());
        // The default name is a fixed prefix plus the last four digits, so 13912345678 shows as
        // ending in 5678.
        assertEquals("用户5678", text(backToMain(), R.id.tv_user_name));

        String[] again = new String[1];
        AccountAuthService.create(ContextHolder.appContext)
                .registerWithCode("13912345678", "secret#12&+%", "secret#12&+%", "", r -> again[0] = r.getMessage());
        waitUntil(() -> again[0] != null);
        assertEquals("该账号已经注册", again[0]);
    }

    @Test
    public void j21LogInFromTheMyTab() {
        // The account is created and then logged out, so login has a real account to match.
        String phone = logInNewUser();
        AccountAuthService.create(ContextHolder.appContext).logout();
        tap(myTab(), "点击登录/注册");
        LoginActivity login = opened(LoginActivity.class);
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "secret#12&+%");
        login.findViewById(R.id.btn_login).performClick();
        settle(500);
        // With the agreement box unchecked, login shows the agreement prompt and does not log in.
        assertEquals(View.VISIBLE, login.findViewById(R.id.gouxuantongyi).getVisibility());
        assertFalse(loggedIn());

        tap(login.getWindow().getDecorView(), "我已阅读并同意");
        assertTrue(((CheckBox) login.findViewById(R.id.cb_agree)).isChecked());
        // Seven digits match neither the phone pattern nor the email pattern.
        type(login, R.id.et_username, "1391234");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "手机号或邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_username, phone);
        type(login, R.id.et_password, "wrong-secret");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing() || loggedIn());

        type(login, R.id.et_password, "secret#12&+%");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        // substring(7) of an 11-digit phone gives its last four digits.
        assertEquals("用户" + phone.substring(7), text(backToMain(), R.id.tv_user_name));
        // The password travels in the POST form, never in a request URL.
        assertTrue(ShadowLog.getLogsForTag("HttpClient").stream()
                .noneMatch(log -> log.msg.startsWith("http") && log.msg.contains("secret")));
    }

    @Test
    public void j20MyTabShowsTheVisitorThenTheUserWithCounts() {
        View my = myTab();
        assertEquals("点击登录/注册", text(my, R.id.tv_user_name));
        // The visitor state shows the bind description, hides the VIP row and shows zero
        // collections.
        assertEquals(main.get().getString(R.string.my_binddesp), text(my, R.id.tv_user_descript));
        assertEquals(View.GONE, my.findViewById(R.id.ll_vip).getVisibility());
        assertEquals("0", text(my, R.id.tv_my_collect));
        tap(my, "收藏");
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        // Tapping the collection while logged out also opens login, which opened checks.
        opened(LoginActivity.class);

        String phone = logInNewUser();
        boolean[] done = new boolean[1];
        ArticleInteraction.create(ContextHolder.appContext).addToCollection("101", r -> done[0] = true);
        waitUntil(() -> done[0]);
        my = backToMain();
        // The count refreshes asynchronously after the resume, so the test waits for "1" after one
        // collection.
        waitUntil(() -> "1".equals(text(main.get().getWindow().getDecorView(), R.id.tv_my_collect)));
        assertEquals("用户" + phone.substring(7), text(my, R.id.tv_user_name));
        assertEquals("0", text(my, R.id.tv_my_gold));
        assertEquals("0", text(my, R.id.tv_my_post));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_vip).getVisibility());
        assertEquals(main.get().getString(R.string.vip_kt_description), text(my, R.id.tv_vip));
    }

    @Test
    public void j24SettingsClearTheCacheSwitchItAndLogOut() throws Exception {
        logInNewUser();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 4096 bytes of junk make the reported cache size non-zero before clearing.
        Files.write(junk.toPath(), new byte[4096]);
        tap(myTab(), "设置");
        Activity setting = opened(SettingActivity.class);
        View screen = setting.getWindow().getDecorView();
        // Gives the cache size time to be computed.
        settle(1000);
        assertFalse(text(screen, R.id.tv_cache).equals("0.00KB"));

        tap(screen, "清除缓存");
        assertTrue(dialogText().contains("确定要清除缓存吗"));
        tap(shownDialog().getWindow().getDecorView(), "确定");
        assertFalse(junk.exists());
        // After confirming, the file is deleted and the label reads zero kilobytes.
        assertEquals("0.00KB", text(screen, R.id.tv_cache));

        assertEquals("已开启", text(screen, R.id.tv_switch_cache));
        tap(screen, "缓存数据");
        tap(shownDialog().getWindow().getDecorView(), "关闭");
        assertEquals("已关闭", text(screen, R.id.tv_switch_cache));
        // Switching the cache off is persisted, not just shown on screen.
        assertFalse(AppPropStore.create(ContextHolder.appContext).isCacheEnabled());

        tap(screen, "退出登录");
        assertTrue(dialogText().contains("确定要退出吗"));
        tap(shownDialog().getWindow().getDecorView(), "确定");
        assertFalse(loggedIn());
        // Logging out hides the user section of settings and puts the visitor label back on the
        // main screen.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_user_setting).getVisibility());
        assertEquals("点击登录/注册", text(backToMain(), R.id.tv_user_name));
    }

    @Test
    public void j30FeedbackIsCheckedAndSent() {
        logInNewUser();
        tap(myTab(), "意见反馈");
        Activity feedback = opened(FeedbackActivity.class);
        View screen = feedback.getWindow().getDecorView();
        tap(screen, "提交");
        // An empty submit is rejected with a toast, and no request is sent.
        assertEquals("请输入意见反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_content, "希望增加更多课程");
        tap(screen, "提交");
        waitUntil(feedback::isFinishing);
        assertEquals("意见反馈成功，谢谢您的支持！", ShadowToast.getTextOfLatestToast());
        // The server records exactly one feedback entry with the typed content.
        assertEquals(1, server.state().feedback.size());
        assertEquals("希望增加更多课程", server.state().feedback.get(0).get("content").getAsString());
    }

    @Test
    public void j31AboutShowsVersionAndContactsAndCopiesTheEmail() {
        tap(myTab(), "关于我们");
        View screen = opened(AboutActivity.class).getWindow().getDecorView();
        assertTrue(text(screen, R.id.tv_version).startsWith("V"));
        // The version label starts with "V", and the contact values come from the test server's
        // app settings.
        assertEquals("800012345", text(screen, R.id.tv_qq));
        assertEquals("service@bianchengc.example", text(screen, R.id.tv_email));
        tap(screen, "联系邮箱");
        assertEquals("邮箱已经复制到粘贴板！", ShadowToast.getTextOfLatestToast());
        assertEquals("service@bianchengc.example", clipboard());
    }

    @Test
    public void j32CustomerServiceShowsAndCopiesQqAndWechat() {
        tap(myTab(), "关于我们");
        tap(opened(AboutActivity.class).getWindow().getDecorView(), "客服QQ");
        Activity service = opened(ServiceCustomerActivity.class);
        View screen = service.getWindow().getDecorView();
        assertEquals("800012345", text(screen, R.id.tv_qq));
        assertEquals("biancheng_kefu", text(screen, R.id.tv_weixin));
        tap(screen, "客服QQ");
        assertEquals("800012345", clipboard());
        // With QQ not installed, the tap still copies the number and then shows the not-installed
        // toast; the WeChat tap behaves the same way.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您没有安装QQ应用"));
        tap(screen, "客服微信");
        assertEquals("biancheng_kefu", clipboard());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您没有安装微信"));

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the QQ package is registered, the same tap starts a chat intent carrying the
        // number.
        shadowOf(service.getPackageManager()).installPackage(qq);
        tap(screen, "客服QQ");
        Intent chat = shadowOf(service).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
    }

    static String clipboard() {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the text of the first item of the primary clip, which the last copy action set.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }
}
