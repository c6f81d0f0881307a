package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of a run as its rFonts element names them: the face names, the script its hint
 * names, and the theme font slots its theme attributes name. Each is null when the element
 * leaves it out.
 */
public abstract class FontSchemeBase {
    public abstract FontSlot getMajorFontSlot();

    public abstract FontSlot getMinorFontSlot();

    public abstract String getMajorAsciiFaceName();

    public abstract String getMajorHAnsiFaceName();

    public abstract String getMinorEastAsiaFaceName();

    public abstract String getMinorAsciiFaceName();

    public abstract ScriptFontType getScriptFontType();

    public abstract FontSlot getMajorBidiFont();

    public abstract FontSlot getMinorBidiFont();

    /**
     * A theme font slot (the theme sense, not the hint values of the top-level FontSlot). Numbers
     * are given once through initialize and setIndex; fromIndex finds the slot of a ThemeFont
     * value's number.
     */
    public enum FontSlot {
        majorEastAsia,
        majorBidi,
        majorAscii,
        majorHAnsi,
        minorEastAsia,
        minorBidi,
        minorAscii,
        minorHAnsi;

        private static Map<Integer, FontSlot> byIndex;

        public static boolean isInitialized() {
            return byIndex != null;
        }

        public static void initialize() {
            byIndex = new HashMap<Integer, FontSlot>();
        }

        public final void setIndex(final int index) {
            byIndex.put(index, this);
        }

        /** Null for a number no slot was given. */
        public static FontSlot fromIndex(final int index) {
            return byIndex == null ? null : byIndex.get(index);
        }
    }
}
