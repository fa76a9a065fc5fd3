/*
 * Collects free-text feedback and submits it through FeedbackSubmitter when the navigation bar's
 * submit text is tapped, with a loading spinner around the request.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import app.account.FeedbackSubmitter;

public class FeedbackActivity extends BaseActivity {
    public static void open(){
        BaseActivity.open(FeedbackActivity.class);
    }

    Element et_content;
    @Override
    protected void onInit() {
        showNavBar("意见反馈", true);
        getNavBar().setRightText("提交");
        getNavBar().setRightTextClickListener(view -> {
            openLoading();
            // On success the screen closes and a thank-you toast appears. On failure the server
            // message is shown and the typed text stays for another try.
            FeedbackSubmitter.create(activityContext).submitFeedback(et_content.text(), result -> {
                closeLoading();
                if(result.isSuccess()){
                    finish();
                    activityContext.toast("意见反馈成功，谢谢您的支持！");
                }else{
                    activityContext.toast(result.getMessage());
                }
            });
        });
    }

    @Override
    protected int onLayout(){
        return R.layout.activity_feedback;
    }
}
