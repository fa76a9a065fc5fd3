/*
 * Dialog base class that gives every subclass an ActivityContext. Context constructors obtain one
 * via ActivityContext.instence(this). ActivityContext constructors keep the given one and build
 * the Dialog from its getContext().
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;

import max.main.ActivityContext;

public class BaseDialog extends Dialog {
    public ActivityContext activityContext;

    public BaseDialog(Context context) {
        super(context);
        activityContext = ActivityContext.instence(this);
    }

    public BaseDialog(Context context,int theme) {
        super(context,theme);
        activityContext = ActivityContext.instence(this);
    }

    public BaseDialog(ActivityContext activityContext) {
        super(activityContext.getContext());
        this.activityContext = activityContext;
    }

    public BaseDialog(ActivityContext activityContext,int theme) {
        super(activityContext.getContext(),theme);
        this.activityContext = activityContext;
    }
}
