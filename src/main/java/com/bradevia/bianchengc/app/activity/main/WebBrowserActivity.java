/*
 * Shows either a URL or an HTML string from the launching Intent inside an MWebLayout, and manages
 * pull-to-refresh, load-more, navigation and the title. onInit reads the extras and wires the
 * refresh, load-finish, cut-image and URL-interception listeners. It then registers the JS bridge
 * and calls refreshUrl for the first load. Every in-page navigation to a web URL goes through
 * href, which stores currentUrl and derives the pull and load-more settings from that URL's query
 * parameters. The back key walks the web history first and closes the activity only when no
 * history is left.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import imaging.ImageSaver;

import java.util.Map;

import max.main.View2;
import max.main.android.widget.MWebLayout;

import app.web.PrivacyController;
import app.web.WebJsBridge;

public class WebBrowserActivity extends BaseActivity {
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    public static final String STRING_EXTRA_TITLE = "STRING_EXTRA_TITLE";
    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";

    View2 wlMain;
    /**
     * Holds the last URL loaded through href, so a pull-to-refresh reloads the page the user
     * navigated to rather than the original extra.
     */
    String currentUrl = "";
    WebJsBridge javaScriptManager;
    String title = "";

    /**
     * Pull-down, pull-up and non-silent load-more are on unless currentUrl carries disablePull=1;
     * for example "...?disablePull=1" or a null currentUrl falls through to the disabled settings
     * below.
     */
    void enablePull() {
        if (currentUrl != null) {
            Map<String, String> urlParams = context.util().url().getParams(currentUrl);
            if (!urlParams.containsKey("disablePull") || !urlParams.get("disablePull").equals("1")) {
                wlMain.toView(MWebLayout.class).setEnableScrollPullDown(true);
                wlMain.toView(MWebLayout.class).setEnableScrollPullUp(true);
                wlMain.toView(MWebLayout.class).setSilenceLoadMore(false);
                return;
            }
        }
        wlMain.toView(MWebLayout.class).setEnableScrollPullDown(false);
        wlMain.toView(MWebLayout.class).setEnableScrollPullUp(false);
        wlMain.toView(MWebLayout.class).setSilenceLoadMore(true);
    }

    public View2 getWebLayout() {
        return wlMain;
    }

    /**
     * The field is set before enablePull, which reads currentUrl rather than taking the URL as an
     * argument.
     */
    void href(String url) {
        currentUrl = url;
        wlMain.webLoadUrl(url);
        enablePull();
        supportLoadMore(url);
    }

    @Override
    protected void onInit() {
        showNavBar();

        showNavBarLeftButton(R.mipmap.nav_icon_close, new View2.OnClickListener() {
            @Override
            public void onClick(View2 item) {
                finish();
            }
        });
        javaScriptManager = WebJsBridge.create(context);
        Intent intent = getIntent();
        // This local shadows the field; the listeners below use WebBrowserActivity.this.currentUrl
        // so a refresh follows later navigations, while html stays the value captured here.
        final String currentUrl = intent.getStringExtra(STRING_EXTRA_URL);
        final String html = intent.getStringExtra(STRING_EXTRA_HTML);
        title = intent.getStringExtra(STRING_EXTRA_TITLE);
        // The title is cut to 26 via ellipsize; if the extra is blank, the load-finish listener
        // replaces it with the page's own title.
        setNavBarTitle(context.util().str().ellipsize(title, 26));
        MWebLayout webLayout = wlMain.toView(MWebLayout.class);
        webLayout.getProgress().visible(View.GONE);
        webLayout.setRefreshEnable(true);
        this.currentUrl = currentUrl;
        webLayout.setOnPullRefreshListener(new MWebLayout.RefreshListener() {
            @Override
            public void onLoadMore(boolean isFirst) {
                // The page's own script loads the next batch
                wlMain.webLoadUrl("javascript:loadData(false);");
            }

            @Override
            public void onRefresh() {
                refreshUrl(WebBrowserActivity.this.currentUrl, html);
            }
        });


        wlMain.webOnLoadFinishListener(new MWebLayout.LoadFinishListener() {
            @Override
            public void onLoadFinish(View2 view) {
                wlMain.webTitle();
                if (context.util().str().isBlank(title)) {
                    setNavBarTitle(context.util().str().ellipsize(wlMain.webTitle(), 26));
                }
            }
        });

        wlMain.webOnCutImageListener(new MWebLayout.CutImageListener() {
            @Override
            public void onFinish(Uri[] uri) {
                // Each cropped image URI is resolved to a file path and saved in turn.
                for (Uri tmp : uri) {
                    ImageSaver.save(context.util().file().getPath(context.getContext(), tmp));
                }
            }
        });
        // The bridge is exposed to page scripts under the name "YP" before refreshUrl starts the
        // first load.
        webLayout.getWebView().webJSInterface(javaScriptManager, "YP");
        // Covers the HTML-only case, where refreshUrl never reaches href; with a null URL this
        // turns load-more off.
        supportLoadMore(currentUrl);
        wlMain.webViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web URLs are handled here and return true, so the WebView does not load them
                // itself; openNewWindow=1 hands the URL to PrivacyController, and anything else
                // loads in place through href. Other schemes return false and are left to the
                // WebView.
                if (context.util().url().isWebUrl(url)) {
                    Map<String, String> urlParams = context.util().url().getParams(url);
                    if (urlParams.containsKey("openNewWindow") && urlParams.get("openNewWindow").equals("1")) {
                        open(url);
                    } else {
                        href(url);
                    }
                    return true;
                }
                return false;
            }
        });
        refreshUrl(currentUrl, html);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            webViewBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_web_browser;
    }

    void open(String url) {
        PrivacyController.create(context).openUrl(url);
    }

    void refreshUrl(String currentUrl, String html) {
        // A non-blank URL wins over html; with a blank URL the HTML string is loaded, and
        // enablePull runs on the current currentUrl field.
        wlMain.toView(MWebLayout.class).setLoadComplete(false);
        if (context.util().str().isNotBlank(currentUrl)) {
            context.util().log().debug(WebBrowserActivity.class, "current web view url = " + currentUrl);
            href(currentUrl);
        } else {
            enablePull();
            wlMain.webLoadHtml(html);
        }
    }

    /**
     * Load-more and auto load-more are on only when the URL's parameters map enableloadmore to
     * "1"; a null URL or any other value switches both off.
     */
    void supportLoadMore(String url) {
        boolean enable = false;
        if (url != null) {
            Map<String, String> urlParams = context.util().url().getParams(url);
            if (urlParams.containsKey("enableloadmore") && urlParams.get("enableloadmore").equals("1")) {
                enable = true;
            }
        }
        wlMain.loadMoreEnable(enable);
        wlMain.toView(MWebLayout.class).setAutoLoadMore(enable);
    }

    public void webViewBack() {
        if (wlMain.webCanGoBack()) {
            wlMain.webGoBack();
        } else {
            finish();
        }
    }
}
