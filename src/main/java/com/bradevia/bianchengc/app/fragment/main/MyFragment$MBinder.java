/*
 * Wires the profile screen's view fields to its layout. bind looks up 32 layout ids in the given
 * source through the supplied ViewFinder and stores each result, cast to Element, in the fragment
 * field of the matching name. unBind sets those same 32 fields back to null. MyFragment's banner,
 * profile and refresh callbacks test a view field for null before drawing, so once unBind has run,
 * late network results stop touching the views. Any code that reads these fields before bind has
 * run finds them null, because that is the default value of an unassigned field.
 */
package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

/**
 * Binder for MyFragment or a subclass of it. The fields it assigns are package-private in
 * MyFragment, so this class has to stay in the same package.
 */
public class MyFragment$MBinder<T extends MyFragment> implements ViewBinder.Binder<T> {

  @Override
  public void bind(ActivityContext activityContext, ViewBinder.ViewFinder viewFinder, Object source, T target) {
    target.ll_header_info_box = (Element) viewFinder.findView(activityContext, source, R.id.ll_header_info_box);
    target.ll_header_box = (Element) viewFinder.findView(activityContext, source, R.id.ll_header_box);
    target.iv_user_action_icon = (Element) viewFinder.findView(activityContext, source, R.id.iv_user_action_icon);
    target.rlUserInfo = (Element) viewFinder.findView(activityContext, source, R.id.rl_user_info);
    target.ll_action_coin_recharge = (Element) viewFinder.findView(activityContext, source, R.id.ll_action_coin_recharge);
    target.rl_action_coin_recharge = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_coin_recharge);
    target.ivAvatar = (Element) viewFinder.findView(activityContext, source, R.id.iv_avatar);
    target.vip_image = (Element) viewFinder.findView(activityContext, source, R.id.vip_image);
    target.ll_vip_image_box = (Element) viewFinder.findView(activityContext, source, R.id.ll_vip_image_box);
    target.tvUserName = (Element) viewFinder.findView(activityContext, source, R.id.tv_user_name);
    target.ivVip = (Element) viewFinder.findView(activityContext, source, R.id.iv_vip);
    target.tvVip = (Element) viewFinder.findView(activityContext, source, R.id.tv_vip);
    target.tvUserDescript = (Element) viewFinder.findView(activityContext, source, R.id.tv_user_descript);
    target.tvAppVersion = (Element) viewFinder.findView(activityContext, source, R.id.tv_app_version);
    target.llVip = (Element) viewFinder.findView(activityContext, source, R.id.ll_vip);
    target.ll_action_coin_change = (Element) viewFinder.findView(activityContext, source, R.id.ll_action_coin_change);
    target.rl_action_coin_change = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_coin_change);
    target.rl_action_task = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_task);
    target.rl_action_myorder = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_myorder);
    target.rl_action_history = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_history);
    target.rl_action_share_app = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_share_app);
    target.rl_action_store_review = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_store_review);
    target.rl_action_fankui = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_fankui);
    target.rl_action_setting = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_setting);
    target.ll_header_action_creator = (Element) viewFinder.findView(activityContext, source, R.id.ll_header_action_creator);
    target.rl_action_about = (Element) viewFinder.findView(activityContext, source, R.id.rl_action_about);
    target.tv_my_gold = (Element) viewFinder.findView(activityContext, source, R.id.tv_my_gold);
    target.tv_my_collect = (Element) viewFinder.findView(activityContext, source, R.id.tv_my_collect);
    target.tv_my_post = (Element) viewFinder.findView(activityContext, source, R.id.tv_my_post);
    target.ll_share_app = (Element) viewFinder.findView(activityContext, source, R.id.ll_share_app);
    target.ll_header_action_gold = (Element) viewFinder.findView(activityContext, source, R.id.ll_header_action_gold);
    target.ll_header_action_collection = (Element) viewFinder.findView(activityContext, source, R.id.ll_header_action_collection);
  }

  /**
   * Clears exactly the fields bind sets, in the same order. Adding a view to bind without clearing
   * it here would let the fragment's null guards pass after unbinding, so the callbacks would keep
   * drawing on that view.
   */
  public void unBind(T target) {
    target.ll_header_info_box = null;
    target.ll_header_box = null;
    target.iv_user_action_icon = null;
    target.rlUserInfo = null;
    target.ll_action_coin_recharge = null;
    target.rl_action_coin_recharge = null;
    target.ivAvatar = null;
    target.vip_image = null;
    target.ll_vip_image_box = null;
    target.tvUserName = null;
    target.ivVip = null;
    target.tvVip = null;
    target.tvUserDescript = null;
    target.tvAppVersion = null;
    target.llVip = null;
    target.ll_action_coin_change = null;
    target.rl_action_coin_change = null;
    target.rl_action_task = null;
    target.rl_action_myorder = null;
    target.rl_action_history = null;
    target.rl_action_share_app = null;
    target.rl_action_store_review = null;
    target.rl_action_fankui = null;
    target.rl_action_setting = null;
    target.ll_header_action_creator = null;
    target.rl_action_about = null;
    target.tv_my_gold = null;
    target.tv_my_collect = null;
    target.tv_my_post = null;
    target.ll_share_app = null;
    target.ll_header_action_gold = null;
    target.ll_header_action_collection = null;
  }

  /**
   * Because T is erased to its bound, this cast checks against MyFragment. Passing any other
   * object throws ClassCastException here instead of failing later inside the typed unBind.
   */
  public void unBind(Object target) {
    unBind((T) target);
  }
}
