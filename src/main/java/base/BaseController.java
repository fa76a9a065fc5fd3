/*
 * Gives controllers the same request plumbing as BaseLoader: GETs and form POSTs go to HttpClient
 * with BaseLoader.tokenHeaders. Subclasses either pass the raw HttpResponse to callbackResponse or
 * report directly with the callback helpers. Every result reaches the callback through send, which
 * skips a null callback.
 */
package base;

import java.util.Map;

import app.base.BaseLoader;
import app.response.ResponseEnvelope;
import app.util.HttpClient;
import callback.ResultCallback;
import max.main.ActivityContext;
import result.ApiResult;

/**
 * Base of the app controllers: requests through HttpClient with the logged-in user's "token"
 * header, and the helpers that report an {@link ApiResult}. Callbacks may be null.
 */
public class BaseController {

    protected ActivityContext context;

    protected BaseController(ActivityContext context) {
        this.context = context;
    }

    protected void httpGet(String url, HttpClient.HttpCallback callback) {
        // Headers are read for each request, so a new login applies to the next call.
        HttpClient.getInstance(context.getContext()).get(url, BaseLoader.tokenHeaders(context), callback);
    }

    protected void httpPost(String url, Map<String, String> form, HttpClient.HttpCallback callback) {
        HttpClient.getInstance(context.getContext()).post(url, BaseLoader.tokenHeaders(context), form, callback);
    }

    protected void callbackSuccess(ResultCallback callback, Object data) {
        send(callback, new ApiResult(ApiResult.Status.SUCCESS, "", data, true, false));
    }

    protected void callbackError(ResultCallback callback, String message) {
        send(callback, ApiResult.failure(message));
    }

    protected void callbackFailure(ResultCallback callback) {
        // Uses BaseLoader's fixed network message, so loaders and controllers report transport
        // failures with the same text.
        send(callback, new ApiResult(ApiResult.Status.NETWORK_ERROR, BaseLoader.NETWORK_ERROR, null, true, false));
    }

    /**
     * Parses the response; success delivers its data as cls, failure the server's message.
     */
    protected <T> void callbackResponse(ResultCallback callback, Class<T> cls, HttpClient.HttpResponse response) {
        ResponseEnvelope envelope = ResponseEnvelope.parse(context, response.getBody());
        if (envelope.isSuccess()) {
            // Data that does not convert to cls gives a success with null data.
            send(callback, new ApiResult(ApiResult.Status.SUCCESS, envelope.getMessage(), envelope.getObject(cls), true, false));
        } else {
            // Only the message is passed on; unlike BaseLoader.failure, the envelope's
            // coin-insufficient state is not carried along here.
            callbackError(callback, envelope.getMessage());
        }
    }

    protected static void send(ResultCallback callback, ApiResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
