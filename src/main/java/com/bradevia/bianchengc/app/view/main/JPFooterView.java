/*
 * Footer for a PullScrollLayout that shows a status message or a frame animation while more data
 * loads. The layout's state callbacks switch between the text and the animated image. A single
 * reused IntervalTimer steps through the frame_N mipmaps and is stopped 100 ms after loading
 * finishes. The show flag lets repeated show calls be ignored.
 */
package com.bradevia.bianchengc.app.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bradevia.bianchengc.R;

import max.main.android.widget.BaseLayout;
import max.main.View2;

import app.util.IntervalTimer;

import refreshviews.LoadMoreFooter;

import pullscroll.PullScrollLayout;

import tasks.TaskRunner;

public class JPFooterView extends BaseLayout implements LoadMoreFooter {
    private boolean showing = true;
    View2 iv_loading, tv_message;
    /**
     * sum is the highest frame index. The animation advances curr by 2, so it shows frame_0,
     * frame_2 and so on up to frame_70, then wraps.
     */
    int sum = 70, curr = 0;
    IntervalTimer intervalManager;

    public JPFooterView(Context context) {
        super(context);
    }

    public JPFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getFooterHeight() {
        return getMeasuredHeight();
    }


    @Override
    public boolean isShowing() {
        return showing;
    }


    @Override
    public void callWhenNotAutoLoadMore(PullScrollLayout refreshLayout) {

    }

    @Override
    public void onInit() {
        // The footer inflates its layout here itself, because onLayout returns 0.
        View2 content = activityContext.layoutInflateResId(R.layout.widget_jp_footer, this);
        content.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        iv_loading = content.find(R.id.iv_loading);
        tv_message = content.find(R.id.tv_message);
    }

    @Override
    public int onLayout() {return 0;}

    @Override
    public void onReleaseToLoadMore() {

    }

    @Override
    public void onStateComplete() {
        tv_message.text("- 没有更多内容 -");
        tv_message.visible(View.VISIBLE);
        iv_loading.visible(View.GONE);
    }

    @Override
    public void onStateFinish(boolean hideFooter) {
        // Stopping is delayed by 100 ms, so the animation keeps running briefly after loading
        // ends.
        activityContext.util().taskRunner().delay(
                100,
                new timer.DelayHelper.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (intervalManager != null) intervalManager.stop();
                    }
                }
        );
    }

    @Override
    public void onStateReady() {
        tv_message.text("- 正在加载数据 -");
        tv_message.visible(View.VISIBLE);
        iv_loading.visible(View.GONE);
    }

    @Override
    public void onStateRefreshing() {
        tv_message.visible(View.GONE);
        iv_loading.visible(View.VISIBLE);
        start();
    }

    // Cycles through the frame_N mipmaps to animate the loading indicator.
    private void start() {
        // The timer is created once and reused, so each new refresh restarts the same timer
        // instead of adding another.
        if (intervalManager == null) intervalManager = activityContext.interval();
        intervalManager.start(1, new IntervalTimer.IntervalListener() {
            @Override
            public void onInterval(IntervalTimer mIntervalManager) {
                iv_loading.image(activityContext.resource("frame_" + curr, "mipmap"));
                // curr at 70 becomes 72, which exceeds sum, so the next frame is frame_0.
                if ((curr += 2) > sum) curr = 0;
            }
        });
    }

    @Override
    public void show(boolean show) {
        // Repeated calls with the same value do nothing. Hiding only records the flag and leaves
        // any running animation alone.
        if (show == showing) return;
        showing = show;
        if (showing) {
            tv_message.visible(View.GONE);
            iv_loading.visible(View.VISIBLE);
            start();
        }
    }
}
