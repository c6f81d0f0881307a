/*
 * A fill of one ARGB colour: of hands out the shared WHITE, BLACK and TRANSPARENT instances for
 * those three values and a new instance for any other, and the private constructor leaves no other
 * way to make one.
 */
package unnamed;

public final class SolidColorFill implements PaintFill {
  public static final SolidColorFill WHITE = new SolidColorFill(-1);
  public static final SolidColorFill BLACK = new SolidColorFill(-16777216);
  public static final SolidColorFill TRANSPARENT = new SolidColorFill(0);
  int color;

  private SolidColorFill(int argb) {
    color = argb;
  }

  public static SolidColorFill of(int argb) {
    SolidColorFill c;
    switch (argb) {
      case -16777216: {
        c = BLACK;
        break;
      }
      case -1: {
        c = WHITE;
        break;
      }
      case 0: {
        c = TRANSPARENT;
        break;
      }
      default:
        c = new SolidColorFill(argb);
        break;
    }

    return c;
  }

  public final int getColor() {
    return color;
  }

  @Override
  public final int getType() {
    return 0;
  }

  @Override
  public final String toString() {
    // Unsigned hex with no padding: -1 gives "ffffffff" and 0 gives "0".
    return Integer.toHexString(color);
  }
}
