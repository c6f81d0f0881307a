/*
 * Holds a numeral shape, calendar type and locale language ID unpacked from one int, bits 24 to
 * 31, 16 to 23 and 0 to 15, read from a hex string or a plain int. Static helpers pack a calendar
 * type and language ID into hex, choose a default language ID or resource name per calendar type,
 * and test calendar-type ranges. ofCode reuses one instance per thread, so its result is
 * overwritten by that thread's next ofCode call.
 */
package unnamed;

public final class NumeralShape {

    private byte numeralShape;

    private byte calendarType;

    private short localeLanguage;

    private int code;

    private static final ThreadLocal<NumeralShape> INSTANCES =
            new ThreadLocal() {

                @Override
                protected final  Object initialValue() {
                    return new NumeralShape();
                }
            };

    private NumeralShape() { }


    /**
     * Sets the three fields and code. equals compares code only.
     */
    public NumeralShape(int packed) {
        code = packed;
        reset(packed);
    }


    public NumeralShape(String hexCode) {
        parseCode(hexCode);
    }


    public static String pack(byte numeralShape,
            byte calendarType, short localeLangId) {
        // the numeral shape is not part of the packed code
        int synth = (calendarType << 16) | localeLangId;
        // For example, calendar type 2 and language 0x0409 pack to 0x20409, returned as "20409".
        return Integer.toHexString(synth);
    }

    public static short defaultLocale(byte calendarType, short localeLangId) {
        // Types with no case return localeLangId unchanged; 3 and 5 follow the current
        // LocaleManager locale.
        switch (calendarType) {
            case 2 :
                localeLangId = (short)0x0409;
                break;
            case 3 :
            case 5 :
                localeLangId = LocaleManager.currentLocale();
                break;
            case 4 :
                localeLangId = (short)0x0404;
                break;
            case 7 :
                localeLangId = (short)0x041e;
                break;
            case 9 :  // France
                localeLangId = (short)0x040c;
                break;
            case 11 :
                localeLangId = (short)0x0401;
                break;
        }
        return localeLangId;
    }

    public static String calendarName(byte calendarType, short localeLangId) {

        String name;

        switch (calendarType) {
        case 6 :
        case 23 :
            // The ID is mapped through LocaleManager first, so only a mapped result of 0x0401
            // selects the locale-specific name.
            localeLangId = LocaleManager.mapSupportedLocale(localeLangId);

            if (localeLangId == 0x0401) {
                name = "calendar_arabia_hijriLocale";
            }
            else {
                name = "calendar_arabia_hijri";
            }
            break;
        case 10 :
            name = "calendar_arabia_0A";
            break;
        // All other types get an empty name.
        default :
            name = "";   
        }
        return name;
    }

    public static NumeralShape ofCode(String hexCode) {
        NumeralShape util = INSTANCES.get();
        util.parseCode(hexCode);
        return util;
    }

    private void parseCode(String hexCode) {
        // Null or empty text gives 0; anything else is parsed as hex, and non-hex text throws
        // NumberFormatException.
        code = ((hexCode == null || hexCode.length() <= 0) ? 0 :
            Integer.parseInt(hexCode, 16));
        reset(code);
    }


    public static boolean isExtendedRange(byte calendarType) {
        // 0x1B to 0x27 inclusive, which contains the Hijri range 0x1E to 0x23 below.
        return calendarType >= 0x1B && calendarType <= 0x27;
    }

    public static boolean isHijriRange(byte calendarType) {
        return calendarType >= 0x1E && calendarType <= 0x23;
    }

    public static boolean isDefaultCalendar(byte calendarType) {
        return (calendarType == 0 || calendarType == 1);
    }

    private void reset(int packed) {
        // Casting to byte keeps the low eight bits of each shift, so 0x01060411 gives shape 1,
        // calendar 6 and language 0x0411.
        numeralShape = (byte) (packed >> 24);
        calendarType = (byte) (packed >> 16);
        localeLanguage = (short) packed;
    }

    @Override
    public final boolean equals(Object o) {
        boolean yes = false;
        if (o instanceof NumeralShape) {
            NumeralShape cu = (NumeralShape)o;
            // An instance from the private constructor has code 0 and so equals one parsed from an
            // empty string.
            yes = code == cu.code;
        }
        return yes;
    }


    public final byte getNumeralShape() {
        return numeralShape;
    }

    public final byte getCalendarType() {
        return calendarType;
    }

    public final short getLocaleLanguage() {
        return localeLanguage;
    }


    @Override
    public final String toString() {
        return "NumeralShape:0x" + Integer.toHexString(numeralShape)
            + "; CalendarType:0x" + Integer.toHexString(calendarType)
            + "; Locale-Language:0x" + Integer.toHexString(localeLanguage);
    }
}
