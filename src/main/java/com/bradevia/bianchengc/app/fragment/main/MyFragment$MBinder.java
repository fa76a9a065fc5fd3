package com.bradevia.bianchengc.app.fragment.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

/**
 * Fills MyFragment's Element fields from the layout by resource id. Every field MyFragment reads
 * needs a line here and a matching null assignment in unBind, or it stays null or keeps a stale
 * view.
 */
public class MyFragment$MBinder<T extends com.bradevia.bianchengc.app.fragment.main.MyFragment> implements ViewBinder.Binder<T> {

  @Override
  public void bind(ActivityContext activityContext, ViewBinder.ViewFinder viewFinder, Object target, T source) {
    Object view;
    // Field names need not match the ids: rl_user_info goes into rlUserInfo, iv_avatar into
    // ivAvatar, tv_user_name into tvUserName, and so on.
    view = viewFinder.findView(activityContext, target, R.id.ll_header_info_box);
    // The cast throws ClassCastException if findView returns anything other than an Element. A
    // null result is cast without error and simply leaves the field null.
    source.ll_header_info_box = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_header_box);
    source.ll_header_box = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.iv_user_action_icon);
    source.iv_user_action_icon = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_user_info);
    source.rlUserInfo = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_action_coin_recharge);
    source.ll_action_coin_recharge = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_coin_recharge);
    source.rl_action_coin_recharge = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.iv_avatar);
    source.ivAvatar = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.vip_image);
    source.vip_image = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_vip_image_box);
    source.ll_vip_image_box = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_user_name);
    source.tvUserName = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.iv_vip);
    source.ivVip = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_vip);
    source.tvVip = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_user_descript);
    source.tvUserDescript = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_app_version);
    source.tvAppVersion = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_vip);
    source.llVip = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_action_coin_change);
    source.ll_action_coin_change = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_coin_change);
    source.rl_action_coin_change = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_task);
    source.rl_action_task = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_myorder);
    source.rl_action_myorder = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_history);
    source.rl_action_history = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_share_app);
    source.rl_action_share_app = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_store_review);
    source.rl_action_store_review = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_fankui);
    source.rl_action_fankui = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_setting);
    source.rl_action_setting = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_header_action_creator);
    source.ll_header_action_creator = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.rl_action_about);
    source.rl_action_about = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_my_gold);
    source.tv_my_gold = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_my_collect);
    source.tv_my_collect = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.tv_my_post);
    source.tv_my_post = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_share_app);
    source.ll_share_app = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_header_action_gold);
    source.ll_header_action_gold = (Element) view;
    view = viewFinder.findView(activityContext, target, R.id.ll_header_action_collection);
    source.ll_header_action_collection = (Element) view;
  }

  public void unBind(T source) {
    // Clearing tvUserName is what makes MyFragment.updateUserInfo return early once the views are
    // gone.
    source.ll_header_info_box = null;
    source.ll_header_box = null;
    source.iv_user_action_icon = null;
    source.rlUserInfo = null;
    source.ll_action_coin_recharge = null;
    source.rl_action_coin_recharge = null;
    source.ivAvatar = null;
    source.vip_image = null;
    source.ll_vip_image_box = null;
    source.tvUserName = null;
    source.ivVip = null;
    source.tvVip = null;
    source.tvUserDescript = null;
    source.tvAppVersion = null;
    source.llVip = null;
    source.ll_action_coin_change = null;
    source.rl_action_coin_change = null;
    source.rl_action_task = null;
    source.rl_action_myorder = null;
    source.rl_action_history = null;
    source.rl_action_share_app = null;
    source.rl_action_store_review = null;
    source.rl_action_fankui = null;
    source.rl_action_setting = null;
    source.ll_header_action_creator = null;
    source.rl_action_about = null;
    source.tv_my_gold = null;
    source.tv_my_collect = null;
    source.tv_my_post = null;
    source.ll_share_app = null;
    source.ll_header_action_gold = null;
    source.ll_header_action_collection = null;
  }

  /**
   * Untyped entry point. After erasure T is MyFragment, so passing any other object throws
   * ClassCastException rather than clearing anything.
   */
  public void unBind(Object source) {
    unBind((T) source);
  }
}
