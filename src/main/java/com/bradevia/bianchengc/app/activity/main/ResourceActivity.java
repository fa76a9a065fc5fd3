/*
 * Shows one downloadable resource, fetched by the id carried in the intent, and handles buying it
 * with coins, downloading, collecting and sharing. onResume reloads the resource each time. Each
 * successful load stores the model and rebuilds the screen in inView, which also rebinds the click
 * handlers through initEvent. A paid resource goes through a confirm dialog and a coin spend,
 * after which loadData reloads with autoDownload set, so the bought copy starts the download.
 * download copies the file URL to the clipboard and offers to send it to QQ.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.model.prop.UserModel;
import com.bradevia.bianchengc.model.response.unmix.ResourceModel;

import callback.ResultCallback;
import app.web.PrivacyController;
import app.web.StatsController;
import app.web.WebJsBridge;
import dialog.ConfirmDialog;
import util.AppLauncher;
import app.account.AccountAuthService;
import app.account.ArticleInteraction;
import app.account.ArticleLoader;
import app.account.CoinRechargeManager;
import app.account.ResourceLoader;
import app.account.ShareManager;
import max.main.View2;
import result.ApiResult;
import model.AppVersionInfo;

public class ResourceActivity extends BaseActivity {

    /**
     * Intent extra key under which open stores the resource id and getId reads it back.
     */
    private static final String KEY_ID = "KEY_ID";

    Element rlDownload, tvCollection, ivCollection, tvDownload, tvTitle, tvUserNickname,
            tvDownloadCount, tvConsume, tvKtVip;
    Element llCollect;
    Element wvResourceDetail;
    Element llShare;


    ResourceModel model;

    ArticleInteraction collectionManager;

    com.liulishuo.filedownloader.FileDownloadListener fileDownloadListener;

    /**
     * Puts the id under KEY_ID and starts this screen through the current context's BaseActivity
     * with the animated start.
     */
    public static void open(String id) {
        Intent intent = new Intent(currentContext.getContext(), ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    @Override
    protected void onInit() {

        collectionManager = ArticleInteraction.create(activityContext);

        showNavBar(activityContext.stringResId(R.string.resource_detail_title), true);

        // Logs event 200 on entry; onDestroy logs a page event with the same code and label.
        StatsController.create(activityContext).logClickEvent("200", "进入秘籍页面");

        // The share entry is hidden on init, although initEvent still binds a click handler to it.
        llShare.visible(View.GONE);
    }

    /**
     * False until the first loadData, so only the first onResume shows the loading overlay and
     * later resumes reload silently.
     */
    boolean isLoad = false;

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, for example after returning from CoinChangeActivity, so inView
        // redraws price and VIP text from the current user state.
        loadData(!isLoad, false);
    }

    void loadData(final boolean loading, final boolean autoDownload) {
        if (loading) activityContext.openLoading();

        // Set before the request returns, so a second onResume during the first load already loads
        // silently.
        isLoad = true;
        ResourceLoader.create(activityContext)
                .loadResource(getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (loading) activityContext.closeLoading();
                        if (result.isSuccess()) {
                            model = result.getData(ResourceModel.class);
                            model.setmax(activityContext);

                            inView();

                            if (autoDownload && !model.isNeedConsumeResource()) {
                                // autoDownload is true only after a successful coin spend. The
                                // cached copy delivered first is still unbought, so only the
                                // reloaded, bought model starts the download.
                                download();
                            }

                        } else {
                            activityContext.toast(result.getMessage());
                            // A failed load closes the screen on any resume, not only on the first
                            // one.
                            finish();
                        }
                    }
                });
    }

    void inView() {

        // The callback can arrive after the activity has started finishing; in that case the views
        // are left untouched.
        if (isFinishing()) return;

        tvTitle.text(this.model.getTitle());
        updateCollect();

        if (this.model.getAuthor() != null) {
            tvUserNickname.text(this.model.getAuthor().getName());
        }

        PrivacyController.create(activityContext).getCachedUpdateInfo();

        tvDownloadCount.text(this.model.getHits() + "人下载");

        // Both labels come from getFinalConsumeCoin, so a value of 30 gives "30学习币" and
        // "30学习币下载资源"; the download row is made visible in both branches.
        if (model.isNeedConsumeResource()) {
            tvConsume.text(this.model.getExtend().getFinalConsumeCoin() + "学习币");
            rlDownload.visible(View.VISIBLE);
            tvDownload.text(this.model.getExtend().getFinalConsumeCoin() + "学习币下载资源");
        } else {
            tvConsume.text("已购买");
            tvDownload.text("下载资源");
            rlDownload.visible(View.VISIBLE);
        }

        // tvKtVip ends visible only for paid resources; free ones hide it, but its text and, in
        // some branches, its click handler are still set below.
        tvKtVip.visible(View.VISIBLE);

        // 免费资源
        if (!model.isNeedConsumeResource()) {
            tvKtVip.visible(View.GONE);
        }

        // When getVipConsumeResource is 0, the upsell offers free download with VIP and is
        // clickable whatever the user's VIP state; otherwise the text depends on whether the
        // current user is VIP.
        if (model.getExtend().getVipConsumeResource() == 0) {
            tvKtVip.text("开通VIP后免费下载 >");
            bindVipEvent();
        } else {

            UserModel userModel = AccountAuthService.create(activityContext).getUser();

            if (userModel != null && userModel.isVip()) {
                // VIP + 付费资源
                if (model.isNeedConsumeResource()) {
                    // Renders the VIP price at normal size followed by the regular price struck
                    // through and small, so 20 and 30 show as "20学习币" then a crossed-out "30学习币".
                    tvConsume.text(Html.fromHtml(this.model.getExtend().getVipConsumeCoin() + "学习币 <strike><small>"
                            + this.model.getExtend().getConsumeCoin() + "学习币</small></strike>"));
                } else {
                    tvConsume.text("已购买");
                }
                tvKtVip.text("已开通VIP 享受特惠价");
            } else {
                // 普通用户+VIP资源
                tvKtVip.text("开通VIP后仅需" + this.model.getVipConsumeCoin() + "学习币 >");
                bindVipEvent();
            }

        }

        // inView runs after every successful load, so the handlers are set again on each reload.
        initEvent();

        //resourceDetail
        String html = activityContext.assetsFile("detail.html");
        // String.replace swaps every occurrence of {CONTENT} in the asset template with the
        // resource's content.
        html = html.replace("{CONTENT}", model.getContent());

        /**
         * 详情
         */
        wvResourceDetail.webResponsive();
        // Page scripts reach WebJsBridge under the name YP; it is registered before the HTML is
        // loaded.
        wvResourceDetail.webJSInterface(WebJsBridge.create(activityContext), "YP");
        wvResourceDetail.webLoadHtml(html);
    }

    /**
     * Opens CoinChangeActivity on tap, but only when checkLogin passes.
     */
    void bindVipEvent() {
        tvKtVip.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                AccountAuthService service = AccountAuthService.create(activityContext);
                if (!service.checkLogin()) return;
                CoinChangeActivity.open();
            }
        });
    }

    /**
     * Repaints the star icon and label from model.isCollected only; it never changes the flag.
     */
    void updateCollect() {
        if (model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsController.create(activityContext).logPageEvent("200", "进入秘籍页面");
    }

    /**
     * Needs a loaded model. It copies the file URL, reports a view for this id, then asks whether
     * to send the URL to QQ; the decline button does nothing, and a failed send shows a toast.
     */
    public void download() {
        final String url = model.getFileUrl();
        activityContext.clipboardText(url);

        ArticleLoader.create(activityContext).reportView(this.getId());

        // 发送地址
        activityContext.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick() {
                if (!AppLauncher.sendToQq(activityContext.getContext(), url)) {
                    activityContext.toast("发送失败，请确认是否安装QQ应用。");
                }
            }
        }, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick() {
            }
        });
    }

    void initEvent() {

        // Nothing happens unless checkLogin passes. A paid resource asks for confirmation showing
        // the final coin cost, while a free or already bought one downloads at once.
        rlDownload.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                StatsController.create(activityContext).logEvent("203", "点击秘籍页面下载");

                final AppVersionInfo info = PrivacyController.create(activityContext).getCachedUpdateInfo();

                if (AccountAuthService.create(activityContext).checkLogin()) {

                    if (model.isNeedConsumeResource()) {
                        AccountAuthService.create(activityContext).getUser().isVip();

                        activityContext.confirm("需要消耗" + model.getExtend().getFinalConsumeCoin() + "个学习币，确定要下载吗？", new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClick() {

                                activityContext.openLoading();

                                CoinRechargeManager.create(activityContext).consumeCoin(model.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            StatsController.create(activityContext).logEvent("204", "成功消耗资源币下载秘籍");
                                            // loadData(true, true) opens the overlay again and
                                            // closes it in its own callback; only the reloaded
                                            // model, now read as bought, triggers download.
                                            loadData(true, true);
                                        } else {
                                            // On failure the overlay opened above is closed here,
                                            // because no reload follows.
                                            activityContext.closeLoading();
                                            activityContext.toast(result.getMessage());
                                        }
                                    }
                                });

                            }
                        }, null);
                    } else {

                        // When getConsumeResource is 0 and cached update info exists, that info is
                        // shown before the download starts.
                        if (model.getExtend().getConsumeResource() == 0) {
                            if (info != null) {
                                info.show();
                            }
                        }
                        download();

                    }
                }
            }
        });

        llCollect.visible(View.VISIBLE);
        tvCollection.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {

                // This first repaint only shows the current state; the flag flips only after a
                // successful add or remove, and the label is then repainted again.
                updateCollect();

                if (!model.isCollected()) {
                    StatsController.create(activityContext).logEvent("201", "点击秘籍页面收藏");

                    // Adding needs a login, while the remove branch below does not check it.
                    if (AccountAuthService.create(activityContext).checkLogin()) {
                        activityContext.openLoading();
                        collectionManager.addToCollection(model, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {

                                if (result.isSuccess()) {
                                    model.setCollected(true);
                                }

                                // The label is repainted and the server message toasted on both
                                // success and failure.
                                updateCollect();
                                activityContext.closeLoading();
                                activityContext.toast(result.getMessage());
                            }
                        });
                    }
                } else {
                    StatsController.create(activityContext).logEvent("205", "点击秘籍页面移除收藏");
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
            public void onClick(View2 view) {
                StatsController.create(activityContext).logEvent("202", "点击秘籍页面分享");
                // Shares the current model and toasts whatever message the result carries.
                ShareManager.create(activityContext).shareArticle(model, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        activityContext.toast(result.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Read from the intent on every call; it returns null if open was bypassed and no extra was
     * set.
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }
}
