/*
 * Gives account services a two-step request flow. First, get and post send through HttpClient with
 * the token header and hand back a SUCCESS whose payload is the parsed ResponseEnvelope, whatever
 * code the server sent. forwardResult then unwraps that payload into a message success or into a
 * FAIL carrying the coin flag. Services that read the raw response use handleResponse instead. All
 * outcomes, including NOTICE results for states such as no login, reach the callback through send,
 * which ignores a null callback.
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
 * Base of the account services: requests through HttpClient with the logged-in user's "token"
 * header, and the helpers that report an {@link ApiResult}. Callbacks may be null.
 */
public class BaseService {

    protected ActivityContext context;

    protected BaseService(ActivityContext context) {
        this.context = context;
    }

    protected void httpGet(String url, HttpClient.HttpCallback callback) {
        // The token header is read for each request, so a login or logout applies from the next
        // call on.
        HttpClient.getInstance(context.getContext()).get(url, BaseLoader.tokenHeaders(context), callback);
    }

    protected void httpPost(String url, Map<String, String> form, HttpClient.HttpCallback callback) {
        HttpClient.getInstance(context.getContext()).post(url, BaseLoader.tokenHeaders(context), form, callback);
    }

    /**
     * GET; a successful transport gives a success whose payload is the ResponseEnvelope.
     */
    protected void get(String url, ResultCallback callback) {
        httpGet(url, new EnvelopeCallback(callback));
    }

    protected void post(String url, Map<String, String> form, ResultCallback callback) {
        httpPost(url, form, new EnvelopeCallback(callback));
    }

    /**
     * Success or failure with the server's message.
     */
    protected void handleResponse(ResultCallback callback, HttpClient.HttpResponse response) {
        forwardApiResult(callback, ResponseEnvelope.parse(context, response.getBody()));
    }

    /**
     * Turns a get/post outcome into success or failure with the server's message.
     */
    protected void forwardResult(ResultCallback callback, ApiResult result) {
        ResponseEnvelope envelope = result.getData(ResponseEnvelope.class);
        // Anything without an envelope, such as the network error from EnvelopeCallback.onFailure,
        // is forwarded unchanged.
        if (result.isSuccess() && envelope != null) {
            forwardApiResult(callback, envelope);
        } else {
            send(callback, result);
        }
    }

    protected void forwardApiResult(ResultCallback callback, ResponseEnvelope envelope) {
        if (envelope.isSuccess()) {
            // The success carries only the message; data in the envelope is dropped.
            onMessage(callback, envelope.getMessage());
        } else {
            // Example: code 2 gives a FAIL with the coin flag set, while code 0 from a parse error
            // gives a FAIL with the flag clear and the parse message.
            send(callback, new ApiResult(ApiResult.Status.FAIL, envelope.getMessage(), null, true, envelope.isCoinInsufficient()));
        }
    }

    protected void onData(ResultCallback callback, Object data) {
        send(callback, new ApiResult(ApiResult.Status.SUCCESS, "", data, true, false));
    }

    protected void onSuccess(ResultCallback callback) {
        // No message or data is supplied here; ApiResult.success provides the values.
        send(callback, ApiResult.success());
    }

    protected void onMessage(ResultCallback callback, String message) {
        send(callback, new ApiResult(ApiResult.Status.SUCCESS, message, null, true, false));
    }

    protected void onFail(ResultCallback callback, String message) {
        send(callback, ApiResult.failure(message));
    }

    protected void onNetworkError(ResultCallback callback) {
        // Same status and text as BaseLoader.deliverFailure.
        send(callback, new ApiResult(ApiResult.Status.NETWORK_ERROR, BaseLoader.NETWORK_ERROR, null, true, false));
    }

    /**
     * Neither success nor error, e.g. nobody is logged in.
     */
    protected void onNotice(ResultCallback callback, String message) {
        send(callback, new ApiResult(ApiResult.Status.NOTICE, message, null, true, false));
    }

    protected static void send(ResultCallback callback, ApiResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    class EnvelopeCallback implements HttpClient.HttpCallback {
        final ResultCallback callback;

        EnvelopeCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(HttpClient.HttpResponse response) {
            ResponseEnvelope envelope = ResponseEnvelope.parse(context, response.getBody());
            // Even a failing envelope counts as a transport success here; forwardResult or the
            // caller must check its code.
            send(callback, new ApiResult(ApiResult.Status.SUCCESS, envelope.getMessage(), envelope, true, false));
        }

        @Override
        public void onFailure(HttpClient.HttpResponse response) {
            // The HttpResponse is not inspected, so every transport failure looks the same to the
            // caller.
            onNetworkError(callback);
        }
    }
}
