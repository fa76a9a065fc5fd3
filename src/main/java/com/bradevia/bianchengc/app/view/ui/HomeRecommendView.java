/*
 * Shows a two-column grid of recommended articles, plus a link to the full list that appears once
 * enough items arrive. A recommendType attribute from XML sets mType, which chooses both the
 * default title and the type sent with each request. The two load overloads convert mType into a
 * concrete category and type, then delegate to load(category, type). That method records
 * currentCate for the link and reports the result to an optional OnLoadListener.
 */
package com.bradevia.bianchengc.app.view.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.main.ArticleListActivity;
import com.bradevia.bianchengc.app.adapter.main.RecomendAdapter;
import com.bradevia.bianchengc.model.response.unmix.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import result.ApiResult;
import attr.CustomAttrs;
import callback.ResultCallback;
import listener.OnLoadListener;
import app.account.ArticleLoader;
import max.main.android.opt.BaseAdapter;
import max.main.android.widget.BaseLayout;

public class HomeRecommendView extends BaseLayout {
    Element rvRecommends;
    /**
     * Read from the recommendType attribute, default 0. The value 3 is treated specially: it is
     * sent as type -1.
     */
    int mType = 0;
    Element titleText;
    Element llAllLesson;
    RecomendAdapter adapter;

    public HomeRecommendView(Context context) {
        super(context);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public HomeRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @Override
    public int onLayout() {
        return R.layout.view_home_recommend;
    }

    @Override
    public void onInit() {
        init();
    }

    /**
     * The category of the most recent load. The "all" link opens this category, so it always
     * matches the grid contents.
     */
    String currentCate = "130";

    void init() {
        adapter = new RecomendAdapter(max);
        adapter.setDataSource(new ArrayList<ArticleModel>());
        rvRecommends.toView(RecyclerView.class).setAdapter(adapter);
        rvRecommends.toView(RecyclerView.class).setNestedScrollingEnabled(false);
        // The grid uses two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rvRecommends.toRecycleView().setLayoutManager(gridLayoutManager);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<ArticleModel>() {
            @Override
            public void onItemClick(int position, ArticleModel itemViewModel) {
            }
        });

        llAllLesson.click(v -> {
            // Uses the title currently shown, so a title passed to load(category, text) also
            // becomes the list screen's title.
            ArticleListActivity.open(titleText.text(), -1, currentCate);
        });
    }

    /**
     * Called from the constructors that receive attributes. It depends on titleText already being
     * bound. The link is hidden here and shown only by a result with at least four items.
     */
    void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = max.obtainStyledAttr(attrs, CustomAttrs.RecommendView);
        if (typedArray != null) {
            mType = typedArray.getInt(R.styleable.RecommendView_recommendType, 0);
            typedArray.recycle();
        }
        titleText.text(ArticleModel.getRecommendTypeName(mType));
        llAllLesson.visible(View.GONE);
    }

    /**
     * For mType 3 it sends category "131" with type -1. For any other mType, e.g. 0, it sends
     * category "130" with type 0.
     */
    void load() {
        int type = mType;
        String category = "130";
        if (mType == 3) {
            type = -1;
            category = "131";
        }
        load(category, type);
    }

    /**
     * A non-empty text replaces the title. The category passed in is kept, and only mType 3
     * changes, to type -1. For example, HomeContentView's call with "130" and a title requests
     * category "130" with type 0 when no attribute was set.
     */
    void load(String category, String text) {
        if (max.util().string().isNotEmpty(text) && titleText != null) {
            titleText.text(text);
        }
        int type = mType;
        if (mType == 3) {
            type = -1;
        }
        load(category, type);
    }

    void load(String category, int type) {
        // This is stored before the request, so the link targets the new category even while the
        // response is pending.
        currentCate = category;

        ArticleLoader.create(max)
                .loadRecommended(category, type, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isSuccess()) {
                            List<ArticleModel> response = result.getData(List.class);

                            boolean loaded = false;
                            // loaded is true for any non-empty list, and the link is shown only
                            // from four items upward. For example, 3 items give loaded=true with
                            // the link still hidden. Nothing here hides the link again once it has
                            // been shown.
                            if (response != null && response.size() > 0) {
                                loaded = true;
                                if (response.size() >= 4) {
                                    llAllLesson.visible(View.VISIBLE);
                                }
                            }
                            // The listener runs only on success, and before the adapter is
                            // updated. A failed request notifies no one and leaves the grid as it
                            // was.
                            if (onLoadListener != null) {
                                onLoadListener.onLoad(max.element(HomeRecommendView.this), loaded);
                            }

                            adapter.setDataSource(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    OnLoadListener onLoadListener;

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }
}
