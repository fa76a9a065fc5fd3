/*
 * Shows a loading animation with a transparent background. The view inflates its layout into
 * itself and binds its fields, then loads the bundled loading.html asset into a web view and makes
 * the web view's background fully transparent.
 */
package com.bradevia.bianchengc.app.view.main;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bradevia.bianchengc.R;

import max.main.View2;

public class CustomLoadingView extends RelativeLayout {

    View2 wvLoading;
    View2 root;

    public CustomLoadingView(Context mContext) {
        super(mContext);
        root = new View2(this);
        root.layoutInflateResId(R.layout.view_custom_loading, root);
        // Fills wvLoading, so it must run before the web view calls below or they would
        // dereference null.
        root.binder(CustomLoadingView.this);
        root.toView(RelativeLayout.class).setBackgroundColor(Color.TRANSPARENT);
        wvLoading.webResponsive();
        wvLoading.webLoadHtml(root.assetsFile("loading.html"));
        WebView webView = wvLoading.toView(WebView.class);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The color is set and the background's alpha is also zeroed, so no opaque backdrop shows
        // behind the page.
        webView.getBackground().setAlpha(0);
    }
}
