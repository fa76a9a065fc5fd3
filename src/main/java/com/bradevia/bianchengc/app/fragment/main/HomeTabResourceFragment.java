/*
 * Resource-download tab that places a category list for category 131 into its container and sets
 * the nav bar title whenever it is shown.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.fragment.base.LazyLoadingFragment;

import max.main.View2;

public class HomeTabResourceFragment extends LazyLoadingFragment {

    void initNav() {
        getBaseActivity().showNavBar("资源下载", false);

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

        // Puts the single-column list for category 131 into fl_main, and sets the nav bar
        // afterwards.
        activityContext.replaceFragment(R.id.fl_main, CategoryListFragment.instance(131));

        initNav();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_resource;
    }
}
