/*
 * Static lookup data for format-string tokens: word lists and regex patterns handed to the tokens
 * in FormatTokenTable, plus two CodeTables that map each word or pattern text to a short code. The
 * static block fills conditionPatterns first, then keys standardTable by the same strings written
 * out again, so a pattern read from the array finds its code by its own text. sectionTable covers
 * only the am/pm words and gives "AMPM" code 47, where the other two get 33.
 */
package unnamed;

import java.util.Hashtable;

public final class FormatConstants {

    static final char[] codeLetters = new char[] { 'O', 'n', 'M', 'W' };

    //中国語
    public static final String[] chineseAmPm = new String[] { "\u4e0a\u5348/\u4e0b\u5348" };
    /**
     * Handed to the 'a' token; both forms map to code 33 in standardTable and in sectionTable.
     */
    public static final String[] amPmShort = new String[] { "a/p", "am/pm" };
    /**
     * standardTable has no "AMPM" entry, so its getCode returns -1 for that word; only
     * sectionTable codes all three.
     */
    public static final String[] amPmAll = new String[] { "a/p", "am/pm", "AMPM" };
    public static String[] buddhistYearTokens = new String[] { "B1", "B2" };
    public static String[] exponentSigns = new String[] { "E+", "E-" };
    /**
     * Given to the 'e' token; all three forms map to code 7.
     */
    public static String[] exponentTokens = new String[] { "E+", "E-", "E" };
    public static final String[] generalTokens = new String[] { "General" };
    /**
     * The bracket token receives the whole array; patterns 0 to 2 each have one capture group: the
     * hex digits after '-', the number after "Color" and the number after "DBNum".
     */
    public static final String[] conditionPatterns;

    public static final CodeTable standardTable;
    public static final CodeTable sectionTable;

    static
    {

        conditionPatterns = new String[7];
        //通貨記号
        conditionPatterns[0] = "\\$(?:[^-]*)(?:-([0-9A-F]+))?";
        //色表現
        conditionPatterns[1] = "Black|Blue|Cyan|Green|Magenta|Red|White|Yellow|Color(\\d+)";
        //数字表現
        conditionPatterns[2] = "DBNum(\\d+)";
        //カッコ内条件
        conditionPatterns[3] = "=|<>|>|<|>=|<=";
        //時・分・秒
        conditionPatterns[4] = "h+";
        conditionPatterns[5] = "m+";
        conditionPatterns[6] = "s+";

        standardTable = new CodeTable();
        
        // Lookup is by exact text, so getCode("General") gives 1 while getCode("general") gives
        // -1.
        standardTable.table.put("General", (short) 1);

        standardTable.table.put("a/p", (short) 33);
        standardTable.table.put("am/pm", (short) 33);

        standardTable.table.put("E+", (short) 7);
        standardTable.table.put("E-", (short) 7);
        standardTable.table.put("E", (short) 7);

        standardTable.table.put("B1", (short) 21);
        standardTable.table.put("B2", (short) 21);

        // These keys repeat conditionPatterns character for character; changing one side alone
        // makes getCode return -1 for that pattern.
        standardTable.table.put("\\$(?:[^-]*)(?:-([0-9A-F]+))?", (short) 17);
        standardTable.table.put("Black|Blue|Cyan|Green|Magenta|Red|White|Yellow|Color(\\d+)", (short) 15);
        standardTable.table.put("DBNum(\\d+)", (short) 18);
        standardTable.table.put("=|<>|>|<|>=|<=", (short) 16);
        standardTable.table.put("h+", (short) 28);
        standardTable.table.put("m+", (short) 29);
        standardTable.table.put("s+", (short) 30);

        // Same characters as the chineseAmPm entry, which writes them as Unicode escapes.
        standardTable.table.put("上午/下午", (short) 33);
        
        sectionTable = new CodeTable();
        sectionTable.table.put("a/p", (short) 33);
        sectionTable.table.put("am/pm", (short) 33);
        sectionTable.table.put("AMPM", (short) 47);

    }
    
    /**
     * Wraps a Hashtable from token text to code; getCode turns a missing or null key into -1.
     */
    public static final class CodeTable {
        Hashtable<String, Short> table;
        public CodeTable() {
            this.table = new Hashtable<String, Short>();
        }
        public final short getCode(String key) {
            // The null check is needed because Hashtable.get throws NullPointerException on a null
            // key.
            Short code = key != null ? this.table.get(key) : null;
            return (code != null) ? code.shortValue() : -1;
        }
    }

}
