/*
 * "My" tab that hides the navigation bar and embeds a MyFragment through the child fragment
 * manager. Each time the tab becomes visible again, it asks the embedded fragment to refresh the
 * user info.
 */
package com.bradevia.bianchengc.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.fragment.base.LazyLoadingFragment;

import max.main.View2;

public class HomeTabMyFragment extends LazyLoadingFragment {

    private void initNav() {
        getBaseActivity().hideNavBar();

        getBaseActivity().getNavBar().setRightIcon(0);

    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
        // myFragment stays null until onInit has run, so the null check skips the refresh on
        // visibility before setup.
        if (myFragment != null) myFragment.updateUserInfo();
    }

    private MyFragment myFragment;

    @Override
    public void onInit(View2 e) {
        initNav();

        myFragment = new MyFragment();
        // Uses the child fragment manager so the embedded fragment is tied to this tab, not to the
        // activity.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_main, myFragment);
        ft.commit();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_my;
    }


}
