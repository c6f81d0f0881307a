/*
 * Converts strings of ASCII digits into numeral shapes of a chosen style, loaded from the
 * "numeral_shape" properties resource. The shapes come in two parts, the ten digit shapes and a
 * list of unit, group, sign and extra shapes, cached for one style at a time with loadedParts as a
 * bitmask of the parts present. format chooses its output from the flags. A flags value of 1 only
 * substitutes digits, while other non-zero values write positional numerals with unit shapes after
 * digits and group shapes after 4-digit groups. getFlags and adjustFlags derive those flags from a
 * style code. The one instance from getInstance reuses a single buffer for every call.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;

import java.util.List;
import java.util.Properties;

public class NumeralFormatter {
    /**
     * Style whose shapes are loaded, set only after a lookup succeeds.
     */
    private byte styleCode;
    private String[] digitShapes;
    private String[] unitShapes;
    private String[] groupShapes;
    private String[] signShapes;
    private String[] extraShapes;
    private StringBuffer buffer;
    /**
     * Bit 1 means digitShapes is loaded. Bit 2 means the unit, group, sign and extra shapes are
     * loaded.
     */
    private int loadedParts;
    private static NumeralFormatter instance;

    /**
     * Default-calendar styles get 0, which format treats as no change, and styles outside the
     * extended range get 1 for plain substitution. In the extended range, text gets 4097. Non-text
     * gets 4098 for styles 27, 30, 33 and 36, stays at 1 for 29, 32, 35 and 38, and is 4097
     * otherwise.
     */
    public static short getFlags(byte styleCode, boolean text) {
        int flags = 1;
        if (NumeralShape.isDefaultCalendar(styleCode)) {
            flags = 0;
        } else if (NumeralShape.isExtendedRange(styleCode)) {
            if (!text) {
                switch (styleCode) {
                    case 27:
                    case 30:
                    case 33:
                    case 36:
                        flags = 4098;
                        break;
                    case 29:
                    case 32:
                    case 35:
                    case 38:
                        break;
                    default:
                        flags = 4097;
                        break;
                }
            } else {
                flags = 4097;
            }
        }
        return (short) flags;
    }

    /**
     * Only extended-range styles get more than 0 or 1. Style 31 with text gives 4104, which
     * isNegative reports as true, styles 27 and 29 give 4098, and the rest give 4097. Unless the
     * result is 4104 or isHijriRange holds, bits 0x1004 are added, so 4097 becomes 4101 and 4098
     * becomes 4102.
     */
    public static short adjustFlags(short baseFlags, byte styleCode, boolean text) {
        short flags;
        if (NumeralShape.isDefaultCalendar(styleCode)) {
            flags = 0;
        } else if (NumeralShape.isExtendedRange(styleCode)) {
            flags = 4096;
        } else {
            flags = 1;
        }
        if (flags == 4096) {
            if (text && styleCode == 31) {
                flags = 4104;
            } else if (styleCode != 27 && styleCode != 29) {
                flags = 4097;
            } else {
                flags = 4098;
            }
            if (!isNegative(flags) && !NumeralShape.isHijriRange(styleCode)) {
                flags |= 0x1004;
            }
        }
        return flags;
    }

    // Loads the digit shapes (part 1) and the unit shapes (part 2) for the given style.
    private synchronized void loadShapes(byte styleCode, int flags) {
        // Returns early when this style already has every requested part bit loaded.
        if (this.styleCode == styleCode && (this.loadedParts & flags) == flags) {
            return;
        }

        if (this.styleCode != styleCode) {
            // Switching style clears the loaded bits so both parts are looked up again, but the
            // arrays keep their old shapes until they are overwritten.
            this.loadedParts = 0;
        }

        FormatSymbols symbols = LocaleManager.symbols;
        // The properties are read once and kept on the shared LocaleManager symbols.
        if (symbols.properties == null) {
            symbols.properties = ResourceLoader.loadProperties("numeral_shape");
        }

        Properties properties = symbols.properties;
        if ((flags & 1) != 0 && (this.loadedParts & 1) == 0) {
            // The list is copied into digitShapes, and digitShapes[d] is then used as the shape of
            // digit d.
            List<String> shapes = ResourceLoader.getList(properties, HexUtil.byteToHex(styleCode, "shape-"));
            if (shapes != null) {
                shapes.toArray(this.digitShapes);
                this.loadedParts |= 1;
                this.styleCode = styleCode;
            }
        }

        if ((this.loadedParts & 2) != 2 && (flags & 2) != 0) {
            // The list is read in order: three unit shapes and three group shapes, which must all
            // be present or get throws, then the minus and point shapes with defaults "-" and ".",
            // then four extra shapes that default to empty.
            List<String> shapes = ResourceLoader.getList(properties, HexUtil.byteToHex(styleCode, "shape-unit-"));
            if (shapes != null) {
                int size = shapes.size();
                int next = 0;
                for (int i = 0; i < this.unitShapes.length; i++) {
                    this.unitShapes[i] = shapes.get(next);
                    next++;
                }
                for (int i = 0; i < this.groupShapes.length; i++) {
                    this.groupShapes[i] = shapes.get(next);
                    next++;
                }
                this.signShapes[0] = next < size ? shapes.get(next) : "-";
                next++;
                this.signShapes[1] = next < size ? shapes.get(next) : ".";
                next++;
                for (int i = 0; i < this.extraShapes.length; i++) {
                    this.extraShapes[i] = next < size ? shapes.get(next) : "";
                    next++;
                }
                this.loadedParts |= 2;
                this.styleCode = styleCode;
            }
        }
    }

    public NumeralFormatter() {
        super();
        this.digitShapes = new String[10];
        this.unitShapes = new String[3];
        this.groupShapes = new String[3];
        this.signShapes = new String[2];
        this.extraShapes = new String[4];
        this.buffer = new StringBuffer(10);
    }

    /**
     * Writes a digit string as up to four groups of at most four digits. Each non-zero digit in a
     * group is followed by its unit shape, and each group by a group shape. An all-zero group
     * writes nothing.
     */
    private void appendNumber(StringBuffer target, String line, boolean hasFraction, short flags) {
        // An all-zero string writes a single zero shape, except under isNegative flags when a
        // fraction follows.
        if (line.matches("0+")) {
            if (!isNegative(flags) || !hasFraction) {
                target.append(this.digitShapes[0]);
            }
            return;
        }

        int length = line.length();
        // The first group takes the remainder so the rest are full 4-digit groups, so 6 digits
        // give "12" and "3456". With 16 or more digits the first group takes all but the last 12,
        // so 17 digits give one 5-digit group and then three groups of 4.
        int groups = length / 4;
        int groupLength = length % 4;
        if (groups >= 4) {
            groupLength = length - 12;
        } else if (groupLength == 0) {
            groupLength = 4;
        } else {
            ++groups;
        }

        if (groups > 4) {
            groups = 4;
        }

        int start = 0;
        while (start < length) {
            --groups;
            String group = line.substring(start, start + groupLength);
            if (!group.matches("0+")) {
                int digits = group.length();
                // A group longer than 4 digits can only be the first one, and it is written digit
                // by digit with no units.
                if (digits > 4) {
                    for (int i = 0; i < digits; i++) {
                        int digit = group.charAt(i) - 0x30;
                        target.append(this.digitShapes[digit]);
                    }
                } else {
                    boolean previousZero = false;
                    for (int i = 0; i < digits; i++) {
                        // place is the power of ten within the group, so in "1005" the 1 has place
                        // 3 and gets unitShapes[2].
                        int place = digits - i - 1;
                        int digit = group.charAt(i) - 0x30;
                        if (previousZero && digit == 0) {
                            // a trailing run of zeros drops the zero shape already written
                            if (place == 0) {
                                target.deleteCharAt(target.length() - 1);
                            }
                        } else if (digit != 0 || (flags & 0x1004) != 0x1004) {
                            // A 1 above the units place is dropped when flags & 0x1002 equals
                            // 4098, which leaves its unit shape alone. A zero at the units place
                            // is never written.
                            if ((place == 0 || digit != 1 || (flags & 0x1002) != 4098) && (place != 0 || digit != 0)) {
                                target.append(this.digitShapes[digit]);
                            }
                            if (digit != 0) {
                                assert place < 4 && place >= 0;
                                String unit = "";
                                if (place > 0) {
                                    unit = this.unitShapes[place - 1];
                                }
                                target.append(unit);
                            }
                            previousZero = digit == 0;
                        }
                    }
                }

                assert groups < 4 && groups >= 0;
                // After the decrement, groups counts the groups still to come, so the shape index
                // is one less and the last group gets no shape.
                target.append(groups > 0 ? this.groupShapes[groups - 1] : "");
            }

            start += groupLength;
            // Only the first group can be short, and every later one has 4 digits.
            groupLength = 4;
        }
    }

    /**
     * True when both bits of 0x1008 are set, as in the 4104 returned by adjustFlags.
     */
    public static final boolean isNegative(short flags) {
        return (flags & 0x1008) == 4104;
    }

    /**
     * Created lazily without synchronization. Every caller shares its buffer and cached shapes.
     */
    public static NumeralFormatter getInstance() {
        if (NumeralFormatter.instance == null) {
            NumeralFormatter.instance = new NumeralFormatter();
        }

        return NumeralFormatter.instance;
    }

    /**
     * Returns line unchanged when it is null or empty, when flags is 0, or when the digit shapes
     * cannot be loaded. flags 1 requests only the digit shapes, and any other value requests both
     * parts.
     */
    public final String format(byte styleCode, short flags, String line) {
        int second = 0;
        if (line != null && line.length() != 0 && flags != 0) {
            this.buffer.setLength(0);
            this.loadShapes(styleCode, flags == 1 ? 1 : 3);
            if ((this.loadedParts & 1) == 1) {
                if (flags != 1 && (this.loadedParts & 2) == 2) {
                    boolean negative = isNegative(flags);
                    // Any '-' writes the minus shape first, and the integer digits are then taken
                    // to start after one leading sign character.
                    int signIndex = line.indexOf("-");
                    if (signIndex >= 0) {
                        this.buffer.append(this.signShapes[0]);
                    }

                    int pointIndex = line.indexOf(".");
                    String fraction;
                    if (pointIndex >= 0) {
                        fraction = line.substring(pointIndex + 1);
                    } else {
                        pointIndex = line.length();
                        fraction = "";
                    }

                    String integer = line.substring(signIndex >= 0 ? 1 : 0, pointIndex);
                    // Under isNegative flags, an integer of more than 16 digits keeps its last 12
                    // digits for the normal path. The digits above them go out in chunks of 12
                    // with the leading remainder first, followed by groupShapes[2], so 20 digits
                    // give 8 digits, the group shape and then 12 digits.
                    if (negative && integer.length() > 16) {
                        int excess = integer.length() - 12;
                        int chunks = excess / 12;
                        int offset = excess % 12;
                        if (offset != 0) {
                            this.appendNumber(this.buffer, integer.substring(0, offset), false, flags);
                        }

                        for (; chunks > 0; chunks--) {
                            this.appendNumber(this.buffer, integer.substring(offset, offset + 12), false, flags);
                            offset += 12;
                        }

                        this.buffer.append(this.groupShapes[2]);
                        integer = integer.substring(offset);
                        // An all-zero tail is emptied, and appendNumber writes nothing for an
                        // empty string.
                        if (integer.matches("0+")) {
                            integer = "";
                        }
                    }

                    this.appendNumber(this.buffer, integer, fraction.length() > 0, flags);
                    // Under isNegative flags, extraShapes[0] follows the integer whenever anything
                    // has been written.
                    if (negative && this.buffer.length() > 0) {
                        this.buffer.append(this.extraShapes[0]);
                    }

                    if (fraction.length() > 0) {
                        StringBuffer target = this.buffer;
                        // Under isNegative flags only the first two fraction digits are used. Each
                        // non-zero one is followed by extraShapes[1] or extraShapes[2], and a zero
                        // or missing second digit writes extraShapes[3]. With other flags the
                        // point shape comes before every fraction digit.
                        if (isNegative(flags)) {
                            int first = fraction.charAt(0) - 0x30;
                            if (fraction.length() > 1) {
                                second = fraction.charAt(1) - 0x30;
                            }

                            if (first != 0) {
                                target.append(this.digitShapes[first]);
                                target.append(this.extraShapes[1]);
                            }

                            if (second != 0) {
                                target.append(this.digitShapes[second]).append(this.extraShapes[2]);
                            } else {
                                target.append(this.extraShapes[3]);
                            }
                        } else {
                            target.append(this.signShapes[1]);
                            for (int i = 0; i < fraction.length(); i++) {
                                int digit = fraction.charAt(i) - 0x30;
                                target.append(this.digitShapes[digit]);
                            }
                        }
                    } else if (negative) {
                        // Without a fraction, isNegative flags end with extraShapes[3].
                        this.buffer.append(this.extraShapes[3]);
                    }

                    line = this.buffer.toString();
                } else {
                    // Plain substitution, which is also used when the unit part failed to load,
                    // keeps only the digits, so "-12.5" gives the shapes for 1, 2 and 5.
                    for (int i = 0; i < line.length(); i++) {
                        int ch = line.charAt(i);
                        if (ch >= 0x30 && ch <= 0x39) {
                            this.buffer.append(this.digitShapes[ch - 0x30]);
                        }
                    }

                    line = this.buffer.toString();
                }
            }
        }

        return line;
    }

    /**
     * Copies line from rangeStart, clamped to 0, up to rangeEnd into the shared buffer and shapes
     * its digits.
     */
    final String localizeRange(String line, int rangeStart, int rangeEnd, byte styleCode) {
        this.buffer.setLength(0);
        StringBuffer target = this.buffer;
        int start = rangeStart < 0 ? 0 : rangeStart;
        target.append(line, start, rangeEnd);
        this.localizeDigits(this.buffer, 0, this.buffer.length(), styleCode);
        return this.buffer.toString();
    }

    /**
     * Replaces each ASCII digit in place with the first character of its shape, so the length
     * never changes. The buffer is left untouched when the digit shapes are unavailable.
     */
    final void localizeDigits(StringBuffer buffer, int start, int end, byte styleCode) {
        this.loadShapes(styleCode, 1);
        if ((this.loadedParts & 1) != 1) {
            return;
        }

        while (start < end) {
            int ch = buffer.charAt(start);
            if (ch >= 0x30 && ch <= 0x39) {
                buffer.setCharAt(start, this.digitShapes[ch - 0x30].charAt(0));
            }

            ++start;
        }
    }
}
