/*
 * Refresh header that animates a sequence of frame_N mipmaps. While the user pulls, the frame
 * follows the pull distance. During a refresh an IntervalTimer cycles the frames starting from
 * wherever the pull left curr, and the timer stops 100 ms after the refresh finishes.
 */
package com.bradevia.bianchengc.app.view.main;

import android.content.Context;
import android.util.AttributeSet;

import com.bradevia.bianchengc.R;

import max.main.android.widget.BaseLayout;
import max.main.View2;

import refreshviews.RefreshHeader;

import app.util.IntervalTimer;

import tasks.TaskRunner;

public class JPHeaderView extends BaseLayout implements RefreshHeader {
    View2 iv_loading;
    int sum = 70, curr = 0;
    IntervalTimer intervalManager;

    public JPHeaderView(Context context) {
        super(context);
    }

    public JPHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getHeaderHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void hide() {

    }

    @Override
    public void setRefreshTime(long time) {
    }

    @Override
    public void onInit() {
    }

    @Override
    public int onLayout() {
        return R.layout.widget_jp_header;
    }

    // Picks the animation frame from the pull distance unless the refresh animation is running.
    @Override
    public void onHeaderMove(double percent, int offset, int headerHeight) {
        // Pull updates are ignored while the refresh animation runs, so the two do not fight over
        // the image.
        if (intervalManager != null && intervalManager.isRunning()) return;
        // At percent 1.0 the frame is 70 × 1.0 × 0.4 = 28. At 2.6 it is 72, which exceeds sum and
        // falls back to frame_0. Odd frame numbers can also occur here, unlike in the timer cycle.
        int px = (int) (sum * percent * 0.4);
        curr = px == 0 ? 0 : px;
        if (curr > sum) curr = 0;
        iv_loading.image(activityContext.resource("frame_" + curr, "mipmap"));
    }

    @Override
    public void onStateNormal() {

    }

    @Override
    public void onStateFinish(boolean success) {
        // Stopping is delayed by 100 ms, so the last frames keep showing briefly after the refresh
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
    }

    @Override
    public void onStateRefreshing() {
        start();
    }

    // Cycles through the frame_N mipmaps to animate the loading indicator.
    private void start() {
        // Created once and reused on each refresh, so only one timer drives the frames.
        if (intervalManager == null) intervalManager = activityContext.interval();
        intervalManager.start(1, new IntervalTimer.IntervalListener() {
            @Override
            public void onInterval(IntervalTimer mIntervalManager) {
                iv_loading.image(activityContext.resource("frame_" + curr, "mipmap"));
                // curr is shared with onHeaderMove, so a refresh starts at the frame where the
                // pull stopped, for example frame_28, and wraps to 0 after frame_70.
                if ((curr += 2) > sum) curr = 0;
            }
        });
    }

    @Override
    public void show() {
    }
}
