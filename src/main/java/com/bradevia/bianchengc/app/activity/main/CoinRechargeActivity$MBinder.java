/*
 * Fills CoinRechargeActivity's givUser and rvRechargeGold fields from their layout ids through the
 * given finder, and nulls both in unBind. The activity reads them in onInit without null checks.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class CoinRechargeActivity$MBinder<T extends CoinRechargeActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
    target.givUser = (Element) finder.find(activityContext, object, R.id.giv_user);
    target.rvRechargeGold = (Element) finder.find(activityContext, object, R.id.rv_recharge_gold);
  }

  public void unBind(T target) {
    target.givUser = null;
    target.rvRechargeGold = null;
  }
}
