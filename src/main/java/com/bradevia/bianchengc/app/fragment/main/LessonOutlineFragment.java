/*
 * Shows a lesson's sessions in a vertical list and serves that list to HeaderScrollHelper as the
 * scrollable view. The model can come through setLesson before or after onInit, and dataInViews
 * waits until both the views and the model are present.
 */
package com.bradevia.bianchengc.app.fragment.main;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.widget.HeaderScrollHelper;
import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.adapter.main.LessonSessionAdapter;
import com.bradevia.bianchengc.app.fragment.base.BaseFragment;
import com.bradevia.bianchengc.model.response.unmix.LessonModel;

import max.main.View2;
import app.web.StatsController;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer {

    Element rvSession;

    LessonModel lessonModel;

    LessonSessionAdapter sessionAdapter;

    /**
     * Returns null until dataInViews has run with both the view and the model set.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    ScrollView scrollView;

    /**
     * Falls back to a lazily created, empty ScrollView until rvSession is bound.
     */
    @Override
    public View getScrollableView() {
        if (rvSession != null) {
            return rvSession.toView();
        }
        if (scrollView == null)
            scrollView = new ScrollView(activityContext.getContext());
        return scrollView;
    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        dataInViews();
    }


    /**
     * The first call with both views and model, and the first after the views are rebuilt, creates
     * the adapter and layout manager. Later calls only swap the data and notify, so a setLesson
     * after init refreshes the list in place.
     */
    void dataInViews() {
        if (rvSession == null || lessonModel == null) return;
        // The adapter check catches a rebuilt RecyclerView that no longer holds this adapter, so a
        // new one is attached instead of notifying one that is no longer shown.
        if (sessionAdapter == null || rvSession.toRecycleView().getAdapter() != sessionAdapter) {
            sessionAdapter = new LessonSessionAdapter(activityContext);
            sessionAdapter.setDataSource(lessonModel.getSessions());
            rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
            rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
            rvSession.toRecycleView().setLayoutManager(manager);
        } else {
            sessionAdapter.setDataSource(lessonModel.getSessions());
            sessionAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onInit(View2 e) {
        dataInViews();
        // Logs the event for opening the outline each time the view is set up.
        StatsController.create(activityContext).logEvent("101", "进入视频页面目录");
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }


}
