/*
 * Loads one resource as a ResourceModel. A cached copy, if present, is always offered to the
 * caller before the server result. Logged-in users use DETAIL_LOGGED through
 * requestResultWithCache; others use the plain DETAIL URL through request. Whether the cache was
 * delivered is passed unchanged to BaseLoader's delivery helpers.
 */
package app.account;

import com.bradevia.bianchengc.model.response.unmix.ResourceModel;

import result.ApiResult;
import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import app.util.HttpClient;
import app.web.PrivacyController;
import max.main.ActivityContext;

public class ResourceLoader extends BaseLoader {
    public ResourceLoader(ActivityContext activity) {
        super(activity);
    }

    public static ResourceLoader create(ActivityContext activity) {
        return new ResourceLoader(activity);
    }

    public void loadResource(String id, ResultCallback callback) {
        // Built for the logged-out case; the logged-in branch overwrites it.
        String url = activity.util().strings().format(ApiPaths.DETAIL, id, activity.appVersion(), PrivacyController.create(activity).getAppStoreChannel());
        AccountAuthService authService = AccountAuthService.create(activity);
        if (authService.isLoggedIn()) {
            url = activity.util().strings().format(ApiPaths.DETAIL_LOGGED, id, activity.appVersion(), PrivacyController.create(activity).getAppStoreChannel());
            // No autoLoadCache option exists here, so the cache is read on every call.
            boolean delivered = deliverCachedModel(callback, ResourceModel.class, url);
            requestResultWithCache(url, true, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    deliverResultIfNeeded(callback, ResourceModel.class, delivered, result);
                }
            });
        } else {
            boolean delivered = deliverCachedModel(callback, ResourceModel.class, url);
            // url is reassigned above, so it is not effectively final. This copy lets the
            // anonymous callback capture it.
            String finalUrl = url;
            request(url, new HttpClient.HttpCallback() {
                @Override
                public void onSuccess(HttpClient.HttpResponse response) {
                    deliverResponse(callback, ResourceModel.class, finalUrl, delivered, response);
                }

                @Override
                public void onFailure(HttpClient.HttpResponse response) {
                    deliverFailure(callback);
                }
            });
        }
    }
}
