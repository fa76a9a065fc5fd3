/*
 * Base class for custom LinearLayout views that build themselves in the constructor. All three
 * constructors call initLayout, which wraps the context, inflates the subclass's layout into this
 * view, binds it and then calls onInit. Because this runs during BaseLayout's constructor, a
 * subclass's field initializers run after onInit and can overwrite what onInit set.
 */
package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import max.main.ActivityContext;

/**
 * Base of the custom views. The constructor sets the context, inflates onLayout() into this view
 * and binds it when the id is above 0, then calls onInit.
 */
public abstract class BaseLayout extends LinearLayout {

    /**
     * Set before onLayout and onInit run, so both can use it.
     */
    protected ActivityContext activityContext;
    /** The same context as activityContext. */
    protected ActivityContext max;

    public BaseLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    void initLayout(Context context) {
        activityContext = new ActivityContext(context);
        max = activityContext;
        int layoutId = onLayout();
        // An id of 0 or below inflates nothing and skips binding, but onInit still runs.
        if (layoutId > 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
            // Binding comes after inflation so that the inflated child views exist to be bound.
            activityContext.binder(this);
        }
        onInit();
    }

    public abstract void onInit();

    public abstract int onLayout();
}
