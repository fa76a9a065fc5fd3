/*
 * Article detail screen. It loads an article by the id passed in the intent, fills an HTML
 * template from assets with its content, and shows the title, author, time, read count and a
 * collect toggle. onInit reports the view and calls load, whose callback stores the model and
 * calls inView. inView builds the page and wires the click handlers, and updateCollect keeps the
 * star and label in step with model.isCollected. StatsController gets an entry on init and on
 * destroy.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.activity.base.FrameActivity;
import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import max.main.View2;

import app.web.StatsController;
import app.web.WebJsBridge;

import result.ApiResult;

import callback.ResultCallback;

import app.account.AccountAuthService;
import app.account.ArticleInteraction;
import app.account.ArticleLoader;
import app.account.ShareManager;

public class ArticleDetailActivity extends BaseActivity {

    /**
     * Intent extra holding the article id. getId reads it back and returns null if the intent
     * lacks it.
     */
    private static final String KEY_ID = "KEY_ID";

    public static void open(FrameActivity activity, String id) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    /**
     * Starts from BaseActivity.currentContext, so some BaseActivity must have resumed first.
     */
    public static void open(String id) {
        Intent intent = new Intent(currentContext.getContext(), ArticleDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    Element wvArticleDetail;
    Element tvUpdateTime;
    Element tvTitle;
    Element ivAuthorAvatar;
    Element tvAuthorNickname;
    Element llCollect;
    Element tvCollection;
    Element ivCollection;
    Element tvReadCount;
    Element llShare;
    Element rlMain;

    /**
     * Adds the current article to, and removes it from, the user's collection.
     */
    ArticleInteraction collectionManager;
    /**
     * Set only by a successful load. inView, updateCollect and the click handlers all assume it is
     * non-null.
     */
    ArticleModel model;

    @Override
    protected int onLayout() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void onInit() {
        collectionManager = ArticleInteraction.create(activityContext);
        showNavBar("详情", true);
        StatsController.create(activityContext).logClickEvent("300", "进入攻略页面");
        ArticleLoader.create(activityContext).reportView(getId());
        load(true);
        // The share row is hidden here and nothing later shows it, though inView still attaches a
        // click handler.
        llShare.visible(View.GONE);
    }

    void load(boolean openLoading) {
        // openLoading governs both opening and closing the spinner, so a call with false never
        // closes one opened elsewhere.
        if (openLoading) {
            openLoading();
        }
        ArticleLoader.create(activityContext).loadArticle(getId(), true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (openLoading) {
                    closeLoading();
                }
                if (result.isSuccess()) {
                    rlMain.visible(View.VISIBLE);
                    // rlMain becomes visible only once data arrives.
                    model = result.getData(ArticleModel.class);
                    inView();
                } else {
                    activityContext.toast(result.getMessage());
                    // A failed load shows the server message and leaves the screen.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs a page event under the same code 300 used for the click event in onInit.
        StatsController.create(activityContext).logPageEvent("300", "进入攻略页面");
    }

    void inView() {
        // The response may arrive after the user has left, in which case filling the views of a
        // finishing activity is skipped.
        if (isFinishing()) return;
        tvTitle.text(model.getTitle());
        loadAvatar(ivAuthorAvatar, model.getAuthor().getAvatar());
        tvAuthorNickname.text(model.getAuthor().getName());
        tvUpdateTime.text("发布于 " + model.getPublishedTime());
        // detail.html must contain the {CONTENT} placeholder, which receives the article body.
        String html = activityContext.assetsFile("detail.html");
        String content=model.getContent();
        // Type 5 articles hide the native title and append their photos as images. Example: two
        // photos add two <p> blocks with HTML-encoded src values, followed by one 10px spacer div.
        // A null URL becomes the literal text null.
        if(model.getType()==5){
            tvTitle.visible(View.GONE);
            if (model.getMore() != null && model.getMore().getPhotos() != null && model.getMore().getPhotos().size() > 0) {
                String str="";
                for(ArticleModel.ArticleMoreModel.ArticlePhotoModel item:model.getMore().getPhotos()){
                    String url = item.getUrl();
                    str+="<p style='margin-top:10px;'><img src='"+(url == null ? "null" : TextUtils.htmlEncode(url))+"'/></p>";
                }
                content+=str+"<div style='height:10px;' />";
            }
        }else{
            tvTitle.visible(View.VISIBLE);
        }
        html = html.replace("{CONTENT}", content);
        wvArticleDetail.webResponsive();
        // Exposes WebJsBridge to the page's scripts under the name YP.
        wvArticleDetail.webJSInterface(WebJsBridge.create(activityContext), "YP");
        wvArticleDetail.webLoadHtml(html);
        tvReadCount.text(model.getHits() + "人阅读");
        llCollect.visible(View.VISIBLE);
        llCollect.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 v) {
                // When the user is not logged in, checkLogin returns false and nothing else
                // happens.
                if (!AccountAuthService.create(activityContext).checkLogin()) return;
                if (!model.isCollected()) {
                    activityContext.openLoading();
                    StatsController.create(activityContext).logEvent("301", "点击攻略页面收藏");
                    collectionManager.addToCollection(model, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                // The local flag flips only on success, but the icon, the spinner
                                // and the toast update either way.
                                model.setCollected(true);
                            }
                            updateCollect();
                            activityContext.closeLoading();
                            activityContext.toast(result.getMessage());
                        }
                    });
                } else {
                    StatsController.create(activityContext).logEvent("303", "点击攻略页面移除收藏");
                    activityContext.openLoading();
                    collectionManager.removeFromCollection(model.getId(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if (result.isSuccess()) {
                                model.setCollected(false);
                            }
                            updateCollect();
                            activityContext.closeLoading();
                            activityContext.toast(result.getMessage());
                        }
                    });
                }
            }
        });
        llShare.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 v) {
                StatsController.create(activityContext).logEvent("302", "点击攻略页面分享");
                ShareManager.create(activityContext).shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        activityContext.toast(result.getMessage());
                    }
                });
            }
        });
        updateCollect();
    }

    /**
     * Sets the star and label from the current flag, then asks ArticleLoader to load the article
     * again with no callback, so that result is not used here.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
        ArticleLoader.create(activityContext).loadArticle(getId(), true, null);
    }
}
