/*
 * Cancels an order and pages through the order list, passing server results to the caller. List
 * results are parsed into CoinOrderModel items by deliverModelResult, while the cancel result is
 * passed through unparsed.
 */
package app.account;

import result.ApiResult;
import app.base.BaseLoader;
import callback.ResultCallback;
import app.config.ApiPaths;
import model.CoinOrderModel;
import max.main.ActivityContext;

public class ContentListLoader extends BaseLoader {
    private ContentListLoader(ActivityContext activity) {
        super(activity);
    }

    public static ContentListLoader create(ActivityContext activity) {
        return new ContentListLoader(activity);
    }

    /**
     * Only forwards to deliverResult; the cancelOrder lambda delivers through it.
     */
    private void deliver(ResultCallback callback, ApiResult result) {
        deliverResult(callback, result);
    }

    public void cancelOrder(String orderId, ResultCallback callback) {
        // The order id fills the ORDER_CANCEL template. The result is handed back without model
        // parsing.
        requestResult(activity.util().strings().format(ApiPaths.ORDER_CANCEL, orderId), result -> deliver(callback, result));
    }

    public void loadOrders(int page, int pageSize, ResultCallback callback) {
        String url = activity.util().strings().format(ApiPaths.ORDER_LIST, page, pageSize);
        requestResult(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                deliverModelResult(callback, CoinOrderModel.class, result);
            }
        });
    }
}
