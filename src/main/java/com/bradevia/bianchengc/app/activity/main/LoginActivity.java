/*
 * Runs the username and password login screen, gated on accepting the terms. onInit wires the nav
 * bar and buttons to the views bound by the binder. Login is sent only when the agreement checkbox
 * is checked; otherwise a warning is shown, and tapping the checkbox or its label hides it again.
 * Register actions close this screen before opening RegisterActivity. auth() handles a third-party
 * authorization. It registers an account from the returned profile when status is 1, rewriting QQ
 * avatar URLs first. Every outcome closes the loading indicator.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;
import android.widget.CheckBox;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.model.prop.ThirdAuthResultModel;

import java.util.Arrays;

import app.account.AccountAuthService;

import app.listener.AuthCallback;

import callback.ResultCallback;

import app.web.PrivacyController;

import max.main.View2;

import result.ApiResult;

import app.account.ThirdPartyLogin;

public class LoginActivity extends BaseActivity {


    public static void open(){
        LoginActivity.open(LoginActivity.class);
    }


    Element btnRegist;//注册按钮
    Element etUsername;//用户名
    Element etPassword;//密码
    Element btnLogin;//登录按钮
    Element  cb_agree;
    Element textView1;
    Element rule;
    Element user;
    Element gouxuantongyi;
    Element rl_privacy;

    @Override
    protected void onInit() {
        showNavBar("",true);
        // Initial state: the privacy row is visible and the "please agree" warning is hidden until
        // a login attempt without consent.
        rl_privacy.visible(View.VISIBLE);
        gouxuantongyi.visible(View.GONE);
        getNavBar().setRightText("注册");

        getNavBar().setRightTextClickListener(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                // Finishing first means back from the register screen does not return to this
                // login page.
                finish();
                RegisterActivity.open(activityContext);
            }
        });

        // Must be assigned here, before any login click can fire, because the login handler uses
        // this field.
        userAuthManager=AccountAuthService.create(activityContext);


        cb_agree.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                gouxuantongyi.visible(View.GONE);//选择同意条款时，去掉勾选同意
            }
        });

        btnLogin.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {

                // The checkbox state is read straight from the underlying CheckBox, so it reflects
                // taps made through the label as well.
                if (!cb_agree.toView(CheckBox.class).isChecked()) {
                    //未选择同意条款时，提示勾选同意
                    gouxuantongyi.visible(View.VISIBLE);
                } else {
                    //选择同意条款时
                    String username=etUsername.text();
                    String password=etPassword.text();


                    // Paired with closeLoading at the top of the callback, so the indicator is
                    // dismissed on both success and failure.
                    openLoading();
                    userAuthManager.loginWithPassword(username, password, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            closeLoading();

                            if(result.isSuccess()){
                                // Success simply closes the page; failures stay here with the
                                // server message toasted.
                                finish();
                            }else{
                                activityContext.toast(result.getMessage());
                            }
                        }
                    });
                }
            }

        });

        btnRegist.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                finish();
                RegisterActivity.open(activityContext);
            }
        });
        //条款链接的点击跳转
        rule.click(v -> {
            PrivacyController.create(activityContext).showPrivacy();
        });
        user.click(v -> {
            PrivacyController.create(activityContext).showUserPrivacy();

        });

        // Hides the warning, then calls click() on the checkbox element, so the label text stands
        // in for tapping the checkbox.
        textView1.click(v -> {
            gouxuantongyi.visible(View.GONE);//选择同意条款时，去掉勾选同意
            cb_agree.click();
        });

    }

    /**
     * Holds the service created in onInit for password login; auth() creates its own instance
     * instead.
     */
    AccountAuthService userAuthManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_login;
    }

    //第三方登录
    void auth(String type){
        openLoading();
        ThirdPartyLogin.create(activityContext).authorize(type,new AuthCallback(){
            @Override
            public void onAuthResult(int status, ThirdAuthResultModel authModel) {
                if(status==1){
                    //授权信息需要注册
                    if(type.equals("QQ")){
                        String icon=authModel.getIcon();
                        if(activityContext.util().strings().isValid(icon)) {
                            // Drops the last path segment and appends "/240": "a/b/c/40" splits
                            // into four parts, newParts holds "a","b","c" (the loop breaks when i
                            // reaches 3), giving "a/b/c/240".
                            String[] parts=authModel.getIcon().split("/");
                            String[] newParts=new String[parts.length-1];
                            int i=0;
                            for(String part:parts){
                                newParts[i]=part;
                                i++;
                                if(i==parts.length-1){
                                    break;
                                }
                            }

                            icon=activityContext.util().strings().join(Arrays.asList(newParts),"/")+"/240";
                            authModel.setIcon(icon);
                        }
                    }

                    // Uses authModel.getIcon(), so the rewritten QQ URL set just above is what
                    // gets registered.
                    AccountAuthService.create(activityContext).registerAccount(type, authModel.getUnionid(), authModel.getName(), authModel.getIcon(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            closeLoading();
                            if(result.isSuccess()) {
                                finish();
                            }else{
                                activityContext.toast(result.getMessage());
                            }
                        }
                    });
                }else if(status==0){
                    closeLoading();
                    activityContext.toast("取消授权");
                }else{
                    closeLoading();
                    activityContext.toast("授权错误");
                }
            }
        });

    }
}
