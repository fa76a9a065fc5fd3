/*
 * Wraps the coin endpoints of ApiPaths. Each call fills a URL template with an id through
 * strings().format, sends a GET through BaseLoader.requestResult, and converts the envelope in a
 * lambda. List endpoints go through deliverModelResult and single orders through
 * deliverResultModel. The four spending calls share spend, which reports only a success with the
 * server's message or a failure. Nothing is kept between calls, so each of the three factories
 * returns a fresh manager.
 */
package app.account;

import app.base.BaseLoader;
import app.config.ApiPaths;
import callback.ResultCallback;
import max.main.ActivityContext;
import model.CoinChangeModel;
import model.CoinOrderModel;
import model.CoinProductModel;

/**
 * The coin wallet: recharge products and exchange items, orders, and spending coins. Failures
 * because of too few coins come back with isCoinInsufficient().
 */
public class CoinRechargeManager extends BaseLoader {

    public CoinRechargeManager(ActivityContext activity) {
        super(activity);
    }

    public static CoinRechargeManager get(ActivityContext activity) {
        return new CoinRechargeManager(activity);
    }

    public static CoinRechargeManager create(ActivityContext activity) {
        return new CoinRechargeManager(activity);
    }

    public static CoinRechargeManager getInstance(ActivityContext activity) {
        return new CoinRechargeManager(activity);
    }

    /** Delivers a List of CoinProductModel. */
    public void loadRechargeList(ResultCallback callback) {
        // Data that is not an array gives an empty list rather than a failure.
        requestResult(ApiPaths.COIN_PRODUCTS, result -> deliverModelResult(callback, CoinProductModel.class, result));
    }

    /** Delivers a List of CoinChangeModel. */
    public void loadConsumeList(ResultCallback callback) {
        requestResult(ApiPaths.COIN_VIP_ITEMS, result -> deliverModelResult(callback, CoinChangeModel.class, result));
    }

    /** Delivers the new CoinOrderModel. */
    public void createOrder(String productId, ResultCallback callback) {
        String url = activity.util().strings().format(ApiPaths.ORDER_CREATE, productId);
        // Data that does not convert gives a success carrying a null order.
        requestResult(url, result -> deliverResultModel(callback, CoinOrderModel.class, result));
    }

    /** Delivers the CoinOrderModel. */
    public void loadOrder(String orderId, ResultCallback callback) {
        String url = activity.util().strings().format(ApiPaths.ORDER_DETAIL, orderId);
        requestResult(url, result -> deliverResultModel(callback, CoinOrderModel.class, result));
    }

    public void consumeCoin(String resourceId, ResultCallback callback) {
        spend(ApiPaths.COIN_CONSUME, resourceId, callback);
    }

    public void unlockLesson(String lessonId, ResultCallback callback) {
        spend(ApiPaths.LESSON_UNLOCK, lessonId, callback);
    }

    public void changeVip(String itemId, ResultCallback callback) {
        spend(ApiPaths.CHANGE_VIP, itemId, callback);
    }

    public void changeCoin(String itemId, ResultCallback callback) {
        spend(ApiPaths.CHANGE_COIN, itemId, callback);
    }

    private void spend(String template, String id, ResultCallback callback) {
        // All spending endpoints are GET requests. A server code 2 reaches the callback as a
        // failure flagged coin-insufficient, through BaseLoader.failure.
        requestResult(activity.util().strings().format(template, id), result -> deliverResult(callback, result));
    }
}
