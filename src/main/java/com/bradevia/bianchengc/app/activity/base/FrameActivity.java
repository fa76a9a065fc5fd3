/*
 * Base screen that wraps every layout in a vertical frame with a hidden title bar on top, and
 * sends both starting and finishing screens through one animation step. The static animateType is
 * set before a transition, read by applyAnimation right after startActivity or finish, then
 * cleared, so it affects only one change. Subclasses supply the back-twice flag, while
 * confirmFinish tracks the last back press time of each screen.
 */
package com.bradevia.bianchengc.app.activity.base;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import max.main.View2;
import max.main.android.widget.TitleBar;

/**
 * The screen frame: a title bar above the layout's content, animated screen changes and the
 * "press back again to exit" step.
 */
public abstract class FrameActivity extends max.main.android.activity.BaseActivity {

    /**
     * Animation of the next screen change (start or finish); 0 is the system default. It is
     * shared by all screens and used once.
     */
    static int animateType = 0;

    /** A second back press within this time finishes the screen. */
    static final long PRESS_BACK_INTERVAL = 2000;

    /**
     * Created in setContentView and null until then, so the nav bar methods must only be called
     * after content is set.
     */
    TitleBar navBar;

    /**
     * Uptime of the last back press that did not finish the screen; 0 means there has been none
     * yet.
     */
    long lastBackPressTime = 0;

    public static void setAnimateType(int type) {
        animateType = type;
    }

    /**
     * Puts the content below a title bar, which stays hidden until showNavBar is called.
     */
    @Override
    public void setContentView(int layoutResID) {
        // With a null parent the layout root's own layout attributes are dropped; the View
        // overload gives it new params.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        navBar = new TitleBar(this);
        navBar.setVisibility(View.GONE);
        frame.addView(navBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves,
        // whether the bar is shown or gone.
        frame.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(frame);
    }

    public void startActivityAnimate(Class<?> activityClass) {
        startActivityAnimate(new Intent(this, activityClass));
    }

    public void startActivityAnimate(Intent intent) {
        startActivity(intent);
        // The transition override must come right after startActivity, because
        // overridePendingTransition applies only to the change just requested.
        applyAnimation();
    }

    @Override
    public void finish() {
        super.finish();
        // Finishing also runs the animation step, so a type set beforehand fades this screen out.
        applyAnimation();
    }

    /**
     * Any type other than 0 fades the screens; the type is reset afterwards.
     */
    void applyAnimation() {
        if (animateType != 0) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Reset so the next screen change falls back to the system default unless
            // setAnimateType is called again.
            animateType = 0;
        }
    }

    /** When true, back calls confirmFinish (the app BaseActivity keeps the flag). */
    public abstract boolean isPressBackTwiceFinishApp();

    public abstract void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp);

    /**
     * The first back press only shows a hint; a second one within 2 s finishes the screen.
     */
    public void confirmFinish() {
        long now = SystemClock.uptimeMillis();
        // Example: presses at uptime 5000 and 6500 are 1500 apart, under 2000, so the second one
        // finishes; a press at 7500 after one at 5000 only stores 7500 and shows the hint again.
        if (lastBackPressTime != 0 && now - lastBackPressTime < PRESS_BACK_INTERVAL) {
            finish();
        } else {
            lastBackPressTime = now;
            activityContext.toast("再按一次退出程序");
        }
    }

    public TitleBar getNavBar() {
        return navBar;
    }

    public void showNavBar() {
        navBar.setVisibility(View.VISIBLE);
    }

    public void showNavBar(String title) {
        showNavBar(title, false);
    }

    /**
     * With showBack, the left button is a back arrow that finishes the screen.
     */
    public void showNavBar(String title, boolean showBack) {
        showNavBar();
        setNavBarTitle(title);
        if (showBack) {
            // The arrow calls this screen's finish, so a pending fade type applies to it as well.
            showNavBarLeftButton(androidx.appcompat.R.drawable.abc_ic_ab_back_material, new View2.OnClickListener() {
                @Override
                public void onClick(View2 v) {
                    finish();
                }
            });
        } else {
            // Clears the left icon so a back arrow from an earlier call does not remain.
            navBar.setLeftIconDrawable(null);
        }
    }

    public void hideNavBar() {
        navBar.setVisibility(View.GONE);
    }

    public void setNavBarTitle(String title) {
        navBar.setTitle(title);
    }

    public void showNavBarLeftButton(int iconResId, View2.OnClickListener listener) {
        navBar.setLeftIcon(iconResId);
        navBar.setLeftIconClickListener(listener);
    }

    public void showNavBarRightButton(int iconResId, View2.OnClickListener listener) {
        navBar.setRightIcon(iconResId);
        navBar.setRightIconClickListener(listener);
    }
}
