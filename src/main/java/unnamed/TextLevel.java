/*
 * Value of three ints, start, level and format, with a copy method, a format test and
 * field-by-field equality.
 */
package unnamed;

public final class TextLevel {
    public int start;
    public int level;
    public int format;

    public TextLevel() {
        this(-2, -2, 65535);
    }

    public TextLevel(int format, int level, int start) {
        this.start = level;
        this.level = format;
        this.format = start;
    }

    /**
     * A null source leaves all three fields unchanged.
     */
    public final void copyFrom(TextLevel textStyle) {
        if (textStyle != null) {
            start = textStyle.start;
            level = textStyle.level;
            format = textStyle.format;
        }
    }
    
    /**
     * True for format 1, 12, 13 or any value from 56 to 62 inclusive; for example 60 is true,
     * while 55 and 63 are false.
     */
    public final boolean isSpecialFormat() {
        return format == 1
                || format == 13
                || format == 12
                || (format >= 56 && format <= 62);
    }
    
    /**
     * Equal only to another TextLevel whose three fields all match; null gives false.
     */
    @Override
    public final boolean equals(Object object) {
        boolean flag = false;
        if (object != null && object instanceof TextLevel) {
            TextLevel textStyle = (TextLevel) object;
            if (start == textStyle.start && level == textStyle.level && format == textStyle.format) {
                flag = true;
            }
        }
        return flag;
    }
}
