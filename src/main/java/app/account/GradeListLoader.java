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

    public void loadByKey(String key, final ResultCallback callback) {
        String url = context.util().strings().format(ApiUrls.COMPLETE_TASK, key);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                forwardResult(callback, result);
            }
        });
    }

    void loadGradesByType(int type, final ResultCallback callback) {
        String url = context.util().strings().format(ApiUrls.TASK_LIST, type);
        get(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                    if (apiResult.isSuccess()) {
                        List<CoinTaskModel> grades = apiResult.getList(CoinTaskModel.class);
                        AppVersionInfo updateInfo = PrivacyController.create(context).getCachedUpdateInfo();
                        if (updateInfo == null || !updateInfo.isStoreEnabled()) {
                            CoinTaskModel removeItem = null;
                            for (CoinTaskModel item : grades) {
                                if (item.getCode().equals("store_grade")) {
                                    removeItem = item;
                                }
                            }
                            if (removeItem != null) {
                                grades.remove(removeItem);
                            }
                        }
                        // Share tasks are never listed.
                        List<CoinTaskModel> removable = new ArrayList<CoinTaskModel>();
                        for (CoinTaskModel item : grades) {
                            if (item.getCode().equals("share_app")
                                    || item.getCode().equals("share_article")) {
                                removable.add(item);
                            }
                        }
                        if (removable.size() > 0) {
                            for (CoinTaskModel item : removable) {
                                grades.remove(item);
                            }
                        }
                        onData(callback, grades);
                        return;
                    }
                    onFail(callback, apiResult.getMessage());
                } else {
                    onFail(callback, result.getMessage());
                }
            }
        });
    }

    public void loadGradesOne(final ResultCallback callback) {
        loadGradesByType(1, callback);
    }

    public void loadGradesThree(final ResultCallback callback) {
        loadGradesByType(3, callback);
    }

    public void loadStoreGrade(final ResultCallback callback) {
        loadByKey("store_grade", callback);
    }
}
