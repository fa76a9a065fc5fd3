/*
 * Drives the 账号与安全 screens end to end under Robolectric, each test starting from a freshly
 * registered user and checking one row: the avatar, the nickname, the password, the bound phone or
 * account deletion. openAccountAndSecurity must run first, because it fills `phone` and keeps the
 * screen's controller in `security`, which openRow and backOnSecurity both read. A tap only
 * records an intent, so openRow and openAccountAndSecurity build each next screen from the intent
 * the app really started. Results are checked through the latest toast, the user stored by
 * AccountAuthService, and fresh password logins against the backend in `server`.
 */
package com.bradevia.bianchengc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradevia.bianchengc.app.activity.main.DeleteAccountActivity;
import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.activity.main.SettingAccountActivity;
import com.bradevia.bianchengc.app.activity.main.SettingNicknameActivity;
import com.bradevia.bianchengc.app.activity.main.SettingPasswordActivity;
import com.bradevia.bianchengc.app.activity.main.SettingUserActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import max.main.android.widget.tab.MTabBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ContextHolder;
import app.account.AccountAuthService;
import com.bradevia.bianchengc.model.prop.UserModel;
import result.ApiResult;

/** J25-J29: 账号与安全 (avatar, nickname, password, bound phone, delete), from the 我的 tab as a new user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecurityTest extends AppTestSupport {

    /**
     * Login name of the new user, as returned by logInNewUser; later used to log in again and to
     * check the prefilled phone row.
     */
    private String phone;
    /**
     * Controller rather than a bare activity, so backOnSecurity can pause and resume the screen
     * and later taps can reach its views.
     */
    private ActivityController<SettingUserActivity> security;

    /** From the app's start, logged in as a new user: the 我的 tab's user row opens 账号与安全. */
    private SettingUserActivity openAccountAndSecurity() {
        // The privacy agreement comes first; logging in then stores the user whose nickname labels
        // the row tapped below.
        agreePrivacy();
        phone = logInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        MTabBarLayout tabs = main.findViewById(R.id.tab_bar_main);
        tap(tabs.getTabLayout(), "我的");
        settle(300);
        // The user row is found by the text it shows, which is the stored nickname.
        tap(main.getWindow().getDecorView(), user().getNickName());
        security = Robolectric.buildActivity(SettingUserActivity.class, started(main, SettingUserActivity.class)).setup();
        settle(200);
        return security.get();
    }

    /** Taps the row on 账号与安全 and builds the screen it opens. */
    private <T extends Activity> T openRow(String row, Class<T> screen) {
        // Robolectric opens nothing on a tap; the screen is built from the intent that started()
        // reads back and checks.
        tap(security.get().getWindow().getDecorView(), row);
        T opened = Robolectric.buildActivity(screen, started(security.get(), screen)).setup().get();
        // past the app's 1 s HTTP cache, so the refresh after a change reads the new user
        settle(1100);
        return opened;
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Removes and returns the oldest started intent not yet read, so each call checks the next
        // screen in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Back on 账号与安全 after the screen closed: it reloads the user. */
    private String backOnSecurity() {
        // Pausing and resuming runs the screen's resume path again, which is where it reloads the
        // user before its texts are read.
        security.pause().resume();
        settle(200);
        return screen(security.get());
    }

    private static UserModel user() {
        // The user currently stored on the device; j29 relies on it being gone after deletion.
        return AccountAuthService.create(ContextHolder.appContext).getUser();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The wait ends as soon as the latest toast equals `toast`, so two saves in a row must expect
     * different toasts, or the second would be matched by the first one's toast.
     */
    private static void save(Activity a, String button, String toast) {
        tap(a.getWindow().getDecorView(), button);
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ApiResult logIn(String account, String password) {
        // One-element array so the callback lambda can hand its result out; waitUntil keeps going
        // until the callback has run.
        ApiResult[] done = new ApiResult[1];
        AccountAuthService.create(ContextHolder.appContext).loginWithPassword(account, password, r -> done[0] = r);
        waitUntil(() -> done[0] != null);
        return done[0];
    }

    @Test
    public void j25PickAndCropAnImageAndTheUploadedAvatarAppears() throws Exception {
        SettingUserActivity screen = openAccountAndSecurity();
        assertTrue(screen(screen).startsWith("账号与安全 | 头像 | 昵称"));
        // Waits out the 1 s HTTP cache, so the user refresh after the upload is not answered from
        // cache.
        settle(1100);
        // A 400×300 solid red PNG in the cache dir plays the photo the gallery returns.
        File picked = new File(screen.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        tap(screen.getWindow().getDecorView(), "头像");
        // The tap must start ACTION_GET_CONTENT with request code 188; receiveResult then delivers
        // the picked file's URI to onActivityResult.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(188, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only create() is run: the crop screen must finish during onCreate, and its result code
        // and intent are passed back to the screen as its answer.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertTrue(cropper.isFinishing());
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // A non-empty avatar means the upload finished and the user was stored again.
        waitUntil(() -> !user().getAvatar().isEmpty());
        String avatar = user().getAvatar();
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "media/upload/"));
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // The picked photo was 400×300, so a 256×256 upload shows that the crop and scaling
            // took place before sending.
            assertEquals(256, uploaded.getWidth());
            assertEquals(256, uploaded.getHeight());
        }
        ImageView shown = screen.findViewById(R.id.iv_avatar);
        // The image arrives as a TransitionDrawable, whose layer 1 is the new image faded in over
        // the old one.
        waitUntil(() -> shown.getDrawable() instanceof TransitionDrawable);
        Drawable image = ((TransitionDrawable) shown.getDrawable()).getDrawable(1);
        Bitmap circle = ((BitmapDrawable) image).getBitmap();
        // The centre pixel is sampled and must be nearly pure red (red above 240, green and blue
        // below 16), leaving room for small colour shifts.
        int centre = circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2);
        assertTrue(Color.red(centre) > 240 && Color.green(centre) < 16 && Color.blue(centre) < 16);
    }

    @Test
    public void j26SaveANewNicknameAndABlankOneIsRefused() {
        openAccountAndSecurity();
        SettingNicknameActivity nickname = openRow("昵称", SettingNicknameActivity.class);
        assertEquals(user().getNickName(), ((EditText) nickname.findViewById(R.id.et_name)).getText().toString());

        // The clear icon empties the field; a blank nickname must be refused while the screen
        // stays open.
        nickname.findViewById(R.id.iv_clear).performClick();
        save(nickname, "保存", "你好像没有填写昵称奥！");
        assertFalse(nickname.isFinishing());

        type(nickname, R.id.et_name, "编程小能手");
        save(nickname, "保存", "保存成功");
        assertTrue(nickname.isFinishing());
        // The message argument is evaluated first, so the screen is paused, resumed and read
        // twice.
        assertTrue(backOnSecurity(), backOnSecurity().contains("昵称 | 编程小能手"));
    }

    @Test
    public void j27ChangePasswordAndLogInWithTheNewOne() {
        openAccountAndSecurity();
        SettingPasswordActivity password = openRow("修改密码", SettingPasswordActivity.class);
        // Same password that the later logins use for the new user; its #, &, + and % must survive
        // form encoding.
        type(password, R.id.et_old_password, "secret#12&+%");
        // Both new fields match, so only the length rule can fail: "short" has 5 characters.
        type(password, R.id.et_new_password, "short");
        type(password, R.id.et_re_newpassword, "short");
        save(password, "保存", "新密码的长度必须大于6位");

        // The length is now fine but the two new fields differ, giving the mismatch toast.
        type(password, R.id.et_new_password, "changed123");
        type(password, R.id.et_re_newpassword, "changed1234");
        save(password, "保存", "两次输入的新密码不一致");

        // All local checks pass, so the refusal of the wrong old password must come from the
        // server.
        type(password, R.id.et_old_password, "wrong1234");
        type(password, R.id.et_re_newpassword, "changed123");
        save(password, "保存", "原密码错误");

        type(password, R.id.et_old_password, "secret#12&+%");
        save(password, "保存", "密码修改成功，下次登录生效");
        assertTrue(password.isFinishing());
        // After the change the old password must fail and the new one must succeed.
        assertFalse(logIn(phone, "secret#12&+%").isSuccess());
        assertTrue(logIn(phone, "changed123").isSuccess());
    }

    @Test
    public void j28BindAPhoneAndABadOneIsRefused() {
        openAccountAndSecurity();
        SettingAccountActivity account = openRow("手机号", SettingAccountActivity.class);
        // The phone field is prefilled with the current number.
        assertTrue(screen(account), screen(account).startsWith("绑定手机 | 保存 | " + phone));
        // Binding a phone asks for no password here, so its block is hidden.
        assertEquals(View.GONE, account.findViewById(R.id.ll_password).getVisibility());

        // Five digits are refused and the screen stays; an 11-digit number is accepted below.
        type(account, R.id.et_account, "12345");
        save(account, "保存", "请输入正确的手机号");
        assertFalse(account.isFinishing());

        type(account, R.id.et_account, "13912345678");
        save(account, "保存", "保存成功");
        assertTrue(account.isFinishing());
        assertTrue(backOnSecurity().contains("手机号 | 13912345678"));
        // The new number logs in with the unchanged password.
        assertTrue(logIn("13912345678", "secret#12&+%").isSuccess());
    }

    @Test
    public void j29DeleteTheAccountAfterConfirmingAndItCannotLogInAgain() {
        openAccountAndSecurity();
        DeleteAccountActivity delete = openRow("注销账号", DeleteAccountActivity.class);
        // A wrong password still brings up the confirmation dialog; the refusal comes only after
        // 确定.
        type(delete, R.id.et_account, phone);
        type(delete, R.id.et_password, "wrong1234");
        tap(delete.getWindow().getDecorView(), "提交");
        assertTrue(dialogText().contains("注销后账号无法恢复，确定要注销账号吗？"));
        tap(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(delete.isFinishing());

        type(delete, R.id.et_password, "secret#12&+%");
        tap(delete.getWindow().getDecorView(), "提交");
        tap(shownDialog().getWindow().getDecorView(), "确定");
        waitUntil(delete::isFinishing);
        assertFalse(AccountAuthService.create(ContextHolder.appContext).isLoggedIn());
        // The password travels in the POST form, never in a request URL.
        assertTrue(ShadowLog.getLogsForTag("HttpClient").stream()
                .noneMatch(log -> log.msg.startsWith("http") && log.msg.contains("secret")));
        // Resuming 账号与安全 with nobody logged in makes it close.
        security.pause().resume();
        assertTrue(security.get().isFinishing());
        // The deleted account can no longer log in.
        assertFalse(logIn(phone, "secret#12&+%").isSuccess());
    }
}
