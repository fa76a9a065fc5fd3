/*
 * Checks MainActivity's home and resources tabs against the BackendServer's data without logging
 * in, plus focused checks on IntervalTimer, the list header, image caching and pull-to-refresh.
 * openTab agrees to the privacy prompt, builds MainActivity and waits until the chosen tab's
 * fragment view shows the given text. opened drains the started-Intent queue and renders the last
 * Intent as its simple class name followed by its extras' values in key order; tests compare that
 * string with values such as "ArticleDetailActivity 301".
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.ArticleListActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;

import java.util.List;
import java.util.TreeSet;

import app.util.IntervalTimer;
import max.main.android.opt.BaseAdapter;
import max.main.android.widget.tab.MTabBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import imaging.ImageOptions;

/** J4 the home tab's banner, lessons and articles; J5 the resources tab and the "see all" lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTestSupport {

    /**
     * Set by openTab; opened reads this activity's Intent queue, so openTab must run first.
     */
    MainActivity main;

    /** The main screen as the app opens it after the agreement; the given tab's page once it shows the title. */
    View openTab(int tab, String shows) {
        agreePrivacy();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        // Any tab above 0 switches by tapping the "资源" label; the tests pass only 0 or 1.
        if (tab > 0) {
            tap(tabs.getTabLayout(), "资源");
        }
        View page = tabs.getFragments().get(tab).getView();
        waitUntil(() -> texts(page).contains(shows));
        return page;
    }

    /** The screen the last tap opened, as "ClassName extras...", or "" when none. */
    String opened() {
        Intent last = null;
        // Drains the whole queue and keeps only the last Intent, so Intents left from earlier
        // steps never count for this tap; every call leaves the queue empty.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            last = i;
        }
        if (last == null) {
            return "";
        }
        String name = last.getComponent().getClassName();
        StringBuilder s = new StringBuilder(name.substring(name.lastIndexOf('.') + 1));
        if (last.getExtras() != null) {
            // The TreeSet sorts the keys so the string does not depend on Bundle order. Only
            // values are appended, for example "ArticleListActivity 130 视频课程 -1".
            for (String key : new TreeSet<>(last.getExtras().keySet())) {
                s.append(' ').append(last.getExtras().get(key));
            }
        }
        return s.toString();
    }

    /** Shows the banner's slide and taps it. */
    String tapSlide(ViewPager pager, int position) {
        // Jumps without the smooth scroll; settle then lets the pager lay out the page.
        pager.setCurrentItem(position, false);
        settle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            // Child order need not follow page positions, so the child index cannot be used.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return opened();
    }

    /** A finger pulling the layout down by 400 px and letting go. */
    static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 10, moves to 60 and then 410, and lifts at 410: 400 px in
        // total, at x 100, with events 20 ms apart.
        float[] ys = {10, 60, 410, 410};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All four events share downTime t, so the layout treats them as one gesture.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void j4HomeTabShowsBannerLessonsAndArticles() {
        View home = openTab(0, "视频课程");
        waitUntil(() -> texts(home).contains("Git版本管理") && texts(home).contains("选择第一门编程语言"));
        waitUntil(() -> texts(home).containsAll(List.of("做任务", "联系客服")) && home.findViewById(R.id.iv_banner_img).isShown());
        View lessons = home.findViewById(R.id.hrv_lesson);
        assertEquals(6, ((RecyclerView) lessons.findViewById(R.id.rv_recommends)).getAdapter().getItemCount());
        assertTrue(texts(lessons).containsAll(List.of("Python零基础入门", "限时免费试学", "3837 次学习", "全部 >")));
        assertTrue(texts(home.findViewById(R.id.ra_1)).containsAll(List.of("图文教学", "如何高效地自学编程", "300 次阅读")));

        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.slider)).getChildAt(0);
        assertEquals(7, pager.getAdapter().getCount());
        // Waits until the first slide's image has loaded before any slide is tapped.
        waitUntil(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals("LessonPlayerActivity 101", tapSlide(pager, 0));
        assertEquals("ArticleDetailActivity 301", tapSlide(pager, 1));
        assertEquals("ResourceActivity 201", tapSlide(pager, 2));
        // The last of the seven slides opens a page under the server's own base URL.
        assertEquals("WebBrowserActivity " + server.baseUrl() + "media/page/about.html", tapSlide(pager, 6));

        tap(lessons, "Java编程入门");
        assertEquals("LessonPlayerActivity 102", opened());
        tap(home, "新手写代码最常见的10个错误");
        assertEquals("ArticleDetailActivity 302", opened());
        tap(lessons, "全部 >");
        assertEquals("ArticleListActivity 130 视频课程 -1", opened());
    }

    @Test
    public void j5ResourcesTabPagesCategory131AndSeeAllOpensTheList() {
        View resources = openTab(1, "Python常用函数速查表");
        assertNull(shownDialog());
        RecyclerView list = resources.findViewById(R.id.rv_list);
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page, 11 rows becoming 14. The second scroll
        // reaches the end-of-list footer.
        list.scrollBy(0, 100_000);
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
        list.scrollBy(0, 100_000);
        settle(300);
        assertTrue(texts(list).containsAll(List.of("编程入门书籍套装", "- 没有更多内容 -")));

        tap(list, "编程入门书籍套装");
        assertEquals("TaoDetailActivity 213", opened());
        tap(list, "编程英语词汇表");
        assertEquals("ResourceActivity 211", opened());

        // Back at the top, so the VIP item is laid out again and can be tapped.
        list.scrollToPosition(0);
        settle(200);
        tap(list, "VIP专享：算法竞赛模板");
        // Without a login, the VIP item opens the login screen and shows the VIP toast.
        assertEquals("LoginActivity", opened());
        assertEquals("必须是VIP才可以访问VIP专享资源哦！", ShadowToast.getTextOfLatestToast());

        MTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        View homePage = tabs.getFragments().get(0).getView();
        waitUntil(() -> texts(homePage).contains("选择第一门编程语言"));
        tap(homePage.findViewById(R.id.ra_1), "全部 >");
        // Taken straight from the queue and built, because opened() would only render it as a
        // string.
        Intent seeAll = shadowOf(main).getNextStartedActivity();
        ArticleListActivity articles = Robolectric.buildActivity(ArticleListActivity.class, seeAll).setup().get();
        waitUntil(() -> screen(articles).contains("如何高效地自学编程"));
        assertTrue(screen(articles).startsWith("图文教学"));
        assertEquals(7, ((RecyclerView) articles.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        ArticleListActivity.open(-1);
        // open is called statically; its Intent is then found in main's queue.
        ArticleListActivity byType = Robolectric.buildActivity(ArticleListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil(() -> screen(byType).contains("Python常用函数速查表"));
    }

    @Test
    public void theRefreshAnimationTimerRestartedMidTickRunsOneChain() {
        int[] ticks = new int[1];
        IntervalTimer timer = IntervalTimer.create();
        // Start, stop and start again before any tick: only one chain may run. After the first
        // tick the timer is stopped, and 400 ms is more than one 300 ms interval, so exactly one
        // tick proves that no second chain survived.
        timer.start(300, t -> ticks[0]++);
        timer.stop();
        timer.start(300, t -> ticks[0]++);
        waitUntil(() -> ticks[0] > 0);
        timer.stop();
        settle(400);
        assertEquals(1, ticks[0]);
    }

    @Test
    public void aNewListHeaderTakesTheOldOnesPlace() {
        RecyclerView list = openTab(1, "Python常用函数速查表").findViewById(R.id.rv_list);
        BaseAdapter<?, ?> adapter = (BaseAdapter<?, ?>) list.getAdapter();
        for (String header : List.of("旧页头", "新页头")) {
            TextView view = new TextView(main);
            view.setText(header);
            // Set twice in turn; the second header must replace the first, not be added above it.
            adapter.setHeaderView(view);
            settle(300);
        }
        list.scrollToPosition(0);
        settle(300);
        // each row shows four texts, its title first
        List<String> shown = texts(list);
        // The header is at index 0 and the first row's title at 1; each row has four texts, so the
        // second row's title is at 1 + 4 = 5.
        assertEquals(List.of("新页头", "Python常用函数速查表", "Java面试题合集"), List.of(shown.get(0), shown.get(1), shown.get(5)));
    }

    @Test
    public void anImageWithOtherCornersIsNotTakenFromTheCache() {
        openTab(0, "300 次阅读");
        Bitmap[] shown = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            ImageView view = new ImageView(main);
            ImageOptions options = new ImageOptions(server.baseUrl() + "media/image/article_301.png");
            options.setSize(60);
            // Same URL and size, with corner radius 4 and then 24.
            options.setCornerRadius(4 + 20 * i);
            new Element(view).loadImage(options);
            waitUntil(() -> view.getDrawable() != null);
            shown[i] = ((BitmapDrawable) view.getDrawable()).getBitmap();
        }
        // Two different Bitmap objects show that the 24-radius request was not answered from the
        // 4-radius image's cache entry.
        assertNotSame(shown[0], shown[1]);
    }

    @Test
    public void pullingDownReloadsTheHomeFeedAndTheResourceList() {
        View home = openTab(0, "300 次阅读");
        // Raises article 301's read count from 300 to 301. settle(1100) before the pull keeps the
        // reload from being served from the cache.
        server.state().view(301);
        settle(1100);
        pullDown(home.findViewById(R.id.rl_main));
        waitUntil(() -> texts(home).contains("301 次阅读"));

        MTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        tap(tabs.getTabLayout(), "资源");
        View resources = tabs.getFragments().get(1).getView();
        waitUntil(() -> texts(resources).contains("50 次下载"));
        server.state().view(201);
        settle(1100);
        pullDown(resources.findViewById(R.id.rl_list));
        waitUntil(() -> texts(resources).contains("51 次下载"));
        // After the refresh the list is back to its first 11 rows rather than having the reloaded
        // page appended.
        assertEquals(11, ((RecyclerView) resources.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void vipOnlyItemStaysBlockedForALoggedInUserWithoutVip() {
        View resources = openTab(1, "VIP专享：算法竞赛模板");
        // Logs in after the tab has loaded, so the tap runs with a logged-in user who has no VIP.
        logInNewUser();
        tap(resources, "VIP专享：算法竞赛模板");
        assertTrue(dialogText().contains("必须是VIP才可以访问VIP专享资源哦！"));
        tap(shownDialog().getWindow().getDecorView(), "立刻解锁VIP");
        // Nothing was started by the unlock button for this user, so opened() finds an empty
        // queue.
        assertEquals("", opened());
    }
}
