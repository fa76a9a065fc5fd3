/*
 * Loads coin task lists and reports task completion through BaseService's get helper.
 * loadTasksByType filters the server list before delivering it. The store_grade task is dropped
 * unless the cached update info enables the store, and the share_app and share_article tasks are
 * always dropped. The public wrappers only choose the type number passed to TASK_LIST.
 */
package app.account;

import java.util.ArrayList;
import java.util.List;

import app.response.ResponseEnvelope;
import base.BaseService;
import result.ApiResult;
import callback.ResultCallback;
import config.ApiUrls;
import app.web.PrivacyController;
import max.main.ActivityContext;
import model.AppVersionInfo;
import model.CoinTaskModel;

public class GradeListLoader extends BaseService {

    public GradeListLoader(ActivityContext context) {
        super(context);
        AccountAuthService.create(context);
    }

    public static GradeListLoader create(ActivityContext context) {
        return new GradeListLoader(context);
    }

    /**
     * Formats the task key into COMPLETE_TASK. The result is passed on through forwardResult
     * without being inspected here.
     */
    public void completeTask(String key, final ResultCallback callback) {
        String url = context.util().strings().format(ApiUrls.COMPLETE_TASK, key);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                forwardResult(callback, result);
            }
        });
    }

    /**
     * Success is checked at two levels: first the transport result, then the ResponseEnvelope
     * carried in its data. Each level sends its own failure message.
     */
    void loadTasksByType(int type, final ResultCallback callback) {
        String url = context.util().strings().format(ApiUrls.TASK_LIST, type);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                    if (apiResult.isSuccess()) {
                        List<CoinTaskModel> tasks = apiResult.getList(CoinTaskModel.class);
                        AppVersionInfo updateInfo = PrivacyController.create(context).getCachedUpdateInfo();
                        // Missing cached update info counts the same as a disabled store. The
                        // match is removed after the loop because removing inside a for-each over
                        // the same list would throw ConcurrentModificationException.
                        if (updateInfo == null || !updateInfo.isStoreEnabled()) {
                            CoinTaskModel removeItem = null;
                            for (CoinTaskModel item : tasks) {
                                if (item.getCode().equals("store_grade")) {
                                    removeItem = item;
                                }
                            }
                            if (removeItem != null) {
                                tasks.remove(removeItem);
                            }
                        }
                        // Share tasks are never listed.
                        List<CoinTaskModel> removable = new ArrayList<CoinTaskModel>();
                        // Matches are collected first and removed afterwards, for the same
                        // iteration reason as store_grade above.
                        for (CoinTaskModel item : tasks) {
                            if (item.getCode().equals("share_app")
                                    || item.getCode().equals("share_article")) {
                                removable.add(item);
                            }
                        }
                        if (removable.size() > 0) {
                            for (CoinTaskModel item : removable) {
                                tasks.remove(item);
                            }
                        }
                        onData(callback, tasks);
                        return;
                    }
                    onFail(callback, apiResult.getMessage());
                } else {
                    onFail(callback, result.getMessage());
                }
            }
        });
    }

    public void loadDailyTasks(final ResultCallback callback) {
        loadTasksByType(1, callback);
    }

    public void loadNewUserTasks(final ResultCallback callback) {
        loadTasksByType(3, callback);
    }

    public void completeStoreGradeTask(final ResultCallback callback) {
        completeTask("store_grade", callback);
    }
}
