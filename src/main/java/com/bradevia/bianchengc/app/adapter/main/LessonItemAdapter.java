/*
 * Lists the items of one lesson session and starts playback of an item when its name is tapped.
 * The session number, set through setSession, prefixes every row's label. When the host is a
 * LessonPlayerActivity, onBind marks the row of the item now playing as selected. Unpublished
 * items, with status zero or below, get a warning icon and show a toast on tap.
 */
package com.bradevia.bianchengc.app.adapter.main;

import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.LessonPlayerActivity;

import model.LessonItemModel;
import app.web.StatsController;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

public class LessonItemAdapter extends BaseAdapter<LessonItemAdapter.LessonItemViewHolder, LessonItemModel> {
    /**
     * Stays 0 until setSession is called, so labels read "0.1", "0.2" and so on before then.
     */
    int session = 0;

    public LessonItemAdapter(ActivityContext context) {
        super(context);
    }

    public int getSession() {
        return session;
    }

    @Override
    public void onBind(LessonItemViewHolder holder, int index, LessonItemModel lessonItemModel) {
        // Item numbers are one-based: with session 3, index 0 renders as "3.1 " followed by the
        // name, and play receives (3, 1).
        int item = index + 1;

        if (context.getActivity() instanceof LessonPlayerActivity) {
            LessonPlayerActivity lessonPlayerActivity = context.getActivity(LessonPlayerActivity.class);
            // Selection needs both an active playback and a matching id.
            if (lessonPlayerActivity.isPlaying() && lessonItemModel.getId().equals(lessonPlayerActivity.getCurrentItemId())) {
                lessonItemModel.setSelected(true);
            }
        }
        holder.tvName.text(session + "." + item + " " + lessonItemModel.getName());
        holder.tvName.click(new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                if (lessonItemModel.getStatus() <= 0) {
                    context.toast("非常抱歉，课程还在更新中，请耐心等待，很快就能和你见面哦~~");

                } else {
                    StatsController.create(context).logEvent("107", "在目录内播放视频");

                    // Tapping the item already selected logs the event but does not restart
                    // playback.
                    if (lessonItemModel.isSelected()) {
                        return;
                    }

                    context.getActivity(LessonPlayerActivity.class).play(session, item);
                }
            }
        });

        // Status decides the icon: unpublished rows always show the warning image, while published
        // rows show the lock image only when the item is locked.
        if (lessonItemModel.getStatus() <= 0) { //未开放的
            holder.tvName.textColorResId(R.color.colorLessonItemTextUnpublished);
            holder.ivLocked.visible(View.VISIBLE);
            holder.ivLocked.image(R.mipmap.icon_warning);

        } else { //已开放
            holder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);
            holder.ivLocked.visible(lessonItemModel.isLocked() ? View.VISIBLE : View.GONE);
            holder.ivLocked.image(R.mipmap.icon_locked);

            if (lessonItemModel.isSelected()) {
                holder.tvName.textColorResId(R.color.colorLessonItemTextSelect);
            } else {
                holder.tvName.textColorResId(R.color.colorLessonItemTextUnselect);
            }
        }
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_lesson_item;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public static class LessonItemViewHolder extends BaseViewHolder {
        Element tvName;
        Element ivLocked;

        public LessonItemViewHolder(View2 itemView) {
            super(itemView);
        }
    }
}
