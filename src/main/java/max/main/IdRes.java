/*
 * Re-exports view ids from the generated R class under short names in one place, so framework
 * classes find their views through IdRes instead of the app's R. Each constant equals its R id, so
 * a layout has to declare the matching id for a lookup to find anything.
 */
package max.main;

import com.bradevia.bianchengc.R;

/**
 * View ids used by the framework's own layouts (title bar, tab bar, alert dialog, web layout).
 */
public final class IdRes {
  public static final int backgroundImage = R.id.backgroundImage;

  public static final int buttonDivider = R.id.buttonDivider;

  public static final int content = R.id.content;

  public static final int customContent = R.id.customContent;

  public static final int leftIcon = R.id.leftIcon;

  public static final int leftIconLayout = R.id.leftIconLayout;

  public static final int message = R.id.message;

  public static final int negativeButton = R.id.negativeButton;

  public static final int neutralButton = R.id.neutralButton;

  public static final int neutralDivider = R.id.neutralDivider;

  public static final int panel = R.id.panel;

  /**
   * positiveButton, negativeButton and neutralButton, with their dividers, belong to the alert
   * dialog layout.
   */
  public static final int positiveButton = R.id.positiveButton;

  public static final int progressBar = R.id.progressBar;

  public static final int rightIcon = R.id.rightIcon;

  public static final int rightIconLayout = R.id.rightIconLayout;

  public static final int rightText = R.id.rightText;

  public static final int tabLayout = R.id.tabLayout;

  public static final int title = R.id.title;

  public static final int toolbar = R.id.toolbar;

  public static final int viewPager = R.id.viewPager;

  public static final int webView = R.id.webView;
}
