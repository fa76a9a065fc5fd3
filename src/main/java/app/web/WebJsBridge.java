/*
 * Exposes methods to page JavaScript in WebBrowserActivity: going back, opening URLs in the app,
 * previewing images and reporting page load status. The load and back methods do not touch the
 * activity directly; each registers a listener under a fixed event name on the host and then fires
 * that event, so the activity work runs through the host's event system. A load error message is
 * written into both the loading view and the error view of the page's PullScrollLayout.
 */
package app.web;

import android.webkit.JavascriptInterface;

import com.bradevia.bianchengc.app.activity.main.WebBrowserActivity;

import java.util.ArrayList;
import java.util.Arrays;

import core.EventCenter;
import app.util.JsBridge;
import imagepreview.ImagePreview;
import max.main.ActivityContext;
import pullscroll.PullScrollLayout;

public class WebJsBridge extends JsBridge {

    /**
     * Used only to open URLs in WebBrowserActivity through openUrl.
     */
    PrivacyController privacyController;

    /**
     * 构造方法
     * @param host 视图活动
     */
    public WebJsBridge(ActivityContext host) {
        super(host);

        privacyController = PrivacyController.create(host);
    }

    public static WebJsBridge create(ActivityContext host) {
        return new WebJsBridge(host);
    }

    @JavascriptInterface
    public void back() {
        // The listener is registered again on each call before the event fires, so every back
        // request from the page ends with host.finish().
        host.setEvent("webview_back", new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.Event e) {
                host.finish();
            }
        });
        host.fireEvent("webview_back", true);
    }

    /**
     * 显示错误信息
     * @param message 错误信息
     */
    void setErrorMessage(String message) {
        // Any exception while reaching the error view is printed and swallowed, so a failed
        // message update does not propagate to the caller.
        try {
            WebBrowserActivity activity = host.getActivity(WebBrowserActivity.class);
            if (activity != null) {
                activity.getWebLayout().toView(PullScrollLayout.class).getErrorView().setMessage(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void fireEvent(String data) {
        // The page's string is passed straight to the host as the event data, with no checking
        // here.
        host.fireEvent(data);
    }

    /**
     * 显示加载信息
     * @param message 加载信息
     */
    void setLoadingMessage(String message) {
        try {
            WebBrowserActivity activity = host.getActivity(WebBrowserActivity.class);
            if (activity != null) {
                activity.getWebLayout().toView(PullScrollLayout.class).getLoadingView().setMessage(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 显示状态信息
     * @param message 状态信息
     */
    void showStatus(String message) {
        setLoadingMessage(message);
        setErrorMessage(message);
    }

    @JavascriptInterface
    public void loadDone() {
        host.setEvent("webview_load_done", new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.Event e) {
                // When no WebBrowserActivity is available, the event has no effect.
                WebBrowserActivity activity = host.getActivity(WebBrowserActivity.class);
                if(activity != null) {
                    activity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        host.fireEvent("webview_load_done", true);
    }

    @JavascriptInterface
    public void loadError(final String message) {
        // message is captured by the listener, which stops both refresh indicators before showing
        // the message.
        host.setEvent("webview_load_error", new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.Event e) {
                WebBrowserActivity activity = host.getActivity(WebBrowserActivity.class);
                if(activity != null) {
                    activity.getWebLayout().refreshLoadMoreStop();
                    activity.getWebLayout().refreshStop();
                    showStatus(message);
                }
            }
        });
        host.fireEvent("webview_load_error", true);
    }

    @JavascriptInterface
    public void loadSuccess() {
        host.setEvent("webview_load_success", new EventCenter.EventListener() {
            @Override
            public void onEvent(EventCenter.Event e) {
                WebBrowserActivity activity = host.getActivity(WebBrowserActivity.class);
                if(activity != null) {
                    activity.getWebLayout().refreshLoadMoreStop();
                }
            }
        });
        host.fireEvent("webview_load_success", true);
    }

    @JavascriptInterface
    public void openUrlInApp(String url) {
        privacyController.openUrl(url);
    }

    @JavascriptInterface
    public void showImage(String images, int index) {
        // The page sends image URLs joined by "|", which is escaped because split takes a regex;
        // for example "a.jpg|b.jpg" with index 1 gives two images and starts at the second. An
        // empty string still yields one empty entry.
        String[] arrs = images.split("\\|");
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(arrs));
        new ImagePreview.Builder(host.getActivity())
                .setImages(list)
                .setIndex(index)
                .setFlag(true)
                .start();
    }
}
