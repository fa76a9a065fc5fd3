/*
 * Sets up process-wide state when the application starts and lazily provides one shared video
 * cache proxy. The steps in onCreate depend on their order: the context holder is filled first,
 * because the base URL is then read from manifest meta-data through it.
 */
package com.bradevia.bianchengc.app;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import app.ContextHolder;
import config.AppConfig;
import io.realm.Realm;
import max.main.ActivityContext;

/**
 * The application: sets the app context and the backend base URL (manifest meta-data
 * API_BASE_URL) before any screen runs, and starts Realm.
 */
public class App extends Application {

    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.appContext = ActivityContext.instence(this);
        AppConfig.setBaseUrl(ContextHolder.appContext.metaDataApplication("API_BASE_URL"));
        Realm.init(this);
    }

    /**
     * The video cache proxy, created on first use.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // Not synchronized; the proxy is built from the application context rather than the
        // context passed in, and later calls reuse it.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
