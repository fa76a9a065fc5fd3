/*
 * Shows recommended content rows of four kinds: lesson, file, tao item and article. The kind comes
 * from the ArticleModel's isLesson, isFile and isTao checks in that order, with article as the
 * fallback. onBind sets the title, an optional type label, the image, the hit-count text and a
 * promo line. It also wires one click listener that opens the matching detail activity and, for
 * three of the kinds, logs a stats event first.
 */
package com.bradevia.bianchengc.app.adapter.main;

import android.view.View;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.activity.main.ArticleDetailActivity;
import com.bradevia.bianchengc.app.activity.main.LessonPlayerActivity;
import com.bradevia.bianchengc.app.activity.main.ResourceActivity;
import com.bradevia.bianchengc.app.activity.main.TaoDetailActivity;
import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.BaseAdapter;

import app.web.StatsController;

public class RecomendAdapter extends BaseAdapter<RecomendAdapter.RecomendViewHolder, ArticleModel> {

    /**
     * Off by default, so the type label stays hidden until setShowTag(true) is called.
     */
    boolean showTag = false;

    public RecomendAdapter(ActivityContext context) {
        super(context);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_recommend_item;
    }

    @Override
    public void onBind(RecomendViewHolder holder, int position, ArticleModel data) {
        holder.tvTitle.text(data.getTitleEllipsis());
        // With showTag on, the label names the kind, checked in the same lesson, file, tao,
        // article order as the click handler.
        if(showTag) {
            holder.tvType.visible(View.VISIBLE);
            if(data.isLesson()){
                holder.tvType.text("课程");
                holder.tvClick.text("" + data.getHits() + " 人已学");
            }else if(data.isFile()) {
                holder.tvType.text("秘籍");
                holder.tvClick.text("" + data.getHits() + " 人下载");
            }else if(data.isTao()) {
                holder.tvType.text("商品");
                holder.tvClick.text("" + data.getHits() + " 人浏览");
            }else {
                holder.tvType.text("攻略");
                holder.tvClick.text("" + data.getHits() + " 人阅读");
            }
        }else {
            holder.tvType.visible(View.GONE);
        }
        // Image loading is handed to the host activity, which is obtained as a BaseActivity.
        max.getActivity(BaseActivity.class).loadListImage(holder.ivImage, data.getImage());

        // One listener serves both the image overlay and the title box. Lessons, files and tao
        // items log a stats event before opening their screen, while articles open
        // ArticleDetailActivity without logging. A model flagged as both lesson and file is
        // treated as a lesson.
        View2.OnClickListener click = new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                if (data.isLesson()) {
                    StatsController.create(max).logEvent("14", "点击首页推荐课程");
                    LessonPlayerActivity.open( data.getId());
                } else if (data.isFile()) {
                    StatsController.create(max).logEvent("15", "点击首页精选秘籍");
                    ResourceActivity.open( data.getId());
                } else if (data.isTao()) {
                    StatsController.create(max).logEvent("1010", "点击首页精选商品");
                    TaoDetailActivity.open(data.getId());
                } else {
                    ArticleDetailActivity.open(data.getId());
                }
            }
        };

        // The hit text follows the same per-kind choice. For example, a file with 120 hits shows
        // "120 次下载" with the promo line "VIP免费下载". A lesson picks its promo line from isShareFree.
        if(data.isLesson()) {
            holder.tvClick.text("" + data.getHits() + " 次学习");
            if(data.isShareFree()){
                holder.tvFree.text("分享免费学习");
            }else {
                holder.tvFree.text("限时免费试学");
            }
        }else {
            if(data.isFile()){
                holder.tvFree.text("VIP免费下载");
                holder.tvClick.text("" + data.getHits() + " 次下载");
            }else if(data.isTao()) {
                holder.tvFree.text("领券享优惠");
                holder.tvClick.text("" + data.getHits() + " 次浏览");
            }else {
                holder.tvClick.text("" + data.getHits() + " 次阅读");
            }
        }

        holder.ivImagePress.click(click);
        holder.llTitleBox.click(click);
    }

    public static class RecomendViewHolder extends BaseViewHolder {
        Element ivImage;
        Element ivImagePress;
        Element tvClick;//阅读数
        Element tvType;//类型标签
        Element tvTitle;
        Element llTitleBox;
        Element tvFree;

        public RecomendViewHolder(View2 itemView) {
            super(itemView);
        }
    }

    //是否显示类型标签
    public void setShowTag(boolean showTag){
        // Only stores the flag, so rows already on screen keep their label state until they are
        // bound again.
        this.showTag = showTag;
    }
}
