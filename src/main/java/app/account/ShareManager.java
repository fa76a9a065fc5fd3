/*
 * Shares content through a share sheet and reports the outcome to the caller as messages.
 * share(channel) shows a loading indicator while fetching a ShareInfoModel for the channel, then
 * performShare fills the sheet, filling URL placeholders for logged-in users. shareArticle builds
 * the sheet directly from an article. After a completed share it calls completeTask on
 * GradeListLoader with "share_article", and that call's outcome only picks which success message
 * is shown. loadShareInfo requires a logged-in user.
 */
package app.account;

import com.bradevia.bianchengc.model.prop.UserModel;
import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import java.util.HashMap;

import result.ApiResult;
import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import app.model.ShareInfoModel;
import app.share.ShareSheet;
import app.social.PlatformListener;
import app.social.SocialPlatform;
import app.util.HttpClient;
import max.main.ActivityContext;

public class ShareManager extends BaseLoader {
    public ShareManager(ActivityContext activity) {
        super(activity);
    }

    public static ShareManager create(ActivityContext activity) {
        return new ShareManager(activity);
    }

    /**
     * Logged-out users get an error immediately, with no request sent.
     */
    public void loadShareInfo(int postId, ResultCallback callback) {
        AccountAuthService authService = AccountAuthService.create(activity);
        UserModel user = authService.getUser();
        if (user != null) {
            String url = activity.util().strings().format(ApiPaths.SHARE_TYPE_INFO, postId);
            requestResult(url, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    deliverResultModel(callback, ShareInfoModel.class, result);
                }
            });
        } else {
            deliverError(callback, "你还没有登录！");
        }
    }

    public void fetchShareData(String shareType, ResultCallback callback) {
        AccountAuthService authService = AccountAuthService.create(activity);
        UserModel user = authService.getUser();
        // Logged-out users request with id 0; a logged-in user's id replaces it below.
        String url = activity.util().strings().format(ApiPaths.SHARE_INFO, 0, shareType);
        if (user != null) {
            url = activity.util().strings().format(ApiPaths.SHARE_INFO, user.getId(), shareType);
        }
        // Uses activity.get directly rather than BaseLoader's request, and parses the body into
        // ShareInfoModel.
        activity.get(url, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(HttpClient.HttpResponse response) {
                deliverFailure(callback);
            }

            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                deliverParsedResponse(callback, ShareInfoModel.class, response);
            }
        });
    }

    public void shareApp(ResultCallback callback) {
        share("app", callback);
    }


    public void shareArticle(ArticleModel article, ResultCallback callback) {
        ShareSheet platformParams = new ShareSheet();
//平台根据分享内容设置参数
        platformParams.setTitle(article.getTitle());
        platformParams.setTitleUrl(article.getDetailUrl());
        platformParams.setUrl(article.getDetailUrl());
        platformParams.setText(article.getExcerpt());
        platformParams.setCallback(new ShareCallback(this, callback));
        // Every article share uses this same fixed image, not one taken from the article.
        platformParams.setImageUrl("http://res.sample.example/upload/20200314/cbda13c46ebbe7eca7b3c2f0677b5103.png");
        platformParams.setComment(article.getExcerpt());
        platformParams.show(activity.getContext());
    }

    /**
     * Holds explicit references to the manager and the caller's callback, so the static
     * ShareResultCallback can reach both through this object.
     */
    class ShareCallback implements PlatformListener {
        final ShareManager shareManager;
        final ResultCallback callback;

        ShareCallback(ShareManager shareManager, ResultCallback callback) {
            this.shareManager = shareManager;
            this.callback = callback;
        }

        @Override
        public void onError(SocialPlatform platform, int i, Throwable throwable) {
            shareManager.deliverError(callback, "分享出错");
        }

        @Override
        public void onComplete(SocialPlatform platform, int i, HashMap<String, Object> hashMap) {
            // At this point the share itself has completed. The task call afterwards only chooses
            // the message, so the caller always sees a success message.
            GradeListLoader.create(shareManager.activity).completeTask("share_article", new ShareResultCallback(this));
        }
    }

    static class ShareResultCallback implements ResultCallback {
        final ShareCallback shareCallback;

        ShareResultCallback(ShareCallback callback) {
            this.shareCallback = callback;
        }

        @Override
        public void onResult(ApiResult result) {
            // Success means the task completion succeeded and coins were granted. Otherwise the
            // share is still reported as done, just without the coin text.
            if (result.isSuccess()) {
                shareCallback.shareManager.deliverMessage(shareCallback.callback, "分享成功，学习币已奉上，请查收！");
            } else {
                shareCallback.shareManager.deliverMessage(shareCallback.callback, "分享成功！");
            }
        }
    }


    public void shareInvite(ResultCallback callback) {
        share("invate", callback);
    }

    public void performShare(ShareInfoModel shareInfo, ResultCallback callback) {
        ShareSheet platformParams = new ShareSheet();
        platformParams.setTitle(shareInfo.getTitle());
        // The image is set only when isValidUrl accepts it; otherwise the sheet has no image.
        if (activity.util().strings().isValidUrl(shareInfo.getImage())) {
            platformParams.setImageUrl(shareInfo.getImage());
        }
        String url = shareInfo.getUrl();
        AccountAuthService authService = AccountAuthService.create(activity);
        UserModel user = authService.getUser();

        if (user != null) {
            ProfileService shareService = ProfileService.create(activity);
            // For logged-in users, ProfileService fills placeholders in the URL. Otherwise the raw
            // server URL is used.
            url = shareService.fillUrlPlaceholders(shareInfo.getUrl());
        }
        // A null URL leaves the title URL and link unset rather than passing null to the sheet.
        if (url != null) {
            platformParams.setTitleUrl(url);
            platformParams.setUrl(url);
        }
        platformParams.setText(shareInfo.getDescription());
        platformParams.setTitle(shareInfo.getTitle());
        platformParams.setCallback(new PlatformListener() {
            @Override
            public void onError(SocialPlatform platform, int i, Throwable throwable) {
                deliverError(callback, "分享出错");
            }

            @Override
            public void onComplete(SocialPlatform platform, int i, HashMap<String, Object> hashMap) {
                deliverMessage(callback, "分享成功！");
            }
        });
        platformParams.show(activity.getContext());
    }

    public void share(String channel, ResultCallback callback) {
        activity.openLoading();
        fetchShareData(channel, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Loading closes before either branch, so it is dismissed on failure as well.
                activity.closeLoading();
                if (result.isSuccess()) {
                    ShareInfoModel shareInfo = result.getData(ShareInfoModel.class);
                    performShare(shareInfo, callback);
                } else {
                    // The server's error message is dropped; the caller only gets deliverFailure.
                    deliverFailure(callback);
                }
            }
        });
    }
}
