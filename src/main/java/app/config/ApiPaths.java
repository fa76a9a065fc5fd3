/*
 * Holds full endpoint URLs, each built at class initialisation by joining AppConfig.BASE_URL with
 * a path that starts with "api/". BASE_URL therefore has to end with its own slash. Placeholders
 * {0}, {1} and so on are filled by position from the format arguments; for example,
 * CoinRechargeManager passes one id for ORDER_CREATE, which becomes the product_id value. GET
 * endpoints carry every parameter in the query string, while the collection and feedback endpoints
 * also take POST form fields. COIN_CONSUME and LESSON_UNLOCK both put their id into post_id.
 * CHANGE_VIP and CHANGE_COIN put theirs into item_id.
 */
package app.config;

import config.AppConfig;

/**
 * Post, lesson, collection, order, share and coin endpoints; {n} placeholders are filled by
 * strings().format.
 */
public class ApiPaths {

    /** Adds a post to the user's collection. POST form: post_id. */
    public static final String COLLECT_ADD = AppConfig.BASE_URL + "api/collect/add";
    /** Removes a post from the user's collection. POST form: post_id. */
    public static final String COLLECT_REMOVE = AppConfig.BASE_URL + "api/collect/remove";
    /** The user's collection; {0} page, {1} page size. */
    public static final String COLLECT_LIST = AppConfig.BASE_URL + "api/collect/list?page={0}&page_size={1}";
    /** Counts a view; {0} post id. */
    public static final String REPORT_VIEW = AppConfig.BASE_URL + "api/post/view?id={0}";
    /** {0} post id, {1} app version, {2} channel. */
    public static final String DETAIL = AppConfig.BASE_URL + "api/post/detail?id={0}&version={1}&channel={2}";
    /**
     * Takes the same three arguments in the same order as DETAIL: post id, app version, channel.
     */
    public static final String DETAIL_LOGGED = AppConfig.BASE_URL + "api/post/detail_logged?id={0}&version={1}&channel={2}";
    /** {0} lesson id, {1} app version, {2} channel. */
    public static final String LESSON_DETAIL = AppConfig.BASE_URL + "api/lesson/detail?id={0}&version={1}&channel={2}";
    /**
     * Takes the same three arguments in the same order as LESSON_DETAIL: lesson id, app version,
     * channel.
     */
    public static final String LESSON_DETAIL_LOGGED = AppConfig.BASE_URL + "api/lesson/detail_logged?id={0}&version={1}&channel={2}";
    /** {0} page, {1} page size, {2} category, {3} type (-1 none). */
    public static final String ARTICLE_LIST_PAGE = AppConfig.BASE_URL + "api/post/page?page={0}&page_size={1}&category={2}&type={3}";
    /** {0} page, {1} page size, {2} category. */
    public static final String LIST_BY_CATEGORY = AppConfig.BASE_URL + "api/post/list?page={0}&page_size={1}&category={2}";
    /** Recommended posts; {0} type (-1 none), {1} category. */
    public static final String RECOMMEND_LIST = AppConfig.BASE_URL + "api/post/recommend?type={0}&category={1}";
    /** The user's orders; {0} page, {1} page size. */
    public static final String ORDER_LIST = AppConfig.BASE_URL + "api/order/list?page={0}&page_size={1}";
    /** Cancels an order; {0} order id. */
    public static final String ORDER_CANCEL = AppConfig.BASE_URL + "api/order/cancel?order_id={0}";
    /** POST form: content[, name, phone, email]; {0} app id. */
    public static final String FEEDBACK = AppConfig.BASE_URL + "api/feedback?app_id={0}";
    /** {0} user id (0 anonymous), {1} share type. */
    public static final String SHARE_INFO = AppConfig.BASE_URL + "api/share/info?user_id={0}&type={1}";
    /** Share-to-unlock progress of a lesson; {0} post id. */
    public static final String SHARE_TYPE_INFO = AppConfig.BASE_URL + "api/share/lesson?post_id={0}";
    /** Coin recharge products. */
    public static final String COIN_PRODUCTS = AppConfig.BASE_URL + "api/coin/products";
    /** Items to exchange coins for. */
    public static final String COIN_VIP_ITEMS = AppConfig.BASE_URL + "api/coin/vip_items";
    /** {0} product id. */
    public static final String ORDER_CREATE = AppConfig.BASE_URL + "api/order/create?product_id={0}";
    /** {0} order id. */
    public static final String ORDER_DETAIL = AppConfig.BASE_URL + "api/order/detail?order_id={0}";
    /** Buys a resource with coins; {0} post id. */
    public static final String COIN_CONSUME = AppConfig.BASE_URL + "api/coin/consume?post_id={0}";
    /** Unlocks a lesson with coins; {0} post id. */
    public static final String LESSON_UNLOCK = AppConfig.BASE_URL + "api/coin/unlock_lesson?post_id={0}";
    /** {0} item id. */
    public static final String CHANGE_VIP = AppConfig.BASE_URL + "api/coin/change_vip?item_id={0}";
    /**
     * {0} item id, the same as CHANGE_VIP; CoinRechargeManager.changeCoin fills it through spend.
     */
    public static final String CHANGE_COIN = AppConfig.BASE_URL + "api/coin/change_coin?item_id={0}";
}
