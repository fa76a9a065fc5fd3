package json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson configuration of the app: a field's key is its {@link JsonName} when present,
 * otherwise the snake_case form of the field name. Static and transient fields are skipped.
 */
public class JsonMapper {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                JsonName name = field.getAnnotation(JsonName.class);
                if (name != null) {
                    return name.value();
                }
                return FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field);
            })
            .create();

    public static Gson gson() {
        return GSON;
    }
}
