/*
 * Exercises the lesson player end to end. A test agrees to the privacy terms, builds MainActivity,
 * waits for the home feed, then follows taps into LessonPlayerActivity by taking the intent each
 * tap started and building that screen itself. Coins and VIP status are set through the app's own
 * loaders and services rather than the UI, with call() blocking until each request succeeds, so
 * screens opened afterwards see the updated account. Playback is checked through MVideoPlayer's
 * fields, because no media actually plays. The history test therefore reports progress by hand.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.bradevia.bianchengc.app.activity.main.CoinRechargeActivity;
import com.bradevia.bianchengc.app.activity.main.LessonPlayHistoryActivity;
import com.bradevia.bianchengc.app.activity.main.LessonPlayerActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.view.main.MVideoPlayer;
import com.bradevia.bianchengc.model.realm.LessonPlayHistoryModel;

import app.ContextHolder;
import app.account.AccountAuthService;
import app.account.CoinRechargeManager;
import app.account.GradeListLoader;
import app.web.PrivacyController;
import callback.ResultCallback;
import cn.jzvd.Jzvd;
import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import result.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J9 play a lesson, J10 unlock it with coins, J11 its courseware link, J12 play history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LessonTest extends AppTestSupport {

    /**
     * Set by startMain; tests that open a second lesson from the home feed, or open the My tab,
     * reuse it.
     */
    MainActivity main;

    @Before
    public void emptyHistory() {
        // Resets Realm before every test, so play history saved by one test never shows in the
        // next one's history list or LessonPlayHistoryModel count.
        Realm.reset();
    }

    /**
     * The home feed counts as loaded once the Python course title is on screen; every lesson test
     * opens its courses from there.
     */
    MainActivity startMain() {
        agreePrivacy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> viewWithText(root(main), "Python零基础入门") != null);
        return main;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps the text and builds the screen the tap started, as the system would. */
    static <T extends Activity> T follow(Activity from, String text, Class<T> type) {
        // Only the intent the tap recorded on `from` is used, so the tapped text must be on that
        // activity's screen.
        tap(root(from), text);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps the extras the app put in it, such as which
        // lesson to open.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Opens a lesson from the home feed and waits for its outline. */
    LessonPlayerActivity openLesson(Activity from, String title, String firstItem) {
        LessonPlayerActivity player = follow(from, title, LessonPlayerActivity.class);
        // Waiting for the first outline item ensures the lesson's data has arrived before any item
        // is tapped.
        waitUntil(() -> viewWithText(root(player), firstItem) != null);
        return player;
    }

    static MVideoPlayer video(Activity player) {
        return player.findViewById(R.id.player_main);
    }

    /** Earns coins through the app's own task loader, as the coin task screen does. */
    static void earn(String task) {
        call(cb -> GradeListLoader.create(ContextHolder.appContext).completeTask(task, cb));
    }

    /** Runs one of the app's own requests and waits for its success. */
    static void call(Consumer<ResultCallback> request) {
        // Reuses ReadingTest.await; on failure the assertion message is the server's own message.
        ApiResult done = ReadingTest.await(request);
        assertTrue(done.getMessage(), done.isSuccess());
    }

    static void tapDialog(String text) {
        tap(shownDialog().getWindow().getDecorView(), text);
    }

    /** Taps the unlock button and confirms spending the coins. */
    static void unlock(LessonPlayerActivity player, String button) {
        // Waits 1.1 s, just past HttpClient's one-second cache, before the unlock tap. This keeps
        // it clear of answers cached before earlier account changes.
        settle(1100);
        tap(root(player), button);
        // The first dialog must be the spend confirmation; its OK button is then tapped by label.
        assertTrue(dialogText().contains("确定要消耗"));
        tapDialog("确定");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j9OpenLessonShowsBothTabsAndTappedItemStarts() {
        // Python's first item is free while the lesson itself is still locked, so the outline, the
        // teacher and the 50-coin unlock button all show at once.
        LessonPlayerActivity player = openLesson(startMain(), "Python零基础入门", "1.1 安装与环境配置");
        String screen = screen(player);
        assertTrue(screen, screen.contains("详情 | 目录"));
        assertTrue(screen, screen.contains("共6节课") && screen.contains("李老师") && screen.contains("第二章 流程控制"));
        assertTrue(screen, screen.contains("50 学习币解锁课程"));

        tap(root(player), "1.1 安装与环境配置");
        MVideoPlayer video = video(player);
        assertEquals("安装与环境配置", video.jzDataSource.title);
        assertTrue(video.jzDataSource.getCurrentUrl().toString().endsWith(".mp4"));
        // PREPARING is as far as playback gets under Robolectric; the item id confirms which
        // outline entry became current.
        assertEquals(Jzvd.STATE_PREPARING, video.state);
        assertEquals("10111", player.getCurrentItemId());

        // A locked item asks to unlock; cancelling must leave the previously playing item current.
        tap(root(player), "1.2 第一个程序");
        assertEquals("本节课需要解锁后才可以继续观看，是否要解锁？ | 取消 | 确定", dialogText());
        tapDialog("取消");
        assertEquals("10111", player.getCurrentItemId());

        // Item 2.3 of the HTML course is not released yet, so tapping it only shows the toast and
        // the player keeps the course title instead of an item title.
        LessonPlayerActivity other = openLesson(player, "前端HTML+CSS实战", "2.3 响应式布局");
        tap(root(other), "2.3 响应式布局");
        assertEquals("非常抱歉，课程还在更新中，请耐心等待，很快就能和你见面哦~~", ShadowToast.getTextOfLatestToast());
        assertEquals("前端HTML+CSS实战", video(other).jzDataSource.title);

        // Opened from main again, because follow reads the intent started on the activity the tap
        // happened on.
        LessonPlayerActivity shareFree = openLesson(main, "C语言程序设计", "1.1 开发环境");
        assertFooterTextsApart(shareFree);
    }

    @Test
    public void j9AVipUserWatchesAPaidLessonsFreeItemWhileAdsAreOn() {
        // Ads are switched on at the server, so the VIP path below is tested with ads enabled.
        server.state().setAdOn(true);
        logInNewUser();
        // Two invite rewards, earned 1.1 s apart, pay for changeVip("1"). Refreshing the user and
        // reloading the update info then lets the app see the new VIP state before the lesson
        // opens.
        earn("invite_friend");
        settle(1100);
        earn("invite_friend");
        call(cb -> CoinRechargeManager.create(ContextHolder.appContext).changeVip("1", cb));
        call(cb -> AccountAuthService.create(ContextHolder.appContext).refreshUser(cb));
        call(cb -> PrivacyController.create(ContextHolder.appContext).reloadUpdateInfo(true, cb));
        LessonPlayerActivity player = openLesson(startMain(), "Python零基础入门", "1.1 安装与环境配置");
        tap(root(player), "1.1 安装与环境配置");
        assertEquals("安装与环境配置", video(player).jzDataSource.title);
    }

    /** On this 320dp screen the footer's texts and the share-free badge neither overlap nor run off it. */
    static void assertFooterTextsApart(Activity player) {
        View footer = player.findViewById(R.id.rl_lesson_footer);
        List<TextView> shown = new ArrayList<>();
        for (String text : texts(footer)) shown.add((TextView) viewWithText(footer, text));
        shown.add((TextView) viewWithText(root(player), "分享免费学"));
        List<Rect> places = new ArrayList<>();
        for (TextView t : shown) {
            int[] at = new int[2];
            t.getLocationOnScreen(at);
            Rect place = new Rect(at[0], at[1], at[0] + t.getWidth(), at[1] + t.getHeight());
            String text = t.getText().toString();
            assertTrue(text, place.left >= 0 && place.right <= root(player).getWidth());
            // For example, a label whose text measures 80 px with 8 px of padding on each side
            // needs a width of at least 96 px; anything narrower means it is cut off.
            assertTrue(text, t.getWidth() >= t.getPaint().measureText(text) + t.getTotalPaddingLeft() + t.getTotalPaddingRight());
            for (Rect other : places) assertFalse(text + " covers another", Rect.intersects(place, other));
            places.add(place);
        }
    }

    @Test
    public void j10UnlockPaidLessonWithEarnedCoinsOrOfferRechargeWhenShort() {
        logInNewUser();
        // ReadingTest's coin checks show sign_in leaves a new user with 10 coins, short of the 50
        // the unlock costs, so the shortage dialog must appear.
        earn("sign_in");
        LessonPlayerActivity player = openLesson(startMain(), "Python零基础入门", "1.1 安装与环境配置");
        // The first OK accepts unlocking; the second confirms spending 50 coins, which the server
        // refuses for lack of coins.
        tap(root(player), "1.2 第一个程序");
        tapDialog("确定");
        assertTrue(dialogText().contains("确定要消耗50学习币解锁课程吗？"));
        tapDialog("确定");
        waitUntil(() -> dialogText().contains("友情提示："));
        assertTrue(dialogText(), dialogText().contains("学习币不足") && dialogText().contains("去开通VIP")
                && dialogText().contains("以后再说") && dialogText().contains("去充值学习币"));
        tapDialog("去充值学习币");
        settle(50);
        // Choosing to recharge starts CoinRechargeActivity; settle lets the dialog close and the
        // intent be recorded first.
        assertEquals(CoinRechargeActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // store_grade brings the balance to 60, so the next unlock succeeds and leaves 10.
        earn("store_grade");
        unlock(player, "50 学习币解锁课程");
        // The courseware button appears only once the lesson is unlocked, so its presence marks
        // the unlock as finished.
        waitUntil(() -> viewWithText(root(player), "下载课件") != null);
        assertEquals("解锁成功，消耗50学习币", ShadowToast.getTextOfLatestToast());
        assertNull(viewWithText(root(player), "50 学习币解锁课程"));
        tap(root(player), "1.2 第一个程序");
        assertEquals("第一个程序", video(player).jzDataSource.title);
        // The formerly locked item now plays and becomes current.
        assertEquals("10112", player.getCurrentItemId());
    }

    @Test
    public void j11CoursewareLinkIsCopiedAndSendingWithoutQqSaysSo() {
        logInNewUser();
        earn("sign_in");
        earn("store_grade");
        LessonPlayerActivity player = openLesson(startMain(), "Python零基础入门", "1.1 安装与环境配置");
        unlock(player, "50 学习币解锁课程");
        waitUntil(() -> viewWithText(root(player), "下载课件") != null);
        tap(root(player), "下载课件");
        ClipboardManager clip = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's courseware page for lesson 101, on the local test
        // server's port.
        assertEquals("http://127.0.0.1:" + PORT + "/media/page/courseware_101.html",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(dialogText(), dialogText().contains("配套课件下载地址已经复制，您现在要发送到QQ吗？"));
        tapDialog("发送到QQ");
        // No messaging app is installed under Robolectric, so sending fails with a toast instead
        // of starting an activity.
        assertEquals("发送失败，请确认是否安装QQ应用。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j12PlayedLessonsAreListedNewestFirstResumeAndCanBeDeletedOrCleared() {
        startMain();
        LessonPlayerActivity java = openLesson(main, "Java编程入门", "2.1 类与对象");
        tap(root(java), "2.1 类与对象");
        // The media player does not run under Robolectric: report 75 s played as its timer would.
        video(java).onProgress(50, 75_000, 150_000);
        settle(20);
        LessonPlayerActivity python = openLesson(main, "Python零基础入门", "1.1 安装与环境配置");
        // Python is played after Java, so it is the newest entry and must head the history list.
        tap(root(python), "1.1 安装与环境配置");

        // The history screen is reached from the My tab; settle gives the tab time to build its
        // header.
        tap(root(main), "我的");
        settle(300);
        LessonPlayHistoryActivity history = follow(main, "观看历史", LessonPlayHistoryActivity.class);
        String screen = screen(history);
        // Java's entry shows 01:15, which is the 75 000 ms reported above (75 s = 1 min 15 s).
        // Python's shows 00:00, since no progress was reported for it.
        assertTrue(screen, screen.contains("Python零基础入门 | 1.1安装与环境配置 观看至00:00 | Java编程入门 | 2.1类与对象 观看至01:15"));

        LessonPlayerActivity resumed = follow(history, "Java编程入门", LessonPlayerActivity.class);
        waitUntil(() -> "10221".equals(resumed.getCurrentItemId()));
        assertEquals("类与对象", video(resumed).jzDataSource.title);
        // Resuming from history sets the saved position to seek to. Tapping the item directly
        // afterwards starts from 0 instead.
        assertEquals(75_000, video(resumed).seekToInAdvance);
        tap(root(resumed), "2.1 类与对象");
        assertEquals(0, video(resumed).seekToInAdvance);

        // findViewById returns the first row, which is the newest (Python); deleting it leaves the
        // single Java record.
        history.findViewById(R.id.rl_action).performLongClick();
        tapDialog("删除");
        settle(300);
        assertFalse(screen(history).contains("Python零基础入门"));
        assertEquals(1, LessonPlayHistoryModel.get().size());

        // Clearing needs confirmation, then the empty view replaces the remaining Java entry.
        tap(root(history), "清空");
        assertTrue(dialogText().contains("确定要清空播放历史吗？"));
        tapDialog("确定");
        assertNotNull(viewWithText(root(history), "暂无观看记录"));
        assertNull(viewWithText(root(history), "Java编程入门"));
    }
}
