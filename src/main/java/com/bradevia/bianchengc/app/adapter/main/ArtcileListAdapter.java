/*
 * Binds ArticleModel items into article rows, laid out either as a list or as a staggered grid. A
 * row click runs a VIP check, logs analytics events and opens the detail screen for that kind of
 * content. Setters fix grid mode, type and the visibility flags before binding; onLayout and
 * onBind both read isGrid. The click handler is built on each bind and captures that row's model,
 * so each row opens its own item. The hit-count and kind labels are chosen with the same
 * isLesson/isFile/isTao/isCreator checks that the routing uses.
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

import app.account.AccountAuthService;
import app.web.StatsController;

import dialog.ConfirmDialog;

public class ArtcileListAdapter extends BaseAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {
    /**
     * These are the values for type; the click handler compares type only against TypeHome and
     * TypeCollect, to log an extra event. TypeHome is the default.
     */
    public static final int TypeHome = 0;
    public static final int TypeCollect = 176;
    public static final int TypeLesson = 177;
    public static final int TypeFile = 178;
    public static final int TypeArticle = 179;

    boolean hideType;
    boolean hideTag;
    int type = TypeHome;

    public ArtcileListAdapter(ActivityContext context) {
        super(context);
    }

    boolean isGrid;

    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    @Override
    public void onBind(ArtcileListViewHolder holder, int position, final ArticleModel articleModel) {
        // The first row gets the rounded-background spacing as its top margin; every other row
        // sets 0 explicitly, so a holder bound earlier at position 0 does not keep that margin.
        if (position == 0) {
            holder.ll_main.marginTop(context.dimenResId(R.dimen.common_space_bg_white_radius));
        } else {
            holder.ll_main.marginTop(0);
        }

        if (isGrid) {
            // The box is half the screen width and keeps the thumbnail's aspect ratio: a 1080 px
            // screen and a 300×450 thumbnail give 540 / 300 × 450 = 810. The division is done in
            // float, so a zero thumbnail width with a non-zero height yields infinity, which the
            // int cast turns into Integer.MAX_VALUE.
            int height = (int) (context.displaySize().width() / 2f / articleModel.getMore().getThumbnail_width() * articleModel.getMore().getThumbnail_height());
            holder.rl_pic_box.height(height);
        }
        holder.tvTitle.text(articleModel.getTitle());
        holder.tvDescription.text(articleModel.getExcerpt());
        context.getActivity(BaseActivity.class).loadListImage(holder.ivPic, articleModel.getImage());
        holder.rlItem.click(new View2.OnClickListener() {

            @Override
            public void onClick(View2 item) {
                // VIP items need a logged-in VIP user. A logged-out user gets a toast and a
                // logged-in non-VIP user gets a confirm dialog; in both cases the click stops
                // before any event is logged or any screen is opened.
                if (articleModel.isVip()) {
                    if (!AccountAuthService.create(context).checkLogin()) {
                        context.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    } else if (!AccountAuthService.create(context).getUser().isVip()) {
                        context.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onClick() {
                            }
                        }, new ConfirmDialog.ConfirmListener() {

                            @Override
                            public void onClick() {
                            }
                        });
                        return;
                    }
                }

                // These checks are independent ifs, so one click can log more than one event; for
                // example, the home type with cid 26 sends both "16" and "1001".
                if (type == TypeHome) {
                    StatsController.create(context).logEvent("16", "点击首页每日推荐攻略");
                }
                if (type == TypeCollect) {
                    StatsController.create(context).logEvent("401", "点击收藏页面内容");
                }
                if (articleModel.getCid()==26) {
                    StatsController.create(context).logEvent("1001", "点击首页基础教程攻略");
                }
                if (articleModel.getCid()==18) {
                    StatsController.create(context).logEvent("1002", "点击首页调色教程攻略");
                }
                if (articleModel.getCid()==19) {
                    StatsController.create(context).logEvent("1003", "点击首页文字特效攻略");
                }if (articleModel.getCid()==20) {
                    StatsController.create(context).logEvent("1004", "点击首页图片合成攻略");
                }
                if (articleModel.getCid()==21) {
                    StatsController.create(context).logEvent("1005", "点击首页手绘教程攻略");
                }
                if (articleModel.getCid()==22) {
                    StatsController.create(context).logEvent("1006", "点击首页抠图教程攻略");
                }
                if (articleModel.getCid()==23) {
                    StatsController.create(context).logEvent("1007", "点击首页磨皮教程攻略");
                }
                if (articleModel.getCid()==24) {
                    StatsController.create(context).logEvent("1008", "点击首页滤镜教程攻略");
                }
                if (articleModel.getCid()==25) {
                    StatsController.create(context).logEvent("1009", "点击首页签名教程攻略");
                }
                // Routing checks lesson, then file, then Tao, so a model with several flags opens
                // the first match; anything else, including creator items, opens
                // ArticleDetailActivity.
                if (articleModel.isLesson()) {
                    LessonPlayerActivity.open(articleModel.getId());
                } else if (articleModel.isFile()) {
                    ResourceActivity.open(articleModel.getId());
                } else if (articleModel.isTao()) {
                    TaoDetailActivity.open(articleModel.getId());
                } else {
                    ArticleDetailActivity.open(articleModel.getId());
                }
            }
        });
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");
        if (hideType) {
            holder.tvType.visible(View.GONE);
        } else {
            holder.tvType.visible(View.VISIBLE);
        }
        // The checks run in the same order as the routing above; the fallback branch also
        // overwrites the update-time text written earlier with the published time.
        if (articleModel.isLesson()) {
            holder.tvClick.text(articleModel.getHits() + " 次学习");
            holder.tvType.text("课程");
        } else if (articleModel.isFile()) {
            holder.tvClick.text(articleModel.getHits() + " 次下载");
            holder.tvType.text("秘籍");
        } else if (articleModel.isTao()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
            holder.tvType.text("商品");
        } else if (articleModel.isCreator()) {
            holder.tvClick.text(articleModel.getHits() + " 次浏览");
            holder.tvType.text("作品");
        } else  {
            holder.tvUpdateTime.text("发布于 "+articleModel.getPublishedTime());
            holder.tvType.text("攻略");
            holder.tvClick.text(articleModel.getHits() + " 次阅读");
        }
        holder.tvType.visible(View.GONE);
    }

    @Override
    public int onLayout() {
        if (isGrid) {
            return R.layout.adapter_article_staggered_grid;
        }
        return R.layout.adapter_article_list;
    }

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holds the row's Element views; the fields are filled by
     * ArtcileListAdapter$ArtcileListViewHolder$MBinder and stay null until then.
     */
    public static class ArtcileListViewHolder extends BaseAdapter.BaseViewHolder {
        Element ll_main;
        Element rl_pic_box;
        Element tv_title;
        Element tvTitle;
        Element tvDescription;
        Element title_text;
        Element tvUpdateTime;
        Element rlItem;
        Element ivPic;
        Element tvClick;
        Element tvType;


        public ArtcileListViewHolder(View2 root) {
            super(root);
        }
    }
}
