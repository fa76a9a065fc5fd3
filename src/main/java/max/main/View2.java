/*
 * Wraps one View together with the ActivityContext of its context, so screen helpers and view
 * edits chain on the same object. Most calls cast the view to the type they need and act on it
 * directly. Layout calls read or create LayoutParams, change them and set them back so the view
 * lays itself out again. Web calls go through webView(), which lets an MWebLayout stand in for its
 * inner WebView, and image loading hands this wrapper to ImageLoader.
 */
package max.main;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;

import app.util.ImageLoader;
import max.main.android.widget.MRecyclerView;
import max.main.android.widget.MWebLayout;
import pullscroll.PullScrollLayout;
import imaging.ImageOptions;

/**
 * Fluent wrapper around one View, with the facade of the view's context. Setters return this
 * wrapper; text, image, web and refresh shortcuts expect the matching view type and throw
 * ClassCastException otherwise.
 */
public class View2 extends ActivityContext {

    public interface OnClickListener {
        void onClick(View2 v);
    }

    public interface OnLongClickListener {
        boolean onLongClick(View2 v);
    }

    /**
     * The wrapped view, set in the constructor; a null view already fails there on getContext().
     */
    View view;

    public View2(View view) {
        // The view's context becomes the facade's context, so a View2 can also open dialogs or
        // read preferences for its screen.
        super(view.getContext());
        this.view = view;
    }

    // ---- events ----

    /**
     * A null listener removes the click handler.
     */
    public View2 click(OnClickListener listener) {
        // The platform listener passes this wrapper rather than a new one, so the callback
        // receives the same View2 that registered it.
        view.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
        return this;
    }

    /**
     * Performs a click, as a user tap would.
     */
    public View2 click() {
        // Runs the click listener on the calling thread before returning.
        view.performClick();
        return this;
    }

    public View2 longClick(OnLongClickListener listener) {
        // The listener's boolean tells the platform whether the long press was handled; true also
        // suppresses the click that would follow.
        view.setOnLongClickListener(listener == null ? null : v -> listener.onLongClick(this));
        return this;
    }

    public View2 visible(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        view.setVisibility(visibility);
        return this;
    }

    // ---- text ----

    public String text() {
        // Works for any TextView subclass, such as an EditText or a Button.
        return ((TextView) view).getText().toString();
    }

    public View2 text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public View2 textColor(int color) {
        ((TextView) view).setTextColor(color);
        return this;
    }

    public View2 textColorResId(int colorRes) {
        // The colour is resolved through this view's context first, so themed colour resources
        // follow its theme.
        return textColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public View2 textChanged(TextWatcher watcher) {
        ((TextView) view).addTextChangedListener(watcher);
        return this;
    }

    // ---- images ----

    public View2 image(int resId) {
        toImageView().setImageResource(resId);
        return this;
    }

    public View2 image(Bitmap bitmap) {
        toImageView().setImageBitmap(bitmap);
        return this;
    }

    public View2 image(Drawable drawable) {
        toImageView().setImageDrawable(drawable);
        return this;
    }

    public View2 loadImage(String url) {
        ImageLoader.create(this).loadImage(this, url);
        return this;
    }

    public View2 loadImage(ImageOptions options) {
        // The scale type is set before the load starts, so the image is cropped from its first
        // draw; a false flag leaves the current scale type in place.
        if (options.isCenterCrop()) {
            scaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.create(this).loadImage(this, options);
        return this;
    }

    public View2 loadImageFadeIn(String url) {
        ImageLoader.create(this).loadCropped(this, url);
        return this;
    }

    /**
     * With circle the image is cropped to a circle.
     */
    public View2 loadImageFadeIn(String url, boolean circle) {
        ImageLoader.create(this).loadCroppedCircle(this, url, circle);
        return this;
    }

    public View2 scaleType(ImageView.ScaleType scaleType) {
        toImageView().setScaleType(scaleType);
        return this;
    }

    public View2 adjustViewBounds(boolean adjust) {
        toImageView().setAdjustViewBounds(adjust);
        return this;
    }

    // ---- layout, in pixels ----

    public View2 height(int height) {
        // Layout sizes are in pixels; px(dp) from ActivityContext converts dp values.
        ViewGroup.LayoutParams lp = layoutParams();
        lp.height = height;
        // setLayoutParams is called even when lp was changed in place, so the view requests a new
        // layout.
        view.setLayoutParams(lp);
        return this;
    }

    public View2 width(int width) {
        ViewGroup.LayoutParams lp = layoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
        return this;
    }

    public int width() {
        // Zero until the view has been laid out.
        return view.getWidth();
    }

    /**
     * For a child of a LinearLayout.
     */
    public View2 weight(int weight) {
        ViewGroup.LayoutParams lp = layoutParams();
        // Other param types are copied into LinearLayout params that keep only width and height;
        // the weight has an effect only inside a LinearLayout.
        LinearLayout.LayoutParams llp = lp instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) lp : new LinearLayout.LayoutParams(lp);
        llp.weight = weight;
        view.setLayoutParams(llp);
        return this;
    }

    public View2 marginTop(int margin) {
        ViewGroup.LayoutParams lp = layoutParams();
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
        mlp.topMargin = margin;
        view.setLayoutParams(mlp);
        return this;
    }

    public View2 paddingTop(int padding) {
        // Only the top changes; the other three paddings are read back unchanged.
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
        return this;
    }

    public View2 setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        return this;
    }

    /**
     * The view's params, or wrap-content ones when it has none yet.
     */
    ViewGroup.LayoutParams layoutParams() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // New wrap-content params stay unattached until a caller sets them back, as height() and
        // width() do.
        return lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View2 add(View2 child) {
        ((ViewGroup) view).addView(child.toView());
        return this;
    }

    public View2 removeAllChild() {
        ((ViewGroup) view).removeAllViews();
        return this;
    }

    // ---- progress ----

    public View2 progress(int progress, boolean animate) {
        ((ProgressBar) view).setProgress(progress, animate);
        return this;
    }

    public View2 progressMax(int max) {
        ((ProgressBar) view).setMax(max);
        return this;
    }

    // ---- lookup and casts ----

    /**
     * The descendant with the id, or null when there is none.
     */
    public View2 find(int id) {
        View child = view.findViewById(id);
        // Searches this view and its descendants; each call makes a new wrapper, so two lookups of
        // one id give different View2 objects.
        return child == null ? null : new View2(child);
    }

    public View2 id(int id) {
        return find(id);
    }

    public View toView() {
        return view;
    }

    public <T> T toView(Class<T> type) {
        // Throws ClassCastException when the view is not of the given type.
        return type.cast(view);
    }

    public ImageView toImageView() {
        return (ImageView) view;
    }

    public TextView toTextView() {
        return (TextView) view;
    }

    public Toolbar toToolbar() {
        return (Toolbar) view;
    }

    public RecyclerView toRecycleView() {
        return (RecyclerView) view;
    }

    public MRecyclerView toMRecycleView() {
        return (MRecyclerView) view;
    }

    public CommonTabLayout toCommonTabLayout() {
        return (CommonTabLayout) view;
    }

    // ---- web: a WebView, or an MWebLayout standing for its inner web view ----

    WebView webView() {
        // Only a WebView or an MWebLayout works here; any other view throws ClassCastException.
        if (view instanceof MWebLayout) {
            return ((MWebLayout) view).getWebView().toView(WebView.class);
        }
        return (WebView) view;
    }

    /**
     * JavaScript, DOM storage and page scaling to the view's width.
     */
    public View2 webResponsive() {
        WebSettings settings = webView().getSettings();
        // JavaScript is switched on here, so call this before loading pages that need it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode zooms out until the page width fits the
        // view.
        settings.setLoadWithOverviewMode(true);
        return this;
    }

    /**
     * Relative addresses in the html resolve against the app's assets.
     */
    public View2 webLoadHtml(String html) {
        // No history URL is passed, so going back does not return to this HTML as a page of its
        // own.
        webView().loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        return this;
    }

    public View2 webLoadUrl(String url) {
        webView().loadUrl(url);
        return this;
    }

    public View2 webJSInterface(Object bridge, String name) {
        // Only methods annotated with @JavascriptInterface are visible to pages, and the bridge
        // takes effect from the next page load.
        webView().addJavascriptInterface(bridge, name);
        return this;
    }

    /**
     * Links open in this web view instead of an outside browser.
     */
    public View2 webAllowOpenUrlInApp() {
        // A default WebViewClient replaces any client set before, including one from
        // webViewClient(); whichever of the two is called last wins.
        webView().setWebViewClient(new WebViewClient());
        return this;
    }

    public WebSettings webSettings() {
        return webView().getSettings();
    }

    public View2 webChromeClient(WebChromeClient client) {
        webView().setWebChromeClient(client);
        return this;
    }

    public View2 webViewClient(WebViewClient client) {
        webView().setWebViewClient(client);
        return this;
    }

    public boolean webCanGoBack() {
        return webView().canGoBack();
    }

    public View2 webGoBack() {
        // Does nothing when webCanGoBack() is false.
        webView().goBack();
        return this;
    }

    public String webTitle() {
        return webView().getTitle();
    }

    /**
     * On an MWebLayout.
     */
    public View2 webOnLoadFinishListener(MWebLayout.LoadFinishListener listener) {
        ((MWebLayout) view).setOnLoadFinishListener(listener);
        return this;
    }

    /**
     * On an MWebLayout.
     */
    public View2 webOnCutImageListener(MWebLayout.CutImageListener listener) {
        ((MWebLayout) view).setOnCutImageListener(listener);
        return this;
    }

    // ---- refresh, on a PullScrollLayout ----

    public View2 refreshStop() {
        ((PullScrollLayout) view).stopRefresh();
        return this;
    }

    public View2 refreshLoadMoreStop() {
        ((PullScrollLayout) view).stopLoadMore();
        return this;
    }

    /**
     * false turns off pulling up to load more; refreshStop and refreshLoadMoreStop end the running
     * refresh and load-more states on the same layout.
     */
    public View2 loadMoreEnable(boolean enable) {
        ((PullScrollLayout) view).setPullLoadEnable(enable);
        return this;
    }
}
