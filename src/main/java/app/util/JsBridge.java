/*
 * Exposes alert, loading and toast actions to WebView JavaScript through @JavascriptInterface
 * methods on an abstract base bound to an ActivityContext. Each method registers a listener under
 * a fixed event name and fires that event right away. The host's UI call therefore goes through
 * the event center rather than being made directly from the bridge method, which WebView invokes
 * on a background thread.
 */
package app.util;

import android.webkit.JavascriptInterface;

import core.EventCenter;

import max.main.ActivityContext;

public abstract class JsBridge
{
    protected ActivityContext host;

    public JsBridge( ActivityContext host )
    {
        this.host = host;
    }

    @JavascriptInterface
    public void alert( String message )
    {
        // The listener is registered again on every call and captures this call's message; the
        // event name stays the same each time.
        host.setEvent( "webview_alert", new EventCenter.EventListener()
        {
            @Override
            public void onEvent( EventCenter.Event event )
            {
                host.alert( message );
            }
        } );
        host.fireEvent( "webview_alert", true );
    }

    @JavascriptInterface
    public void closeLoading()
    {
        host.setEvent( "webview_closeLoading", new EventCenter.EventListener()
        {
            @Override
            public void onEvent( EventCenter.Event event )
            {
                host.closeLoading();
            }
        } );
        host.fireEvent( "webview_closeLoading", true );
    }

    @JavascriptInterface
    public void openLoading()
    {
        host.setEvent( "webview_openLoading", new EventCenter.EventListener()
        {
            @Override
            public void onEvent( EventCenter.Event event )
            {
                host.openLoading();
            }
        } );
        host.fireEvent( "webview_openLoading", true );
    }

    @JavascriptInterface
    public void toast( String message )
    {
        host.setEvent( "webview_toast", new EventCenter.EventListener()
        {
            @Override
            public void onEvent( EventCenter.Event event )
            {
                host.toast( message );
            }
        } );
        host.fireEvent( "webview_toast", true );
    }
}
