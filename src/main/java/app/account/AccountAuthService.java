/*
 * Manages the signed-in session: password login, registration, token checks and refresh, and the
 * stored AuthResultModel that holds both the auth token and the user. A successful login or
 * third-party registration writes the returned model to AppPropStore. Later reads such as isAuth,
 * getUser and getAuthResult go back to that store every time, so the service keeps no session
 * state of its own. verifyAuth checks the stored token with the server and falls back to
 * refreshAuth, which clears the session when refresh fails. refreshUser chains verifyAuth into a
 * user-info request that overwrites the stored user.
 */
package app.account;

import com.bradevia.bianchengc.app.activity.main.LoginActivity;
import com.bradevia.bianchengc.model.prop.AuthResultModel;
import com.bradevia.bianchengc.model.prop.UserAuthModel;
import com.bradevia.bianchengc.model.prop.UserModel;

import java.util.HashMap;

import app.response.ResponseEnvelope;
import base.BaseService;
import result.ApiResult;
import callback.ResultCallback;
import config.ApiUrls;
import app.util.HttpClient;
import app.web.AppPropStore;
import app.web.PrivacyController;
import max.main.ActivityContext;
import request.RegisterBuilder;
import request.RegisterCodeBuilder;
import validation.Validator;

public class AccountAuthService extends BaseService {

    public AccountAuthService(ActivityContext context) {
        super(context);
    }

    /**
     * Returns a new instance on every call. All session data lives in AppPropStore, so separate
     * instances see the same login.
     */
    public static AccountAuthService create(ActivityContext context) {
        return new AccountAuthService(context);
    }

    /**
     * Replaces the whole stored auth result, user and token together, with whatever the server
     * returned.
     */
    private void saveAuthResult(AuthResultModel model) {
        AppPropStore.create(context).setAuthResult(model);
    }

    /**
     * Requests a new token, then re-reads the store instead of the response. On success,
     * refreshToken has already merged the new UserAuthModel into the stored result. Any failure,
     * or a store that is empty by then, clears the session and reports the expired-account
     * message.
     */
    private void refreshAuth(UserAuthModel authModel, final ResultCallback callback) {
        refreshToken(authModel.getToken(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                AuthResultModel authResultModel = getAuthResult();
                if (!result.isSuccess() || authResultModel == null) {
                    clearAuth();
                    onFail(callback, "账号已经过期，请重新登录~");
                    return;
                }
                UserAuthModel userModel = authResultModel.getUserAuth();
                onData(callback, userModel);
            }
        });
    }

    /**
     * Only merges into an auth result that is already stored. When no session exists, the new auth
     * is dropped, so a token refresh never creates a login by itself. Null input is ignored.
     */
    private void saveUserAuth(UserAuthModel model) {
        if (model != null) {
            AuthResultModel authModel = getAuthResult();
            if (authModel != null) {
                authModel.setUserAuth(model);
                AppPropStore.create(context).setAuthResult(authModel);
            }
        }
    }

    private void clearAuth() {
        AppPropStore.create(context).clearAuthResult();
    }

    /**
     * Same merge rule as saveUserAuth, but for the user profile. UserInfoCallback uses it to store
     * the user fetched by refreshUser.
     */
    final void saveUser(UserModel model) {
        if (model != null) {
            AuthResultModel authModel = getAuthResult();
            if (authModel != null) {
                authModel.setUser(model);
                AppPropStore.create(context).setAuthResult(authModel);
            }
        }
    }

    /**
     * The old token is formatted into the REFRESH_TOKEN URL. On success, the returned auth is
     * saved before the plain success callback fires, which is the order refreshAuth depends on
     * when it reads the store.
     */
    private void refreshToken(String token, final ResultCallback callback) {
        String url = context.util().strings().format(ApiUrls.REFRESH_TOKEN, token);
        httpGet(url, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope result = ResponseEnvelope.parse(context, response.getBody());
                if (result.isSuccess()) {
                    UserAuthModel authModel = result.getObject(UserAuthModel.class);
                    saveUserAuth(authModel);
                    // The call is qualified because the anonymous callback's own
                    // onSuccess(HttpResponse) hides the outer method by name.
                    AccountAuthService.this.onSuccess(callback);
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

    /**
     * Validation runs before any request. A bad account or password fails through the callback and
     * nothing is sent. On success, the full AuthResultModel is stored and also passed to the
     * caller.
     */
    public void loginWithPassword(String phone,
                                  final String password,
                                  final ResultCallback callback) {
        if (!Validator.isPhoneOrEmail(phone)) {
            onFail(callback, "手机号或邮箱格式不正确");
            return;
        }
        if (!Validator.isValidPassword(password)) {
            onFail(callback, "密码格式不正确");
            return;
        }
        // Account and password go in the POST form, never in the URL.
        String url = context.util().strings().format(ApiUrls.LOGIN,
                "1004",
                PrivacyController.create(context).getAppStoreChannel());
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("account", phone);
        form.put("password", password);
        httpPost(url, form, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope result = ResponseEnvelope.parse(context, response.getBody());
                if (result.isSuccess()) {
                    AuthResultModel model = result.getObject(AuthResultModel.class);
                    saveAuthResult(model);
                    onData(callback, model);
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

    /**
     * Has no client-side validation and fixes sex at 0. A successful response logs the user in at
     * once, storing the returned auth result just as loginWithPassword does.
     */
    public void registerAccount(String phone, String nickname, String password, String avatar,
                                ResultCallback callback) {
        RegisterBuilder builder = new RegisterBuilder(context);
        builder.setNickname(nickname);
        builder.setPassword(password);
        builder.setAvatar(avatar);
        builder.setSex(0);
        builder.setPhone(phone);
        httpPost(ApiUrls.REGISTER_THIRD_PARTY, builder.toMap(), new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope result = ResponseEnvelope.parse(context, response.getBody());
                if (result.isSuccess()) {
                    AuthResultModel model = result.getObject(AuthResultModel.class);
                    saveAuthResult(model);
                    onData(callback, model);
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

    /**
     * Checks only the stored session, with no network call. When no session is stored, it opens
     * the login screen and shows a toast, so callers just gate their action on the return value,
     * as MenuNavigator does for the vip and task entries.
     */
    public boolean checkLogin() {
        if (isAuth()) {
            return true;
        }
        LoginActivity.open();
        context.toast("您还没有登录，请先去登录账号！");
        return false;
    }

    public AuthResultModel getAuthResult() {
        return AppPropStore.create(context).getAuthResult();
    }

    /**
     * Has three paths. With no stored session, it calls onNotice and sends nothing. When isAuthDue
     * is set, it refreshes directly. Otherwise the token is checked with TOKEN_VERIFY, and any
     * non-success result falls back to refresh. On success the caller receives the stored
     * UserAuthModel, not data from the verify response.
     */
    public void verifyAuth(final ResultCallback callback) {
        final AuthResultModel authResultModel = AppPropStore.create(context).getAuthResult();
        if (authResultModel == null) {
            onNotice(callback, "您还没有登录~");
            return;
        }
        if (authResultModel.isAuthDue()) {
            refreshAuth(authResultModel.getUserAuth(), callback);
            return;
        }
        verifyToken(authResultModel.getUserAuth().getToken(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    onData(callback, authResultModel.getUserAuth());
                } else {
                    refreshAuth(authResultModel.getUserAuth(), callback);
                }
            }
        });
    }

    /**
     * Returns null when no session is stored, and also when the stored result holds no user.
     */
    public UserModel getUser() {
        AuthResultModel authResult = AppPropStore.create(context).getAuthResult();
        if (authResult != null) {
            return authResult.getUser();
        }
        return null;
    }

    /**
     * Returns true whenever any auth result is stored, whether or not it contains a user. The log
     * lines only report which case applies, and they serialize the user to JSON on every call.
     */
    public boolean isAuth() {
        context.util().logger().debug(AccountAuthService.class, "isAuth====");
        AuthResultModel authResultModel = AppPropStore.create(context).getAuthResult();
        if (authResultModel != null) {
            if (authResultModel.getUser() != null) {
                context.util().logger().debug(AccountAuthService.class, "isAuth====authResultModel.getUser()!=null");
                context.util().logger().debug(AccountAuthService.class, "isAuth====authResultModel.getUser()="+ max.main.UtilHolder.getInstance().json().toJson(authResultModel.getUser()));
            } else {
                context.util().logger().debug(AccountAuthService.class, "isAuth====authResultModel.getUser()=null");
            }
            context.util().logger().debug(AccountAuthService.class, "isAuth====authResultModel!=null");
        } else {
            context.util().logger().debug(AccountAuthService.class, "isAuth====authResultModel=null");
        }
        return authResultModel != null;
    }

    /**
     * Alias of isAuth; isLogin below is another one.
     */
    public boolean isLoggedIn() {
        return isAuth();
    }

    public boolean isLogin() {
        return isAuth();
    }

    /**
     * The URL carries a time value: the stored open time, or the current clock when the stored
     * value is 0. A success delivers only the server message and saves nothing, so the user still
     * has to log in afterwards.
     */
    public void registerWithCode(String phone, String password, String confirmPassword, String code,
                                 ResultCallback callback) {
        long time = AppPropStore.create(context).getOpenTime();
        if (time == 0) {
            time = context.util().clock().currentTime();
        }
        String url = context.util().strings().format(ApiUrls.REGISTER_ACCOUNT, time);
        final RegisterCodeBuilder builder = new RegisterCodeBuilder(context);
        builder.setCode(code);
        builder.setPhone(phone);
        builder.setPassword(password);
        // The checks run in order and the first failure wins. A password rejected by
        // isValidPassword reports that message even when the confirmation also differs.
        if (!Validator.isPhoneOrEmail(builder.getPhone())) {
            onFail(callback, "请输入正确的手机号码或者邮箱");
            return;
        }
        if (!Validator.isValidPassword(password)) {
            onFail(callback, "密码长度必须大于6位");
            return;
        }
        if (!password.equals(confirmPassword)) {
            onFail(callback, "两次输入的密码不一致");
            return;
        }
        httpPost(url, builder.toMap(), new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope result = ResponseEnvelope.parse(context, response.getBody());
                if (result.isSuccess()) {
                    onMessage(callback, result.getMessage());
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

    /**
     * Only clears the stored session; no request is sent.
     */
    public void logout() {
        clearAuth();
    }

    /**
     * Chains verifyAuth into ThirdTokenCallback. The user info is therefore fetched only with a
     * token that has just been verified or refreshed.
     */
    public void refreshUser(final ResultCallback callback) {
        verifyAuth(new ThirdTokenCallback(this, callback));
    }

    /**
     * Public, and also the first step of verifyAuth. The raw response is handed to BaseService's
     * handleResponse, so whether the callback sees success depends on that helper's parsing.
     */
    public void verifyToken(String token, final ResultCallback callback) {
        String url = context.util().strings().format(ApiUrls.TOKEN_VERIFY, token);
        httpGet(url, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                handleResponse(callback, response);
            }

            @Override
            public void onError(HttpClient.HttpResponse response) {
                onNetworkError(callback);
            }
        });
    }

    /**
     * Receives verifyAuth's result, whose data is the UserAuthModel delivered through onData. The
     * token from that model, plus the stored thirdType, fill USER_INFO. The fields keep the
     * service and the original caller so that the nested UserInfoCallback can reach both.
     */
    static class ThirdTokenCallback implements ResultCallback {

        final AccountAuthService service;
        final ResultCallback callback;

        ThirdTokenCallback(AccountAuthService service, ResultCallback callback) {
            this.service = service;
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResult result) {
            if (result.isSuccess()) {
                UserAuthModel userAuth = result.getData(UserAuthModel.class);
                String userToken = userAuth.getToken();
                // thirdType is read from the store at this moment, not captured when refreshUser
                // was called.
                String thirdType = service.getAuthResult().getThirdType();
                String url = service.context.util().strings()
                        .format(ApiUrls.USER_INFO, userToken, thirdType);
                service.httpGet(url, new UserInfoCallback(ThirdTokenCallback.this));
            } else {
                service.onFail(callback, result.getMessage());
            }
        }

        /**
         * Final step of refreshUser. It parses the user-info response, merges the user into the
         * stored auth result and delivers it. Every failure reaches the original caller through
         * parent.callback.
         */
        static class UserInfoCallback implements HttpClient.HttpCallback {

            final ThirdTokenCallback parent;

            UserInfoCallback(ThirdTokenCallback parent) {
                this.parent = parent;
            }

            @Override
            public void onSuccess(HttpClient.HttpResponse response) {
                ResponseEnvelope result = ResponseEnvelope.parse(parent.service.context, response.getBody());
                if (result.isSuccess()) {
                    UserModel userModel = result.getObject(UserModel.class);
                    parent.service.saveUser(userModel);
                    parent.service.onData(parent.callback, userModel);
                } else {
                    parent.service.onFail(parent.callback, result.getMessage());
                }
            }

            @Override
            public void onError(HttpClient.HttpResponse response) {
                parent.service.onNetworkError(parent.callback);
            }
        }
    }
}
