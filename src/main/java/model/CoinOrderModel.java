/*
 * Mutable order record with Lombok getters and setters; price and coin are whole numbers.
 */
package model;

import lombok.Getter;
import lombok.Setter;

/**
 * An order; id and order_id hold the same value. status: 1 paid, 0 unpaid, -1 cancelled.
 */
@Getter
@Setter
public class CoinOrderModel {
    String id;
    String orderId;
    String title;
    int price;
    int coin;
    String orderTime;
    int status;
}
