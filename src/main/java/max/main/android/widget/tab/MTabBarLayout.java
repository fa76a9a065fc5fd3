/*
 * A layout that pairs a CommonTabLayout tab strip with a fragment pager (an MFragmentScrollable,
 * also cast to ScrollControlPager), configured from styled attributes. Tabs come from setItems or
 * setupTabs with a list of TabItem, or from MTabBarItemView children declared in XML, which are
 * converted and removed when the layout is attached. setupTabs wires both directions. A tab tap
 * moves the pager, unless TabBarListener.onSelectItem vetoes it. A page change moves the strip and
 * reports onSelectedItem. updateViews pushes the appearance fields onto the views, and each
 * appearance setter calls it again.
 */
package max.main.android.widget.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import max.main.ActivityContext;
import max.main.DimenRes;
import max.main.IdRes;
import max.main.LayoutRes;
import max.main.StyleableRes;
import max.main.View2;
import max.main.android.widget.BaseLayout;
import max.main.android.widget.MFragmentScrollable;
import max.main.android.widget.ScrollControlPager;

/** 基于CommonTabLayout的标签栏布局**/
public class MTabBarLayout extends BaseLayout
{

	View2 viewPager;
	View2 tabLayout;
	View2 tabContainer;

	TabBarListener listener;
	ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * currentPosition is the last shown position; a vetoed tap restores the strip to it.
	 * defaultTab is the page the pager opens on after setupTabs.
	 */
	int currentPosition=0;
	int defaultTab=0;

	int bgResId;
	int bgColor;
	int textColor;
	int textSelectColor;
	boolean contentScroll;
	//true:点击切换动画
	boolean smoothScroll;
	//true:内容自适应高度
	boolean autoHeight;
	
	/**
	 * 0 selects LayoutRes.tabBar and any other value selects tabBarAlt. It is read before
	 * initViews, so getLayout sees the attribute value.
	 */
	int layoutStyle = 0;

	boolean showTabBar;
	float tabTextSize;
	
	/**
	 * Every element must be a TabItem, because getItem callers, getFragments and getTabItems cast
	 * to it.
	 */
	private ArrayList<CustomTabEntity> items = new ArrayList<>();
	
	public MTabBarLayout(Context context, AttributeSet atts){
		super(context, atts);
		
		TypedArray a = activityContext.obtainStyledAttr(atts, StyleableRes.MTabBarLayout);
		// The default comes from DimenRes.tabTextSize. The value is later passed through
		// activityContext.sp in updateViews.
		tabTextSize = a.getDimension(StyleableRes.MTabBarLayout_tabTextSize, activityContext.dimenResId(DimenRes.tabTextSize));
		
		showTabBar = a.getBoolean(StyleableRes.MTabBarLayout_showTabBar, true);
		bgResId = a.getResourceId(StyleableRes.MTabBarLayout_bgResId, 0);
		bgColor = a.getColor(StyleableRes.MTabBarLayout_bgColor, Color.TRANSPARENT);
		textColor = a.getColor(StyleableRes.MTabBarLayout_textColor, Color.TRANSPARENT);
		textSelectColor = a.getColor(StyleableRes.MTabBarLayout_textSelectColor, Color.TRANSPARENT);
		contentScroll = a.getBoolean(StyleableRes.MTabBarLayout_contentScroll, false);
		smoothScroll = a.getBoolean(StyleableRes.MTabBarLayout_smoothScroll, false);
		layoutStyle = a.getInt(StyleableRes.MTabBarLayout_layoutStyle, 0);
		autoHeight = a.getBoolean(StyleableRes.MTabBarLayout_autoHeight, false);

		// Going through setDefaultTab makes currentPosition start equal to the default tab.
		setDefaultTab(a.getInt(StyleableRes.MTabBarLayout_defaultTab, 0));
		a.recycle();
		
		// Runs last, because getLayout and updateViews read the attribute fields above.
		initViews(context);
	}
	
	@SuppressWarnings({ "unchecked" })
	public <T> T getItem(int position){
		// An unchecked cast: a wrong target type fails with ClassCastException where the caller
		// assigns the result, and an out-of-range position throws from get.
		return (T) this.items.get(position);
	}

	@Override
	public void onInit() {
		
	}

	void initViews(Context context){
		activityContext = new ActivityContext(context);
		View2 root = activityContext.layoutInflateResId(this.getLayout());
		
		this.viewPager=root.id(IdRes.viewPager);
		// The view with id viewPager must be an MFragmentScrollable; updateViews also casts it to
		// ScrollControlPager.
		this.viewPager.toView(MFragmentScrollable.class).setAutoHeight(autoHeight);
		
		this.tabLayout=root.id(IdRes.tabLayout);
		this.tabContainer=root.id(IdRes.panel);
		
		// Added from the constructor, before any XML children, so the inflated root is child 0.
		// onAttachedToWindow relies on that order.
		this.addView(root.toView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		this.updateViews();
	}
	
	protected int getLayout() {
		if(layoutStyle == 0) {
			return LayoutRes.tabBar;
		}else {
			return LayoutRes.tabBarAlt;
		}
	}
	
	public void setDefaultTab(int tab){
		this.defaultTab=tab;
		this.currentPosition=tab;
	}
	
	public void setupTabs(FragmentManager fm, ArrayList<CustomTabEntity> items) {
		this.items = items;
		
		if(null != listener) {
			// Reports the new items before they are applied to the strip.
			listener.onSetItems(this.getTabItems());
		}
		
		//CommonTabLayout
		tabLayout.toView(CommonTabLayout.class).setTabData(items);
		tabLayout.toView(CommonTabLayout.class).setOnTabSelectListener(new OnTabSelectListener(){
			
			@Override
			public void onTabSelect(int position) {
				if(null!=listener) {
					TabItem tabItem=getItem(position);
					
					boolean change = listener.onSelectItem(position, tabItem);
					// On a veto the pager stays put and the strip is set back. For example, at tab
					// 0, a vetoed tap on tab 2 returns the strip to 0, and currentPosition stays
					// 0.
					if(!change) {
						//设置tab当前位置
						tabLayout.toView(CommonTabLayout.class).setCurrentTab(currentPosition);
						return;
					}
				}

				//设置显示Fragment
				viewPager.toView(MFragmentScrollable.class).setCurrentItem(position, smoothScroll);
				// A real page change also fires onPageSelected below, which sets the strip and
				// currentPosition again and reports onSelectedItem.
				currentPosition = position;
			}
			
			@Override
			public void onTabReselect(int position) {
				
			}
		});
		
		//设置TabLayout的Fragment
		viewPager.toView(MFragmentScrollable.class).setFragments(fm, this.getFragments(), 0);
		// The listener of an earlier call is replaced, so one page change is reported once.
		viewPager.toView(MFragmentScrollable.class).removeOnPageChangeListener(pageChangeListener);
		// The pager-to-strip direction; swipes and programmatic changes both land here.
		pageChangeListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tabLayout.toView(CommonTabLayout.class).setCurrentTab(position);
				
				if(null!=listener) {
					TabItem tabItem=getItem(position);
					listener.onSelectedItem(position, tabItem);
				}
				
				currentPosition = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};
		viewPager.toView(MFragmentScrollable.class).addOnPageChangeListener(pageChangeListener);
		viewPager.toView(MFragmentScrollable.class).setCurrentItem(defaultTab);

		if(null != listener) {
			// Called only after both listeners and the default page are in place.
			listener.onSetItemsFinish(this.getTabLayout());
		}
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}
	
	/**
	 * Moves the strip and the pager directly; onSelectItem is not consulted.
	 */
	public void setCurrentItem(int position) {
		this.currentPosition = position;
		tabLayout.toView(CommonTabLayout.class).setCurrentTab(position);
		this.viewPager.toView(MFragmentScrollable.class).setCurrentItem(position, this.smoothScroll);
	}
	
	public List<Fragment> getFragments() {
		List<Fragment> fragmentList = new ArrayList<>();
		if(null!=items) {
			for(CustomTabEntity tabBarItem : items) {
				TabItem tabItem = (TabItem) tabBarItem;
				Fragment fragment = tabItem.getFragment();
				fragmentList.add(fragment);
			}
		}
		return fragmentList;
	}
	
	public ArrayList<CustomTabEntity> getItems() {
		return items;
	}
	
	
	/**
	 * 获得TabItem
	 * @return
	 */
	public List<TabItem> getTabItems() {
		List<TabItem> tabBarItemList = new ArrayList<>();
		if(null!=items) {
			for(CustomTabEntity tabBarItem : items) {
				TabItem tabItem = (TabItem) tabBarItem;
				tabBarItemList.add(tabItem);
			}
		}
		return tabBarItemList;
	}
	
	
	/**
	 * Fragment
	 * @return
	 */
	public MFragmentScrollable getFragmentScrollable(){
		return this.viewPager.toView(MFragmentScrollable.class);
	}
	
	/**
	 * TabLayout
	 * @return
	 */
	public CommonTabLayout getTabLayout(){
		return this.tabLayout.toView(CommonTabLayout.class);
	}
	
	public void setItems(ArrayList<CustomTabEntity> items) {
		// Uses the activity's support fragment manager unless setFragmentManager supplied one
		// earlier.
		if(this.fragmentManager == null) {
			this.fragmentManager = this.activityContext.supportFragmentManager();
		}
		this.setupTabs(this.fragmentManager, items);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		int count = this.getChildCount();
		// Child 0 is the inflated layout, so more than one child means tab declarations are
		// present.
		if(count>1){
			ArrayList<CustomTabEntity> list=new ArrayList<>();
			for(int i=0; i<count; i++){
				if(i==0) {
					continue;
				}
				// Index 1 is always read and then removed, so the next declaration shifts into it
				// and the loop takes count-1 tabs. For example, 4 children give 3 tabs in
				// declaration order. Each such child must be an MTabBarItemView, and its fragment
				// is created here.
				MTabBarItemView menuItemView=(MTabBarItemView)this.getChildAt(1);
				list.add(new TabItem(menuItemView.getTitle(), menuItemView.getSelectIcon(), menuItemView.getUnSelectIcon(), menuItemView.getFragment()));
				
				//移出
				this.removeViewAt(1);
			}

			// On a later attach only child 0 remains, so the tabs are not rebuilt.
			this.setItems(list);
		}
		
	}


	FragmentManager fragmentManager;
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}


	@Override
	public int onLayout() {
		return 0;
	}
	
	public void setBgColor(int color) {
		this.bgColor = color;
		// Zeroing the other field means only the new background is applied. updateViews skips any
		// value of 0, so a colour of 0 such as Color.TRANSPARENT is never applied, and the earlier
		// background stays.
		this.bgResId = 0;
		this.updateViews();
	}
	
	public void setBgResid(int resid) {
		this.bgResId = resid;
		this.bgColor = 0;
		this.updateViews();
	}
	
	public void setTabBarLayoutListener(TabBarListener listener){
		this.listener=listener;
	}
	
	public interface TabBarListener {
		
		/**
		 * 初始化
		 *
		 * @param itemList
		 */
		public void onSetItems(List<TabItem> itemList);
		
		/**
		 * 初始化完成
		 *
		 * @param tabLayout
		 */
		public void onSetItemsFinish(CommonTabLayout tabLayout);
		
		/**
		 * 选中前的回调
		 *
		 * @param position
		 * @param tabItem
		 * @return
		 */
		public boolean onSelectItem(int position, TabItem tabItem);
		
		/**
		 * 选中时的回调
		 *
		 * @param position
		 * @param tabItem
		 */
		public void onSelectedItem(int position, TabItem tabItem);
		
	}
	
	public static class TabItem implements CustomTabEntity {
		
		String title;
		int selectIcon;
		int unSelectIcon;

		Fragment fragment;

		public TabItem(String title, int selectIcon, int unSelectIcon, Fragment fragment) {
			this.title = title;
			this.selectIcon = selectIcon;
			this.unSelectIcon = unSelectIcon;
			this.fragment = fragment;
		}

		/**
		 * Title, selected icon and unselected icon of the tab.
		 */
		@Override
		public String getTabTitle() {
			return title;
		}

		@Override
		public int getTabSelectedIcon() {
			return selectIcon;
		}

		@Override
		public int getTabUnselectedIcon() {
			return unSelectIcon;
		}

		@SuppressWarnings("unchecked")
		public <T extends Fragment> T getFragment() {
			return (T) fragment;
		}

	}
	
	void updateViews() {
		//显示TabBar
		int tabBarVisibility=showTabBar?View.VISIBLE:View.GONE;
		this.tabContainer.visible(tabBarVisibility);
		
		//标题文字大小
		if(this.tabTextSize!=0){
			tabLayout.toView(CommonTabLayout.class).setTextsize(activityContext.sp(tabTextSize));
		}
		
		//标题背景图片
		if(this.bgResId!=0) {
			tabLayout.toCommonTabLayout().setBackgroundResource(this.bgResId);
		}
		//标题背景颜色
		if(this.bgColor!=0) {
			tabLayout.toCommonTabLayout().setBackgroundColor(this.bgColor);
		}
		
		//标题字体未选中颜色
		if(this.textColor!=0) {
			tabLayout.toCommonTabLayout().setTextUnselectColor(this.textColor);
		}
		//标题字体选中颜色
		if(this.textSelectColor!=0) {
			tabLayout.toCommonTabLayout().setTextSelectColor(this.textSelectColor);
		}
		
		//内容滑动
		viewPager.toView(ScrollControlPager.class).setScrollEnable(this.contentScroll);
	}
	
	/**
	 * 设置标题文字颜色
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor=textColor;
		
		this.updateViews();
	}
	
	/**
	 * 设置标题选中文字颜色
	 * @param textSelectColor
	 */
	public void setTextSelectColor(int textSelectColor) {
		this.textSelectColor=textSelectColor;
		
		this.updateViews();
	}
	
	/**
	 * 设置标题文字大小
	 * @param tabTextSize
	 */
	public void setTabBarTextSize(int tabTextSize) {
		// Stored as given and converted by activityContext.sp in updateViews, the same as the
		// attribute value.
		this.tabTextSize=tabTextSize;
		
		this.updateViews();
	}
	
	
	/**
	 * 滑动Scroll
	 * 
	 * @param contentScroll
	 */
	public void setTabContentScroll(boolean contentScroll) {
		this.contentScroll = contentScroll;
		
		this.updateViews();
	}
	
}
