/*
 * Shows the locally stored lesson play history in a vertical list, or an empty-state text when
 * there is none. load() builds the adapter once, reads every record from the local store and
 * switches between the list and the empty view. The nav bar's "清空" text asks for confirmation,
 * wipes the store and calls load() again, which then falls into the empty branch. Stats events are
 * logged on entry and on destroy.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.adapter.main.LessonPlayHistoryAdapter;
import com.bradevia.bianchengc.model.realm.LessonPlayHistoryModel;

import java.util.List;

import app.web.StatsController;

import max.main.View2;

public class LessonPlayHistoryActivity extends BaseActivity {

    public static void open(){
        LessonPlayHistoryActivity.open(LessonPlayHistoryActivity.class);
    }

    Element rvMyLessonPlayHistory;//历史列表
    Element tvNodata;//没有数据时显示
    LessonPlayHistoryAdapter lessonPlayHistoryAdapter;



    /**
     * Layout manager and adapter are created only on the first call, so reloading after a clear
     * reuses them.
     */
    void load() {
        if (lessonPlayHistoryAdapter == null) {
            LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
            rvMyLessonPlayHistory.toRecycleView().setLayoutManager(myLayoutManager);

            lessonPlayHistoryAdapter = new LessonPlayHistoryAdapter(activityContext);
        }

        //从本地数据库中获取播放历史数据
        List<LessonPlayHistoryModel> historyModels = LessonPlayHistoryModel.get();
        // Null and an empty list are treated the same: the list is hidden rather than given an
        // empty data source, so the adapter keeps its old rows but they are not shown.
        if (historyModels == null || historyModels.size() == 0) {
            tvNodata.visible(View.VISIBLE);
            rvMyLessonPlayHistory.visible(View.GONE);
        }else {
            rvMyLessonPlayHistory.visible(View.VISIBLE);
            tvNodata.visible(View.GONE);

            lessonPlayHistoryAdapter.setDataSource(historyModels);
            // The adapter is reattached on every non-empty load, after its data source has been
            // replaced.
            rvMyLessonPlayHistory.toView(RecyclerView.class).setAdapter(lessonPlayHistoryAdapter);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatsController.create(activityContext).logPageEvent("800","进入观看历史页面");

    }

    @Override
    protected void onInit() {
        StatsController.create(activityContext).logClickEvent("800","进入观看历史页面");
        showNavBar("观看历史",true);

        getNavBar().setRightText("清空");
        getNavBar().setRightTextClickListener(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {

                // Only the confirm branch clears and reloads; the second lambda makes cancel a
                // no-op.
                activityContext.confirm("确定要清空播放历史吗？", () -> {
                    LessonPlayHistoryModel.removeAll();
                    load();
                }, () -> {
                });
            }
        });

        // Initial fill runs after the nav bar is set up, so the first screen already reflects the
        // stored history.
        load();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_play_history;
    }
}
