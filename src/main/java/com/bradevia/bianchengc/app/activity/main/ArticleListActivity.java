/*
 * Screen that hosts a CategoryListFragment for a content type and a category read from the intent.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.Intent;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.fragment.main.CategoryListFragment;

public class ArticleListActivity extends BaseActivity {
    /**
     * Needs currentContext from a resumed BaseActivity. No title is passed, so getNavTitle returns
     * null.
     */
    public static void open(int type) {
        Intent intent = new Intent(currentContext.getContext(), ArticleListActivity.class);
        intent.putExtra("type", type);
        // Without a category the list shows the default one, 131.
        intent.putExtra("cate", "131");
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    public static void open(String title, int type, String cate) {
        Intent intent = new Intent(currentContext.getContext(), ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }

    public int getType() {
        // Returns -1 when the extra is missing.
        return getIntent().getIntExtra("type", -1);
    }

    public String getCate() {
        return getIntent().getStringExtra("cate");
    }

    public String getNavTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void onInit() {
        showNavBar(getNavTitle(), true);
        // cate must be a decimal integer string. Otherwise Integer.parseInt throws
        // NumberFormatException, and it does the same when cate is null.
        activityContext.replaceFragment(R.id.fl_main, CategoryListFragment.instance(Integer.parseInt(getCate()), getType()));
    }
}
