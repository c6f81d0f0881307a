package unnamed;

/** Rounding as the worksheet functions use it. */
public final class NumberUtil {
  private NumberUtil() {
  }

  /** Drops the fraction toward zero: 2.7 gives 2, -2.7 gives -2. */
  public static double truncate(double value) {
    return value < 0 ? Math.ceil(value) : Math.floor(value);
  }

  /** Rounds halves away from zero: 1.5 gives 2, -1.5 gives -2. */
  public static double round(double value) {
    return value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5);
  }
}
