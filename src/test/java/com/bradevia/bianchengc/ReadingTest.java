/*
 * Covers the article, resource, product and collection pages and the in-app browser. Screens are
 * always reached the same way: a tap on the current screen, then next() builds whatever activity
 * that tap started from its own intent. Account state such as login, coins and collections is
 * changed through the app's own service classes. await() turns their callbacks into a blocking
 * call, which LessonTest also uses. Web content is checked through ShadowWebView (loaded data and
 * URLs, the JavaScript interface, the clients), and network failure is produced by stopping the
 * shared test server mid-test.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.app.activity.main.ArticleDetailActivity;
import com.bradevia.bianchengc.app.activity.main.LoginActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.activity.main.WebBrowserActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.ContextHolder;
import app.account.AccountAuthService;
import app.account.ArticleInteraction;
import app.account.GradeListLoader;
import app.web.WebJsBridge;
import max.main.android.widget.MWebLayout;
import result.ApiResult;

/** J6/J7/J8/J13/J14/J34: article, resource and product pages, collections and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends AppTestSupport {

    /**
     * Set by start(); tests use it to reopen screens from the main activity after state changes.
     */
    MainActivity main;

    /** The main screen after a tap on the given tab. */
    View start(String tab) {
        agreePrivacy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        View root = main.getWindow().getDecorView();
        tap(root, tab);
        settle(800);
        return root;
    }

    /** The screen the last tap started, built from the app's own intent. */
    static Activity next(Activity from) throws ClassNotFoundException {
        // Consumes the recorded intent, so consecutive calls see consecutive starts. The class is
        // loaded by name, since the test does not know the target screen in advance.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        settle(800);
        return a;
    }

    /**
     * Each failed check reports the whole screen text, which shows what was actually displayed.
     */
    static void assertShows(Activity a, String... shown) {
        String s = screen(a);
        for (String one : shown) {
            assertTrue(s, s.contains(one));
        }
    }

    static ShadowWebView web(Activity a, int id) {
        return shadowOf((android.webkit.WebView) a.findViewById(id));
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) ContextHolder.appContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The lambda stores the first result the request delivers, and the test thread polls it.
     * Failures are returned too, so callers decide whether to assert success.
     */
    static ApiResult await(java.util.function.Consumer<callback.ResultCallback> call) {
        ApiResult[] done = new ApiResult[1];
        call.accept(r -> done[0] = r);
        waitUntil(() -> done[0] != null);
        return done[0];
    }

    /** A task done through the app's own task call, for its coins. */
    static void earn(String key) {
        assertTrue(await(cb -> GradeListLoader.create(ContextHolder.appContext).completeTask(key, cb)).isSuccess());
    }

    /**
     * Refreshes the user from the server first, so the count reflects spending or earning that
     * just happened.
     */
    static int coins() {
        AccountAuthService auth = AccountAuthService.create(ContextHolder.appContext);
        await(auth::refreshUser);
        return auth.getUser().getCoin();
    }

    @Test
    public void j6ArticleShowsTitleAuthorHitsAndBody() throws Exception {
        tap(start("首页"), "如何高效地自学编程");
        Activity page = next(main);
        assertTrue(page instanceof ArticleDetailActivity);
        assertShows(page, "详情", "如何高效地自学编程", "编程小助手", "发布于 2024-01-10", "301人阅读", "收藏");
        String body = web(page, R.id.wv_article_detail).getLastLoadDataWithBaseURL().data;
        // The article HTML comes from a template: the body text must be present and the content
        // placeholder gone.
        assertTrue(body.contains("学习编程最重要的是动手实践") && !body.contains("{CONTENT}"));
        // The page registers WebJsBridge under the JavaScript name YP, which pages call into.
        assertTrue(web(page, R.id.wv_article_detail).getJavascriptInterface("YP") instanceof WebJsBridge);
    }

    @Test
    public void j7CollectThenUncollectAndAVisitorIsSentToLogIn() throws Exception {
        tap(start("首页"), "如何高效地自学编程");
        Activity page = next(main);
        View root = page.getWindow().getDecorView();
        // A visitor's collect tap shows the login toast and starts LoginActivity instead of
        // sending a request.
        tap(root, "收藏");
        assertEquals("您还没有登录，请先去登录账号！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Logging in does not rebuild the page; the same root is tapped again and now collects.
        logInNewUser();
        tap(root, "收藏");
        waitUntil(() -> viewWithText(root, "已收藏") != null);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        ImageView icon = page.findViewById(R.id.iv_collection);
        // The star icon is checked by the resource it was created from: full when collected,
        // outline when not.
        assertEquals(R.mipmap.icon_star_collect_full, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(root, "已收藏");
        waitUntil(() -> viewWithText(root, "收藏") != null);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_star_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A failed request leaves the state as it was: collected, then the network is gone.
        tap(root, "收藏");
        waitUntil(() -> viewWithText(root, "已收藏") != null);
        // Stopped after the page shows collected, so the following uncollect request fails.
        server.stop();
        server = null;
        // The toast count is taken before the tap, so the wait below ends on the new error toast
        // and not an earlier one.
        int toasts = ShadowToast.shownToastCount();
        tap(root, "已收藏");
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        // The failed request must leave the label collected, not flip it.
        assertTrue(viewWithText(root, "已收藏") != null);
    }

    @Test
    public void j8CollectedItemsListedAndEmptyListShowsItsEmptyView() throws Exception {
        logInNewUser();
        start("我的");
        // The collection entry sits in the My tab's header; the first open happens before anything
        // is collected.
        main.findViewById(R.id.ll_header_action_collection).performClick();
        Activity empty = next(main);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertShows(empty, "还没有收藏任何内容");

        ArticleInteraction collect = ArticleInteraction.create(ContextHolder.appContext);
        // 301 is collected before 201, and the list below must show 201's cheat sheet above 301's
        // article, newest first.
        await(cb -> collect.addToCollection("301", cb));
        await(cb -> collect.addToCollection("201", cb));
        settle(1100); // the empty list's GET is answered from HttpClient's 1 s cache until then
        main.findViewById(R.id.ll_header_action_collection).performClick();
        Activity list = next(main);
        assertEquals(View.GONE, list.findViewById(R.id.tv_empty).getVisibility());
        String s = screen(list);
        assertTrue(s, s.indexOf("Python常用函数速查表") < s.indexOf("如何高效地自学编程") && s.contains("- 没有更多内容 -"));
        tap(list.getWindow().getDecorView(), "如何高效地自学编程");
        assertTrue(next(list) instanceof ArticleDetailActivity);
    }

    @Test
    public void j13PaidResourceSpendsCoinsOnceThenShowsBought() throws Exception {
        logInNewUser();
        // sign_in leaves 10 coins, less than the 30 the resource costs, so the first download
        // attempt must fail without spending.
        earn("sign_in");
        tap(start("资源"), "Python常用函数速查表");
        Activity page = next(main);
        View root = page.getWindow().getDecorView();
        assertShows(page, "秘籍详情", "30学习币", "开通VIP后仅需15学习币 >");

        page.findViewById(R.id.rl_download).performClick();
        assertTrue(dialogText().contains("需要消耗30个学习币，确定要下载吗？"));
        tap(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> "学习币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, coins());

        earn("store_grade");
        // Same cache wait as in j8, so the second download attempt is not answered from before the
        // coins were earned.
        settle(1100);
        page.findViewById(R.id.rl_download).performClick();
        tap(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> viewWithText(root, "已购买") != null);
        // Exactly one copy-link dialog may be showing, so a second dialog for the same purchase
        // would fail here.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("下载地址已经复制，您现在要发送到QQ吗？")).count());
        assertTrue(clipboard().endsWith("media/page/download_201.html"));
        assertTrue(viewWithText(root, "下载资源") != null);
        // 10 + 50 from store_grade − 30 for the resource = 30, so the purchase was charged once.
        assertEquals(30, coins());

        tap(shownDialog().getWindow().getDecorView(), "一会儿再说");
        // Once bought, the download tap copies the link again without charging, and the balance
        // stays 30.
        page.findViewById(R.id.rl_download).performClick();
        assertTrue(dialogText().contains("下载地址已经复制"));
        assertEquals(30, coins());
    }

    @Test
    public void j14ProductShowsPriceAndCouponAndCopiesItsLink() throws Exception {
        start("资源");
        RecyclerView list = main.findViewById(R.id.rv_list);
        // Scrolled twice with a pause in between, so the list can load its next page and the
        // product near the end comes into view.
        list.scrollBy(0, 100000);
        settle(800);
        list.scrollBy(0, 100000);
        tap(main.getWindow().getDecorView(), "机械键盘 程序员专用");
        Activity page = next(main);
        assertShows(page, "商品详情", "机械键盘 程序员专用", "199", "¥259", "30元", "浏览量 20次");
        assertTrue(web(page, R.id.wv_tao_detail).getLastLoadDataWithBaseURL().data.contains("领券后更优惠"));
        page.findViewById(R.id.rl_buy).performClick();
        // The product link is copied first, and the toast then reports that the shopping client is
        // missing, because none is installed.
        assertEquals("https://s.click.taobao.com/example212", clipboard());
        assertEquals("抱歉，您没有安装淘宝客户端，无法享受优惠", ShadowToast.getTextOfLatestToast());
    }

    /** The in-app browser as PrivacyController.openUrl starts it. */
    Activity browse(String url) throws Exception {
        start("首页");
        // Starts the browser the way the app does, with the URL in the STRING_EXTRA_URL extra,
        // then builds it from that intent.
        main.startActivity(new Intent(main, WebBrowserActivity.class).putExtra(WebBrowserActivity.STRING_EXTRA_URL, url));
        return next(main);
    }

    @Test
    public void j34PageToastShowsAndOpenUrlInAppOpensANewBrowser() throws Exception {
        Activity browser = browse(server.baseUrl() + "media/page/about.html");
        ShadowWebView web = web(browser, R.id.webView);
        assertEquals(server.baseUrl() + "media/page/about.html", web.getLastLoadedUrl());
        WebJsBridge yp = (WebJsBridge) web.getJavascriptInterface("YP");
        // Calls the bridge directly as page script would; the toast is posted, so settle lets it
        // show.
        yp.toast("来自网页的问候");
        settle(100);
        assertEquals("来自网页的问候", ShadowToast.getTextOfLatestToast());
        // openUrlInApp starts a separate browser activity for the new URL rather than loading it
        // in this one.
        yp.openUrlInApp(server.baseUrl() + "media/page/more.html");
        assertEquals(server.baseUrl() + "media/page/more.html", web(next(browser), R.id.webView).getLastLoadedUrl());

        ((MWebLayout) browser.findViewById(R.id.wlMain)).setOnWindowListener(new MWebLayout.WindowListener() {
            public boolean onCreateWindow2(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return true;
            }

            public void onCloseWindow2(WebView window) {
            }
        });
        // The chrome client hands onCreateWindow to the layout's window listener, so the
        // listener's true comes back. The null message is never touched by this listener.
        assertTrue(web.getWebChromeClient().onCreateWindow(browser.findViewById(R.id.webView), false, true, null));
    }

    /** The page's upload field: the chooser answered with the result, then the app's crop; the Uris the page gets. */
    static Uri[] upload(Activity browser, Intent result) {
        Uri[][] got = new Uri[1][];
        web(browser, R.id.webView).getWebChromeClient().onShowFileChooser(browser.findViewById(R.id.webView), uris -> got[0] = uris, null);
        shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Intent crop = shadowOf(browser).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        shadowOf(browser).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return got[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j34UploadFieldTakesAPickedPhotoWhichStaysAndACameraCapture() throws Exception {
        Activity browser = browse(server.baseUrl() + "media/page/about.html");
        // Registers a camera app, so the chooser flow includes a capture option.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        File picked = new File(browser.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(1, upload(browser, new Intent().setData(Uri.fromFile(picked))).length);
        // The picked photo must still exist after cropping, so the app does not delete the user's
        // file.
        assertTrue(picked.exists());

        // a camera photo in the file the app names for it, answered with an empty intent
        File capture = new File(Environment.getExternalStorageDirectory(), "tmp.png");
        capture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(capture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(1, upload(browser, new Intent()).length);
    }

    /** A finger drag of dy pixels (down when positive) on the view. */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        int y0 = dy > 0 ? 20 : 560;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2},
                {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, y0 + e[1], 0));
        }
        settle(100);
    }

    @Test
    public void browserFollowsLinkFlagsPullsAndGoesBackThroughItsHistory() throws Exception {
        String base = server.baseUrl() + "media/page/";
        Activity browser = browse(base + "a.html");
        ShadowWebView web = web(browser, R.id.webView);
        android.webkit.WebViewClient client = web.getWebViewClient();
        // Gives the WebView a history entry, so back can go back inside the page before it closes
        // the screen.
        web.pushEntryToHistory(base + "a.html");
        MWebLayout layout = browser.findViewById(R.id.wlMain);
        drag(layout, 500);
        assertTrue(viewWithText(layout, "正在刷新...") != null);

        // A link with openNewWindow=1 is taken over (true) and opened in a new browser with the
        // link as its URL extra.
        assertTrue(client.shouldOverrideUrlLoading(browser.findViewById(R.id.webView), base + "b.html?openNewWindow=1"));
        assertEquals(base + "b.html?openNewWindow=1", shadowOf(browser).getNextStartedActivity().getStringExtra(WebBrowserActivity.STRING_EXTRA_URL));
        // disablePull=1 loads in place; after the running refresh is stopped, the same pull no
        // longer starts a refresh.
        client.shouldOverrideUrlLoading(browser.findViewById(R.id.webView), base + "c.html?disablePull=1");
        web.pushEntryToHistory(base + "c.html?disablePull=1");
        assertEquals(base + "c.html?disablePull=1", web.getLastLoadedUrl());
        layout.stopRefresh();
        settle(300);
        drag(layout, 500);
        assertTrue(viewWithText(layout, "正在刷新...") == null);
        // enableloadmore=1 turns an upward pull into loading more, which the layout does by
        // loading the loadData(false) script.
        client.shouldOverrideUrlLoading(browser.findViewById(R.id.webView), base + "d.html?enableloadmore=1");
        drag(layout, -500);
        assertEquals("javascript:loadData(false);", web.getLastLoadedUrl());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history present, the first back goes back in the WebView and keeps the screen open;
        // the second finishes it.
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(browser.isFinishing());

        // With STRING_EXTRA_HTML instead of a URL, the browser loads the given HTML as data.
        main.startActivity(new Intent(main, WebBrowserActivity.class).putExtra(WebBrowserActivity.STRING_EXTRA_HTML, "<p>本地页面</p>"));
        assertEquals("<p>本地页面</p>", web(next(main), R.id.webView).getLastLoadDataWithBaseURL().data);
    }
}
