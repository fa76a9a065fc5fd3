/*
 * Singleton wrapping one Gson instance with a custom field naming strategy, so serialization and
 * parsing share the same key rules.
 */
package helper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

import json.JsonName;

/**
 * JSON for UtilHolder's json() and getSerializer() and for the server envelope: a field's key is
 * its {@link JsonName} when present, otherwise the snake_case form of the field name. Static and
 * transient fields are skipped.
 */
public class JsonHelper {

    private static final JsonHelper instance = new JsonHelper();

    /**
     * Gson instances are thread-safe, so this one shared instance serves all callers.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                JsonName name = field.getAnnotation(JsonName.class);
                // The annotation overrides the default mapping; without it, postKind maps to
                // post_kind and thumbnail_width stays thumbnail_width.
                if (name != null) {
                    return name.value();
                }
                return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field);
            })
            .create();

    public static JsonHelper getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Type is a Class or a generic type such as a TypeToken's getType(); null for null or "".
     */
    public <T> T fromJson(String json, Type type) {
        // Throws Gson's JsonSyntaxException on malformed input.
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(JsonElement json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Form parameters as a JSON object, for logging.
     */
    public String serialize(Map<String, String> params) {
        // A null map gives the text "null".
        return gson.toJson(params);
    }
}
