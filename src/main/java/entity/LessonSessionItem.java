/*
 * Read-only data holder that groups lesson items under a named, identified session.
 */
package entity;

import java.util.List;

import lombok.Getter;
import model.LessonItemModel;

/**
 * One session (chapter) of a lesson with its items.
 */
@Getter
public class LessonSessionItem {
    String id;
    String name;
    List<LessonItemModel> items;
}
