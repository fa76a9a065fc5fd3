/*
 * Wraps an Android View so callers can reach app-specific view types; toGoldInfoView casts the
 * result of toView and throws ClassCastException for any other view type.
 */
package com.bradevia.bianchengc.app;

import android.view.View;

import com.bradevia.bianchengc.app.view.ui.GoldInfoView;

import max.main.View2;

/**
 * The app's view wrapper: what binders and ViewBinder.ViewFinder hand out, with casts to the
 * app's own views.
 */
public class Element extends View2 {

    public Element(View view) {
        super(view);
    }

    public GoldInfoView toGoldInfoView() {
        return (GoldInfoView) toView();
    }
}
