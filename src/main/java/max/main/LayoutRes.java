/*
 * Re-exports the framework's layout ids from the generated R class; the tab bar has a main and an
 * alternate layout.
 */
package max.main;

import com.bradevia.bianchengc.R;

/**
 * Layouts of the framework's own views.
 */
public final class LayoutRes {
  public static final int alertDialog = R.layout.max_alert_dialog;

  public static final int tabBar = R.layout.max_tab_bar;

  public static final int tabBarAlt = R.layout.max_tab_bar_alt;

  public static final int titleBar = R.layout.max_title_bar;
}
