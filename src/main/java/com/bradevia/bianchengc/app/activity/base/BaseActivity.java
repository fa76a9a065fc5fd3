/*
 * Base for the app's screens. It installs a custom loading spinner, offers image-loading helpers
 * and runs an app-store rating flow. Each resume stores a fresh ActivityContext in the static
 * currentContext, which the static open helpers here and in subclasses start screens from.
 * Back-key handling depends on two flags: one hands the press to confirmFinish, the other shows a
 * rate-or-leave dialog. Sending a logged-in user to the store records a timestamp, and the next
 * onResume measures how long they were away, then either reports failure or asks the server to
 * complete the grade task.
 */
package com.bradevia.bianchengc.app.activity.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.activity.main.MainActivity;
import com.bradevia.bianchengc.app.view.main.CustomLoadingView;

import java.util.Calendar;
import java.util.Random;

import max.main.ActivityContext;
import max.main.View2;

import dialog.ConfirmDialog;

import app.util.LoadingOptions;

import app.web.AppPropStore;

import imaging.ImageOptions;

import result.ApiResult;

import callback.ResultCallback;

import app.account.AccountAuthService;
import app.account.GradeListLoader;

public abstract class BaseActivity extends FrameActivity {

    /**
     * When true, the back key goes to confirmFinish and finish uses animation type 5. It is set
     * through setPressBackTwiceFinishApp, or by setPressBackReviewFinishApp once the rating prompt
     * has been shown.
     */
    boolean isPressBackTwiceFinishApp = false;

    /**
     * Starts the activity from whichever BaseActivity resumed last. If none has resumed yet,
     * currentContext is null and this throws a NullPointerException.
     */
    public static void open(Class activityClass) {
        currentContext.getActivity(FrameActivity.class).startActivityAnimate(activityClass);
    }

    @Override
    public void finish() {
        // Either back-key mode switches the exit animation to type 5 before the normal finish.
        if (isPressBackTwiceFinishApp || isPressBackReviewFinishApp) {
            FrameActivity.setAnimateType(5);
        }
        super.finish();
    }

    @Override
    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    /**
     * Back-key mode that asks for a store rating before leaving. setPressBackReviewFinishApp
     * clears it again if the rating prompt was already shown.
     */
    boolean isPressBackReviewFinishApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers default loading options for this context: the custom spinner view, shown with
        // no delay, cancelable, including by a touch outside.
        LoadingOptions.Builder ops = new LoadingOptions.Builder();
        ops.setView(new CustomLoadingView(activityContext.getContext()));
        ops.setDelay(0);
        ops.setOutsideCancelable(true);
        ops.setCancelable(true);
        activityContext.loadingOption(ops);
    }

    /**
     * Loads a circular avatar sized px(64) with fade duration 500. The default avatar serves both
     * as placeholder and as error image.
     */
    public void loadAvatar(View2 iv_avatar, String url) {
        ImageOptions imageOptions = new ImageOptions(url);
        imageOptions.setCircle(true);
        imageOptions.setPlaceholder(R.mipmap.avatar_default);
        imageOptions.setErrorImage(R.mipmap.avatar_default);
        imageOptions.setSize(activityContext.px(64.0F));
        imageOptions.setFadeDuration(500);
        iv_avatar.loadImage(imageOptions);
    }

    /**
     * Loads a center-cropped image sized px(80). Unlike loadAvatar, it sets no placeholder or
     * error image.
     */
    public void loadGridImage(View2 iv_image, String url) {
        ImageOptions imageOptions = new ImageOptions(url);
        imageOptions.setCenterCrop(true);
        imageOptions.setSize(activityContext.px(80.0F));
        iv_image.loadImage(imageOptions);
    }

    /**
     * Same as loadGridImage, but sized px(200).
     */
    public void loadListImage(View2 iv_image, String url) {
        ImageOptions imageOptions = new ImageOptions(url);
        imageOptions.setCenterCrop(true);
        imageOptions.setSize(activityContext.px(200.0F));
        iv_image.loadImage(imageOptions);
    }

    public void setPressBackReviewFinishApp(boolean pressBackReviewFinishApp) {
        isPressBackReviewFinishApp = pressBackReviewFinishApp;
        // If the rating prompt was already shown, asking for review mode falls back to the plain
        // confirm-exit mode instead. Passing false only clears review mode and leaves the other
        // flag as it was.
        if (isPressBackReviewFinishApp && AppPropStore.create(activityContext).isAppStoreRatingShown()) {
            isPressBackTwiceFinishApp = true;
            isPressBackReviewFinishApp = false;
        }
    }

    /**
     * Context of the most recently resumed BaseActivity; new screens opened by the static open
     * helpers are started from it.
     */
    public static ActivityContext currentContext;
    /**
     * Counts calls to confirmGoAppStoreRating on this instance. It is reset to 0 when the user
     * postpones the prompt.
     */
    int count = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a key-down of the back key is intercepted. Other keys, and back in neither mode, go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isPressBackTwiceFinishApp) {
                confirmFinish();
                return true;
            } else if (isPressBackReviewFinishApp) {
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(BaseActivity.this);
                // Not cancelable, so the user has to pick one of the three buttons to close it.
                mAlertDialog.setCancelable(false);
                mAlertDialog.setTitle("确认退出：")
                        .setMessage("临走之前，麻烦去应用商店给我们一个评分好不好？")
                        .setNeutralButton("去评分", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The rate choice marks the app as rated, opens the store page
                                // (recording the time if logged in) and then closes this screen.
                                AppPropStore.create(activityContext).setAppStoreRated(true);
                                goAppStoreRating();
                                finish();
                            }
                        })
                        .setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        })
                        .setNegativeButton("再逛逛", new DialogInterface.OnClickListener() {
                            // Staying just lets the dialog dismiss; no flag changes.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaced on every resume, so currentContext follows the last resumed screen.
        currentContext = new ActivityContext(this);
        // A timestamp means the user was sent to the store while logged in. It is cleared before
        // either branch, so each visit is judged once. Example: leaving at 12.0 s and resuming at
        // 18.5 s gives 6.5 s, which is below the 10 s limit, so the visit counts as failed.
        if (appRatingCalendar != null) {
            double secondsElapsed = (activityContext.util().time().now().getTimeInMillis() - appRatingCalendar
                    .getTimeInMillis()) / 1000.0d;//计算时间差
            clearAppStoreRating();
            if (secondsElapsed < APP_STORE_RATING_WAIT_TIME) {
                activityContext.alert("评论失败，请您认真填写评分内容！");
                if (onAppStoreRatingListener != null) {
                    onAppStoreRatingListener.onFail();
                }
                return;
            }
            // The user was away long enough, so ask the server to credit the grade task. On
            // success the app is marked rated, the listener is notified and then dropped. A failed
            // call still thanks the user, but it neither marks the app rated nor drops the
            // listener.
            GradeListLoader.create(activityContext).completeStoreGradeTask(new ResultCallback() {
                public void onResult(ApiResult result) {
                    if (result.isSuccess()) {
                        AppPropStore.create(activityContext).setAppStoreRated(true);
                        activityContext.alert("恭喜您评分成功，谢谢您的宝贵建议，首评学习币已奉上，请您查收！");
                        if (onAppStoreRatingListener != null) {
                            onAppStoreRatingListener.onSuccess();
                        }
                        onAppStoreRatingListener = null;
                    } else {
                        activityContext.alert("评分成功，谢谢您的宝贵建议！");
                    }
                }
            });
            // Returning here skips the random rating prompt right after a store visit.
            return;
        }
        // MainActivity never gets the random prompt from this method.
        if (!(this instanceof MainActivity)) {
            confirmGoAppStoreRating();
        }
    }

    /**
     * Minimum number of seconds the user must spend away in the store for the rating to count.
     */
    static final int APP_STORE_RATING_WAIT_TIME = 10;//10秒
    /**
     * Set by goAppStoreRating when the user is logged in, and read and cleared by the next
     * onResume.
     */
    Calendar appRatingCalendar;

    void clearAppStoreRating() {
        appRatingCalendar = null;
    }

    public void goAppStoreRating() {
        if (AccountAuthService.create(activityContext).isLoggedIn()) {
            appRatingCalendar = activityContext.util().time().now();
        } else {
            clearAppStoreRating();
        }
        // The market URI points at this package's store page. The new-task flag starts that page
        // outside this app's task.
        Uri uri = Uri.parse("market://details?id=" + activityContext.packageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityAnimate(intent);
    }

    public void confirmGoAppStoreRating() {
        count++;
        // nextInt(10) gives 0..9, so roll is 1..10 and only 10 passes. That is 1 in 10 on
        // every third call, about one prompt per 30 calls.
        if (count % 3 == 0) {
            Random random = new Random();
            int roll = (random.nextInt(10) % 10 + 1);//十分之一概率
            if (roll > 9) {
                // The prompt is skipped once AppPropStore reports it as shown.
                if (!AppPropStore.create(activityContext).isAppStoreRatingShown()) {
                    final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(BaseActivity.this);
                    mAlertDialog.setTitle("应用评价：")
                            .setMessage("软件好用吗？去应用商店给一个评分吧！");
                    mAlertDialog.setCancelable(false);
                    mAlertDialog.setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting opens the store and stores the rated flag as true.
                            // Declining resets the counter and stores it as false.
                            goAppStoreRating();
                            AppPropStore.create(activityContext).setAppStoreRated(true);
                        }
                    });
                    mAlertDialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            count = 0;
                            AppPropStore.create(activityContext).setAppStoreRated(false);
                        }
                    });
                    mAlertDialog.show();
                }
            }
        }
    }

    @Override
    public void setPressBackTwiceFinishApp(boolean pressBackTwiceFinishApp) {
        isPressBackTwiceFinishApp = pressBackTwiceFinishApp;
    }

    /**
     * Receives the outcome of a store visit as measured in onResume: onFail when the visit was too
     * short, onSuccess when the server credited it.
     */
    public interface OnAppStoreRatingListener {
        void onSuccess();

        void onFail();
    }

    /**
     * Cleared after a success, so it must be set again for the next visit. It is kept after a
     * failure.
     */
    OnAppStoreRatingListener onAppStoreRatingListener;

    public void setOnAppStoreRatingListener(OnAppStoreRatingListener onAppStoreRatingListener) {
        this.onAppStoreRatingListener = onAppStoreRatingListener;
    }

    /**
     * Offers a trip to the store. Confirming goes through goAppStoreRating; declining only clears
     * any pending timestamp.
     */
    public void popAppStoreRating() {
        activityContext.confirm("温馨提示：", "觉得我们的APP怎么样？给我们一个棒棒的评分吧！首次评分成功后将会送出大量学习币哦！",
                "现在就去APP商店评分",
                "以后再说吧",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        goAppStoreRating();
                    }
                }, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        clearAppStoreRating();
                    }
                });
    }

    /**
     * Opens the spinner now, with the same options that onCreate registers as defaults.
     */
    public void openLoading() {
        LoadingOptions.Builder ops = new LoadingOptions.Builder();
        ops.setView(new CustomLoadingView(activityContext.getContext()));
        ops.setDelay(0);
        ops.setCancelable(true);
        ops.setOutsideCancelable(true);
        activityContext.openLoading(ops);
    }

    public void closeLoading() {
        activityContext.closeLoading();
    }
}
