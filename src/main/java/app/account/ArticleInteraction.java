/*
 * Sends article collection requests: add, list by page and remove. Each passes the ApiResult from
 * BaseLoader's post or requestResult to the caller's callback. Adding needs checkLogin to pass
 * first. Listing parses the result into ArticleModel items, while adding and removing hand the raw
 * result on unchanged.
 */
package app.account;

import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import java.util.HashMap;

import result.ApiResult;
import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import app.web.PrivacyController;
import max.main.ActivityContext;

public class ArticleInteraction extends BaseLoader {
    public ArticleInteraction(ActivityContext activity) {
        super(activity);
    }

    public static ArticleInteraction create(ActivityContext activity) {
        return new ArticleInteraction(activity);
    }

    /**
     * Collecting needs only the id, so this forwards to addToCollection(String, ResultCallback).
     */
    public void addToCollection(ArticleModel article, ResultCallback callback) {
        addToCollection(article.getId(), callback);
    }

    public void addToCollection(String postId, ResultCallback callback) {
        AccountAuthService authService = AccountAuthService.create(activity);
        // If checkLogin returns false, nothing is posted and the callback is never called, so
        // callers must not wait on it for a reply.
        if (authService.checkLogin()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("post_id", postId);
            post(ApiPaths.COLLECT_ADD, params, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    deliverResult(callback, result);
                }
            });
        }
    }

    public void loadCollection(int page, int pageSize, ResultCallback callback) {
        // page and pageSize fill the COLLECT_LIST template's placeholders in that order, so
        // swapping the arguments requests the wrong page.
        String url = activity.util().strings().format(ApiPaths.COLLECT_LIST, page, pageSize);
        // The raw result is parsed into ArticleModel items before it reaches the caller.
        requestResult(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                deliverModelResult(callback, ArticleModel.class, result);
            }
        });
    }

    public void removeFromCollection(String postId, ResultCallback callback) {
        PrivacyController privacyController = PrivacyController.create(activity);
        privacyController.getCachedUpdateInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("post_id", postId);
        // The removal is posted with no login check, unlike adding.
        post(ApiPaths.COLLECT_REMOVE, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                deliverResult(callback, result);
            }
        });
    }
}
