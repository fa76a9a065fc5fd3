/*
 * Builds the home screen from several child sections: a banner, a row of entry shortcuts, a VIP
 * banner image, a video-lesson grid and an article list. onInit creates the two service helpers
 * and hides the shared banner/entry container. Each reload then asks every section to fetch its
 * own data. The entry row and the VIP banner each make the container visible only when they have
 * something to show, so the container stays hidden if both come back empty.
 */
package com.bradevia.bianchengc.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.CoinChangeActivity;
import com.bradevia.bianchengc.model.prop.UserModel;

import entity.EntryModel;

import java.util.List;

import app.account.AccountAuthService;
import app.account.MenuNavigator;
import max.main.View2;
import max.main.android.widget.BaseLayout;

public class HomeContentView extends BaseLayout {
    /**
     * Created in onInit from max. loadBannerImage reads the login state and user through it.
     */
    AccountAuthService userAuthManager;
    /**
     * Created in onInit. It supplies the entry list and the VIP banner entry, and it handles taps
     * on entries.
     */
    MenuNavigator sliderManager;
    Element ll_entry_box;
    Element iv_banner_img;
    Element ll_banner_entry_box;
    Element banner;
    Element hrvLesson;
    Element recommendArticleView;

    public HomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_content;
    }

    @Override
    public void onInit() {
        userAuthManager = AccountAuthService.create(max);
        sliderManager = MenuNavigator.create(max);
        // The container starts hidden. loadEntry or loadBannerImage switches it on only after one
        // of them has content.
        ll_banner_entry_box.visible(View.GONE);
    }

    /**
     * Can be called repeatedly. Each call re-requests all sections; loadEntry clears old entry
     * items before adding new ones.
     */
    public void reload() {
        banner.toView(HomeBannerView.class).load();
        loadEntry();
        loadBannerImage();
        hrvLesson.toView(HomeRecommendView.class).load("130", "视频课程");
        recommendArticleView.toView(HomeRecommendArticleView.class).setTitle("图文教学");
        recommendArticleView.toView(HomeRecommendArticleView.class).load("132");
    }

    private void loadEntry() {
        // The row stays hidden on failure, on a null list or on an empty list. It becomes visible
        // only after at least one item has been added.
        ll_entry_box.visible(View.GONE);
        sliderManager.loadHomeEntries(result -> {
            if (result.isSuccess()) {
                List<EntryModel> entryList = result.getData(List.class);
                if (entryList != null && entryList.size() > 0) {
                    // Without this, each reload would add the previous entries again.
                    ll_entry_box.removeAllChild();
                    for (EntryModel entry : entryList) {
                        View2 view = max.layoutInflateResId(R.layout.view_home_entry_item);
                        view.find(R.id.iv_icon).loadImage(entry.getImage());
                        view.find(R.id.tv_text).text(entry.getTitle());
                        ll_entry_box.add(view);
                        view.weight(1);
                        view.click(v -> {
                            // The loop variable is captured per iteration, so each item reports
                            // its own entry when tapped.
                            sliderManager.onItemClick(entry);
                        });
                    }
                    ll_entry_box.visible(View.VISIBLE);
                    ll_banner_entry_box.visible(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A logged-in VIP user gets the local vip_banner image with no click handler and no network
     * call. Anyone else triggers a request for the "home_vip" entry.
     */
    private void loadBannerImage() {
        iv_banner_img.visible(View.GONE);
        if (userAuthManager.isLogin() && userAuthManager.getUser().isVip()) {
            iv_banner_img.visible(View.VISIBLE);
            iv_banner_img.image(R.mipmap.vip_banner);
            ll_banner_entry_box.visible(View.VISIBLE);
        } else {
            sliderManager.loadVipBannerByTitle("home_vip", result -> {
                if (result.isSuccess()) {
                    EntryModel entry = result.getData(EntryModel.class);
                    UserModel user = userAuthManager.getUser();
                    // Checks the user again when the response arrives. If the user has become a
                    // VIP by then, the promotional banner and its CoinChangeActivity link are not
                    // shown.
                    if (null == user || !user.isVip()) {
                        ll_banner_entry_box.visible(View.VISIBLE);
                        iv_banner_img.loadImage(entry.getImage());
                        iv_banner_img.visible(View.VISIBLE);
                        iv_banner_img.click(v -> {
                            CoinChangeActivity.open();
                        });
                    }
                }
            });
        }
    }
}
