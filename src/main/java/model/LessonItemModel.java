/*
 * Mutable record of one lesson video, with Lombok getters and setters.
 */
package model;

import lombok.Getter;
import lombok.Setter;

/**
 * One video of a lesson session; status <= 0 means not published yet. selected is screen state.
 */
@Getter
@Setter
public class LessonItemModel {
    String id;
    String name;
    String videoUrl;
    boolean locked;
    int status;
    /**
     * transient keeps this field out of Java serialization.
     */
    transient boolean selected;
}
