/*
 * Home tab that shows a HomeContentView inside a pull-down refresh layout. Each time the tab
 * becomes visible, it resets the navigation bar to the home title. A pull reloads the content and
 * stops the refresh indicator after a fixed 500 ms, without waiting for the reload to finish.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.fragment.base.LazyLoadingFragment;
import com.bradevia.bianchengc.app.view.main.JPHeaderView;
import com.bradevia.bianchengc.app.view.ui.HomeContentView;

import headerview.PullHeaderView;
import max.main.View2;
import max.main.android.widget.refresh.MRefreshLayout;
import pullscroll.PullScrollLayout;
import timer.DelayHelper;

public class HomeTabMainFragment extends LazyLoadingFragment {

    Element content;
    Element rl_main;

    private void initNav() {
        getBaseActivity().showNavBar("首页", false);

        // Resets the shared nav bar, because other tabs change it, then clears the right icon by
        // passing 0.
        getBaseActivity().getNavBar().reset();
        getBaseActivity().getNavBar().setRightIcon(0);

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }


    @Override
    public void onInit(View2 e) {

        PullScrollLayout refreshLayout = rl_main.toView(PullScrollLayout.class);

        refreshLayout.setCustomHeaderView(new PullHeaderView(activityContext.getContext()));
        // Keeps the content pinned for 500 ms after a refresh. Only pull-down is enabled, so a
        // pull-up never starts a refresh.
        refreshLayout.setPinnedContent(true);
        refreshLayout.setPinnedTime(500);
        refreshLayout.setEnableScrollPullUp(false);
        refreshLayout.setEnableScrollPullDown(true);
        refreshLayout.setXRefreshViewListener(new PullScrollLayout.RefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);

                content.toView(HomeContentView.class).reload();
                // The indicator is stopped by the timer, not by the reload, so it hides after 500
                // ms even if the reload is still running.
                activityContext.util().getTimer().start(500, new DelayHelper.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        rl_main.refreshStop();
                    }
                });
            }
        });

        // Loads the content once at setup; later reloads come only from pulls.
        content.toView(HomeContentView.class).reload();

        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(activityContext.getContext()));
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_main;
    }


}
