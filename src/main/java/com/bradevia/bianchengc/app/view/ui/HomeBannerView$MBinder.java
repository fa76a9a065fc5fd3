/*
 * Assigns HomeBannerView's slider and av_banner Elements by id from source, and clears them in
 * unBind.
 */
package com.bradevia.bianchengc.app.view.ui;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import max.main.ActivityContext;

import app.util.ViewBinder;

public class HomeBannerView$MBinder<T extends HomeBannerView> implements ViewBinder.Binder<T> {
    public HomeBannerView$MBinder() {
    }

    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.slider = (Element)finder.find(context, source, R.id.slider);
        target.av_banner = (Element)finder.find(context, source, R.id.av_banner);
    }

    public void unBind(T target) {
        target.slider = null;
        target.av_banner = null;
    }

    /**
     * Casts to HomeBannerView and delegates. Any other type raises ClassCastException.
     */
    public void unBind(Object target) {
        this.unBind((T) ((HomeBannerView) target));
    }
}
