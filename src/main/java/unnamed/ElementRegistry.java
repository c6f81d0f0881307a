/*
 * Maps a numeric element id to one lazily created FormatPart instance shared by every caller. The
 * static block fills a 48-entry class table, and for the date elements the slot matches the id
 * each passes to its constructor. getElement instantiates a class reflectively on first request
 * and keeps it in a parallel cache, so later calls return that same object. Callers such as the
 * date run-length elements set its text before applying it.
 */
package unnamed;

public class ElementRegistry {
    /**
     * Indexed by element id; every class placed here needs an accessible no-argument constructor
     * for newInstance.
     */
    static private final Class<? extends FormatPart> elementClasses[];
    /**
     * Filled on demand; a null slot means that element has not been created yet.
     */
    static private final FormatPart elementCache[];

    static {
        elementClasses = new Class[48];

        elementClasses[0]  = FormatPart.LiteralPart.class;
        elementClasses[1]  = FormatPart.GeneralPart.class;
        elementClasses[2]  = FormatPart.HashDigitPart.class;
        elementClasses[3]  = FormatPart.ZeroDigitPart.class;
        elementClasses[4]  = FormatPart.SpaceDigitPart.class;
        elementClasses[5]  = FormatPart.BlankPart.class;
        elementClasses[6]  = FormatPart.MinutePart.class;
        elementClasses[7]  = FormatPart.SecondPart.class;
        elementClasses[8]  = FormatPart.TextPart.class;
        elementClasses[9]  = FormatPart.DotPart.class;
        elementClasses[10] = FormatPart.StarFillPart.class;
        elementClasses[11] = FormatPart.UnderscorePart.class;
        elementClasses[12] = FormatPart.RepeatFillPart.class;
        elementClasses[13] = FormatPart.QuotedPart.class;
        elementClasses[14] = FormatPart.EscapedPart.class;
        elementClasses[15] = FormatPart.ConditionPart.class;
        elementClasses[16] = FormatPart.ScientificPart.class;
        elementClasses[17] = FormatPart.ElapsedPart.class;
        elementClasses[18] = FormatPart.DateBlockPart.class;
        elementClasses[19] = DateFormatElement.EraNameElement.class;
        elementClasses[20] = DateFormatElement.LocalWeekdayElement.class;
        elementClasses[21] = DateFormatElement.BuddhistYearElement.class;
        elementClasses[22] = DateFormatElement.YearElement.class;
        elementClasses[23] = DateFormatElement.MonthElement.class;
        elementClasses[24] = DateFormatElement.DayOfMonthElement.class;
        elementClasses[25] = FormatToken.HourToken.class;
        elementClasses[26] = FormatToken.MinuteToken.class;
        elementClasses[27] = FormatToken.SecondToken.class;
        elementClasses[28] = FormatToken.HoursToken.class;
        elementClasses[29] = FormatToken.MinutesToken.class;
        elementClasses[30] = FormatToken.SecondsToken.class;
        elementClasses[31] = DateFormatElement.WeekdayElement.class;
        elementClasses[32] = DateFormatElement.AmPmElement.class;
        elementClasses[33] = FormatToken.EraToken.class;
        elementClasses[34] = FormatPart.ColonPart.class;
        elementClasses[35] = FormatPart.SpacePadPart.class;
        elementClasses[36] = FormatPart.SignPart.class;
        elementClasses[37] = FormatPart.SkipPart.class;
        elementClasses[38] = DateFormatElement.DayOfWeekRepeatElement.class;
        elementClasses[39] = DateFormatElement.LiteralRepeatElement.class;
        elementClasses[40] = DateFormatElement.DayRepeatElement.class;
        elementClasses[41] = DateFormatElement.TextRepeatElement.class;
        elementClasses[42] = FormatToken.ChineseAmPmToken.class;
        elementClasses[43] = DateFormatElement.MonthRepeatElement.class;
        elementClasses[44] = DateFormatElement.YearRepeatElement.class;
        elementClasses[45] = DateFormatElement.EraRepeatElement.class;
        elementClasses[46] = DateFormatElement.WeekOfYearElement.class;
        elementClasses[47] = FormatToken.AmPmToken.class;

        elementCache = new FormatPart[48];
    }

    // Returns the shared instance for the given element id, creating it on first use
    static public FormatPart getElement(short index) {
        // index must lie in 0 to 47, or the array access throws.
        FormatPart tokenIndex = elementCache[index];

        if (tokenIndex == null) {
            try {
                tokenIndex = elementClasses[index].newInstance();
                elementCache[index] = tokenIndex;
            } catch (Exception e) {
                e.printStackTrace();
                assert false;
            }
        }
        return tokenIndex;
    }
}
