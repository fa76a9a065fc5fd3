/*
 * Shows a consent dialog with links to the user agreement and the privacy policy and with agree
 * and decline buttons, and reports the choice through OnAgreeListener. Tapping a link hides the
 * home panel, shows a web panel titled for that document and loads its HTML from
 * PrivacyController. The back icon restores the home panel. Either button notifies the listener,
 * if one is set, and then dismisses the dialog. onKeyDown skips the base Dialog key handling.
 */
package com.bradevia.bianchengc.app.dialog.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.dialog.base.BaseLayoutDialog;

import app.web.PrivacyController;

import max.main.ActivityContext;

public class AgreeUserPrivacyDialog extends BaseLayoutDialog {

    public interface OnAgreeListener {
        void onResult(boolean result);
    }

    /**
     * Null until setOnAgreeListener is called, and both buttons check for that.
     */
    OnAgreeListener onAgreeListener;
    Element tv_user, tv_privacy;
    Element wv_privacy, btn_no_agree, btn_agree;
    Element ll_privacy, ll_home, iv_back, tv_title;

    public AgreeUserPrivacyDialog(ActivityContext a) {
        super(a, R.style.CommonDialog);
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_agree_user_privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The two panels are always switched as a pair, so exactly one of them is visible.
        ll_home.visible(View.VISIBLE);
        ll_privacy.visible(View.GONE);

        wv_privacy.webResponsive(); // 页面自适应宽度

        // Created once and captured by both link handlers, which fetch the HTML again on every
        // tap.
        PrivacyController appPrivacy = PrivacyController.create(activityContext);

        iv_back.click(v -> {
            ll_home.visible(View.VISIBLE);
            ll_privacy.visible(View.GONE);
        });

        tv_user.click(v -> {
            tv_title.text("用户协议");

            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            wv_privacy.webLoadHtml(appPrivacy.getUserPrivacyHtml());
        });

        tv_privacy.click(v -> {
            tv_title.text("隐私政策");

            ll_home.visible(View.GONE);
            ll_privacy.visible(View.VISIBLE);

            wv_privacy.webLoadHtml(appPrivacy.getPrivacyHtml());
        });

        btn_no_agree.click(v -> {
            // Without a listener the button only dismisses the dialog, and the choice is lost.
            if(onAgreeListener != null) {
                onAgreeListener.onResult(false);
            }
            dismiss();
        });

        btn_agree.click(v -> {
            if(onAgreeListener != null) {
                onAgreeListener.onResult(true);
            }
            dismiss();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignore all keys, to prevent close dialog when press KEY_BACK
        return false;
    }

}
