/*
 * Maps a locale language ID and a string of digits to a one-byte format code. LOCALE_INDEX gives
 * the CODE_TABLE row for each listed ID, and the key's first digit gives the column; unlisted IDs
 * and unfilled cells yield 0.
 */
package unnamed;

import java.util.HashMap;

public class FormatIdResolver {

    public static byte lookupCode(short localeLang, String keyStr) {

        assert (keyStr.matches("\\d+"));

        Integer localeId = LOCALE_INDEX.get(Short.valueOf(localeLang));
        // Only the first character counts, so "12" reads column 1; with assertions enabled, an
        // empty or non-digit key fails before this.
        int idx = keyStr.charAt(0) - '0';

        byte formatId = 0;

        if ((localeId != null) && (localeId < CODE_TABLE.length) && (idx <= CODE_TABLE[localeId].length)) {
            formatId = CODE_TABLE[localeId][idx];
        }

        return formatId;
    }

    // Row of CODE_TABLE for each supported LCID
    private static final HashMap<Short, Integer> LOCALE_INDEX = new HashMap();

    static {
        LOCALE_INDEX.put(Short.valueOf((short)0x0804), Integer.valueOf(0));
        LOCALE_INDEX.put(Short.valueOf((short)0x0404), Integer.valueOf(1));
        LOCALE_INDEX.put(Short.valueOf((short)0x0411), Integer.valueOf(2));
        LOCALE_INDEX.put(Short.valueOf((short)0x0412), Integer.valueOf(3));
    }

    /**
     * Only rows 0 to 3, columns 1 to 3, are filled; every other cell stays 0.
     */
    private static final byte[][] CODE_TABLE = new byte[23][18];

    static {
        CODE_TABLE[0][1] = 30;
        CODE_TABLE[0][2] = 31;
        CODE_TABLE[0][3] = 32;

        CODE_TABLE[1][1] = 33;
        CODE_TABLE[1][2] = 34;
        CODE_TABLE[1][3] = 35;

        CODE_TABLE[2][1] = 27;
        CODE_TABLE[2][2] = 28;
        CODE_TABLE[2][3] = 29;

        CODE_TABLE[3][1] = 36;
        CODE_TABLE[3][2] = 37;
        CODE_TABLE[3][3] = 38;
    }
}
