/*
 * Mutable coin task record with Lombok getters and setters.
 */
package model;

import lombok.Getter;
import lombok.Setter;

/**
 * A coin task; code and task_key hold the same key (sign_in, store_grade, ...).
 */
@Getter
@Setter
public class CoinTaskModel {
    String id;
    String code;
    String taskKey;
    String name;
    String description;
    int coin;
    /**
     * The task's progress is completedCount out of totalCount, and finished is a separate flag.
     */
    int totalCount;
    int completedCount;
    boolean finished;
    String image;
}
