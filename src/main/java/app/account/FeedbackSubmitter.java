/*
 * Submits user feedback as a form post to the FEEDBACK endpoint. Empty text is rejected locally
 * with a message, and no request is sent. When a user is logged in, their nickname, mobile and
 * email are added to the form.
 */
package app.account;

import com.bradevia.bianchengc.model.prop.UserModel;

import java.util.HashMap;

import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import app.util.HttpClient;
import max.main.ActivityContext;

public class FeedbackSubmitter extends BaseLoader {
    private FeedbackSubmitter(ActivityContext activity) {
        super(activity);
    }

    public static FeedbackSubmitter create(ActivityContext activity) {
        return new FeedbackSubmitter(activity);
    }

    public void submitFeedback(String feedback, ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", feedback);
        // The empty check returns before any network call, and its error message goes to the
        // callback.
        if (activity.util().strings().isEmpty(feedback)) {
            deliverError(callback, "请输入意见反馈内容");
            return;
        }
        AccountAuthService authService = AccountAuthService.create(activity);
        UserModel user = authService.getUser();
        // Logged-out users send only the content field.
        if (user != null) {
            params.put("name", user.getNickName());
            params.put("phone", user.getMobile());
            params.put("email", user.getEmail());
        }
        // The fixed value 1004 fills the FEEDBACK template's placeholder.
        String url = activity.util().strings().format(ApiPaths.FEEDBACK, "1004");
        // Goes through postForm with a raw HttpCallback, so the success body is handed to
        // deliverHttpResponse instead of arriving as an ApiResult.
        postForm(url, params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                deliverHttpResponse(callback, response);
            }

            @Override
            public void onFailure(HttpClient.HttpResponse response) {
                deliverFailure(callback);
            }
        });
    }
}
