/*
 * Read-only record of an item that can be bought with coins, with Lombok getters.
 */
package model;

import lombok.Getter;

/**
 * An item to exchange coins for (e.g. VIP time).
 */
@Getter
public class CoinChangeModel {
    String id;
    String name;
    int coin;
    String description;
    String image;
}
