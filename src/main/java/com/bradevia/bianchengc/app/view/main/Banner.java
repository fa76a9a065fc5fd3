/*
 * Extends com.youth.banner.Banner so that horizontal swipes do not conflict with pull-to-refresh.
 * The touch-down point is recorded, and when a move is more horizontal than vertical, pulling in
 * both directions is switched off on every PullScrollLayout ancestor. Pulling is switched back on
 * when the gesture ends with up or cancel.
 */
package com.bradevia.bianchengc.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import pullscroll.PullScrollLayout;

public class Banner extends com.youth.banner.Banner {
    /**
     * The touch-down coordinates in this view's local space, kept between events to tell the
     * direction of the swipe.
     */
    float mDownPosX, mDownPosY;

    public Banner(Context context) {
        super(context);
        init();
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Disables pull-to-refresh on enclosing layouts while the user swipes horizontally.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a down at (0, 0) and a move to (30, 10), 30 is greater than 10, so the
                // gesture counts as horizontal and refresh is disabled. A tie counts as vertical.
                if (Math.abs(x - mDownPosX) > Math.abs(y - mDownPosY)) {
                    enableRefreshView(getParent(), false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                enableRefreshView(getParent(), true);
                break;
            case MotionEvent.ACTION_UP: {
                enableRefreshView(getParent(), true);
            }
            break;
        }
        // The event is always passed on, so the banner still pages normally.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Walks up to the root rather than stopping at the nearest PullScrollLayout, so nested refresh
     * layouts are all toggled together.
     */
    void enableRefreshView(ViewParent viewParent, boolean enable) {
        if (viewParent == null) return;
        if (viewParent instanceof PullScrollLayout) {
            PullScrollLayout pullScrollLayout = (PullScrollLayout) viewParent;
            pullScrollLayout.setEnableScrollPullUp(enable);
            pullScrollLayout.setEnableScrollPullDown(enable);
        }
        enableRefreshView(viewParent.getParent(), enable);
    }

    /**
     * Depth-first search that returns the first ViewPager among the descendants in child order, or
     * null if there is none.
     */
    ViewPager getPageView(ViewGroup v) {
        if (v != null && v.getChildCount() > 0) {
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                if (child instanceof ViewPager) return (ViewPager) child;
                if (!(child instanceof ViewGroup)) continue;
                ViewPager pager = getPageView((ViewGroup)child);
                if (pager instanceof ViewPager) return pager;
            }
        }
        return null;
    }

    void init() {
        setViewPagerIsScroll(true);
        getPageView(this);
    }
}
