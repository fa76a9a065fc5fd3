/*
 * Runs a share-to-unlock page for one lesson. The lesson id arrives as an intent extra. A loading
 * indicator stays up while ShareManager fetches share info for that id. On success it shows the
 * image, writes a progress message from the unlock flag and share count, and only then wires the
 * share button. On failure it shows the server message and closes the page.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import app.account.ShareManager;

import callback.ResultCallback;

import app.web.StatsController;

import app.model.ShareInfoModel;

import result.ApiResult;

public class LessonShareFreeActivity extends BaseActivity {

    /**
     * The post id travels as the "post_id" extra, and the intent is started from the activity held
     * in BaseActivity.currentContext.
     */
    public static void open(int postId){
        Intent intent=new Intent(BaseActivity.currentContext.getContext(),LessonShareFreeActivity.class);
        intent.putExtra("post_id",postId);
        BaseActivity.currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);

    }

    Element tv_share_info;
    Element iv_img;
    Element btn_download;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsController.create(activityContext).logPageEvent("2000","进入分享免费解锁页面");
    }

    @Override
    protected void onInit() {
        StatsController.create(activityContext).logClickEvent("2000","进入分享免费解锁页面");

        showNavBar("分享免费解锁课程",true);

        // Closed as the first step of the callback, so it is dismissed on both the success and
        // failure paths.
        activityContext.openLoading();

        // A missing extra yields 0, which is sent to loadShareInfo unchanged.
        int postId=getIntent().getIntExtra("post_id",0);
        ShareManager.create(activityContext).loadShareInfo(postId, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                activityContext.closeLoading();

                if(result.isSuccess()){
                    // Kept final because the button's click lambda captures it and passes it to
                    // performShare.
                    final ShareInfoModel shareInfo=result.getData(ShareInfoModel.class);
                    final int shareCount=shareInfo.getShareCount();


                    iv_img.loadImage(shareInfo.getImageUrl());
                    iv_img.visible(View.VISIBLE);



                    // Three messages: unlocked shows the count with "课程已经解锁"; not unlocked with a
                    // count of 0 urges sharing; otherwise, e.g. a count of 3, it shows
                    // "您的分享已被3个朋友点击！".
                    if(shareInfo.isUnlocked()) {
                        tv_share_info.text("分享进度：您的分享已被" + shareCount + "个朋友点击，课程已经解锁！");
                    }else {
                        if(shareInfo.getShareCount()==0){
                            tv_share_info.text("分享进度：还没有朋友点击你的分享哦，如果您还没有分享，抓紧点击下方的立即分享按钮开始把这个课程分享给朋友吧！");
                        }else {
                            tv_share_info.text("分享进度：您的分享已被" + shareCount + "个朋友点击！");
                        }
                    }

                    tv_share_info.visible(View.VISIBLE);

                    // The click handler is attached only after a successful load, so before that
                    // the button has no share action.
                    btn_download.click(v -> {
                        StatsController.create(activityContext).logEvent("2001","点击分享免费解锁");

                        ShareManager.create(activityContext).performShare(shareInfo, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                activityContext.toast(result.getMessage());
                            }
                        });
                    });

                }else {
                    // On failure the message is toasted and the activity finishes, so no partially
                    // filled page remains.
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_share;
    }
}
