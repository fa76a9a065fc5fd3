/*
 * Lists saved lesson playback history, showing each entry's title, position and picture. A tap
 * opens the lesson in LessonPlayerActivity. A long press builds an action sheet that either opens
 * it the same way or deletes the entry from both its store and this adapter's data.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.LessonPlayerActivity;
import com.bradevia.bianchengc.model.realm.LessonPlayHistoryModel;

import ui.dialog.ActionSheet;
import app.web.StatsController;
import util.TimeFormatter;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

public class LessonPlayHistoryAdapter extends BaseAdapter<LessonPlayHistoryAdapter.LessonPlayHistoryViewHolder, LessonPlayHistoryModel> {
    /**
     * Holds the most recently built action sheet so its button lambdas can dismiss it.
     */
    ActionSheet actionSheetDialog;

    public LessonPlayHistoryAdapter(ActivityContext context) {
        super(context);
    }

    @Override
    public void onBind(LessonPlayHistoryViewHolder holder, int index, LessonPlayHistoryModel model) {
        holder.tvTitle.text(model.getTitle());
        // Example: session 2, item 5 and item title "Intro" give "2.5Intro 观看至" followed by the
        // formatted current time, which is cast to int first.
        holder.tvItemName.text(context.util().getFormatter().format("{0}.{1}{2} 观看至{3}"
                , model.getSession(), model.getItem(), model.getItemTitle(), TimeFormatter.format((int) model.getCurrTime())));
        holder.ivPic.loadImageFadeIn(model.getImage());

        holder.rl_action.longClick((v) -> {
            actionSheetDialog = ActionSheet.newBuilder(context)
                    .setCancelListener((view) -> {
                        actionSheetDialog.dismiss();
                    })
                    .addButton("查看", (view) -> {
                        StatsController.create(context).logEvent("801", "点击观看历史内容");
                        LessonPlayerActivity.open(model.getId());
                        actionSheetDialog.dismiss();
                    })
                    .addButton("删除", (view) -> {
                        // The entry is removed from storage, then from the list data, then the
                        // list is redrawn.
                        LessonPlayHistoryModel.remove(model);
                        getDataSource().remove(model);
                        notifyDataSetChanged();
                        actionSheetDialog.dismiss();
                    })
                    .build();
            actionSheetDialog.show();
            // Returning true reports the long press as handled.
            return true;
        });
        holder.rl_action.click((v) -> {
            StatsController.create(context).logEvent("801", "点击观看历史内容");
            // Same event code and target as the sheet's view button, without showing a sheet.
            LessonPlayerActivity.open(model.getId());
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_play_history;
    }

    public static class LessonPlayHistoryViewHolder extends BaseViewHolder {
        Element tvTitle;
        Element tvItemName;
        Element ivPic;
        Element rl_action;

        public LessonPlayHistoryViewHolder(View2 itemView) {
            super(itemView);
        }
    }
}
