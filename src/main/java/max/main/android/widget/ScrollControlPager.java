/*
 * A ViewPager whose own swiping can be switched off, and which stops enclosing PullScrollLayout
 * ancestors from pulling while a finger moves more sideways than up or down. The scrollEnabled
 * flag comes from an XML attribute (default true) or from setScrollEnable. When it is false, both
 * interception and touch handling return false, so swipes pass through. dispatchTouchEvent records
 * the down point, compares each move against it, and re-enables the ancestors on up or cancel.
 */
package max.main.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import max.main.ActivityContext;
import max.main.StyleableRes;
import max.main.View2;

import pullscroll.PullScrollLayout;

/*可以控制是否滑动的ViewPager**/
public class ScrollControlPager extends ViewPager{

	/**
	 * Gates both interception and touch handling. It starts true and is then overwritten by the
	 * XML attribute in the constructor.
	 */
	boolean scrollEnabled = true;

	public View2 element;
	public ActivityContext elementContext;

	public ScrollControlPager(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// This must run before the attribute read below, because that read goes through
		// elementContext.
		initElement(context);

		TypedArray a = elementContext.obtainStyledAttr(attrs, StyleableRes.ScrollControlPager);
		scrollEnabled = a.getBoolean(StyleableRes.ScrollControlPager_scrollEnable, true);
		a.recycle();
	}

	/**
	 * The touch-down position. Each move is measured against this point, not against the previous
	 * move.
	 */
	float downX, downY;

	/**
	 * Walks the whole parent chain and does not stop at the first match, so every PullScrollLayout
	 * ancestor has both pull directions set. The recursion ends at a null parent.
	 */
	void setParentScrollEnabled(ViewParent view,boolean enabled){
		if(view==null) return;
		if(view instanceof PullScrollLayout){
			PullScrollLayout boxLayout =((PullScrollLayout)view);
			boxLayout.setEnableScrollPullUp(enabled);
			boxLayout.setEnableScrollPullDown(enabled);
		}
		setParentScrollEnabled(view.getParent(), enabled);
	}

	void initElement(Context context){
		this.elementContext = new ActivityContext(context); // ActivityContext
		this.element = elementContext.element(this); // View2
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x=ev.getX();
		float y=ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX=x;
				this.downY=y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx=Math.abs(x-downX);
				float dy=Math.abs(y-downY);
				// For example, down at (100,100) and a move to (130,110) gives dx 30 > dy 10, so
				// the ancestors are locked. A tie does not lock them. Once locked, they stay
				// locked until up or cancel, even if later moves turn vertical.
				if(dx>dy){
					//横向滑动时禁止外层滚动
					setParentScrollEnabled(this.getParent(), false);
				}
				break;
			// Both up and cancel restore pulling, so a lock set during a move never outlives the
			// gesture.
			case MotionEvent.ACTION_UP:
				setParentScrollEnabled(this.getParent(), true);
				break;
			case MotionEvent.ACTION_CANCEL:
				setParentScrollEnabled(this.getParent(), true);
				break;
		}
		// The tracking above runs even when scrollEnabled is false, because the gate exists only
		// in the intercept and touch methods.
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/** 是否进行事件拦截 */
		if (!scrollEnabled) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/** 是否进行事件处理 */
		if (!scrollEnabled) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * 设置是否使用滑动事件，
	 *
	 * @param enable
	 *            true 滑动；false 不滑动
	 */
	public void setScrollEnable(boolean enable) {
		this.scrollEnabled = enable;
	}
}
