/*
 * Fills the lesson detail page from a LessonModel: title, HTML content in a web view, learner and
 * lesson counts, author, a collect toggle, share, recommendations and a VIP banner. The model can
 * arrive through setLesson before or after the views are bound, so dataInViews returns early until
 * both are present and is called from both paths. onInit also fetches VIP banners and shows the
 * first one only when there is no lesson yet or the lesson has to be bought. As a
 * HeaderScrollHelper container, it hands out its scroll view.
 */
package com.bradevia.bianchengc.app.fragment.main;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.widget.HeaderScrollHelper;
import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.CoinChangeActivity;
import com.bradevia.bianchengc.app.adapter.main.RecomendAdapter;
import com.bradevia.bianchengc.app.fragment.base.BaseFragment;
import com.bradevia.bianchengc.model.response.unmix.LessonModel;

import java.util.List;

import result.ApiResult;
import callback.ResultCallback;
import entity.EntryModel;
import app.account.AccountAuthService;
import app.account.ArticleInteraction;
import app.account.MenuNavigator;
import app.account.ShareManager;
import max.main.View2;
import app.web.StatsController;
import app.web.WebJsBridge;

public class LessonDetailFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    Element svMain;
    Element llRecommends;
    Element rvRecommends;
    Element tvTitle;
    Element tvCount;
    Element tvClick;
    Element ivCollect;
    Element ivShare;
    Element vip_image;
    Element tvLessonDetailAuthor;
    Element wvContent;

    LessonModel lessonModel;

    MenuNavigator sliderManager;
    AccountAuthService userAuthManager;
    ArticleInteraction collectionManager;

    RecomendAdapter recomendAdapter;

    ScrollView scrollView;

    /**
     * Before the views are bound, this returns a lazily created, empty ScrollView, so the scroll
     * helper never gets null.
     */
    @Override
    public View getScrollableView() {
        if (svMain != null) {
            return svMain.toView();
        }
        if (scrollView == null)
            scrollView = new ScrollView(activityContext.getContext());
        return scrollView;
    }

    /**
     * Safe to call before onInit: the model is stored, and the views are filled once onInit runs
     * dataInViews.
     */
    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }

    /**
     * Each call fills the views again and sets new click listeners and a new recommendation
     * adapter, so calling setLesson again updates the whole page.
     */
    void dataInViews() {
        if (tvTitle == null || lessonModel == null) return;
        //标题
        tvTitle.text(lessonModel.getTitle());
        //视频介绍
        String detail = activityContext.assetsFile("detail.html");
        // The asset detail.html is a template; its {CONTENT} placeholder is replaced with the
        // lesson body before the HTML is loaded.
        String html = detail.replace("{CONTENT}", lessonModel.getContent());
        wvContent.webResponsive();
        // Exposes WebJsBridge to the page's scripts under the name "YP".
        wvContent.webJSInterface(WebJsBridge.create(activityContext), "YP");
        wvContent.webLoadHtml(html);
        //收藏
        updateCollect();


        // For example, 250 hits shows 250人已学习.
        tvClick.text(lessonModel.getHits() + "人已学习");
        tvCount.text("共12节课");

        //作者
        if (lessonModel.getAuthor() != null) {
            tvLessonDetailAuthor.text(lessonModel.getAuthor().getName());
        }

        ivCollect.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 e) {
                // The collected flag changes only when the server reports success, but the icon is
                // redrawn either way, so it always matches the flag.
                if (!lessonModel.isCollected()) {
                    //作为收藏
                    StatsController.create(activityContext).logEvent("104", "点击视频页面收藏");

                    activityContext.openLoading();
                    collectionManager.addToCollection(lessonModel, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            if (apiResult.isSuccess()) {
                                lessonModel.setCollected(true);
                            }
                            updateCollect();
                            activityContext.closeLoading();
                            activityContext.toast(apiResult.getMessage());
                        }
                    });
                } else {
                    StatsController.create(activityContext).logEvent("109", "点击视频页面移除收藏");
                    //移除收藏
                    activityContext.openLoading();
                    collectionManager.removeFromCollection(lessonModel.getId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            if (apiResult.isSuccess()) {
                                lessonModel.setCollected(false);
                            }
                            updateCollect();
                            activityContext.closeLoading();
                            activityContext.toast(apiResult.getMessage());
                        }
                    });
                }
            }
        });

        //分享
        ivShare.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 e) {
                StatsController.create(activityContext).logEvent("105", "点击视频页面分享");
                ShareManager.create(activityContext)
                        .shareArticle(lessonModel, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                activityContext.toast(apiResult.getMessage());
                            }
                        });
            }
        });

        // Overwrites the placeholder count set above with the real item count; for example, 8
        // items gives 共8节课.
        tvCount.text("共" + this.lessonModel.getLessonItemCount() + "节课");

        //推荐
        if (lessonModel.getRecommends() == null || lessonModel.getRecommends().size() == 0) {
            llRecommends.visible(View.GONE);
        } else {
            llRecommends.visible(View.VISIBLE);
            recomendAdapter = new RecomendAdapter(activityContext);
            recomendAdapter.setShowTag(true);
            recomendAdapter.setDataSource(lessonModel.getRecommends());
            // Nested scrolling is turned off so the two-column grid scrolls with the outer scroll
            // view instead of on its own.
            rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 2);
            rvRecommends.toRecycleView().setLayoutManager(manager);

            rvRecommends.toRecycleView().setAdapter(recomendAdapter);
        }

        // Hides the VIP image for free lessons; for lessons that need buying it is left as the
        // layout or the banner callback sets it.
        if (!lessonModel.isNeedBuy()) { //不需要购买
            vip_image.visible(View.GONE);
        }
    }


    @Override
    public void onInit(View2 e) {
        // The managers are created before dataInViews because the collect click handler uses
        // collectionManager.
        sliderManager = MenuNavigator.create(activityContext);
        userAuthManager = AccountAuthService.create(activityContext);
        collectionManager = ArticleInteraction.create(activityContext);
        dataInViews();
        sliderManager.loadVipBanners(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<EntryModel> models = result.getData(List.class);
                    // The banner is shown when the lesson is still unknown or has to be bought,
                    // and only when at least one banner comes back; only the first one is used.
                    if (lessonModel == null || lessonModel.isNeedBuy()) {
                        if (models != null && models.size() > 0) {
                            vip_image.loadImage(models.get(0).getImage());
                            vip_image.visible(View.VISIBLE);
                            vip_image.click(e -> CoinChangeActivity.open());
                        }
                    }
                }
            }
        });
        // The share icon is hidden after setup, so its click handler is never reachable from the
        // page.
        ivShare.visible(View.GONE);
    }


    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_detail;
    }

    /**
     * Needs lessonModel to be set; it is called only from dataInViews and the collect callbacks,
     * which run after that.
     */
    void updateCollect() {
        ivCollect.image(lessonModel.isCollected() ? R.mipmap.icon_star_collect_full : R.mipmap.icon_star_collect);
    }


}
