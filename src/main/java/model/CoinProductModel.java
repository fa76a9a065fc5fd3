/*
 * Read-only record of a coin recharge product, with Lombok getters.
 */
package model;

import lombok.Getter;

/**
 * A coin recharge product.
 */
@Getter
public class CoinProductModel {
    String id;
    String name;
    int coin;
    String image;
}
