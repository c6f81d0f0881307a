/*
 * Builds a TypefaceFontFace for a family and a style code. It loads the typeface from that style's
 * alias path when the file exists and is non-empty, and otherwise uses a platform default.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.File;

final class TypefaceFactory
{
  public static FontFace createTypeface(FontFamily3 paramFontFamily, int paramInt)
  {
    return createTypefaceFromPath(paramFontFamily, paramInt, ((DefaultFontFamily)paramFontFamily).getAlias(paramInt));
  }

  public static FontFace createTypefaceFromPath(FontFamily3 paramFontFamily, int paramInt, String paramString)
  {
    TypefaceFontFace localTypefaceFontFace = new TypefaceFontFace(paramFontFamily, paramInt);
    Typeface localTypeface;
    File localFile;
    if ((paramString != null) && (paramString.length() > 0) && ((localFile = new File(paramString)).exists()) && (localFile.length() > 0L))
    {
      localTypeface = Typeface.create(Typeface.createFromFile(localFile), paramInt);
    }
    else if ((paramInt == 0) || (paramInt == 1))
    {
      // Styles 0 and 1 use the default typeface in that style. Any other style uses the serif
      // family.
      localTypeface = Typeface.defaultFromStyle(paramInt);
    }
    else {
      localTypeface = Typeface.create("serif", paramInt);
    }
    localTypefaceFontFace.setTypeface(localTypeface);
    return localTypefaceFontFace;
  }
}
