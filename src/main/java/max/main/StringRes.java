package max.main;

/**
 * Compile-time constants: callers inline these values, so changing one needs callers rebuilt.
 */
public final class StringRes {
  public static final int stringRes1 = 2131820721;

  public static final int stringRes2 = 2131820960;
}
