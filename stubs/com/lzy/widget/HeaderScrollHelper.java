// Stands in for com.lzy.widget.HeaderScrollHelper from jeasonlzy HeaderViewPager (not served by the registry).
package com.lzy.widget;

import android.view.View;

/**
 * Scroll helper of HeaderViewPager; here only its page contract.
 */
public class HeaderScrollHelper {

    /** A page of HeaderViewPager, giving the view that scrolls below the header. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
