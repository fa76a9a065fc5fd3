/*
 * Base dialog whose subclass picks the layout through onLayout. onCreate inflates that layout and
 * then asks activityContext to bind the dialog's view fields, so subclasses can use those fields
 * once super.onCreate returns.
 */
package com.bradevia.bianchengc.app.dialog.base;

import android.content.Context;
import android.os.Bundle;

import max.main.ActivityContext;

import ui.dialog.BaseDialog;

public class BaseLayoutDialog extends BaseDialog {

    public BaseLayoutDialog(ActivityContext a) {
        super(a);
    }

    public BaseLayoutDialog(ActivityContext a, int themeResId) {
        super(a, themeResId);
    }

    public BaseLayoutDialog(Context context) {
        super(context);
    }

    public BaseLayoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = onLayout();
        // A layout id of 0 skips both inflation and binding, and the subclass's view fields stay
        // unset.
        if (layout != 0) {
            setContentView(layout);
            activityContext.binder(this);
        }
    }

    // Subclasses provide the layout resource
    protected int onLayout() {
        throw null;
    }

}
