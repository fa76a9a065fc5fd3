package max.main;

/**
 * Compile-time constants: callers inline these values, so changing one needs callers rebuilt.
 */
public final class DimenRes {
  public static final int dimenRes1 = 2131165332;

  public static final int dimenRes2 = 2131165359;
}
