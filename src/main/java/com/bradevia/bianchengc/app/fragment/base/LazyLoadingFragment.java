/*
 * Fragment base that supplies the app's lazy-loading placeholder layout, view_lazy, for the shared
 * fragment machinery.
 */
package com.bradevia.bianchengc.app.fragment.base;

import com.bradevia.bianchengc.R;

public abstract class LazyLoadingFragment extends BaseFragment {

    @Override
    public int getLazyLoadingLayout() {
        return R.layout.view_lazy;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
