/*
 * Loads one lesson as a LessonModel, optionally delivering a cached copy before the server result.
 * Logged-in users go through LESSON_DETAIL_LOGGED with requestResultWithCache; others use
 * LESSON_DETAIL with a raw request whose response goes to deliverResponse. In both branches,
 * whether the cache was delivered is recorded and passed negated to the delivery helper.
 */
package app.account;

import com.bradevia.bianchengc.model.response.unmix.LessonModel;

import result.ApiResult;
import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import app.util.HttpClient;
import app.web.PrivacyController;
import max.main.ActivityContext;

public class LessonLoader extends BaseLoader {
    /**
     * Field initializers run after super(activity) returns, so activity is already set here. One
     * auth service is then reused by every loadLesson call on this loader.
     */
    AccountAuthService authService = AccountAuthService.create(activity);

    public LessonLoader(ActivityContext activity) {
        super(activity);
    }

    public static LessonLoader create(ActivityContext activity) {
        return new LessonLoader(activity);
    }

    public void loadLesson(String id, boolean autoLoadCache, ResultCallback callback) {
        PrivacyController privacyController = PrivacyController.create(activity);
        if (authService.isLoggedIn()) {
            // The same string serves as the cache key and the request URL, built from id, app
            // version and store channel.
            String cacheKey = activity.util().strings().format(ApiPaths.LESSON_DETAIL_LOGGED, id, activity.appVersion(), privacyController.getAppStoreChannel());
            boolean delivered = false;
            if (autoLoadCache) {
                delivered = deliverCachedModel(callback, LessonModel.class, cacheKey);
            }
            // delivered is reassigned, so this effectively final copy is what the callback
            // captures.
            boolean finalDelivered = delivered;
            requestResultWithCache(cacheKey, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    // Example: autoLoadCache true with a cached lesson makes finalDelivered true,
                    // so false is passed. With no cache, or autoLoadCache false, true is passed.
                    deliverResultIfNeeded(callback, LessonModel.class, !finalDelivered, result);
                }
            });
        } else {
            String cacheKey = activity.util().strings().format(ApiPaths.LESSON_DETAIL, id, activity.appVersion(), privacyController.getAppStoreChannel());
            boolean delivered = false;
            if (autoLoadCache) {
                delivered = deliverCachedModel(callback, LessonModel.class, cacheKey);
            }
            boolean finalDelivered = delivered;
            request(cacheKey, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(HttpClient.HttpResponse response) {
                    // The key is passed along with the negated flag, so the response handling has
                    // the same string that was used for the cache read.
                    deliverResponse(callback, LessonModel.class, cacheKey, !finalDelivered, response);
                }

                @Override
                public void onFailure(HttpClient.HttpResponse response) {
                    deliverFailure(callback);
                }
            });
        }
    }
}
