/*
 * Looks up the article row's views by id through the ViewFinder, casts each to Element and stores
 * it on an ArtcileListViewHolder; unBind nulls every field again.
 */
package com.bradevia.bianchengc.app.adapter.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;
import max.main.ActivityContext;

public class ArtcileListAdapter$ArtcileListViewHolder$MBinder<T extends ArtcileListAdapter.ArtcileListViewHolder> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object object, T target) {
        // Each cast requires the found view to be an Element; a view of another type fails here
        // with a ClassCastException.
        target.ll_main = (Element) finder.find(context, object, R.id.ll_main);
        target.rl_pic_box = (Element) finder.find(context, object, R.id.rl_pic_box);
        target.tv_title = (Element) finder.find(context, object, R.id.tv_title);
        // tv_title and tvTitle are both looked up from R.id.tv_title; ArtcileListAdapter.onBind
        // writes the title through tvTitle.
        target.tvTitle = (Element) finder.find(context, object, R.id.tv_title);
        target.tvDescription = (Element) finder.find(context, object, R.id.tv_description);
        target.title_text = (Element) finder.find(context, object, R.id.title_text);
        target.tvUpdateTime = (Element) finder.find(context, object, R.id.tv_update_time);
        target.rlItem = (Element) finder.find(context, object, R.id.rl_item);
        target.ivPic = (Element) finder.find(context, object, R.id.iv_pic);
        target.tvClick = (Element) finder.find(context, object, R.id.tv_click);
        target.tvType = (Element) finder.find(context, object, R.id.tv_type);
    }

    /**
     * Clearing the fields drops the holder's references to the row's views; each field bound above
     * has a matching null here.
     */
    public void unBind(T target) {
        target.ll_main = null;
        target.rl_pic_box = null;
        target.tv_title = null;
        target.tvTitle = null;
        target.tvDescription = null;
        target.title_text = null;
        target.tvUpdateTime = null;
        target.rlItem = null;
        target.ivPic = null;
        target.tvClick = null;
        target.tvType = null;
    }
}
