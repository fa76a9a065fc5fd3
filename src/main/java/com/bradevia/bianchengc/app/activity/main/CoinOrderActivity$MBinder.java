/*
 * Fills the eight Element fields of a CoinOrderActivity from their layout ids through the given
 * finder: service contact, copy button, description, the Alipay, WeChat and offline pay buttons,
 * the order id text and the order row. unBind sets all eight back to null. The field names mix
 * camel case and underscores, so a rename must change the activity and both methods here together.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class CoinOrderActivity$MBinder<T extends CoinOrderActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
    target.tvServiceCustomerQQ = (Element) finder.find(activityContext, object, R.id.tv_service_customer_qq);
    target.tvCopyOrderid = (Element) finder.find(activityContext, object, R.id.tv_copy_orderid);
    target.tvDescription = (Element) finder.find(activityContext, object, R.id.tv_description);
    target.tvPayAlipay = (Element) finder.find(activityContext, object, R.id.tv_pay_alipay);
    target.tv_pay_wx = (Element) finder.find(activityContext, object, R.id.tv_pay_wx);
    target.tvOrderid = (Element) finder.find(activityContext, object, R.id.tv_orderid);
    target.tv_offline_alipay = (Element) finder.find(activityContext, object, R.id.tv_offline_alipay);
    target.ll_order = (Element) finder.find(activityContext, object, R.id.ll_order);
  }

  /**
   * Lists the same fields as bind; a field added there must be cleared here too.
   */
  public void unBind(T target) {
    target.tvServiceCustomerQQ = null;
    target.tvCopyOrderid = null;
    target.tvDescription = null;
    target.tvPayAlipay = null;
    target.tv_pay_wx = null;
    target.tvOrderid = null;
    target.tv_offline_alipay = null;
    target.ll_order = null;
  }
}
