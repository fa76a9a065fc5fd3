/*
 * Base for the app's screen fragments: when the view element is created, it binds the layout's
 * views into the subclass's fields and then calls onInit. Subclasses supply the layout id and the
 * setup code, and can reach their host activity through getBaseActivity.
 */
package com.bradevia.bianchengc.app.fragment.base;

import androidx.fragment.app.FragmentActivity;

import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import max.main.View2;
import max.main.android.fragment.ViewFragment;

public abstract class BaseFragment extends ViewFragment {

    /**
     * Returns null when the fragment is detached or its host is not a BaseActivity, so callers
     * must be attached to a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity)
            return (BaseActivity) activity;
        return null;
    }

    public boolean onAnimated() {
        return true;
    }

    @Override
    protected void onCreateElement() {
        super.onCreateElement();
        // The binder runs before onInit, so every bound Element field is set when a subclass's
        // onInit starts.
        setMainElement(onLayout(), onAnimated(), new ViewFragment.ViewCreatedListener() {
            @Override
            public void onViewCreated(View2 e) {
                activityContext.binder(e.toView(), BaseFragment.this);
                BaseFragment.this.onInit(e);
            }
        });
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    public abstract int onLayout();

    public abstract void onInit(View2 e);

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
