/*
 * Loads server-defined menu entries (EntryModel lists) for several menu types, and routes a tapped
 * entry to a screen based on its url string. loadMenuByType works cache-then-network. A cached
 * response for the same URL is delivered at once, then the live response replaces the cache and is
 * delivered again, so callbacks can fire twice. onItemClick tests url values and prefixes in a
 * fixed order, gates vip and task behind AccountAuthService.checkLogin, and otherwise opens the
 * url through PrivacyController.
 */
package app.account;

import com.bradevia.bianchengc.app.activity.main.ArticleDetailActivity;
import com.bradevia.bianchengc.app.activity.main.CoinChangeActivity;
import com.bradevia.bianchengc.app.activity.main.CoinTaskActivity;
import com.bradevia.bianchengc.app.activity.main.LessonPlayHistoryActivity;
import com.bradevia.bianchengc.app.activity.main.LessonPlayerActivity;
import com.bradevia.bianchengc.app.activity.main.ResourceActivity;
import com.bradevia.bianchengc.app.activity.main.ServiceCustomerActivity;

import java.util.List;

import app.response.ResponseEnvelope;
import base.BaseService;
import result.ApiResult;
import callback.ResultCallback;
import config.ApiUrls;
import app.util.HttpClient;
import app.web.PrivacyController;
import max.main.ActivityContext;
import entity.EntryModel;

public class MenuNavigator extends BaseService {

    public MenuNavigator(ActivityContext context) {
        super(context);
    }

    public static MenuNavigator create(ActivityContext context) {
        return new MenuNavigator(context);
    }

    /**
     * Linear scan that returns the first entry whose title equals the argument. Returns null for a
     * null or empty list, or when nothing matches.
     */
    private EntryModel findItemByTitle(List<EntryModel> items, String title) {
        if (items != null && items.size() > 0) {
            for (EntryModel item : items) {
                if (item.getTitle().equals(title)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Single delivery point for menu lists, used for both cached and live data.
     */
    void deliverItems(List<EntryModel> items, ResultCallback callback) {
        onData(callback, items);
    }

    /**
     * The formatted URL doubles as the cache key. context.prop stores the raw body under it, and
     * fromCache reads that body on the next call. Only a successful live parse is cached, so an
     * error body never replaces good cached data. A network error still reaches the callback even
     * after cached items were delivered.
     */
    void loadMenuByType(final int menuType, final ResultCallback callback) {
        final String url = context.util().strings().format(ApiUrls.MENU_BY_TYPE, menuType);
        // Deliver the cached menu first, then refresh it from the server.
        ResponseEnvelope cached = ResponseEnvelope.fromCache(context, url);
        if (cached.isSuccess()) {
            deliverItems(cached.getList(EntryModel.class), callback);
        }
        httpGet(url, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope result = ResponseEnvelope.parse(context, response.getBody());
                if (result.isSuccess()) {
                    context.prop(url, response.getBody());
                    deliverItems(result.getList(EntryModel.class), callback);
                } else {
                    onFail(callback, result.getMessage());
                }
            }

            @Override
            public void onError(HttpClient.HttpResponse response) {
                onNetworkError(callback);
            }
        });
    }

    public void loadHomeEntries(ResultCallback callback) {
        loadMenuByType(6, callback);
    }

    public void loadHomeBanners(final ResultCallback callback) {
        loadMenuByType(12, callback);
    }

    /**
     * Uses the same menu as loadVipBanners. Each delivery, cached and live, is searched
     * separately, so the callback may receive the item twice. A failed load and a missing title
     * both report onNetworkError.
     */
    public void loadVipBannerByTitle(final String title, final ResultCallback callback) {
        loadMenuByType(7, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (!result.isSuccess()) {
                    onNetworkError(callback);
                    return;
                }
                // The list comes back as a raw List, so its elements are assumed to be EntryModel.
                List<EntryModel> items = result.getData(List.class);
                EntryModel item = findItemByTitle(items, title);
                if (item != null) {
                    onData(callback, item);
                } else {
                    onNetworkError(callback);
                }
            }
        });
    }

    public void loadVipBanners(final ResultCallback callback) {
        loadMenuByType(7, callback);
    }

    /**
     * The order of checks matters. The exact value "lessonlist" returns first, so it never reaches
     * the "lesson" prefix branch. The prefixes post, file and lesson take the id after the first
     * underscore: "post_123" opens article "123". A prefixed url with no underscore does nothing.
     */
    public void onItemClick(final EntryModel model) {
        if (model.getUrl().equals("lessonlist")) {
            return;
        }

        if (model.getUrl().indexOf("post") == 0) {
            // Only parts[1] is used, so "lesson_12_3" opens "12" and ignores the rest.
            String[] parts = model.getUrl().split("_");
            if (parts.length >= 2) {
                ArticleDetailActivity.open(parts[1]);
            }
            return;
        }

        if (model.getUrl().indexOf("file") == 0) {
            String[] parts = model.getUrl().split("_");
            if (parts.length >= 2) {
                ResourceActivity.open(parts[1]);
            }
            return;
        }

        if (model.getUrl().indexOf("lesson") == 0) {
            String[] parts = model.getUrl().split("_");
            if (parts.length >= 2) {
                LessonPlayerActivity.open(parts[1]);
            }
            return;
        }

        if (model.getUrl().equals("connect_service")) {
            ServiceCustomerActivity.open();
            return;
        }

        if (model.getUrl().equals("history")) {
            LessonPlayHistoryActivity.open();
            return;
        }

        if (model.getUrl().equals("vip")) {
            if (AccountAuthService.create(context).checkLogin()) {
                CoinChangeActivity.open();
            }
            return;
        }

        if (model.getUrl().equals("task")) {
            if (AccountAuthService.create(context).checkLogin()) {
                CoinTaskActivity.open();
            }
            return;
        }

        // Any other non-empty url is opened as a link. An empty url is ignored.
        if (context.util().strings().isNotEmpty(model.getUrl())) {
            // A leading "B" marks a page whose placeholders are filled in before opening.
            if (model.getUrl().indexOf("B") == 0) {
                // Drops only the first character, so "Bpage?t={TOKEN}" becomes "page?t={TOKEN}"
                // before ProfileService fills in the placeholders.
                String pageName = model.getUrl().substring(1, model.getUrl().length());
                String pageUrl = ProfileService.create(context).fillUrlPlaceholders(pageName);
                PrivacyController.create(context).openUrl(pageUrl);
            } else {
                PrivacyController.create(context).openUrl(model.getUrl());
            }
        }
    }

}
