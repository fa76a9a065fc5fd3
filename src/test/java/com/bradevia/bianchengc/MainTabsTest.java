/*
 * Checks the main screen's tab bar and back-to-exit behaviour. After agreeing to the privacy terms
 * it builds MainActivity and confirms three tabs with the home fragment first. It taps the
 * resource and My tabs by label, checking the bar's position and the fragment at each index. Two
 * back key presses follow: the first only shows a toast and keeps the activity alive, and the
 * second finishes it. These two calls must therefore stay in this order, one right after the
 * other.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.fragment.main.HomeTabMainFragment;
import com.bradevia.bianchengc.app.fragment.main.HomeTabMyFragment;
import com.bradevia.bianchengc.app.fragment.main.HomeTabResourceFragment;
import com.flyco.tablayout.CommonTabLayout;

import max.main.android.widget.tab.MTabBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2: the main screen's three tabs, and leaving the app with back pressed twice. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {

    @Test
    public void j2ThreeTabsSwitchTheirFragmentsAndBackTwiceExits() {
        agreePrivacy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the tab bar and its first fragment time to build before their views are looked up.
        settle(300);
        MTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        CommonTabLayout strip = tabs.getTabLayout();
        assertEquals(3, strip.getTabCount());
        View root = main.getWindow().getDecorView();
        assertNotNull(viewWithText(root, "首页"));
        assertTrue(tabs.getFragments().get(0) instanceof HomeTabMainFragment);

        // Tapped through the tab strip's own label, so the switch goes through the same click
        // handling a user would trigger.
        tap(strip, "资源");
        settle(200);
        assertEquals(1, tabs.getCurrentPosition());
        assertTrue(tabs.getFragments().get(1) instanceof HomeTabResourceFragment);
        // The resource tab's download heading proves the fragment's views are actually on screen,
        // not just created.
        assertNotNull(viewWithText(root, "资源下载"));

        tap(strip, "我的");
        settle(200);
        assertEquals(2, tabs.getCurrentPosition());
        // isResumed shows the My fragment is the one in front, not merely held in the bar's list.
        assertTrue(tabs.getFragments().get(2).isResumed() && tabs.getFragments().get(2) instanceof HomeTabMyFragment);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
