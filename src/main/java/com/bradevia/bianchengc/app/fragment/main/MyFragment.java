/*
 * Drives the user profile tab. onInit creates the account and menu services, sizes the header for
 * the status bar, attaches the click handlers, draws the user area and requests a VIP banner. The
 * user area has two states: userDataInView draws the logged-in state from the cached user, and
 * vistor draws guest placeholders. updateUserInfo picks one of them, then asks the server for
 * profile counts and a refreshed user and redraws when they return. The banner, profile and
 * refresh callbacks each test a view field for null first, because the binder clears the fields on
 * unbind and a late result must not touch them.
 */
package com.bradevia.bianchengc.app.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.AboutActivity;
import com.bradevia.bianchengc.app.activity.main.CoinChangeActivity;
import com.bradevia.bianchengc.app.activity.main.CoinRechargeActivity;
import com.bradevia.bianchengc.app.activity.main.CoinTaskActivity;
import com.bradevia.bianchengc.app.activity.main.CollectionActivity;
import com.bradevia.bianchengc.app.activity.main.FeedbackActivity;
import com.bradevia.bianchengc.app.activity.main.LessonPlayHistoryActivity;
import com.bradevia.bianchengc.app.activity.main.LoginActivity;
import com.bradevia.bianchengc.app.activity.main.MyOrderActivity;
import com.bradevia.bianchengc.app.activity.main.SettingActivity;
import com.bradevia.bianchengc.app.activity.main.SettingUserActivity;
import com.bradevia.bianchengc.app.fragment.base.LazyLoadingFragment;
import com.bradevia.bianchengc.model.prop.UserModel;

import entity.EntryModel;
import model.ProfileModel;

import app.account.AccountAuthService;
import app.account.MenuNavigator;
import app.account.ProfileService;
import app.account.ShareManager;

import max.main.View2;

import result.ApiResult;

import app.web.StatsController;

import callback.ResultCallback;

public class MyFragment extends LazyLoadingFragment {

    /**
     * The Element fields below are filled by MyFragment$MBinder.bind and reset to null by its
     * unBind. Their nullness is what the asynchronous callbacks use to tell whether the views are
     * still bound.
     */
    Element ll_header_info_box;

    Element ll_header_box;


    Element iv_user_action_icon;

    Element rlUserInfo;

    Element ll_action_coin_recharge;

    Element rl_action_coin_recharge;

    Element ivAvatar;

    Element vip_image;

    Element ll_vip_image_box;

    Element tvUserName;

    Element ivVip;
    Element tvVip;


    Element tvUserDescript;
    Element tvAppVersion;
    Element llVip;


    Element ll_action_coin_change;
    Element rl_action_coin_change;
    Element rl_action_task;


    Element rl_action_myorder;


    Element rl_action_history;

    Element rl_action_share_app;

    Element rl_action_store_review;


    Element rl_action_fankui;

    Element rl_action_setting;


    Element ll_header_action_creator;

    Element rl_action_about;


    Element tv_my_gold;

    Element tv_my_collect;
    Element tv_my_post;

    Element ll_share_app;

    Element ll_header_action_gold;

    Element ll_header_action_collection;


    /**
     * Used by the click handlers and by every user-area method. It must be created before init and
     * updateUserInfo run.
     */
    AccountAuthService userAuthManager;
    /**
     * Used only for the VIP banner request in onInit.
     */
    MenuNavigator sliderManager;

    @Override
    public int onLayout() {
        // The layout whose ids the binder resolves into the fields above.
        return R.layout.fragment_my;
    }

    @Override
    public void onInit(View2 rootView) {
        // Both services are created first because init, updateUserInfo and the banner callback all
        // read them.
        userAuthManager = AccountAuthService.create(activityContext);
        sliderManager = MenuNavigator.create(activityContext);

        //header height
        ll_header_box.height(activityContext.dimenResId(R.dimen.my_header_height) + activityContext.statusHeight());

        // Works together with the height set just above. For example, a header dimension of 200
        // and a status bar of 60 give a 260 box with 60 of top padding, so the info sits below the
        // status bar instead of under it.
        ll_header_info_box.paddingTop(activityContext.statusHeight());

        //初始化动作
        init();

        //更新用户数据
        updateUserInfo();

        // The banner is shown only when the request succeeds and the views are still bound. The
        // cached user also has to be absent or not VIP. Clicking it opens CoinChangeActivity.
        sliderManager.loadVipBannerByTitle("my_vip", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The views are null once unbound.
                if (result.isSuccess() && vip_image != null) {
                    EntryModel vipItem = result.getData(EntryModel.class);
                    UserModel user = userAuthManager.getUser();
                    // A null user counts as non-VIP, so guests see the banner as well.
                    if ((user == null || !user.isVip())) {
                        ll_vip_image_box.visible(View.VISIBLE);
                        vip_image.loadImage(vipItem.getImage());
                        vip_image.visible(View.VISIBLE);
                        vip_image.click(v -> {
                            CoinChangeActivity.open();
                        });

                    }
                }
            }
        });

        // The share block is hidden every time, whatever the login state.
        ll_share_app.visible(View.GONE);

    }


    /**
     * Attaches each handler once. Both the gold header and the recharge row open
     * CoinRechargeActivity. Handlers guarded by checkLogin open their screen only when it returns
     * true. History, share, feedback, store review, settings and about open without that check.
     */
    void init() {
        // The prefix is added here; for example, an appVersion of 1.2.0 displays as V1.2.0.
        tvAppVersion.text("V" + activityContext.appVersion());

        ll_header_action_gold.click(view -> {
            if (userAuthManager.checkLogin()) {
                CoinRechargeActivity.open();
            }
        });

        rl_action_coin_recharge.click(view -> {
            if (userAuthManager.checkLogin()) {
                CoinRechargeActivity.open();
            }
        });

        ll_header_action_collection.click(view -> {
            if (userAuthManager.checkLogin()) {
                CollectionActivity.open();
            }

        });

        rl_action_task.click(view -> {
            if (userAuthManager.checkLogin()) {
                CoinTaskActivity.open();
            }
        });

        rl_action_coin_change.click(view -> {
            if (userAuthManager.checkLogin()) {
                CoinChangeActivity.open();
            }
        });


        rl_action_myorder.click(view -> {
            if (userAuthManager.checkLogin()) {
                MyOrderActivity.open();
            }
        });


        rl_action_history.click(view -> {
            // Logs event "19" with its label before opening the history, for guests and logged-in
            // users alike.
            StatsController.create(activityContext).logEvent("19", "点击我的页面观看历史");
            LessonPlayHistoryActivity.open();
        });

        rl_action_share_app.click(view -> {
            ShareManager.create(activityContext).shareApp(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {

                }
            });
        });

        rl_action_fankui.click(view -> {
            FeedbackActivity.open();
        });

        rl_action_store_review.click(view -> {
            Uri uri = Uri.parse("market://details?id=" + activityContext.packageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getBaseActivity().startActivityAnimate(intent);
        });


        rl_action_setting.click(view -> {
            SettingActivity.open();
        });

        rl_action_about.click(view -> {
            AboutActivity.open();
        });

        // Only runs the login check; no screen is opened afterwards.
        ll_header_action_creator.click(view -> {
            userAuthManager.checkLogin();
        });


    }


    /**
     * Public so the view can be redrawn after the fragment is set up. It shows the cached user
     * immediately, then updates from two independent server calls whose results may arrive in
     * either order.
     */
    public void updateUserInfo() {

        // A null tvUserName means the views are unbound, so drawing is skipped.
        if (tvUserName == null)
            return;

        if (userAuthManager.isLoggedIn()) {

            //从系统中恢复数据
            userDataInView();
            //更新收藏数和发帖数
            ProfileService profileService = ProfileService.create(activityContext);
            // Counts are written only on success while tv_my_collect is still bound, and
            // tv_my_post is assumed to be bound along with it. Appending an empty string turns the
            // numbers into text, so 5 becomes "5".
            profileService.loadProfile(result -> {
                if (result.isSuccess() && tv_my_collect != null) {
                    ProfileModel statsSummary = result.getData(ProfileModel.class);
                    tv_my_collect.text(statsSummary.getCollectCount() + "");
                    tv_my_post.text(statsSummary.getPostCount() + "");
                }
            });

            //检查更新用户数据
            userAuthManager.refreshUser(new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // There are three outcomes. Success redraws from the refreshed cached user. An
                    // error shows its message as a toast and leaves the view as it was. Any other
                    // result falls back to the guest view.
                    if (tvUserName == null)
                        return;
                    if (result.isSuccess()) {
                        //更新用户数据
                        userDataInView();
                    } else if (result.isError()) {
                        activityContext.toast(result.getMessage());
                    } else {
                        vistor();
                    }
                }
            });

        } else {
            // Not logged in, so no server calls are made and only the guest placeholders are
            // drawn.
            vistor();
        }


    }

    /**
     * Draws from the cached user. If getUser returns null, only the action icon and VIP row become
     * visible, and the rest keeps whatever was drawn before.
     */
    void userDataInView() {
        iv_user_action_icon.visible(View.VISIBLE);
        llVip.visible(View.VISIBLE);
        UserModel userModel = userAuthManager.getUser();
        if (userModel != null) {
            ivAvatar.loadImageFadeIn(userModel.getAvatar(), true);
            tvUserName.text(userModel.getNickName());
            tvUserDescript.visible(View.GONE);
            tvUserDescript.text(activityContext.stringResId(R.string.user_description));

            tv_my_gold.text(userModel.getCoin() + "");
            // A VIP user hides the banner image the onInit callback may have shown. Permanent VIPs
            // get a fixed text, and other VIPs get the resource string.
            if (userModel.isVip()) {
                vip_image.visible(View.GONE);
                ivVip.image(R.mipmap.icon_yes_vip);
                if (userModel.isForeverVip()) {
                    tvVip.text("尊贵的永久VIP用户");
                } else {
                    tvVip.text(activityContext.stringResId(R.string.vip_description));
                }
            } else {
                ivVip.image(R.mipmap.icon_no_vip);
                tvVip.text(activityContext.stringResId(R.string.vip_kt_description));
            }


            llVip.click(new View2.OnClickListener() {
                @Override
                public void onClick(View2 view) {

                }
            });

            // Tapping the user area opens the user settings. vistor rebinds the same view to
            // login, so whichever state was drawn last decides the destination.
            rlUserInfo.click(new View2.OnClickListener() {
                @Override
                public void onClick(View2 view) {
                    SettingUserActivity.open();
                }
            });


        }
    }

    /**
     * Resets the counters and gold to "0" and the avatar to the default image. Values from an
     * earlier logged-in draw therefore do not linger after logout or a failed refresh.
     */
    void vistor() {
        iv_user_action_icon.visible(View.GONE);
        llVip.visible(View.GONE);

        tvUserDescript.visible(View.VISIBLE);
        ivAvatar.image(R.mipmap.avatar_default);

        tvUserName.text("点击登录/注册");
        tv_my_collect.text("0");
        tv_my_post.text("0");
        tv_my_gold.text("0");
        tvUserDescript.text(activityContext.stringResId(R.string.my_binddesp));
        // Rebinding here replaces the settings handler set by userDataInView.
        rlUserInfo.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                LoginActivity.open();
            }
        });
    }


}
