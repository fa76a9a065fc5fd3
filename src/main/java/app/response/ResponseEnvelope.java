/*
 * Wraps one server reply. parse reads code, msg and data from the JSON body with Gson, and the
 * accessors convert data through JsonHelper into models, attaching the ActivityContext to any
 * BaseModel. The unparsed body stays in the envelope, so saveCache can store it in the context's
 * props under a key. fromCache rebuilds an equivalent envelope by parsing that stored body again.
 * Every failure path yields an envelope instead of null or an exception, so callers only check
 * isSuccess.
 */
package app.response;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import base.BaseModel;
import helper.JsonHelper;
import max.main.ActivityContext;

/**
 * The server's response body {"code": 1, "msg": "...", "data": ...}: code 1 is success, 2 a
 * failure because coins are insufficient, any other value a failure. The raw body is kept so it
 * can be cached under the request URL and read back with fromCache.
 */
public class ResponseEnvelope {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_COIN_INSUFFICIENT = 2;

    private final ActivityContext context;
    private final String body;
    private final int code;
    private final String message;
    private final JsonElement data;

    private ResponseEnvelope(ActivityContext context, String body, int code, String message, JsonElement data) {
        this.context = context;
        this.body = body;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Never returns null: a body that is not an envelope gives a failure with a message.
     */
    public static ResponseEnvelope parse(ActivityContext context, String body) {
        try {
            // A body that is not JSON, or is a JSON array or plain value, throws here and takes
            // the catch branch.
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement code = json.get("code");
            JsonElement msg = json.get("msg");
            // A missing or non-primitive code becomes 0 and counts as a failure. A non-numeric
            // code string makes getAsInt throw, so the whole body becomes the parse failure.
            return new ResponseEnvelope(context, body,
                    code != null && code.isJsonPrimitive() ? code.getAsInt() : 0,
                    msg != null && msg.isJsonPrimitive() ? msg.getAsString() : "",
                    json.get("data"));
        } catch (RuntimeException e) {
            // The raw body is kept even here; the loaders call saveCache only for successful
            // envelopes.
            return new ResponseEnvelope(context, body, 0, "数据解析失败，请稍后重试", null);
        }
    }

    /**
     * The body stored under key by saveCache (or ctx.prop(key, body)); a failure when none is.
     */
    public static ResponseEnvelope fromCache(ActivityContext context, String key) {
        String body = context.prop(key, String.class);
        if (body == null) {
            // A cache miss is an ordinary failure with code 0, so isCoinInsufficient is false.
            return new ResponseEnvelope(context, null, 0, "没有缓存数据", null);
        }
        return parse(context, body);
    }

    public void saveCache(String key) {
        context.prop(key, body);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isCoinInsufficient() {
        return code == CODE_COIN_INSUFFICIENT;
    }

    public String getMessage() {
        return message;
    }

    /**
     * data as an object of cls, or null when it is missing or not of that shape.
     */
    public <T> T getObject(Class<T> cls) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            // A conversion error is swallowed and gives null, the same as missing data.
            return attach(JsonHelper.getInstance().fromJson(data, cls));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T getModel(Class<T> cls) {
        return getObject(cls);
    }

    public <T> T getData(Class<T> cls) {
        return getObject(cls);
    }

    /**
     * data as a mutable list of cls; empty when data is not an array.
     */
    public <T> List<T> getList(Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (data != null && data.isJsonArray()) {
            JsonArray array = data.getAsJsonArray();
            for (JsonElement item : array) {
                // Each element is converted on its own and then attached to the context.
                list.add(attach(JsonHelper.getInstance().fromJson(item, cls)));
            }
        }
        return list;
    }

    private <T> T attach(T model) {
        // Only BaseModel instances receive the context; other types pass through unchanged.
        if (model instanceof BaseModel) {
            ((BaseModel) model).setmax(context);
        }
        return model;
    }
}
