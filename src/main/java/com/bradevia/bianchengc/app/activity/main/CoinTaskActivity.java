/*
 * Shows the coin task screen: a daily task list and a new-user task list, each loaded through
 * GradeListLoader and drawn with its own CoinTaskAdapter, plus a gold info view that can be
 * reloaded on request. onInit opens the loading spinner and starts both requests back to back
 * without waiting, so either callback may close it first. A failed response from either request
 * shows its message and closes the screen. A successful new-user response with no items hides that
 * whole section.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.adapter.main.CoinTaskAdapter;
import com.bradevia.bianchengc.app.view.ui.GoldInfoView;

import java.util.List;

import result.ApiResult;

import callback.ResultCallback;

import app.web.StatsController;

import app.account.AccountAuthService;
import app.account.GradeListLoader;

public class CoinTaskActivity extends BaseActivity {
    public static void open() {
        BaseActivity.open(CoinTaskActivity.class);
    }

    /**
     * Assigned by CoinTaskActivity$MBinder.bind from the layout and set back to null by its
     * unBind, so they are only usable while bound.
     */
    Element givUser,llNewTask,rvNewUserTask,rvDayTask;


    /**
     * Each successful load builds a new adapter and replaces the previous one instead of updating
     * existing data.
     */
    CoinTaskAdapter newUserTaskAdapter;
    CoinTaskAdapter dayTaskAdapter;

    GradeListLoader taskManager;
    AccountAuthService userAuthManager;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsController.create(activityContext).logPageEvent("500", "点击收藏页面内容");
    }

    @Override
    protected void onInit() {
        StatsController.create(activityContext).logClickEvent("500", "点击收藏页面内容");
        showNavBar("做任务，赢学习币", true);
        userAuthManager = AccountAuthService.create(activityContext);
        taskManager = GradeListLoader.create(activityContext);
        openLoading();
        taskManager.loadDailyTasks(new ResultCallback() {

            @Override
            public void onResult(ApiResult result) {
                closeLoading();
                if (result.isSuccess()) {
                    dayTaskAdapter = new CoinTaskAdapter(activityContext);
                    dayTaskAdapter.setDataSource(result.getData(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);

                    // Nested scrolling is turned off so the RecyclerView does not handle nested
                    // scroll events itself.
                    LinearLayoutManager layoutManager1 = new LinearLayoutManager(activityContext.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(layoutManager1);
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });


        // Runs while the daily request is still pending. Both responses call closeLoading, so the
        // spinner closes at the first response, whichever it is.
        updateNewUserTask();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    public void updateNewUserTask(){

        taskManager.loadNewUserTasks(new ResultCallback() {

            @Override
            public void onResult(ApiResult result) {
                activityContext.closeLoading();
                if (result.isSuccess()) {
                    List newUserTaskList = result.getData(List.class);
                    // Null and empty lists are treated alike: the section is set to GONE, so it
                    // takes no space in the layout.
                    if(newUserTaskList != null && newUserTaskList.size() > 0) {
                        llNewTask.visible(View.VISIBLE);
                        newUserTaskAdapter = new CoinTaskAdapter(activityContext);
                        newUserTaskAdapter.setDataSource(newUserTaskList);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);

                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activityContext.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(layoutManager2);
                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    }else{
                        llNewTask.visible(View.GONE);
                    }
                } else {
                    activityContext.toast(result.getMessage());
                    finish();
                }
            }
        });

    }

    /**
     * Reloads the GoldInfoView held by givUser, so it only works while the views are bound.
     */
    public void updateUserGold(){
        givUser.toView(GoldInfoView.class).reload();
    }


}
