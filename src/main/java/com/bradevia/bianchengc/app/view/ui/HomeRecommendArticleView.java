/*
 * Shows a vertical list of up to six articles from one category, under a title, with a link that
 * opens the full category list. setTitle and load can be called in either order relative to
 * onInit. The title is kept in mTitle and applied once the views exist, and the link stays inert
 * until load has recorded a category in mCate.
 */
package com.bradevia.bianchengc.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.ArticleListActivity;
import com.bradevia.bianchengc.app.adapter.main.ArtcileListAdapter;

import java.util.ArrayList;
import java.util.List;

import result.ApiResult;
import callback.ResultCallback;
import app.account.ArticleLoader;
import max.main.android.widget.BaseLayout;

public class HomeRecommendArticleView extends BaseLayout {
    /**
     * Set by load. The header link uses it to open the same category the list shows.
     */
    String mCate;
    /**
     * Stored by setTitle. onInit uses it when setTitle ran before initialization, and it is passed
     * as the list screen's title.
     */
    String mTitle;
    Element rvRecommends;
    Element ll_header;
    Element ll_all_lesson;
    Element title_text;
    ArtcileListAdapter artcileListAdapter;

    public HomeRecommendArticleView(Context context) {
        super(context);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecommendArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend_article;
    }

    @Override
    public void onInit() {
        // The adapter starts with an empty list so the RecyclerView can render before load
        // returns. Nested scrolling is disabled because the list sits inside the home page's
        // scroll.
        artcileListAdapter = new ArtcileListAdapter(max);
        artcileListAdapter.setHideType(true);
        artcileListAdapter.setDataSource(new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(max.getContext());
        rvRecommends.toRecycleView().setLayoutManager(linearLayoutManager);
        rvRecommends.toRecycleView().setNestedScrollingEnabled(false);
        rvRecommends.toRecycleView().setAdapter(artcileListAdapter);
        ll_all_lesson.click(v -> {
            if (null != mCate) {
                ArticleListActivity.open(mTitle, -1, mCate);
            }
        });

        if (null != mTitle) {
            title_text.text(mTitle);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
        // A non-null adapter means onInit has run and title_text can be written. Before that, the
        // title is only stored and onInit applies it.
        if (artcileListAdapter != null && title != null) {
            title_text.text(title);
        }
    }

    /**
     * Requests page 1 with 6 items of the category. On failure the existing list is left
     * unchanged. HomeContentView calls it with "132" after setting the title.
     */
    public void load(final String cate) {
        mCate = cate;
        ArticleLoader.create(max).loadArticlesByCategory(cate, 1, 6, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List response = result.getData(List.class);
                    artcileListAdapter.setDataSource(response);
                    artcileListAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
