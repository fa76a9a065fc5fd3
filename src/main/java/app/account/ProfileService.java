/*
 * Account-profile operations against the server: password change, profile load, partial profile
 * update, account deletion and avatar upload. Requests go through BaseService get and post, and
 * each result is checked twice: first for transport success, then for the ResponseEnvelope in its
 * data. uploadAvatar compresses on the context executor, uploads through ImageUploader, then
 * reuses updateProfile with only the avatar URL set. fillUrlPlaceholders substitutes session and
 * app values into page URLs for MenuNavigator.
 */
package app.account;

import android.graphics.Bitmap;

import com.bradevia.bianchengc.model.prop.AuthResultModel;

import java.util.HashMap;

import app.response.ResponseEnvelope;
import base.BaseService;
import result.ApiResult;
import callback.ResultCallback;
import config.ApiUrls;
import app.web.ImageUploader;
import app.web.PrivacyController;
import max.main.ActivityContext;
import model.ImageUrlModel;
import model.ProfileModel;
import tasks.TaskRunner;
import validation.Validator;

public class ProfileService extends BaseService {

    /**
     * Private constructor; instances come only from create.
     */
    private ProfileService(ActivityContext context) {
        super(context);
    }

    public static ProfileService create(ActivityContext context) {
        return new ProfileService(context);
    }

    /**
     * Checks stop at the first failure, before anything is sent. The order is: empty old password,
     * empty new password, mismatch with the confirmation, then isValidPassword. Posts to the same
     * UPDATE_ACCOUNT endpoint as updateProfile, with old_password added.
     */
    public void changePassword(String oldPwd, String newPwd, String confirmPwd,
                               final ResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (context.util().strings().isEmpty(oldPwd)) {
            onFail(callback, "你好像没有输入原始密码奥！");
            return;
        }
        if (context.util().strings().isEmpty(newPwd)) {
            onFail(callback, "你好像没有输入新密码奥！");
            return;
        }
        if (!newPwd.equals(confirmPwd)) {
            onFail(callback, "两次输入的新密码不一致");
            return;
        }
        if (!Validator.isValidPassword(newPwd)) {
            onFail(callback, "新密码的长度必须大于6位");
            return;
        }
        map.put("old_password", oldPwd);
        map.put("password", newPwd);
        post(ApiUrls.UPDATE_ACCOUNT, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                    if (apiResult.isSuccess()) {
                        onSuccess(callback);
                    } else {
                        onFail(callback, apiResult.getMessage());
                    }
                } else {
                    onFail(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Delivers the parsed ProfileModel without storing it, unlike the user that AccountAuthService
     * keeps.
     */
    public void loadProfile(final ResultCallback callback) {
        get(ApiUrls.PROFILE, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                    if (apiResult.isSuccess()) {
                        ProfileModel profileModel = apiResult.getObject(ProfileModel.class);
                        onData(callback, profileModel);
                    } else {
                        onFail(callback, apiResult.getMessage());
                    }
                } else {
                    onFail(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Sends account and password with no local checks and leaves the stored session untouched. The
     * envelope is passed on through forwardApiResult, so the caller sees the server's own outcome
     * and message.
     */
    public void deleteAccount(String account, String password, final ResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("password", password);
        post(ApiUrls.DELETE_ACCOUNT, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                    forwardApiResult(callback, apiResult);
                } else {
                    onFail(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Returns null for an empty url. {TOKEN} and {USER_ID} are replaced only when a stored session
     * has those parts; otherwise they stay literal. {CHANNEL} and {APP_ID} are always replaced,
     * with {APP_ID} getting the same "1004" used in login. Example: "p?u={USER_ID}&c={CHANNEL}"
     * with no session keeps {USER_ID} but fills in the channel.
     */
    public String fillUrlPlaceholders(String url) {
        if (context.util().strings().isNotEmpty(url)) {
            AuthResultModel authResultModel = AccountAuthService.create(context).getAuthResult();
            if (authResultModel != null) {
                if (authResultModel.getUserAuth() != null) {
                    url = url.replace("{TOKEN}", authResultModel.getUserAuth().getToken());
                }
                if (authResultModel.getUser() != null) {
                    url = url.replace("{USER_ID}", authResultModel.getUser().getId());
                }
            }
            return url.replace("{CHANNEL}", PrivacyController.create(context).getAppStoreChannel())
                    .replace("{APP_ID}", "1004");
        }
        return null;
    }

    /**
     * Partial update: only non-empty arguments enter the form, so a null leaves that field
     * unchanged on the server. Phone and email are format-checked only when given. A password
     * needs a matching confirmation and must pass isValidPassword. Any failed check returns before
     * the request; if every argument is empty, an empty form is still posted.
     */
    public void updateProfile(String avatar, String nickName, String phone, String email,
                              String pwd, String pwdConfirm, final ResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (context.util().strings().isNotEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        if (context.util().strings().isNotEmpty(nickName)) {
            map.put("nickname", nickName);
        }
        if (context.util().strings().isNotEmpty(phone)) {
            // The value is added before validation, but a failed check returns and the map is
            // discarded with it.
            map.put("phone", phone);
            if (!Validator.isPhone(phone)) {
                onFail(callback, "请输入正确的手机号");
                return;
            }
        }
        if (context.util().strings().isNotEmpty(email)) {
            map.put("email", email);
            if (!Validator.isEmail(email)) {
                onFail(callback, "请输入正确的邮箱");
                return;
            }
        }
        if (context.util().strings().isNotEmpty(pwd)) {
            if (!pwd.equals(pwdConfirm)) {
                onFail(callback, "两次输入的密码不一致");
                return;
            }
            if (!Validator.isValidPassword(pwd)) {
                onFail(callback, "密码长度必须大于6位");
                return;
            }
            map.put("password", pwd);
        }
        post(ApiUrls.UPDATE_ACCOUNT, map, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ResponseEnvelope apiResult = result.getData(ResponseEnvelope.class);
                    if (apiResult.isSuccess()) {
                        onSuccess(callback);
                    } else {
                        onFail(callback, apiResult.getMessage());
                    }
                } else {
                    onFail(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * Returns immediately. The callback fires only once compression, upload and profile update
     * have all finished or one of them has failed.
     */
    public void uploadAvatar(Bitmap bitmap, ResultCallback callback) {
        context.util().executor().execute(new AvatarUploadTask(this, bitmap, callback));
    }

    /**
     * run does the compression off the caller's path, and onFinish receives its return value. Any
     * value that is not a Bitmap, including null, reports the image-processing failure message.
     */
    static class AvatarUploadTask implements TaskRunner.Task {

        final ProfileService service;
        final Bitmap bitmap;
        final ResultCallback callback;

        AvatarUploadTask(ProfileService service, Bitmap bitmap, ResultCallback callback) {
            this.service = service;
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public Object run() {
            return service.context.util().images().compress(bitmap, 256, 64, 80.0);
        }

        @Override
        public void onFinish(Object data) {
            if (data instanceof Bitmap) {
                ImageUploader.create(service.context).uploadImage(
                        (Bitmap) data, new AvatarUrlCallback(this));
            } else {
                service.onFail(callback, "图片处理失败");
            }
        }

        /**
         * Last link of the chain. It passes the uploaded image URL to updateProfile with every
         * other field null, so only the avatar changes. The caller's callback gets updateProfile's
         * outcome, so success means both the upload and the update went through.
         */
        static class AvatarUrlCallback implements ResultCallback {

            final AvatarUploadTask task;

            AvatarUrlCallback(AvatarUploadTask task) {
                this.task = task;
            }

            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    ImageUrlModel model = result.getData(ImageUrlModel.class);
                    task.service.updateProfile(
                            model.getUrl(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            task.callback);
                } else {
                    task.service.onFail(task.callback, result.getMessage());
                }
            }
        }
    }
}
