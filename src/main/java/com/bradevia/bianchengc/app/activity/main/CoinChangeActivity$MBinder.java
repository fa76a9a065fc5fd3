/*
 * Fills a CoinChangeActivity's three Element fields by looking up their layout ids through the
 * given finder, and sets them back to null in unBind. The activity reads these fields without null
 * checks, so they hold views only between bind and unBind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class CoinChangeActivity$MBinder<T extends CoinChangeActivity> implements ViewBinder.Binder<T> {
  @Override
  public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
    target.givUser = (Element) finder.find(activityContext, object, R.id.giv_user);
    target.rvChangeVip = (Element) finder.find(activityContext, object, R.id.rv_change_vip);
    target.tvVipDue = (Element) finder.find(activityContext, object, R.id.tv_vip_due);
  }

  public void unBind(T target) {
    target.givUser = null;
    target.rvChangeVip = null;
    target.tvVipDue = null;
  }
}
