/*
 * Gathers dimension resource ids as int constants, two given as literals and two read from R.
 */
package max.main;

import com.bradevia.bianchengc.R;

public final class DimenRes {
  public static final int dimenRes1 = 2131165332;

  public static final int dimenRes2 = 2131165359;

  public static final int tabTextSize = R.dimen.tabTextSize;

  public static final int titleBarHeight = R.dimen.titleBarHeight;
}
