/*
 * Exercises the coin features end to end: each test logs in a new user against the BackendServer,
 * opens MainActivity, taps the "我的" tab and starts screens from its rows. A tap only records the
 * started Intent, so started turns that Intent into an ActivityController and the test sets it up
 * itself. Between repeated requests, settle(1100) waits out HttpClient's cache so the next read
 * sees the server's new state. Dialogs are confirmed through confirmDialog and toasts are awaited
 * through waitToast, both of which poll with waitUntil.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.activity.main.CoinOrderActivity;
import com.bradevia.bianchengc.app.activity.main.CoinTaskActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ContextHolder;
import app.account.GradeListLoader;
import result.ApiResult;

/** J15-J19 and J33: coin tasks, recharge, paying, VIP exchange, my orders and the store-rating task. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest extends AppTestSupport {

    /**
     * Set by onMyTab and used by openFromMyTab, so onMyTab must run first in every test.
     */
    MainActivity main;

    /** A new user, logged in, on the "我的" tab. */
    void onMyTab() {
        // The agreement and the login both happen before MainActivity is built, so it starts with
        // both already in place.
        agreePrivacy();
        logInNewUser();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        tap(main.getWindow().getDecorView(), "我的");
        settle(300);
    }

    /** Taps a row of the "我的" tab and builds the screen it starts. */
    Activity openFromMyTab(String row) {
        tap(main.getWindow().getDecorView(), row);
        // Each call builds a new activity instance from the Intent the tap recorded, so two calls
        // give two separate screens.
        return started(main).setup().get();
    }

    static ActivityController<? extends Activity> started(Activity from) {
        // getNextStartedActivity removes the Intent from the queue; if the tap started nothing,
        // the null fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The same Intent is passed on, so its extras reach the built activity.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the button of the list row whose title is the given text. */
    static void tapRowButton(Activity screen, String title, int button) {
        View row = viewWithText(screen.getWindow().getDecorView(), title);
        while (row.findViewById(button) == null) row = (View) row.getParent();
        row.findViewById(button).performClick();
    }

    static void confirmDialog(String message) {
        // Waits for the expected message first, so the "确定" tapped belongs to that dialog.
        waitUntil(() -> dialogText().contains(message));
        tap(shownDialog().getWindow().getDecorView(), "确定");
    }

    static void waitToast(String text) {
        // Only the latest toast is compared, so a toast with the same text left from an earlier
        // step satisfies the wait at once; j17 resets ShadowToast for this reason.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Recharge: the product "60学习币" creates an order and its pay screen opens. */
    CoinOrderActivity orderScreen() {
        Activity recharge = openFromMyTab("充值学习币");
        // The product list loads asynchronously. The endsWith check also pins the order of the
        // last two products.
        waitUntil(() -> screen(recharge).contains("+60 | 60学习币"));
        assertTrue(screen(recharge).endsWith("+3280 | 3280学习币 | +6480 | 6480学习币"));
        tap(recharge.getWindow().getDecorView(), "60学习币");
        // peek leaves the Intent queued so that started can take it.
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        CoinOrderActivity order = (CoinOrderActivity) started(recharge).setup().get();
        waitUntil(() -> screen(order).contains("需要支付"));
        return order;
    }

    @Test
    public void j15SignInGrantsCoinsOnceAndASecondSignInTheSameDayIsRefused() {
        onMyTab();
        // The first screen is kept with its list as first loaded, so later its sign-in button can
        // be tapped after the sign-in has been done from the second screen.
        Activity earlier = openFromMyTab("做任务，赢学习币");
        Activity tasks = openFromMyTab("做任务，赢学习币");
        waitUntil(() -> screen(tasks).contains("0个学习币") && screen(tasks).contains("每日签到"));
        assertTrue(screen(tasks).contains("邀请好友 | 奖励  50学习币/次  已完成0次"));
        assertTrue(screen(tasks).contains("好友充值"));
        assertFalse(screen(tasks).contains("分享应用") || screen(tasks).contains("分享文章"));

        settle(1100); // the user info GET of the header is answered from HttpClient's 1 s cache until then
        // The first sign-in of the day moves the balance from 0 to 10 coins.
        tapRowButton(tasks, "每日签到", R.id.btn_do);
        waitToast("签到成功，10学习币奉上！");
        waitUntil(() -> screen(tasks).contains("10个学习币"));
        assertTrue(screen(tasks).contains("每天签到领取学习币 | 已完成"));

        settle(1100);
        // The stale screen sends a second sign-in the same day. The server refuses it, and a
        // freshly opened screen still shows 10, so nothing was granted twice.
        tapRowButton(earlier, "每日签到", R.id.btn_do);
        waitToast("今天已经签到过了，明天再来吧");
        Activity again = openFromMyTab("做任务，赢学习币");
        waitUntil(() -> screen(again).contains("每天签到领取学习币 | 已完成"));
        assertTrue(screen(again).contains("10个学习币"));
    }

    @Test
    public void j16ARechargeProductCreatesAnOrderAndOpensItsPayScreen() {
        onMyTab();
        CoinOrderActivity order = orderScreen();
        // 60 coins cost 6 yuan, shown as "6元".
        assertTrue(screen(order).contains("您正在充值60学习币，需要支付6元"));
        assertTrue(screen(order).contains("订单编号： | " + order.getOrderId()));
        assertTrue(order.getOrderId().matches("\\d{17}"));
    }

    @Test
    public void j17PayingThroughAlipayOrWeChatAnswersUnpaidAndTheOrderStaysUnpaid() {
        onMyTab();
        CoinOrderActivity order = orderScreen();
        // With nothing installed, the toast appears during the tap itself, so it is checked
        // without waiting.
        tap(order.getWindow().getDecorView(), "支付宝支付");
        assertEquals("检测到您没有安装支付宝，无法使用支付宝付款。", ShadowToast.getTextOfLatestToast());
        tap(order.getWindow().getDecorView(), "微信支付");
        assertEquals("检测到您没有安装微信，无法使用微信付款。", ShadowToast.getTextOfLatestToast());

        // A resolver for the scheme Intent and an installed package are registered; after this the
        // same taps reach the server and end in its failure toast instead of the install messages.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(order.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(order.getPackageManager()).installPackage(weChat);

        tap(order.getWindow().getDecorView(), "支付宝支付");
        waitToast("支付失败，请重试");
        // Both taps end in the same text, so without this reset the second wait could pass on the
        // first toast.
        ShadowToast.reset();
        tap(order.getWindow().getDecorView(), "微信支付");
        waitToast("支付失败，请重试");
        assertFalse(order.isFinishing());

        Activity orders = openFromMyTab("我的订单");
        waitUntil(() -> screen(orders).contains("充值60学习币"));
        assertTrue(screen(orders).contains("未支付"));
    }

    @Test
    public void j18ExchangeWithEnoughCoinsMakesTheUserVipAndTooFewShowsTheServersMessage() {
        onMyTab();
        Activity change = openFromMyTab("兑换VIP");
        waitUntil(() -> screen(change).contains("永久VIP"));
        ImageView service = change.findViewById(R.id.rightIcon);
        assertEquals(R.mipmap.nav_icon_service_dark, shadowOf(service.getDrawable()).getCreatedFromResId());
        service.performClick();
        assertTrue(shadowOf(change).getNextStartedActivity().getComponent().getClassName().endsWith("ServiceCustomerActivity"));
        // A new user has 0 coins, so the 100-coin monthly exchange is refused with the server's
        // message and the VIP state is unchanged.
        tapRowButton(change, "月度VIP", R.id.btn_change);
        confirmDialog("确定要消耗100学习币，月度VIP吗？");
        waitToast("学习币不足，请先充值或做任务赚取学习币");
        assertTrue(screen(change).contains("未开通VIP会员"));

        // Two invite_friend completions at 50 coins each, the reward the task list shows, give
        // exactly the 100 the monthly VIP costs. settle(1100) after each keeps the next read from
        // the cache.
        for (int i = 0; i < 2; i++) {
            ApiResult[] done = new ApiResult[1];
            GradeListLoader.create(ContextHolder.appContext).completeTask("invite_friend", r -> done[0] = r);
            waitUntil(() -> done[0] != null);
            assertTrue(done[0].isSuccess());
            settle(1100);
        }
        tapRowButton(change, "月度VIP", R.id.btn_change);
        confirmDialog("确定要消耗100学习币，月度VIP吗？");
        waitToast("兑换成功，您已成为月度VIP会员");
        waitUntil(() -> screen(change).contains("已开通VIP会员"));
        // 100 earned minus 100 spent leaves 0.
        assertTrue(screen(change).contains("0个学习币"));
        // Requires an expiry date shaped like yyyy-MM-dd inside the full-width parentheses.
        assertTrue(screen(change).matches(".*（VIP到期时间：\\d{4}-\\d\\d-\\d\\d.*）.*"));
    }

    @Test
    public void j19OrdersAreListedAndCancellingAfterConfirmingShowsCancelled() {
        onMyTab();
        String id = orderScreen().getOrderId();
        Activity orders = openFromMyTab("我的订单");
        // Waits for the very id that orderScreen created, not just any order.
        waitUntil(() -> screen(orders).contains(id));
        assertTrue(screen(orders).contains("未支付 | 充值60学习币"));
        assertTrue(screen(orders).contains("￥6 | 取消订单 | 去支付"));

        tap(orders.getWindow().getDecorView(), "取消订单");
        confirmDialog("确定要取消订单吗？");
        waitUntil(() -> screen(orders).contains("已取消"));
        // Once the order is cancelled, its pay button is no longer visible.
        assertNull(viewWithText(orders.getWindow().getDecorView(), "去支付"));
        settle(1100);
        Activity reopened = openFromMyTab("我的订单");
        waitUntil(() -> screen(reopened).contains("已取消 | 充值60学习币"));
    }

    /** Moves the time the store visit began back by the given seconds, as if that long had passed. */
    static void staySeconds(Activity screen, int seconds) throws Exception {
        // appRatingCalendar is a private field of BaseActivity, read from the given screen. Moving
        // it back by the given seconds makes any later elapsed-time check see that much more time.
        Field started = BaseActivity.class.getDeclaredField("appRatingCalendar");
        started.setAccessible(true);
        ((Calendar) started.get(screen)).add(Calendar.SECOND, -seconds);
    }

    @Test
    public void j33StoreRatingTaskCreditsOnceOnAReturnAfterTenSecondsAndRefusesAQuickReturn() throws Exception {
        onMyTab();
        tap(main.getWindow().getDecorView(), "做任务，赢学习币");
        ActivityController<? extends Activity> controller = started(main).setup();
        CoinTaskActivity tasks = (CoinTaskActivity) controller.get();
        waitUntil(() -> screen(tasks).contains("应用商店好评"));

        tapRowButton(tasks, "应用商店好评", R.id.btn_do);
        assertEquals(Uri.parse("market://details?id=com.bradevia.bianchengc"),
                shadowOf(tasks).getNextStartedActivity().getData());
        // Pausing and resuming stands for returning from the store. Without staySeconds the return
        // counts as quick, which gives the failure dialog and no coins.
        controller.pause().resume();
        assertEquals("评论失败，请您认真填写评分内容！ | 确定", dialogText());
        tap(shownDialog().getWindow().getDecorView(), "确定");
        assertTrue(screen(tasks).contains("0个学习币"));

        settle(1100);
        tapRowButton(tasks, "应用商店好评", R.id.btn_do);
        // Ten seconds back, the length the test name gives, makes this return count: 0 becomes 50
        // coins.
        staySeconds(tasks, 10);
        controller.pause().resume();
        waitUntil(() -> dialogText().contains("恭喜您评分成功"));
        tap(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> screen(tasks).contains("50个学习币"));

        settle(1100);
        tapRowButton(tasks, "应用商店好评", R.id.btn_do);
        // A third return after 60 s gets only the thank-you dialog. The reopened screen still
        // shows 50, so the task pays once.
        staySeconds(tasks, 60);
        controller.pause().resume();
        waitUntil(() -> dialogText().equals("评分成功，谢谢您的宝贵建议！ | 确定"));
        settle(1100);
        Activity again = openFromMyTab("做任务，赢学习币");
        waitUntil(() -> screen(again).contains("去应用商店给我们评分 | 已完成"));
        assertTrue(screen(again).contains("50个学习币"));
    }
}
