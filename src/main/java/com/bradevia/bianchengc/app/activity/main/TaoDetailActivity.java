/*
 * Shows a single item detail: the item id arrives as an intent extra, loadData fetches the
 * article, and inView fills the image, title, view count, prices, a web-rendered body and a buy
 * button. The buy button copies a stored value to the clipboard and launches an external app when
 * that package is installed, showing a blocking overlay meanwhile. onResume hides that overlay
 * again once the user comes back.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import callback.ResultCallback;
import app.account.ArticleLoader;
import max.main.View2;
import result.ApiResult;
import app.web.WebJsBridge;

public class TaoDetailActivity extends BaseActivity {
    Element rlTaobaoLoading;
    Element ivImage;
    Element tvClick;
    Element tvTitile;
    Element tvPrice;
    Element rlBuy;
    Element wvTaoDetail;
    Element tvOldPrice;
    Element tvQuan;

    private static final String KEY_ID = "KEY_ID";

    /**
     * The id travels only through the intent extra; getId reads it back, so opening the screen any
     * other way gives a null id.
     */
    public static void open(String id) {
        Intent intent = new Intent(currentContext.getContext(), TaoDetailActivity.class);
        intent.putExtra(KEY_ID, id);
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_tao_detail;
    }

    @Override
    protected void onInit() {
        // The overlay starts hidden; its empty click handler keeps taps from reaching the views
        // beneath while it is visible.
        rlTaobaoLoading.visible(View.GONE);
        rlTaobaoLoading.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                // Swallow clicks while the loading overlay is shown
            }
        });
        showNavBar("商品详情", true);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the launched app, onResume hides the overlay that the buy button
        // showed, so the screen is usable again.
        rlTaobaoLoading.visible(View.GONE);
    }

    /**
     * Null until loadData succeeds; inView and the buy handler dereference it, so they run only
     * after a successful load.
     */
    ArticleModel model;

    void inView() {
        ivImage.loadImageFadeIn(model.getImage());
        tvTitile.text(model.getTitle());
        tvClick.text("浏览量 " + model.getHits() + "次");
        tvPrice.text(model.getExtend().getVipConsumeResource() + "");
        // The body is produced by substituting the article content into the asset template's
        // {CONTENT} marker, then loaded as HTML with WebJsBridge exposed to page scripts under the
        // name "YP".
        String webData = activityContext.assetsFile("detail.html")
                .replace("{CONTENT}",model.getContent());
        wvTaoDetail.webResponsive();
        wvTaoDetail.webJSInterface(WebJsBridge.create(activityContext),"YP");
        wvTaoDetail.webLoadHtml(webData);

        // Strike-through marks the second price as the old price next to the current one.
        tvOldPrice.toTextView().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.text("¥" + model.getExtend().getConsumeResource());
        tvOldPrice.visible(View.VISIBLE);
        tvQuan.text(model.getExtend().getFilesize()+"元");
        rlBuy.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                // The clipboard is set before the install check, so the value is copied even when
                // the app is missing and only the toast follows.
                activityContext.clipboardText(model.getExtend().getFile());
                PackageManager packageManager = getPackageManager();
                if (isAppInstalled("com.taobao.taobao")) {
                    rlTaobaoLoading.visible(View.VISIBLE);
                    Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                    startActivity(intent);
                } else {
                    activityContext.toast("抱歉，您没有安装淘宝客户端，无法享受优惠");
                }
            }
        });
    }

    /**
     * Treats a successful package lookup as installed and NameNotFoundException as not installed;
     * no other outcome is handled.
     */
    private boolean isAppInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    void loadData() {
        activityContext.openLoading();
        String id = this.getId();
        ArticleLoader.create(activityContext).loadArticle(id, true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // On success the view is reported before rendering. On failure the server message
                // is toasted and the screen finishes, so it never shows without a model.
                if (result.isSuccess()) {
                    ArticleLoader.create(activityContext).reportView(id);
                    activityContext.closeLoading();
                    model = result.getData(ArticleModel.class);
                    model.setmax(activityContext);
                    inView();
                } else {
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }
}
