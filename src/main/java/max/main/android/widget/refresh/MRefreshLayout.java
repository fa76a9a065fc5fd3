/*
 * A PullScrollLayout that, once built from XML attributes, exposes itself as a View2 through the
 * public element field, created by an ActivityContext wrapping the given context.
 */
package max.main.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import max.main.ActivityContext;
import max.main.View2;

import pullscroll.PullScrollLayout;

public class MRefreshLayout extends PullScrollLayout
{
	public View2 element;
	
	public MRefreshLayout(Context context,AttributeSet attrs){
		super(context,attrs);
		initElement(context);
	}

	void initElement(Context context){
		ActivityContext elementContext = new ActivityContext(context); // ActivityContext
		this.element=elementContext.element(this); // View2
	}
	
}
