/*
 * Read-only record of a user's collection and post counts, with Lombok getters.
 */
package model;

import lombok.Getter;

/**
 * The user's collection and post counts.
 */
@Getter
public class ProfileModel {
    int collectCount;
    int postCount;
}
