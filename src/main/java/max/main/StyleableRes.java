/*
 * Re-exports the generated styleable arrays and their attribute indices under the same names, so
 * custom views read their XML attributes through StyleableRes. Each int[] lists the attributes of
 * one custom view, and each plain int is that attribute's position within the array. The indices
 * are only valid with their own array, e.g. MTabBarLayout_textColor applies only to a TypedArray
 * built from MTabBarLayout.
 */
package max.main;

import com.bradevia.bianchengc.R;

/**
 * Attribute arrays and indices of the framework's custom views (res/values/max_attrs.xml).
 */
public final class StyleableRes {
  /**
   * Pass an array to obtainStyledAttributes, for example through ActivityContext.obtainStyledAttr,
   * and read the returned TypedArray with the matching index constants.
   */
  public static final int[] MTabBarItemView = R.styleable.MTabBarItemView;

  public static final int MTabBarItemView_fragment = R.styleable.MTabBarItemView_fragment;

  public static final int MTabBarItemView_selectIcon = R.styleable.MTabBarItemView_selectIcon;

  public static final int MTabBarItemView_title = R.styleable.MTabBarItemView_title;

  public static final int MTabBarItemView_unSelectIcon = R.styleable.MTabBarItemView_unSelectIcon;

  public static final int[] MTabBarLayout = R.styleable.MTabBarLayout;

  public static final int MTabBarLayout_autoHeight = R.styleable.MTabBarLayout_autoHeight;

  public static final int MTabBarLayout_bgColor = R.styleable.MTabBarLayout_bgColor;

  public static final int MTabBarLayout_bgResId = R.styleable.MTabBarLayout_bgResId;

  public static final int MTabBarLayout_contentScroll = R.styleable.MTabBarLayout_contentScroll;

  public static final int MTabBarLayout_defaultTab = R.styleable.MTabBarLayout_defaultTab;

  public static final int MTabBarLayout_layoutStyle = R.styleable.MTabBarLayout_layoutStyle;

  public static final int MTabBarLayout_showTabBar = R.styleable.MTabBarLayout_showTabBar;

  public static final int MTabBarLayout_smoothScroll = R.styleable.MTabBarLayout_smoothScroll;

  public static final int MTabBarLayout_tabTextSize = R.styleable.MTabBarLayout_tabTextSize;

  public static final int MTabBarLayout_textColor = R.styleable.MTabBarLayout_textColor;

  public static final int MTabBarLayout_textSelectColor = R.styleable.MTabBarLayout_textSelectColor;

  public static final int[] ScrollControlPager = R.styleable.ScrollControlPager;

  public static final int ScrollControlPager_scrollEnable = R.styleable.ScrollControlPager_scrollEnable;

  /**
   * A separate attribute set named attrs; its autoHeight index is re-exported under the short name
   * autoHeight and is not the same as MTabBarLayout_autoHeight.
   */
  public static final int[] attrs = R.styleable.attrs;

  public static final int autoHeight = R.styleable.attrs_autoHeight;
}
