/*
 * Copies drawable ids from the generated R class into short named constants for the framework's
 * own code; the action sheet rows come in top, middle, bottom, single and title variants.
 */
package max.main;

import com.bradevia.bianchengc.R;

/**
 * Backgrounds of the action sheet rows and of a lone alert dialog button.
 */
public final class DrawableRes {
  public static final int actionSheetBottom = R.drawable.max_action_sheet_bottom;

  public static final int actionSheetMiddle = R.drawable.max_action_sheet_middle;

  public static final int actionSheetSingle = R.drawable.max_action_sheet_single;

  public static final int actionSheetTitle = R.drawable.max_action_sheet_title;

  public static final int actionSheetTop = R.drawable.max_action_sheet_top;

  public static final int alertButtonSingle = R.drawable.max_alert_button_single;
}
