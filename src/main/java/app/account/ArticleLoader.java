/*
 * Loads article detail and article lists, often handing the caller a cached copy first and the
 * fresh server result after it, so one callback may run twice. Each request URL is also its cache
 * key: a successful raw body is stored with activity.prop under that URL, and later reads use the
 * same string. Detail goes through requestResultWithCache with DETAIL_LOGGED for logged-in users,
 * and through a raw request with DETAIL otherwise. List methods differ in when they read and write
 * the cache. reportView sends a request whose response is ignored.
 */
package app.account;

import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import result.ApiResult;
import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import app.response.ResponseEnvelope;
import app.util.HttpClient;
import app.web.PrivacyController;
import max.main.ActivityContext;

public class ArticleLoader extends BaseLoader {
    public ArticleLoader(ActivityContext activity) {
        super(activity);
    }

    public static ArticleLoader create(ActivityContext activity) {
        return new ArticleLoader(activity);
    }

    /**
     * Both the success and failure handlers are empty, so the caller learns nothing about the
     * outcome.
     */
    public void reportView(String postId) {
        String url = activity.util().strings().format(ApiPaths.REPORT_VIEW, postId);

        request(url, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
            }

            @Override
            public void onFailure(HttpClient.HttpResponse response) {
            }
        });
    }

    /**
     * With autoLoadCache true, the callback can fire twice: first with the cached model, then with
     * the server result or an error. Each branch reads the cache with the same URL it requests, so
     * the cache lookup matches what a fresh response is stored under.
     */
    public void loadArticle(String id, boolean autoLoadCache, ResultCallback callback) {
        PrivacyController privacyController = PrivacyController.create(activity);
        AccountAuthService authService = AccountAuthService.create(activity);
        // Built from id, app version and store channel. This URL is only used by the logged-out
        // branch.
        String url = activity.util().strings().format(ApiPaths.DETAIL, id, activity.appVersion(), privacyController.getAppStoreChannel());
        if (authService.isLoggedIn()) {
            String loggedUrl = activity.util().strings().format(ApiPaths.DETAIL_LOGGED, id, activity.appVersion(), privacyController.getAppStoreChannel());
            if (autoLoadCache) {
                deliverCachedModel(callback, ArticleModel.class, loggedUrl);
            }
            requestResultWithCache(loggedUrl, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // There are two levels of success. The outer result reports whether the
                    // request itself worked, and the ResponseEnvelope inside reports the server's
                    // own status. Only when both succeed is the model delivered; otherwise the
                    // matching message goes to deliverError.
                    if (result.isSuccess()) {
                        ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                        if (apiResult.isSuccess()) {
                            deliverData(callback, apiResult.getModel(ArticleModel.class));
                        } else {
                            deliverError(callback, apiResult.getMessage());
                        }
                    } else {
                        deliverError(callback, result.getMessage());
                    }
                }
            });
        } else {
            if (autoLoadCache) {
                deliverCachedModel(callback, ArticleModel.class, url);
            }
            request(url, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(HttpClient.HttpResponse response) {
                    ResponseEnvelope apiResult = ResponseEnvelope.parse(activity, response.getBody());
                    if (apiResult.isSuccess()) {
                        // Only successful bodies are stored, keyed by the request URL, so a later
                        // deliverCachedModel on this URL can find the article.
                        activity.prop(url, response.getBody());
                        deliverData(callback, apiResult.getModel(ArticleModel.class));
                    } else {
                        deliverError(callback, apiResult.getMessage());
                    }
                }

                @Override
                public void onFailure(HttpClient.HttpResponse response) {
                    deliverFailure(callback);
                }
            });
        }
    }

    /**
     * Always asks for the cached page first.
     */
    public void loadArticleList(int page, int pageSize, String category, int type, ResultCallback callback) {
        loadArticleListPage(page, pageSize, category, type, true, callback);
    }

    /**
     * deliverCachedList reports whether a cached list was handed over, and that flag is passed on
     * to deliverDataWithFlag with the fresh list. When autoLoadCache is false it stays false.
     */
    public void loadArticleListPage(int page, int pageSize, String category, int type, boolean autoLoadCache, ResultCallback callback) {
        String url = activity.util().strings().format(ApiPaths.ARTICLE_LIST_PAGE, page, pageSize, category, type);
        boolean delivered = false;
        if (autoLoadCache) {
            delivered = deliverCachedList(ArticleModel.class, url, callback);
        }
        // delivered may be reassigned above, so it is not effectively final. This copy is what the
        // anonymous callback can capture.
        boolean finalDelivered = delivered;
        request(url, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope apiResult = ResponseEnvelope.parse(activity, response.getBody());
                if (apiResult.isSuccess()) {
                    activity.prop(url, response.getBody());
                    deliverDataWithFlag(callback, apiResult.getList(ArticleModel.class), finalDelivered);
                } else {
                    deliverError(callback, apiResult.getMessage());
                }
            }

            @Override
            public void onFailure(HttpClient.HttpResponse response) {
                deliverFailure(callback);
            }
        });
    }

    public void loadArticlesByCategory(String category, int page, int pageSize, ResultCallback callback) {
        String url = activity.util().strings().format(ApiPaths.LIST_BY_CATEGORY, page, pageSize, category);
        // Only page 1 is read from and written to the cache. Later pages always come straight from
        // the server, and page 1 may reach the callback twice.
        if (page == 1) {
            ResponseEnvelope cacheResult = ResponseEnvelope.fromCache(activity, url);
            if (cacheResult.isSuccess()) {
                deliverData(callback, cacheResult.getList(ArticleModel.class));
            }
        }

        request(url, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope apiResult = ResponseEnvelope.parse(activity, response.getBody());
                if (apiResult.isSuccess()) {
                    if (page == 1) {
                        // Writing only page 1 keeps the cache key tied to the first page, the one
                        // the read above looks for.
                        activity.prop(url, response.getBody());
                    }
                    deliverData(callback, apiResult.getList(ArticleModel.class));
                } else {
                    deliverError(callback, apiResult.getMessage());
                }
            }

            @Override
            public void onFailure(HttpClient.HttpResponse response) {
                deliverFailure(callback);
            }
        });
    }

    /**
     * The RECOMMEND_LIST URL, filled with type then category, is used both as the cache key and as
     * the request URL.
     */
    public void loadRecommended(String category, int type, ResultCallback callback) {
        String key = activity.util().strings().format(ApiPaths.RECOMMEND_LIST, type, category);
        ResponseEnvelope cacheResult = ResponseEnvelope.fromCache(activity, key);
        // The server list is only delivered when no cached list was shown.
        boolean fetchServer = false;
        if (cacheResult != null && cacheResult.isSuccess()) {
            deliverData(callback, cacheResult.getList(ArticleModel.class));
        } else {
            fetchServer = true;
        }
        // Example: if the cache holds a successful list, it is delivered at once and
        // deliverFromServer is false. The server reply then only refreshes the cache, so the next
        // call shows the newer list. Errors and failures are still delivered even after a cached
        // list was shown.
        boolean deliverFromServer = fetchServer;

        request(key, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope apiResult = ResponseEnvelope.parse(activity, response.getBody());
                if (apiResult.isSuccess()) {
                    // The cache is refreshed on every success, whether or not this reply is
                    // delivered.
                    apiResult.saveCache(key);
                    if (deliverFromServer) {
                        deliverData(callback, apiResult.getList(ArticleModel.class));
                    }
                } else {
                    deliverError(callback, apiResult.getMessage());
                }
            }

            @Override
            public void onFailure(HttpClient.HttpResponse response) {
                deliverFailure(callback);
            }
        });
    }
}
