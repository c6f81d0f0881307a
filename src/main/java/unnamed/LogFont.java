/*
 * Holds one metafile font (family, height, style flags) and turns it into an Android Typeface and
 * a text size for drawing.
 */
package unnamed;

import android.graphics.Typeface;

public final class LogFont {
  public static final String TAG = null;
  public String alias = "";
  public byte charset;
  public int fontStyle;
  public int orientation = 0;
  public int height = 0;
  public int size = 0;
  public int weight = 0;
  public boolean strikethrough;
  public boolean underline;
  public String familyName = "";
  private int cachedPixelSize = -1;

  public LogFont(String familyName, int size) {
    this.size = size;
    this.familyName = familyName;
  }

  public final Typeface getTypeface() {
    Typeface font = null;
    FontCollection collection = FontManager2.getFontCollection();
    try {
      // An IllegalArgumentException from the font lookup falls back to Typeface.DEFAULT; other
      // exceptions pass through.
      font = (Typeface) collection.getFamily(familyName, true).getFace(size).getNativeTypeface();
    } catch (IllegalArgumentException ex) {
      font = Typeface.DEFAULT;
    }
    return font;
  }

  public final boolean isItalic() {
    return fontStyle == 1;
  }

  public final int getPixelSize() {
    // Once a positive size has been stored it is reused, so later changes to height or familyName
    // are not seen.
    if (cachedPixelSize <= 0) {
      String family = familyName;
      int pixelSize = height != 0 ? Math.abs(height) : 12;
      if (pixelSize == 1) {
        pixelSize = 16;
      }

      boolean keepSize = family.equals("Symbol") && pixelSize < 400
              || (family.startsWith("宋体") || family.startsWith("楷体")) && pixelSize < 400;
      if (!keepSize) {
        // Converts 96 to 72 per inch with integer division: a height of -20 gives 20 * 72 / 96 =
        // 15.
        pixelSize = pixelSize * 72 / 96;
      }

      cachedPixelSize = pixelSize;
    }
    return cachedPixelSize;
  }
}
