/*
 * Hosts a list of fragments as pager pages and, when autoHeight is on through the layout attribute
 * or the setter, sizes itself to the current page. During measurement the current fragment's view
 * is measured with unbounded height, and that height is forced as an exact spec. The view is also
 * remembered per page index in heightCache. When a page is selected, the listener calls
 * updateHeight, which applies the cached view's last measured height through element. One of the
 * set methods must run before an auto-height measure that has children, because onMeasure reads
 * the fragments field.
 */
package max.main.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;

import helper.LogHelper;
import max.main.StyleableRes;

public class MFragmentScrollable extends ScrollControlPager{

    /**
     * The same list handed to the adapter; onMeasure takes the current page's fragment from it by
     * index.
     */
    public java.util.List< Fragment> fragments;
	
	boolean autoHeight = false;
	
	/**
	 * Maps a page index to the view measured for it; a page gets an entry only after being the
	 * current item during an auto-height measure.
	 */
	HashMap<Integer, View> heightCache = new HashMap<Integer, View>();

	private FragmentAdapter adapter;

	public MFragmentScrollable(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The flag defaults to false when the attribute is absent, and the array is recycled once
		// read.
		TypedArray attrArray = elementContext.obtainStyledAttr(attrs,StyleableRes.attrs);
		autoHeight = attrArray.getBoolean(StyleableRes.autoHeight, false);
		attrArray.recycle();
		setupPageListener();
	}
	
	void setupPageListener(){
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateHeight();
			}
		});
	}
	
	public void updateHeight(){
		// A selected page that was never measured has no entry and keeps the present height. A
		// page last measured at 640 px sets 640.
		if(heightCache.containsKey(getCurrentItem())){
			View view = heightCache.get(getCurrentItem());
			int h = view.getMeasuredHeight();
			element.height(h);
		}
	}

	/**
	 * Without titles, getPageTitle returns an empty string for every page.
	 */
	public void setFragments(FragmentManager fragmentManager, java.util.List<Fragment> fragments, int currentItem) {
		setFragmentsAndTitles(fragmentManager, fragments, null, currentItem);
	}

	public void setFragmentsAndTitles(FragmentManager fragmentManager, java.util.List<Fragment> fragments, java.util.List<String> titles, int currentItem) {
		this.fragments = fragments;
		adapter = new FragmentAdapter(fragmentManager, fragments, titles);
		setAdapter(adapter);
		// A limit equal to the page count keeps every page created off screen; with 4 fragments
		// the limit is 4.
		setOffscreenPageLimit(fragments.size());
		setCurrentItem(currentItem);
	}
	
	public void setFragmentsInActivity(java.util.List<Fragment> fragments, int currentItem) {
		setFragmentsAndTitlesInActivity(fragments, null, currentItem);
	}
	
	public void setFragmentsAndTitlesInActivity(java.util.List<Fragment> fragments, java.util.List<String> titles, int currentItem) {
		this.fragments = fragments;
		// Same as setFragmentsAndTitles, but the fragment manager comes from elementContext
		// instead of the caller.
		adapter = new FragmentAdapter(elementContext.supportFragmentManager(), this.fragments, titles);
		setAdapter(adapter);
		setOffscreenPageLimit(fragments.size());
		setCurrentItem(currentItem);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(this.autoHeight){
			LogHelper l = elementContext.util().logger();
			int c = getChildCount();
			l.log(MFragmentScrollable.class,"getChildCount = "+c);
			int i = getCurrentItem();
			// The current page's view is its fragment's; the child order follows when pages were
			// added, not their index, and the fragment may not have its view yet.
			View child = getChildCount()>0 ? fragments.get(i).getView() : null;
			if(child != null){
				// An UNSPECIFIED height lets the page report its full content height instead of
				// being clamped to the pager's.
				child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				int h = child.getMeasuredHeight();
				elementContext.util().logger().log(MFragmentScrollable.class,"getMeasuredHeight = "+h);
				// An EXACTLY spec makes the pager take that height: a page measuring 1200 px makes
				// the pager 1200 px tall, whatever the parent offered.
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
				heightCache.put(i,child);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 设置fragment根据fragment决定当前windgt高度
	 * @param autoHeight
	 */
	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
	}
	

	/**
	 * Adapter over the given lists; getCount follows the fragment list size, and titles, when
	 * present, are read at the same position.
	 */
	private class FragmentAdapter extends FragmentPagerAdapter {

		private java.util.List<Fragment> fragments;

		private java.util.List<String> titles;

		public FragmentAdapter(FragmentManager fm, java.util.List<Fragment> fragmentList, java.util.List<String> titles) {

			super(fm);

			this.titles = titles;

			fragments = fragmentList;

		}

		@Override
		public Fragment getItem(int position) {

			return fragments.get(position);

		}

		@Override
		public int getCount() {

			return fragments.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {

			if(titles!=null){

				return titles.get(position);

			}

			return "";

		}

	}

}
