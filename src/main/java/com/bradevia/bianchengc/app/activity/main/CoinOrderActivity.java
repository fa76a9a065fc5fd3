/*
 * Shows one coin recharge order and lets the user pay it. The order id arrives as an Intent extra
 * set by open, and onInit loads the order through CoinRechargeManager. Only after a successful
 * load does it fill the description and id and attach click handlers for copying the id, paying
 * with Alipay or WeChat, and contacting customer service. A successful payment fires the
 * CoinRechargeActivityGoldInfoReload event, which CoinRechargeActivity listens for to refresh its
 * header, and then closes this screen. A failed load toasts the server message and closes it.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import alipay.AliPay;
import alipay.PayResult;
import callback.ResultCallback;
import app.account.CoinRechargeManager;
import app.account.CustomerServiceHelper;
import max.main.View2;
import model.CoinOrderModel;
import result.ApiResult;
import app.web.StatsController;
import timer.DelayHelper;
import wxpay.WeChatPay;

import java.util.List;

public class CoinOrderActivity extends BaseActivity {
    /**
     * Extra key shared by open, which writes the order id, and getOrderId, which reads it.
     */
    private static final String KEY_ORDER_ID = "KEY_ORDER_ID";

    Element tvServiceCustomerQQ;
    Element tvCopyOrderid;
    Element tvDescription;
    Element tvPayAlipay;
    Element tv_pay_wx;
    Element tvOrderid;
    Element tv_offline_alipay;
    Element ll_order;

    /**
     * 判断是否安装了支付宝
     * @return true 为已经安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        // Asks the package manager whether any activity resolves a VIEW intent for this URI
        // scheme; a null component means nothing can handle it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 判断是否安装了微信
     * @return true 为已经安装
     */
    public static boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact name match; flag 0 asks for no extra package
        // details.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // A null list falls through to false, and so does an empty one.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the current activity held in currentContext as both context and starter. The id is read
     * back by getOrderId.
     */
    public static void open(String orderId) {
        Intent intent = new Intent(BaseActivity.currentContext.getContext(), CoinOrderActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        BaseActivity.currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    public String getOrderId() {
        // Returns null when the activity was started without the extra, and that value goes
        // straight to loadOrder.
        return getIntent().getStringExtra(KEY_ORDER_ID);
    }

    @Override
    protected void onInit() {
        showNavBar("学习币充值", true);

        activityContext.openLoading();
        CoinRechargeManager.get(activityContext).loadOrder(getOrderId(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                activityContext.closeLoading();
                // All handlers below are attached only on success and capture coinOrderModel, so
                // until the load succeeds, taps on these views run no handler from this screen.
                if (result.isSuccess()) {
                    CoinOrderModel coinOrderModel = result.getData(CoinOrderModel.class);
                    // The price is inserted as the model returns it, followed by 元, with no
                    // formatting.
                    tvDescription.text("您正在" + coinOrderModel.getTitle() + "，需要支付" + coinOrderModel.getPrice() + "元");
                    tvOrderid.text(coinOrderModel.getOrderId());

                    // Tapping the order row copies the id through activityContext. tvCopyOrderid
                    // below copies the same id through the system ClipboardManager and also logs
                    // event 707.
                    ll_order.click(view -> {
                        activityContext.clipboardText(coinOrderModel.getOrderId());
                        activityContext.toast("订单编号复制成功了！");
                    });

                    tvCopyOrderid.click(new View2.OnClickListener() {
                        @Override
                        public void onClick(View2 view) {
                            StatsController.create(activityContext).logEvent("707","点击复制充值凭证");
                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", coinOrderModel.getOrderId()));
                            activityContext.toast("充值凭证复制成功，请尽快发送给客服处理！");
                        }
                    });

                    tvPayAlipay.click(new View2.OnClickListener() {
                        @Override
                        public void onClick(View2 view) {
                            // The Alipay check is an intent resolution, unlike the WeChat check
                            // below, which scans package names.
                            if (checkAliPayInstalled(activityContext.getContext())) {
                                AliPay aliPay = AliPay.create(activityContext);
                                aliPay.setOrderId(coinOrderModel.getOrderId());
                                aliPay.pay(new AliPay.Listener() {
                                    @Override
                                    public void onFinish(int tag, PayResult result) {

                                        // Tag 1 is success, 0 failure and -1 cancel, as the toasts
                                        // show; any other tag is ignored with no message.
                                        if (tag == 1) {
                                            // Fired before finish, so a listening
                                            // CoinRechargeActivity reloads its gold info while
                                            // this screen closes.
                                            activityContext.fireEvent("CoinRechargeActivityGoldInfoReload");

                                            activityContext.toast("充值成功");

                                            finish();
                                        } else if(tag == 0) {
                                            activityContext.toast("支付失败，请重试");
                                        } else if(tag == -1) {
                                            activityContext.toast("取消支付");
                                        }
                                    }
                                });
                            } else {
                                activityContext.toast("检测到您没有安装支付宝，无法使用支付宝付款。");
                            }
                        }
                    });

                    tv_pay_wx.click(new View2.OnClickListener() {
                        @Override
                        public void onClick(View2 view) {
                            if (isWeChatInstalled(activityContext.getContext())) {
                                WeChatPay weChatPay = WeChatPay.create(activityContext);
                                // setCallback is static, so the callback is registered on the
                                // class rather than on this weChatPay instance. It is set before
                                // pay so it is in place when the result comes back.
                                WeChatPay.setCallback(new WeChatPay.Callback() {
                                    @Override
                                    public void onCancel() {
                                        activityContext.toast("取消支付");
                                    }

                                    @Override
                                    public void onFailure() {
                                        activityContext.toast("支付失败，请重试");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The reload event is fired after a 500 ms delay, while
                                        // the toast and finish below run at once, so this screen
                                        // is already closing before the event goes out.
                                        activityContext.util().delay().run(500L, new DelayHelper.OnFinishListener() {
                                            @Override
                                            public void onFinish() {
                                                activityContext.fireEvent("CoinRechargeActivityGoldInfoReload");
                                            }
                                        });

                                        activityContext.toast("充值成功");

                                        finish();
                                    }
                                });
                                weChatPay.pay(coinOrderModel.getOrderId());
                            } else {
                                activityContext.toast("检测到您没有安装微信，无法使用微信付款。");
                            }
                        }
                    });

                    // This view and tv_offline_alipay both open customer service; only this one
                    // logs event 708.
                    tvServiceCustomerQQ.click(new View2.OnClickListener() {
                        @Override
                        public void onClick(View2 view) {
                            StatsController.create(activityContext).logEvent("708","点击学习币充值页面联系客服");

                            CustomerServiceHelper.create(activityContext).openCustomerService();
                        }
                    });

                    tv_offline_alipay.click(view -> {
                        CustomerServiceHelper.create(activityContext).openCustomerService();
                    });
                } else {
                    // Reached when the order cannot be loaded. The screen has nothing to show
                    // without the order, so it shows the message and closes.
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_order;
    }
}
