/*
 * Records which numbering format class serves each format code from 0x00 to 0x3B. Single codes sit
 * in the static classByCode map, and groups that share a class sit in CodeRange entries built by
 * each registry; between them the two assign every code in that span to exactly one class, with no
 * overlap. The instances map from code to INumbering starts empty.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.numbering.INumbering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NumberingRegistry {

    private ArrayList<CodeRange> ranges;
    private HashMap<Integer, INumbering> instances;
    /**
     * Shared by all registries and filled once in the static block.
     */
    private static final HashMap<Integer, Class<? extends INumbering>> classByCode;

    static {

        classByCode= new HashMap<Integer, Class<? extends INumbering>>();

        classByCode.put(0x05, RomanNumbering.class);
        classByCode.put(0x06, BulletNumbering.class);
        classByCode.put(0x07, LowerRomanNumbering.class);
        classByCode.put(0x08, ListNumbering.class);
        classByCode.put(0x16, KanaNumbering.class);
        classByCode.put(0x20, OrdinalNumbering.class);
        classByCode.put(0x21, UpperAlphaNumbering.class);
        classByCode.put(0x2A, ZodiacNumbering.class);
        classByCode.put(0x2D, CircledNumbering.class);
        classByCode.put(0x2F, ParenNumbering.class);
        classByCode.put(0x38, ArabicNumbering.class);
        classByCode.put(0x39, ThaiNumbering.class);

    }

    public NumberingRegistry() {

        instances = new HashMap<Integer, INumbering>();
        ranges = new ArrayList<CodeRange>();

        // The first argument after the class is a code too (0 here, 4 for DecimalNumbering) and is
        // sorted in with the rest.
        ranges.add(new CodeRange(NoNumbering.class,           0, 0xF, 0x17, 0x28, 0x2B, 0x34, 0x37) );
        ranges.add(new CodeRange(DecimalNumbering.class,      4, 0x3, 0x09, 0x2E, 0x30, 0x31, 0x32, 0x35, 0x3A, 0x3B) );
        ranges.add(new CodeRange(HangulNumbering.class,       0x0A, 0xE, 0x11, 0x13, 0x24, 0x25, 0x29, 0x2C, 0x33, 0x36) );
        ranges.add(new CodeRange(ChineseNumbering.class,      0xC, 0xD, 0x12, 0x14, 0x15, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F) );
        ranges.add(new CodeRange(SequenceNumbering.class,     0x22, 0x23, 0x26, 0x27) );
        ranges.add(new CodeRange(AlphaNumbering.class,        0x01, 0x02) );
        ranges.add(new CodeRange(ExtendedSequenceNumbering.class, 0x0B, 0x10) );
        ranges.add(new CodeRange(SuffixNumbering.class,       0x18, 0x19) );
    }

    // for 数字形式オブジェクト
    final static class CodeRange {

        private final int[] codes;
        private Class<? extends INumbering> type;

        /**
         * Copies the varargs into its own array and sorts it ascending, so the order given does
         * not matter; 4, 0x3, 0x09 is stored as 3, 4, 9.
         */
        public CodeRange(Class<? extends INumbering> type, int... codes) {

            // Checked only when assertions are enabled; otherwise an empty list is accepted.
            assert codes.length > 0;

            this.type = type;
            this.codes = new int[codes.length];

            for (int i = 0; i < codes.length; i++) {
                this.codes[i] = codes[i];
            }
            Arrays.sort(this.codes, 0, codes.length);
        }
    }

}
