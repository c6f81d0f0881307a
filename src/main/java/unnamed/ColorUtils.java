/*
 * Packs, blends, scales and measures colours held as ARGB ints; every result built by toArgb is
 * fully opaque, whatever the input alpha.
 */
package unnamed;

public final class ColorUtils {
  public enum ShadeMode {
    lighten,
    darken
  }

  /** True for a palette index (no alpha byte), false for an ARGB colour. */
  public static boolean isIndexedColor(int color) {
    return (color & 0xFF000000) == 0;
  }

  private static int toArgb(int red, int green, int blue) {
    return -16777216 | red << 16 | green << 8 | blue;
  }

  public static int withAlpha(int color, float alpha) {
    // Alpha from 0 to 1 is scaled and truncated, so 0.5 gives 127 in the top byte; the colour's
    // own alpha is dropped.
    return (((int)(alpha * 255f))) << 24 | 16777215 & color;
  }

  private static int blend(int color, int other, float ratio) {
    // ratio weights color against other in each channel, truncated: red 200 blended with white at
    // 0.5 gives 200*0.5 + 255*0.5 = 227.5, so 227.
    return ColorUtils.toArgb(((int)((((float)((color >> 16) & 255)) * ratio) + (((float)((other >> 16) & 255)) * (1f - ratio)))), ((int)((((float)((color >> 8) & 255)) * ratio) + (((float)((other >> 8) & 255)) * (1f - ratio)))), ((int)((((float)(color & 255)) * ratio) + (((float)(other & 255)) * (1f - ratio)))));
  }

  public static int opaque(int color) {
    return 16777215 & color | -16777216;
  }

  public static int blendWithWhite(int color, float ratio) {
    return ColorUtils.blend(color, -1, ratio);
  }

  public static int blendWithBlack(int color, float ratio) {
    return ColorUtils.blend(color, -16777216, ratio);
  }

  public static int scale(int color, float factor) {
    // Channels are truncated and not clamped, so factors from 0 to 1 keep each channel within
    // 0..255.
    return ColorUtils.toArgb(((int)((((float)((color >> 16) & 255)) * factor))), ((int)((((float)((color >> 8) & 255)) * factor))), ((int)((((float)(color & 255)) * factor))));
  }

  public static float getBrightness(int color) {
    // The largest channel divided by 255, the HSV value: 0xFF336699 gives 153/255 = 0.6.
    float brightness = Math.max(Math.max((((float)((color >> 16) & 255))) * 1f / 255f, (((float)((color >> 8) & 255))) * 1f / 255f), (((float)(color & 255))) * 1f / 255f);
    return brightness;
  }
}
