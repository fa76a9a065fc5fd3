/*
 * Lesson detail model that adds sessions, purchase state and related posts to the post fields, and
 * links the lesson to its locally stored play history.
 */
package com.bradevia.bianchengc.model.response.unmix;

import com.bradevia.bianchengc.model.realm.LessonPlayHistoryModel;

import java.util.List;

import entity.LessonSessionItem;
import lombok.Getter;

/**
 * A video lesson with its sessions, price and recommendations.
 */
@Getter
public class LessonModel extends ArticleModel {

    List<LessonSessionItem> sessions;
    boolean needBuy;
    int consumeCoin;
    int lessonItemCount;
    List<ArticleModel> recommends;

    public int getIdInt() {
        // Throws NumberFormatException when the id is null or not a decimal integer.
        return Integer.parseInt(getId());
    }

    /**
     * The stored play history row of this lesson, created (user "0") when there is none yet.
     */
    public LessonPlayHistoryModel getPlayHistoryModel() {
        // Has a side effect: on first call for a lesson it writes a new history row to storage.
        LessonPlayHistoryModel history = LessonPlayHistoryModel.get(getId());
        if (history == null) {
            history = new LessonPlayHistoryModel();
            history.setId(getId());
            history.setUserId("0");
            history.setTitle(getTitle());
            history.setImage(getImage());
            history.setPlayTime(System.currentTimeMillis());
            LessonPlayHistoryModel.add(history);
            // The row is read back after adding, so the caller gets the object from the same
            // lookup that finds existing rows.
            history = LessonPlayHistoryModel.get(getId());
        }
        return history;
    }
}
