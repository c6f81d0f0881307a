package unnamed;

public final class Color3 implements PaintFill {
  public static final Color3 WHITE = new Color3(-1);
  public static final Color3 BLACK = new Color3(-16777216);
  public static final Color3 TRANSPARENT = new Color3(0);
  int color;

  private Color3(int argb) {
    color = argb;
  }

  public static Color3 of(int argb) {
    Color3 c;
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
        c = new Color3(argb);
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
    return Integer.toHexString(color);
  }
}
