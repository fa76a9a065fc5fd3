package helper;

import java.lang.reflect.Type;
import java.util.Map;

import json.JsonMapper;

/**
 * JSON for UtilHolder's json() and getSerializer(), with the app's one Gson configuration
 * (json.JsonMapper: @JsonName keys, else snake_case field names).
 */
public class JsonHelper {

    private static final JsonHelper instance = new JsonHelper();

    public static JsonHelper getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return JsonMapper.gson().toJson(object);
    }

    /**
     * Type is a Class or a generic type such as a TypeToken's getType(); null for null or "".
     */
    public <T> T fromJson(String json, Type type) {
        return JsonMapper.gson().fromJson(json, type);
    }

    /**
     * Form parameters as a JSON object, for logging.
     */
    public String serialize(Map<String, String> params) {
        return JsonMapper.gson().toJson(params);
    }
}
