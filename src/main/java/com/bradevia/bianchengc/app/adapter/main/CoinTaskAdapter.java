/*
 * Lists coin-earning tasks and runs the action a task needs when its button is tapped. onBind
 * writes the name, description and reward text, then shows either a finished label or an action
 * button. The button's listener dispatches on the task key. Signing in completes the task through
 * the shared GradeListLoader and refreshes the row. The other keys log a stats event and then open
 * a share flow, an alert, a confirm dialog that copies a code, or the app-store rating screen.
 * Some paths refresh the host's coin balance, but only when the host activity is a
 * CoinTaskActivity.
 */
package com.bradevia.bianchengc.app.adapter.main;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.activity.main.CoinTaskActivity;

import result.ApiResult;
import callback.ResultCallback;
import dialog.ConfirmDialog;
import app.account.AccountAuthService;
import app.account.GradeListLoader;
import app.account.ShareManager;
import model.CoinTaskModel;
import app.web.StatsController;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

public class CoinTaskAdapter extends BaseAdapter<CoinTaskAdapter.TaskViewHolder, CoinTaskModel> {
    /**
     * Created once per adapter from the context set by the superclass constructor, and reused for
     * every sign-in request.
     */
    GradeListLoader taskManager = GradeListLoader.create(context);

    public CoinTaskAdapter(ActivityContext context) {
        super(context);
    }

    // Opens the WeChat launcher screen, or tells the user WeChat is not installed.
    private void openWechat() {
        // Targets one activity by package and class name; if that app is absent, startActivity
        // throws ActivityNotFoundException, which the catch turns into a toast.
        try {
            Intent mIntent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setComponent(cmp);
            context.getActivity().startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            context.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void onBind(TaskViewHolder holder, int index, CoinTaskModel taskModel) {
        holder.tvName.text(taskModel.getName());
        holder.tvDescription.text(taskModel.getDescription());

        // Example: coin 10 with totalCount 3 and completedCount 1 gives "奖励  10学习币/次  已完成1次"; coin
        // 0 with totalCount 1 gives an empty string.
        String coin = "奖励  " + taskModel.getCoin() + "学习币/次  ";
        if (taskModel.getCoin() == 0) {
            coin = "";
        }
        // The completion count is shown only for tasks that can be done more than once, and is
        // appended even when the reward text was cleared.
        if (taskModel.getTotalCount() > 1) {
            coin += "已完成" + taskModel.getCompletedCount() + "次";
        }
        holder.tvDetail.text(coin);

        if (taskModel.isFinished()) {
            holder.tvFinish.visible(View.VISIBLE);
            holder.btnDo.visible(View.GONE);

            // Replacing the listener with a no-op keeps a holder that previously showed an
            // unfinished task from running that task's action.
            holder.btnDo.click(new View2.OnClickListener() {
                @Override
                public void onClick(View2 view) {

                }
            });

        } else {
            holder.btnDo.visible(View.VISIBLE);
            holder.tvFinish.visible(View.GONE);

            holder.btnDo.click(new View2.OnClickListener() {
                @Override
                public void onClick(View2 view) {
                    // Task keys not matched below leave the tap without any effect.
                    if (taskModel.getTaskKey().equals("sign_in")) {
                        // The stats event is logged only when the list sits in CoinTaskActivity.
                        if (context.getActivity() instanceof CoinTaskActivity) {
                            StatsController.create(context).logEvent("503", "点击任务页面签到");
                        }

                        context.openLoading();
                        taskManager.completeTask(taskModel.getTaskKey(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                context.closeLoading();
                                if (result.isSuccess()) {
                                    // Marking the model finished and notifying lets the next bind
                                    // show the finished label instead of the button.
                                    taskModel.setFinished(true);
                                    notifyDataSetChanged();
                                    // The balance is refreshed only in a CoinTaskActivity host.
                                    if (context.getActivity() instanceof CoinTaskActivity) {
                                        context.getActivity(CoinTaskActivity.class).updateUserGold();
                                    }

                                    context.toast("签到成功，" + taskModel.getCoin() + "学习币奉上！");
                                } else {
                                    context.toast(result.getMessage());
                                }
                            }
                        });

                    } else if (taskModel.getTaskKey().equals("share_article")) {
                        StatsController.create(context).logEvent("504", "点击任务页面分享内容");
                        // This key does no work here; the alert only points the user to the detail
                        // screens where sharing earns the reward.
                        context.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取学习币奖励！");

                    } else if (taskModel.getTaskKey().equals("add_wechat")) {
                        // The code is copied to the clipboard before the confirm dialog appears,
                        // so it is ready to paste whether or not the user chooses to jump to the
                        // app.
                        String code = AccountAuthService.create(context).getUser().getAddWechatCode();
                        context.clipboardText(code);

                        context.confirm("激活码" + code + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？"
                                , new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        openWechat();
                                    }
                                }, new ConfirmDialog.ConfirmListener() {
                                    // Declining does nothing more; the code stays on the
                                    // clipboard.
                                    @Override
                                    public void onClick() {

                                    }
                                });

                    } else if (taskModel.getTaskKey().equals("share_app")) {
                        StatsController.create(context).logEvent("505", "点击任务页面分享APP");

                        ShareManager.create(context).shareApp(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                // The result's message is shown on both success and failure.
                                context.toast(result.getMessage());
                            }
                        });

                    } else if (taskModel.getTaskKey().equals("store_grade")) {
                        StatsController.create(context).logEvent("506", "点击任务页面应用评分");

                        // The rating screen opens first and the outcome listener is set right
                        // after, on the same BaseActivity host.
                        context.getActivity(BaseActivity.class).goAppStoreRating();
                        // Both rating outcomes are logged. Only success refreshes the host's
                        // balance and new-user tasks, and only in a CoinTaskActivity host.
                        context.getActivity(BaseActivity.class).setOnAppStoreRatingListener(new BaseActivity.OnAppStoreRatingListener() {
                            @Override
                            public void onSuccess() {
                                StatsController.create(context).logEvent("507", "应用评分任务成功");

                                if (context.getActivity() instanceof CoinTaskActivity) {
                                    context.getActivity(CoinTaskActivity.class).updateUserGold();
                                    context.getActivity(CoinTaskActivity.class).updateNewUserTask();
                                }
                            }

                            @Override
                            public void onFail() {
                                StatsController.create(context).logEvent("508", "应用评分任务失败");
                            }
                        });

                    } else if (taskModel.getTaskKey().equals("invite_friend")
                            || taskModel.getTaskKey().equals("friend_buy_gold")) {
                        // Both invite-related keys share this path, which logs one event and
                        // toasts the message returned by shareInvite.
                        StatsController.create(context).logEvent("509", "点击任务页面邀请好友");

                        ShareManager.create(context).shareInvite(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                context.toast(result.getMessage());
                            }
                        });
                    }
                }
            });
        }

        // The image is loaded after the branch, for finished and unfinished tasks alike.
        holder.ivTaskImage.loadImageFadeIn(taskModel.getImage());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }

    /**
     * Fields are package-private so the binder class in the same package can assign and clear
     * them.
     */
    public static class TaskViewHolder extends BaseAdapter.BaseViewHolder {
        Element ivTaskImage;
        Element tvName;
        Element tvDetail;
        Element tvDescription;
        Element btnDo;
        Element tvFinish;

        public TaskViewHolder(View2 itemView) {
            super(itemView);
        }
    }
}
