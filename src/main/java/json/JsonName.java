/*
 * A runtime-retained field annotation whose value() replaces the key derived from the field name;
 * e.g. userName would otherwise map to user_name.
 */
package json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key of a model field. Fields without it use the snake_case form of their name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonName {
    String value();
}
