/*
 * Loaders send a GET or a form POST through the shared HttpClient with tokenHeaders. An
 * EnvelopeCallback turns any transport success into a SUCCESS ApiResult whose payload is the
 * parsed ResponseEnvelope. Subclasses unwrap that payload with one helper: deliverResult for a
 * message, deliverModelResult for a list, or deliverResultModel for one object. Each helper passes
 * transport failures on unchanged and maps an unsuccessful envelope to FAIL through failure. Cache
 * helpers store raw bodies under a URL or key and read them back with ResponseEnvelope.fromCache.
 */
package app.base;

import com.bradevia.bianchengc.model.prop.AuthResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.response.ResponseEnvelope;
import app.util.HttpClient;
import app.web.AppPropStore;
import callback.ResultCallback;
import max.main.ActivityContext;
import result.ApiResult;

/**
 * Base of the loaders: requests through HttpClient (results arrive on the main thread) and turns
 * server envelopes into {@link ApiResult}s. Every request carries the header "token" while a user
 * is logged in. Callbacks may be null.
 */
public abstract class BaseLoader {

    /**
     * The fixed message of every NETWORK_ERROR result; BaseController and BaseService reuse it.
     */
    public static final String NETWORK_ERROR = "网络连接失败，请检查网络后重试";

    protected final ActivityContext activity;

    protected BaseLoader(ActivityContext activity) {
        this.activity = activity;
    }

    /**
     * The "token" header of the logged-in user, or null when nobody is logged in.
     */
    public static Map<String, String> tokenHeaders(ActivityContext context) {
        // A missing auth result, user auth or token each give null, so HttpClient then receives
        // null headers.
        AuthResultModel auth = AppPropStore.create(context).getAuthResult();
        if (auth == null || auth.getUserAuth() == null || auth.getUserAuth().getToken() == null) {
            return null;
        }
        // A fresh map is built on every call, so changing it affects no other request.
        Map<String, String> headers = new HashMap<>();
        headers.put("token", auth.getUserAuth().getToken());
        return headers;
    }

    protected void request(String url, HttpClient.HttpCallback callback) {
        // The token is read again for each request, so a login or logout applies from the next
        // call on.
        HttpClient.getInstance(activity.getContext()).get(url, tokenHeaders(activity), callback);
    }

    protected void postForm(String url, Map<String, String> form, HttpClient.HttpCallback callback) {
        HttpClient.getInstance(activity.getContext()).post(url, tokenHeaders(activity), form, callback);
    }

    /**
     * GET; a successful transport gives a success whose payload is the ResponseEnvelope.
     */
    protected void requestResult(String url, ResultCallback callback) {
        requestResultWithCache(url, false, callback);
    }

    /**
     * As requestResult; with saveCache the raw body is stored under url when the envelope succeeds.
     */
    protected void requestResultWithCache(String url, boolean saveCache, ResultCallback callback) {
        // Subclasses EnvelopeCallback only to add caching; onFailure remains the network-error
        // path.
        request(url, new EnvelopeCallback(callback) {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope envelope = ResponseEnvelope.parse(activity, response.getBody());
                // Only successful envelopes are stored, so an error reply never overwrites a good
                // cached copy under url.
                if (saveCache && envelope.isSuccess()) {
                    envelope.saveCache(url);
                }
                dispatch(callback, envelope(envelope));
            }
        });
    }

    protected void post(String url, Map<String, String> form, ResultCallback callback) {
        postForm(url, form, new EnvelopeCallback(callback));
    }

    /**
     * Delivers the model cached under key (as a full load) and returns whether there was one.
     */
    protected <T> boolean deliverCachedModel(ResultCallback callback, Class<T> cls, String key) {
        ResponseEnvelope cached = ResponseEnvelope.fromCache(activity, key);
        // A cache miss, a failing cached envelope and data that does not convert all leave model
        // null and return false.
        T model = cached.isSuccess() ? cached.getModel(cls) : null;
        if (model == null) {
            return false;
        }
        deliverData(callback, model);
        return true;
    }

    protected <T> boolean deliverCachedList(Class<T> cls, String key, ResultCallback callback) {
        ResponseEnvelope cached = ResponseEnvelope.fromCache(activity, key);
        // Unlike deliverCachedModel, a successful cache whose data is not an array still delivers
        // an empty list and returns true.
        if (!cached.isSuccess()) {
            return false;
        }
        deliverData(callback, cached.getList(cls));
        return true;
    }

    /**
     * Turns a requestResult outcome into the model of cls; fullLoad becomes the result's flag.
     */
    protected <T> void deliverResultIfNeeded(ResultCallback callback, Class<T> cls, boolean fullLoad, ApiResult result) {
        ResponseEnvelope envelope = result.getData(ResponseEnvelope.class);
        // A transport failure, or a result that carries no envelope, is forwarded as it came,
        // keeping its status and message.
        if (!result.isSuccess() || envelope == null) {
            dispatch(callback, result);
        } else if (envelope.isSuccess()) {
            // The model is null when data is missing or has another shape; the success is still
            // sent with the given fullLoad.
            dispatch(callback, new ApiResult(ApiResult.Status.SUCCESS, envelope.getMessage(), envelope.getModel(cls), fullLoad, false));
        } else {
            dispatch(callback, failure(envelope));
        }
    }

    /**
     * Parses a raw response; on success caches the body under cacheKey and delivers the model.
     */
    protected <T> void deliverResponse(ResultCallback callback, Class<T> cls, String cacheKey, boolean fullLoad, HttpClient.HttpResponse response) {
        ResponseEnvelope envelope = ResponseEnvelope.parse(activity, response.getBody());
        if (envelope.isSuccess()) {
            // A failed body is not stored, so the copy cached earlier under cacheKey stays in
            // place.
            envelope.saveCache(cacheKey);
        }
        // The envelope is re-wrapped as a transport success so that the shared unwrapping in
        // deliverResultIfNeeded applies.
        deliverResultIfNeeded(callback, cls, fullLoad, envelope(envelope));
    }

    /**
     * Delivers the envelope's data as a List of cls.
     */
    protected <T> void deliverModelResult(ResultCallback callback, Class<T> cls, ApiResult result) {
        ResponseEnvelope envelope = result.getData(ResponseEnvelope.class);
        if (!result.isSuccess() || envelope == null) {
            dispatch(callback, result);
        } else if (envelope.isSuccess()) {
            // Sent through deliverData, so the list result has an empty message and fullLoad true.
            deliverData(callback, envelope.getList(cls));
        } else {
            dispatch(callback, failure(envelope));
        }
    }

    /**
     * Delivers the envelope's data as one object of cls.
     */
    protected <T> void deliverResultModel(ResultCallback callback, Class<T> cls, ApiResult result) {
        // Always passes fullLoad true.
        deliverResultIfNeeded(callback, cls, true, result);
    }

    protected <T> void deliverParsedResponse(ResultCallback callback, Class<T> cls, HttpClient.HttpResponse response) {
        // Parses the body itself, for callers that handle a raw HttpCallback instead of using
        // requestResult.
        deliverResultModel(callback, cls, envelope(ResponseEnvelope.parse(activity, response.getBody())));
    }

    /**
     * Success or failure with the server's message.
     */
    protected void deliverHttpResponse(ResultCallback callback, HttpClient.HttpResponse response) {
        deliverResult(callback, envelope(ResponseEnvelope.parse(activity, response.getBody())));
    }

    /**
     * Turns a requestResult/post outcome into success or failure with the server's message.
     */
    protected void deliverResult(ResultCallback callback, ApiResult result) {
        ResponseEnvelope envelope = result.getData(ResponseEnvelope.class);
        if (!result.isSuccess() || envelope == null) {
            dispatch(callback, result);
        } else if (envelope.isSuccess()) {
            // The success carries only the message; any data in the envelope is dropped.
            deliverMessage(callback, envelope.getMessage());
        } else {
            dispatch(callback, failure(envelope));
        }
    }

    protected void deliverData(ResultCallback callback, Object data) {
        // A success with an empty message, fullLoad true and the coin flag clear.
        dispatch(callback, new ApiResult(ApiResult.Status.SUCCESS, "", data, true, false));
    }

    /**
     * fullLoad is false when a cached copy was already shown, so this delivery is a refresh.
     */
    protected void deliverDataWithFlag(ResultCallback callback, List data, boolean cachedAlreadyShown) {
        // Example: a cached list is shown first, then the network copy arrives with
        // cachedAlreadyShown true, which gives fullLoad false.
        dispatch(callback, new ApiResult(ApiResult.Status.SUCCESS, "", data, !cachedAlreadyShown, false));
    }

    protected void deliverError(ResultCallback callback, String message) {
        dispatch(callback, ApiResult.failure(message));
    }

    protected void deliverFailure(ResultCallback callback) {
        // Transport failures get the fixed NETWORK_ERROR text, never a server message.
        dispatch(callback, new ApiResult(ApiResult.Status.NETWORK_ERROR, NETWORK_ERROR, null, true, false));
    }

    protected void deliverMessage(ResultCallback callback, String message) {
        dispatch(callback, new ApiResult(ApiResult.Status.SUCCESS, message, null, true, false));
    }

    protected static void dispatch(ResultCallback callback, ApiResult result) {
        // A null callback is allowed, so a fire-and-forget request simply drops its result.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * A transport success carrying the envelope as payload.
     */
    protected static ApiResult envelope(ResponseEnvelope envelope) {
        // The payload is the envelope even when the server reported a failure; only the deliver
        // helpers look at its code.
        return new ApiResult(ApiResult.Status.SUCCESS, envelope.getMessage(), envelope, true, false);
    }

    /**
     * The failure an unsuccessful envelope stands for.
     */
    protected static ApiResult failure(ResponseEnvelope envelope) {
        // The last argument carries the coin flag: code 2 gives a FAIL with the flag set, and any
        // other failing code leaves it clear.
        return new ApiResult(ApiResult.Status.FAIL, envelope.getMessage(), null, true, envelope.isCoinInsufficient());
    }

    /**
     * Passes the envelope on as a transport success; a transport failure becomes a network error.
     */
    protected class EnvelopeCallback implements HttpClient.HttpCallback {
        final ResultCallback callback;

        protected EnvelopeCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(HttpClient.HttpResponse response) {
            // parse never throws, so an unreadable body still reaches the callback as an envelope
            // with code 0.
            dispatch(callback, envelope(ResponseEnvelope.parse(activity, response.getBody())));
        }

        @Override
        public void onFailure(HttpClient.HttpResponse response) {
            // The response is not inspected; the caller sees only the fixed network error.
            deliverFailure(callback);
        }
    }
}
