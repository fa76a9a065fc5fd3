/*
 * Keeps a sideways drag inside this list from starting a pull in any enclosing PullScrollLayout.
 * Each touch's down point is stored. A move that is more horizontal than vertical turns off
 * pulling up and down on every PullScrollLayout ancestor, and up or cancel turns both back on.
 */
package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import pullscroll.PullScrollLayout;

public class MRecyclerView extends RecyclerView {
	
	float downX;
	float downY;
	
	public MRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	downX = x;
        	downY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // Distances are taken from the down point: 40 px across and 10 px down disables
            // pulling, while a mostly vertical move changes nothing.
            if(Math.abs(x-downX)>Math.abs(y-downY)){
            	setParentScrollEnabled(getParent(),false);
            }
            break;
        case MotionEvent.ACTION_UP:
        	setParentScrollEnabled(getParent(),true);
        	break;
        case MotionEvent.ACTION_CANCEL:
        	setParentScrollEnabled(getParent(),true);
        	break;
        default: 
            break;
        }
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Recurses up the whole parent chain until a null parent, so every PullScrollLayout ancestor
	 * is updated, not only the nearest.
	 */
	void setParentScrollEnabled(ViewParent parent,boolean enabled){
		if(parent != null){
			if(parent instanceof PullScrollLayout){
				PullScrollLayout p = (PullScrollLayout) parent;
				p.setEnableScrollPullUp(enabled);
				p.setEnableScrollPullDown(enabled);
			}
			setParentScrollEnabled(parent.getParent(),enabled);
		}
	}
	
	private View emptyView;
	
	public void setEmptyView(View v){
		emptyView = v;
		((ViewGroup)getRootView()).addView(v);
		emptyView.setVisibility(View.GONE);
	}

	
}
