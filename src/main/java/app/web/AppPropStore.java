/*
 * Wraps the activity context's key-value prop store with typed accessors for privacy consent,
 * rating state, the cache switch, the saved auth result, the first-open timestamp and the last
 * open date. Each getter maps a missing value to a default (false, true for caching, 0 or an empty
 * string), so callers never receive null for primitives. getPropKey can add the current user's id
 * to a key, and it learns that id from the saved auth result, so per-user keys such as the open
 * date only separate users once setAuthResult has stored one.
 */
package app.web;

import com.bradevia.bianchengc.model.prop.AuthResultModel;

import base.BaseController;
import max.main.ActivityContext;

public class AppPropStore extends BaseController {

    /**
     * Appends "_" and the user id only when byUser is set and a saved auth result with a user
     * exists; otherwise the bare key is used, so the same setting lands under
     * APP_PROP_OPEN_APP_DATE before login and APP_PROP_OPEN_APP_DATE_42 for user 42.
     */
    private String getPropKey(String key, boolean byUser) {
        //按照用户ID拼接
        if(byUser) {
            // This does not recurse, because getAuthResult always builds its own key with byUser
            // false.
            AuthResultModel authResult = getAuthResult();
            if(authResult != null && authResult.getUser() != null)
                key += "_" + authResult.getUser().getId();
        }
        return key;
    }

    public AppPropStore(ActivityContext context) {
        super(context);
    }

    public static AppPropStore create(ActivityContext context) {
        return new AppPropStore(context);
    }

    /**
     * 用户是否同意用户协议
     * @return 是否同意
     */
    public boolean isUserPrivacyAgreed() {
        // A flag that was never written reads as null and is treated as not agreed.
        Boolean value = context.prop("APP_PROP_AGREE_USER_PRIVACY", Boolean.class);
        if(value == null)
            return false;
        else
            return value.booleanValue();
    }

    /**
     * 设置用户协议状态
     * @param value 是否阅读或同意
     */
    public void setUserPrivacyAgreed(boolean value) {
        context.prop("APP_PROP_AGREE_USER_PRIVACY", Boolean.valueOf(value));
    }

    /**
     * 是否已经评分
     */
    public boolean isAppStoreRatingShown() {
        Boolean value = context.prop("APP_PROP_APP_STORE_RATING", Boolean.class);
        if(value == null)
            return false;
        else
            return value.booleanValue();
    }

    /**
     * 设置评分状态
     */
    public void setAppStoreRated(boolean isRated) {
        context.prop("APP_PROP_APP_STORE_RATING", Boolean.valueOf(isRated));
    }

    /**
     * 获取当前保存的授权信息
     * @return 用户授权信息
     */
    public AuthResultModel getAuthResult() {
        return context.prop(getPropKey("APP_PROP_CURRENT_AUTH_RESULT", false), AuthResultModel.class);
    }

    /**
     * 设置当前保存的授权信息
     * @param authResult 授权信息
     */
    public void setAuthResult(AuthResultModel authResult) {
        context.prop(getPropKey("APP_PROP_CURRENT_AUTH_RESULT", false), authResult);
    }

    /**
     * 清除保存的授权信息
     */
    public void clearAuthResult() {
        String propName = getPropKey("APP_PROP_CURRENT_AUTH_RESULT", false);
        // Removal runs only when the key exists, so clearing with nothing saved does nothing.
        if(context.propExist(propName))
            context.propRemove(propName);
    }

    /**
     * 设置是否启用缓存
     */
    public void setCacheEnabled(boolean isCacheEnabled) {
        context.prop("APP_PROP_ENABLE_CACHE", Boolean.valueOf(isCacheEnabled));
    }

    /**
     * 是否启用缓存
     */
    public boolean isCacheEnabled() {
        // Unlike the other flags, caching counts as enabled when it was never set.
        Boolean value = context.prop("APP_PROP_ENABLE_CACHE", Boolean.class);
        if(value == null)
            return true;
        else
            return value.booleanValue();
    }

    /**
     * 获取打开应用的日期
     */
    public String getOpenAppDate() {
        String propName = getPropKey("APP_PROP_OPEN_APP_DATE", true);
        if(context.propExist(propName))
            return context.prop(propName, String.class);
        else
            return "";
    }

    /**
     * 设置打开应用的日期
     */
    public void setOpenAppDate(String date) {
        context.prop(getPropKey("APP_PROP_OPEN_APP_DATE", true), date);
    }

    /**
     * 获取打开应用的时间
     */
    public long getOpenTime() {
        // A stored 0 cannot be told apart from no value, so recordOpenTime would write over it.
        Long value = context.prop(getPropKey("APP_PROP_OPEN_TIME", false), Long.class);
        if(value == null)
            return 0;
        else
            return value.longValue();
    }

    /**
     * 记录打开应用的时间
     */
    public void recordOpenTime() {
        //只在首次打开时写入打开应用的时间
        if (getOpenTime() == 0)
            context.prop(getPropKey("APP_PROP_OPEN_TIME", false), Long.valueOf(context.util().date().timestamp()));
    }
}
