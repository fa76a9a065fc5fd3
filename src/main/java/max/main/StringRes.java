package max.main;

import com.bradevia.bianchengc.R;

/**
 * Compile-time constants: callers inline these values, so changing one needs callers rebuilt.
 */
public final class StringRes {
  public static final int stringRes1 = 2131820721;

  public static final int stringRes2 = 2131820960;

  /** Dialog themes (style ids) of ActionSheet and AlertDialog2. */
  public static final int actionSheetTheme = R.style.MaxActionSheetTheme;

  public static final int alertDialogTheme = R.style.MaxAlertDialogTheme;
}
