/*
 * Binds the main screen's tab bar view into MainActivity.tab_bar_main by resource id and nulls
 * that field on unbind.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class MainActivity$MBinder<T extends MainActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext context, ViewBinder.ViewFinder finder, Object source, T target) {
        target.tab_bar_main = (Element) finder.find(context, source, R.id.tab_bar_main);
    }

    public void unBind(T target) {
        target.tab_bar_main = null;
    }
}
