/*
 * Shows a list of lesson sessions, where each row has a name, a divider above it and a nested
 * vertical list of that session's items. onLayout supplies the row layout. onBind builds a fresh
 * LessonItemAdapter and LinearLayoutManager for each row from the item's getItems() and attaches
 * them to the row's inner RecyclerView.
 */
package com.bradevia.bianchengc.app.adapter.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import entity.LessonSessionItem;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

public class LessonSessionAdapter extends BaseAdapter<LessonSessionAdapter.LessonSessionViewHolder, LessonSessionItem> {

    public LessonSessionAdapter(ActivityContext context) {
        super(context);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_session;
    }

    @Override
    public void onBind(LessonSessionViewHolder holder, int position, LessonSessionItem data) {
        // The divider is hidden only for the first row, so it appears between sessions and not
        // above the list.
        holder.llSplitNext.visible(position == 0 ? View.GONE : View.VISIBLE);
        LessonItemAdapter lessonItemAdapter = new LessonItemAdapter(max);
        // Session numbers are one-based: the row at position 0 gets session 1, and position 2 gets
        // session 3.
        lessonItemAdapter.setSession(position + 1);
        lessonItemAdapter.setDataSource(data.getItems());
        holder.rvLessonItem.toRecycleView().setAdapter(lessonItemAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(max.getContext());
        holder.rvLessonItem.toRecycleView().setLayoutManager(linearLayoutManager);
        lessonItemAdapter.notifyDataSetChanged();

        holder.tvName.text(data.getName());
    }

    public static class LessonSessionViewHolder extends BaseViewHolder {
        Element llSplitNext;
        Element tvName;
        Element rvLessonItem;

        public LessonSessionViewHolder(View2 itemView) {
            super(itemView);
        }
    }
}
