// Stands in for com.lzy.widget.HeaderViewPager from jeasonlzy HeaderViewPager (not served by the registry):
// a vertical LinearLayout (header, then pager) that remembers the current scrollable page, without the
// header-collapsing scroll.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header above a pager of scrollable pages.
 */
public class HeaderViewPager extends LinearLayout {

    private HeaderScrollHelper.ScrollableContainer currentContainer;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.currentContainer = container;
    }
}
