package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class MWebView extends WebView{

	ScrollChangeListener scrollListener;

	public MWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isAtBottom(){
		// Content height is in content units, so it is scaled by getScale first. For example, 500
		// × 2.0 = 1000 matches a scrollY of 300 plus a height of 700. A fractional product counts
		// in whole pixels, as the scroll range does.
		return (getScrollY() + getHeight() >= (int) (getContentHeight()*getScale()));
	}

	public boolean isAtTop(){
		return (getScrollY() == 0);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if(scrollListener!=null){
			// Every scroll change is forwarded, including ones not caused by touch.
			scrollListener.onScrollChange(this, x, y, oldx, oldy);
		}
	}

	public void setOnScrollChangeListener(ScrollChangeListener listener){
		this.scrollListener = listener;
	}

	public interface ScrollChangeListener{
		public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
	}
	
}
