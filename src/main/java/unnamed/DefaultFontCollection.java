/*
 * Keeps font families in registration order with a lookup by name, and the constructor registers a
 * serif family before any other. Its four styles come from the factory's built-in typeface, with
 * bold and italic flags marking styles to synthesize. Lookups by name fall back to the first
 * registered family, so getFamily with an unknown non-empty name still returns a family.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DefaultFontCollection implements FontCollection {
    ArrayList<FontFamily3> families;
    Map<String, FontFamily3> familyMap;

    public DefaultFontCollection() {
        this.families = new ArrayList<FontFamily3>();
        this.familyMap = new HashMap<String, FontFamily3>();
        // Registered before anything else, so it sits at index 0 and getDefaultFamily returns it.
        final DefaultFontFamily serifFamily = (DefaultFontFamily)this.getOrCreateFamily("serif", true);
        serifFamily.setFace(0, TypefaceFactory.createTypeface(serifFamily, 0));
        // Style numbers use bit 0 for bold and bit 1 for italic, matching the fallback in
        // DefaultFontFamily.getFace; styles 1 to 3 come from the same factory call as style 0 and
        // differ only in their flags.
        final FontFace boldFace = TypefaceFactory.createTypeface(serifFamily, 0);
        ((BaseFontFace) boldFace).bold = true;
        serifFamily.setFace(1, boldFace);
        final FontFace italicFace = TypefaceFactory.createTypeface(serifFamily, 0);
        ((BaseFontFace) italicFace).italic = true;
        serifFamily.setFace(2, italicFace);
        final FontFace boldItalicFace = TypefaceFactory.createTypeface(serifFamily, 0);
        ((BaseFontFace) boldItalicFace).bold = true;
        ((BaseFontFace) boldItalicFace).italic = true;
        serifFamily.setFace(3, boldItalicFace);
    }

    @Override
    public final FontFamily3 getFamily(final String familyName, final boolean systemFont) {
        if (familyName.length() <= 0) {
            throw new IllegalArgumentException("Invalid familyName: " + familyName);
        }
        FontFamily3 fontFamily;
        if ((fontFamily = this.familyMap.get(familyName)) == null) {
            fontFamily = this.getDefaultFamily();
        }
        return fontFamily;
    }

    public final FontFamily3 getOrCreateFamily(final String key, final boolean systemFont) {
        if (key == null || key.length() == 0) {
            throw new IllegalArgumentException("Invalid family name: " + key);
        }
        FontFamily3 fontFamily;
        if ((fontFamily = this.familyMap.get(key)) == null) {
            // The index passed is the family's position in families, because this method only
            // appends to that list.
            fontFamily = new DefaultFontFamily(key, systemFont, this.families.size());
            this.families.add(fontFamily);
            this.familyMap.put(key, fontFamily);
        }
        return fontFamily;
    }

    @Override
    public final FontFamily3 getDefaultFamily() {
        if (this.families.size() > 0) {
            return this.families.get(0);
        }
        throw new RuntimeException("No fonts!!");
    }

    public final FontFamily3[] getFamilies() {
    	FontFamily3[] ret = new FontFamily3[families.size()];
        return families.toArray(ret);
    }
}
