/*
 * Renders the date parts of a number format. Each nested element reads fields of
 * formatState.formatInfo.dateValue and appends text to builder.buffer, while appendPlain and
 * appendFormatted rewrite the element's own pattern text into a normalized or symbol-based form.
 * Run-length elements split their text into runs of one character and delegate each run to a
 * shared single-field element fetched from ElementRegistry, assigning that instance's text just
 * before calling apply. Because those instances are shared, a delegate sees whatever text its last
 * caller assigned. Some elements change formatContext.localeId or formatId around delegated calls
 * and restore them afterwards, and era elements fill dateValue.lunarDay lazily so later elements
 * reuse it.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.resource.ResourceLoader;

/**
 * Common parent of the single-field date elements; each subclass here passes up the id of its own
 * slot in ElementRegistry.
 */
public abstract class DateFormatElement extends FormatPart {

    public DateFormatElement(short elementId) {
        super(elementId);
    }

    /**
     * Appends nothing; each subclass here supplies its own rendering, AmPmElement through
     * WeekdayElement.
     */
    @Override
    public void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
    }

    /**
     * Writes the month number of dateValue, with pad width 1 and formatted with format id 30, once
     * per character of its text, so a three-character text writes it three times.
     */
    public static class DayOfWeekRepeatElement extends DateFormatElement {
        public DayOfWeekRepeatElement() {
            super((short) 38);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            String paddedMonth = FractionFormatter.zeroPadInt(formatState.formatInfo.dateValue.month, 1);
            String formatted = NumberFormatCore.formatString((byte) 30, paddedMonth, false);
            for (int i = 0; i < text.length(); i++) {
                builder.buffer.append(formatted);
            }

        }
    }

    /**
     * Base for elements whose text mixes pattern letters; subclasses only decide how one run of
     * count copies of ch is rendered.
     */
    public static abstract class RunLengthElement extends FormatPart {
        public RunLengthElement(short elementId) {
            super(elementId);
        }

        /**
         * Called once per run, in text order, with count of at least 1.
         */
        protected abstract void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder);

        // Splits the text into runs of equal characters and handles each run separately
        @Override
        public void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            // text must be non-empty, since charAt(0) throws otherwise. The '\0' read past the end
            // flushes the final run: "ggge" calls applyRun(3,'g') and then applyRun(1,'e'). A '\0'
            // inside text would end the scan at that point.
            char lastChar = text.charAt(0);
            int count = 0;
            int index = 0;
            int length = text.length();
            char currentChar;

            while (lastChar != '\0') {
                if (index < length)
                    currentChar = text.charAt(index);
                else
                    currentChar = '\0';

                if (currentChar != lastChar) {
                    applyRun(count, lastChar, formatState, formatContext, builder);
                    lastChar = currentChar;
                    count = 0;
                }
                // Incremented after a reset as well, so the character that starts a new run counts
                // as 1.
                count++;
                index++;
            }
        }
    }

    /**
     * Writes era names from CalendarNames.JAPANESE_ERA_NAMES for each run, using
     * dateValue.lunarDay as the column index.
     */
    public static class TextRepeatElement extends RunLengthElement {
        public TextRepeatElement() {
            super((short) 41);
        }

        @Override
        protected final void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            int countA = count;
            // Runs of any character but 'g' are rescaled: each pair counts as 3 and a leftover
            // single as 2, so a run of 3 becomes 1*3 + 2 = 5.
            if (ch != 'g')
                countA = count / 2 * 3 + (count % 2 << 1);

            // The scaled length is spent in threes on the row-2 name; a remainder of 1 or 2 adds
            // one name from row 0 or row 1. With 5 that is one row-2 name followed by one row-1
            // name.
            final int repetitions = countA / 3;
            final int mod = countA % 3;

            final String[][] names = CalendarNames.JAPANESE_ERA_NAMES;
            final JapaneseEraConverter.DateValue dateValue = formatState.formatInfo.dateValue;
            final int subFormatId = dateValue.lunarDay;

            final String s = names[2][subFormatId];
            for (int i = 0; i < repetitions; i++) {
                builder.buffer.append(s);
            }
            if (mod > 0) {
                builder.buffer.append(names[mod - 1][subFormatId]);
            }
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            JapaneseEraConverter.DateValue dateValue = formatState.formatInfo.dateValue;
            int fillValue = dateValue.lunarDay;
            // A lunarDay of -1 means the era index is not known yet; it is computed and stored
            // back in dateValue before any run uses it as an array index, then super.apply splits
            // the text into runs.
            if (fillValue == -1) {
                dateValue.lunarDay = JapaneseEraConverter.toEra(dateValue, null);
            }
            super.apply(formatState, formatContext, builder);
        }
    }

    /**
     * Turns each run into weekday names and a day number by delegating to the shared elements in
     * registry slots 31 and 24.
     */
    public static class DayRepeatElement extends RunLengthElement {
        public DayRepeatElement() {
            super((short) 40);
        }

        @Override
        protected final void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            // Groups of four become a long weekday ("dddd"), a leftover of three a short one
            // ("ddd"), and a leftover of one or two the day of month. A run of 9 gives two long
            // names and a one-digit day; a run of 7 gives one long and one short name. mod4 / 3 is
            // at most 1, so the second loop runs at most once.
            final int repetitions4 = count / 4;
            final int mod4 = count % 4;
            final int repetitions3 = mod4 / 3;
            final int mod3 = mod4 % 3;
            for (int i = 0; i < repetitions4; i++) {
                // The shared instance's text is overwritten on each call; whatever it held before
                // is not kept.
                FormatPart format = ElementRegistry.getElement((short) 31);
                format.text = "dddd";
                format.apply(formatState, formatContext, builder);
            }
            for (int i = 0; i < repetitions3; i += 1) {
                FormatPart format = ElementRegistry.getElement((short) 31);
                format.text = "ddd";
                format.apply(formatState, formatContext, builder);
            }
            if (mod3 > 0) {
                FormatPart format = ElementRegistry.getElement((short) 24);
                format.text = new String(FormatCodes.repeatChar(ch, mod3));
                format.apply(formatState, formatContext, builder);
            }
        }
    }

    /**
     * Delegates each run to the month element in slot 23: one "MMMM" per full group of four, then
     * the remainder, so a run of 6 renders a long month name followed by the two-digit month.
     */
    public static class MonthRepeatElement extends RunLengthElement {
        public MonthRepeatElement() {
            super((short) 43);
        }

        @Override
        protected final void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            final int repetitions4 = count / 4;
            final int mod4 = count % 4;
            FormatPart subFormat = ElementRegistry.getElement((short) 23);

            subFormat.text = "MMMM";
            for (int j = 0; j < repetitions4; j++) {
                subFormat.apply(formatState, formatContext, builder);
            }
            if (mod4 > 0) {
                // MonthElement.apply reads only the length of its text, so the repeated character
                // does not change the result.
                subFormat.text = new String(FormatCodes.repeatChar(ch, mod4));
                subFormat.apply(formatState, formatContext, builder);
            }
        }
    }

    /**
     * Looks up a weekday name, using dateValue.weekOfYear directly as the index into a name array
     * chosen by text length and calendar settings. AmPmElement reuses this apply, and
     * WeekOfYearElement reuses getLocaleData.
     */
    public static class WeekdayElement extends DateFormatElement {
        public WeekdayElement() {
            super((short) 31);
        }

        public WeekdayElement(short elementId) {
            super(elementId);
        }

        @Override
        public void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            String data3;

            // The text length picks the list: 3 gives short names, while 4 and every other length
            // give long names.
            int featureStringFormatId = text.length();
            int dayIndex = formatState.formatInfo.dateValue.weekOfYear;
            // Name tables are used unless subType is 8 with a localeId other than 1037; that case
            // asks NumberScaler.weekdayName instead.
            if (formatContext.subType != 8 || formatContext.localeId == 1037) {
                short resolvedLocale = NumeralShape.defaultLocale(formatContext.subType, formatContext.localeId);
                // For subTypes 6, 23 and 10 the names come from a calendar resource loaded by name
                // under the keys "long-week" or "short-week"; other subTypes use cached locale
                // data for the resolved locale.
                boolean wanikani = (formatContext.subType == 6) || (formatContext.subType == 23) || (formatContext.subType == 10);
                if (wanikani) {
                    LocaleResource res = ResourceLoader.loadResource(NumeralShape.calendarName(formatContext.subType, resolvedLocale));
                    switch (featureStringFormatId) {
                        case 4:
                            data3 = "long-week";
                            break;
                        case 3:
                            data3 = "short-week";
                            break;
                        default:
                            data3 = "long-week";
                            break;
                    }
                    final String[] data2 = ResourceLoader.getStringArray(res, data3);
                    data3 = data2[dayIndex];
                } else {
                    // Goes through getLocaleData so a subclass can supply a different locale data
                    // source.
                    LocaleCache.LocaleData data = getLocaleData(resolvedLocale);
                    final int tokenType;
                    switch (featureStringFormatId) {
                        case 4:
                            tokenType = FormatTokenType.LONG_WEEK;
                            break;
                        case 3:
                            tokenType = FormatTokenType.SHORT_WEEK;
                            break;
                        default:
                            tokenType = FormatTokenType.LONG_WEEK;
                            break;
                    }
                    String[] data4 = data.getStrings(tokenType);
                    data3 = data4[dayIndex];
                }
            } else
                data3 = NumberScaler.weekdayName(dayIndex);

            builder.buffer.append(data3);
        }

        @Override
        public void appendPlain(StringBuffer builder, CellFormatState model) {
            // Any length of 4 or more normalizes to "dddd", anything shorter to "ddd".
            if (text.length() >= 4) {
                builder.append("dddd");
            } else {
                builder.append("ddd");
            }
        }

        @Override
        public final void appendFormatted(StringBuffer result, LevelState state) {
            // Final, so AmPmElement and WeekOfYearElement share this output built from the first
            // character of the locale's DATE_SLASH string.
            appendRepeated(result, LocaleManager.symbols.resource.getString(FormatTokenType.DATE_SLASH).charAt(0));
        }

        /**
         * Hook overridden by AmPmElement and called by WeekOfYearElement with a fixed locale id.
         */
        protected LocaleCache.LocaleData getLocaleData(short localeId) {
            return LocaleCache.get(LocaleManager.resolveLocale(localeId));
        }
    }

    /**
     * Writes a year number, converted through JapaneseEraConverter.toEra for localeId 1041 unless
     * subType is 3; apply never reads text.
     */
    public static class LocalWeekdayElement extends DateFormatElement {
        /**
         * Reused across calls of the shared registry instance; year is reset from dateValue at the
         * start of each apply so an earlier conversion does not carry over.
         */
        private EraInfo.EraYearInfo eraYearInfo = new EraInfo.EraYearInfo();
        public LocalWeekdayElement() {
            super((short) 20);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            eraYearInfo.year = formatState.formatInfo.dateValue.year;
            // Only this combination hands eraYearInfo to the converter; otherwise the year from
            // dateValue is written as it is.
            if (formatContext.subType != 3 && formatContext.localeId == 1041)
                JapaneseEraConverter.toEra(formatState.formatInfo.dateValue, eraYearInfo);

            String firstTwo = FractionFormatter.zeroPadInt(eraYearInfo.year, 2);
            String suffixedYear;

            // A padded form of at most two characters is formatted from the numeric year through
            // formatWithType with numericCode; longer forms, such as a four-digit year, are
            // formatted as text by formatSubstring.
            if (firstTwo.length() <= 2)
                suffixedYear = NumberFormatCore.formatWithType(formatContext.numericCode, formatContext.formatId, false, eraYearInfo.year);
            else
                suffixedYear = NumberFormatCore.formatSubstring(firstTwo, 0, firstTwo.length(), formatContext.formatId);

            builder.buffer.append(suffixedYear);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            // Lengths of 2 or more normalize to "ee", shorter text to "e".
            if (text.length() >= 2) {
                builder.append("ee");
            } else {
                builder.append("e");
            }
        }
    }

    /**
     * Delegates each run to the year element in slot 22: one "yyyy" per full group of four, then
     * the remainder, so a run of 5 writes the full year followed by its last two digits.
     */
    public static class YearRepeatElement extends RunLengthElement {
        public YearRepeatElement() {
            super((short) 44);
        }

        @Override
        protected final void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            final int repetitions4 = count / 4;
            final int mod4 = count % 4;
            FormatPart subFormat = ElementRegistry.getElement((short) 22);

            subFormat.text = "yyyy";
            for (int j = 0; j < repetitions4; j++) {
                subFormat.apply(formatState, formatContext, builder);
            }
            if (mod4 > 0) {
                subFormat.text = new String(FormatCodes.repeatChar(ch, mod4));
                subFormat.apply(formatState, formatContext, builder);
            }
        }
    }

    /**
     * Renders runs through the shared year element in slot 20, adjusting formatContext for the
     * delegated calls and restoring it before returning.
     */
    public static class EraRepeatElement extends RunLengthElement {
        public EraRepeatElement() {
            super((short) 45);
        }

        @Override
        protected final void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            short savedLocaleId;
            byte savedFormatId;

            int repetitions4;
            int mod4;

            FormatPart format = ElementRegistry.getElement((short) 20);
            // 'n' runs write "ee" per pair and "e" for a leftover single with localeId forced to
            // 1041, so slot 20 converts the year whenever subType is not 3. Since that element's
            // apply ignores text, both texts give the same output and differ only for appendPlain.
            // localeId is restored afterwards for later elements.
            if (ch == 'n') {
                repetitions4 = count / 2;
                mod4 = count % 2;
                savedLocaleId = formatContext.localeId;
                formatContext.localeId = 1041;

                format.text = "ee";
                for (int i = 0; i < repetitions4; i++) {
                    format.apply(formatState, formatContext, builder);
                }
                if (mod4 > 0) {
                    format.text = "e";
                    format.apply(formatState, formatContext, builder);
                }
                formatContext.localeId = savedLocaleId;
            } else {
                if (ch != 'e')
                    count = count / 4 + count % 4 << 2;
                repetitions4 = count / 4;
                mod4 = count % 4;
                // formatId is set to 30 only for the full groups of four and restored before the
                // remainder is written.
                savedFormatId = formatContext.formatId;
                formatContext.formatId = 30;

                format.text = "ee";
                for (int i = 0; i < repetitions4; i++) {
                    format.apply(formatState, formatContext, builder);
                }
                formatContext.formatId = savedFormatId;
                savedLocaleId = formatContext.localeId;
                // A localeId of 0 is swapped for LocaleManager.currentLocale() for the remainder
                // call only; the saved value, 0 included, is put back after it.
                if (savedLocaleId == 0)
                    formatContext.localeId = LocaleManager.currentLocale();
                if (mod4 > 0) {
                    format.apply(formatState, formatContext, builder);
                }
                formatContext.localeId = savedLocaleId;
            }
        }
    }

    /**
     * Writes dateValue.day with the text length as pad width, so "d" keeps 9 as one digit while
     * "dd" is asked for width 2, then formats the digits with formatId.
     */
    public static class DayOfMonthElement extends DateFormatElement {
        public DayOfMonthElement() {
            super((short) 24);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            String paddedDay = FractionFormatter.zeroPadInt(formatState.formatInfo.dateValue.day, text.length());
            String formatted = NumberFormatCore.formatString(formatContext.formatId, paddedDay, false);
            builder.buffer.append(formatted);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            // Length 1 normalizes to 'd'; every other length, including 3 or more, normalizes to
            // "dd".
            if (text.length() == 1) {
                builder.append('d');
            } else {
                builder.append("dd");
            }
        }

        @Override
        public final void appendFormatted(StringBuffer result, LevelState state) {
            appendRepeated(result, LocaleManager.symbols.resource.getString(FormatTokenType.DATE_SLASH).charAt(0));
        }
    }

    /**
     * Writes the month either as a padded number or as a name taken from locale or calendar
     * tables.
     */
    public static class MonthElement extends DateFormatElement {
        public MonthElement() {
            super((short) 23);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            int featureStringFormatId = text.length();
            int dayIndex = formatState.formatInfo.dateValue.month;
            String data7;
            // Lengths 1 and 2 write the number padded to that width. Lengths 3, 4 and 5 pick
            // short, long and shortest names, and anything longer falls back to long names.
            if (featureStringFormatId < 3) {
                String paddedMonth = FractionFormatter.zeroPadInt(dayIndex, featureStringFormatId);
                data7 = NumberFormatCore.formatString(formatContext.formatId, paddedMonth, false);
            } else {
                // Same routing as WeekdayElement: subType 8 with a localeId other than 1037 hands
                // year and month to NumberScaler.formatYearMonth.
                if (formatContext.subType != 8 || formatContext.localeId == 1037) {
                    short localeId = NumeralShape.defaultLocale(formatContext.subType, formatContext.localeId);
                    final String data6[];
                    boolean wanikani = (formatContext.subType == 6) || (formatContext.subType == 23) || (formatContext.subType == 10);
                    if (wanikani) {
                        LocaleResource res = ResourceLoader.loadResource(NumeralShape.calendarName(formatContext.subType, localeId));
                        switch (featureStringFormatId) {
                            case 5:
                                data7 = "shortest-month";
                                break;
                            case 4:
                                data7 = "long-month";
                                break;
                            case 3:
                                data7 = "short-month";
                                break;
                            default:
                                data7 = "long-month";
                                break;
                        }
                        final String[] data2 = ResourceLoader.getStringArray(res, data7);
                        // month is 1-based, so it is shifted to index the 0-based name array:
                        // month 3 reads element 2.
                        data7 = data2[dayIndex - 1];
                    } else {
                        LocaleCache.LocaleData data = LocaleCache.get(LocaleManager.resolveLocale(localeId));
                        final int tokenType;
                        switch (featureStringFormatId) {
                            case 5:
                                tokenType = FormatTokenType.SHORTEST_MONTH;
                                break;
                            case 4:
                                tokenType = FormatTokenType.LONG_MONTH;
                                break;
                            case 3:
                                tokenType = FormatTokenType.SHORT_MONTH;
                                break;
                            default:
                                tokenType = FormatTokenType.LONG_MONTH;
                                break;
                        }
                        data6 = data.getStrings(tokenType);
                        data7 = data6[dayIndex - 1];
                    }
                } else
                    data7 = NumberScaler.formatYearMonth(formatState.formatInfo.dateValue.year, dayIndex);
            }
            builder.buffer.append(data7);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            // Writes 'm' once per character of text, capped so that lengths above 5 write four.
            int repCount = text.length() > 5 ? 4 : text.length();
            for (; repCount > 0; repCount--) {
                builder.append('m');
            }
        }

        @Override
        public final void appendFormatted(StringBuffer result, LevelState state) {
            appendRepeated(result, LocaleManager.symbols.resource.getString(FormatTokenType.MONTH).charAt(0));
        }
    }

    /**
     * Writes a year shifted into the calendar chosen by formatContext.subType, as two digits or in
     * full.
     */
    public static class BuddhistYearElement extends DateFormatElement {
        public BuddhistYearElement() {
            super((short) 21);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            int dayIndex;
            int featureStringFormatId;
            String paddedYear;
            String formatted;

            // When the text starts with one of FormatConstants.buddhistYearTokens, as
            // RegionMatcher reports at offset 0, apply writes nothing and appendPlain writes that
            // token instead.
            for (String currentToken : FormatConstants.buddhistYearTokens) {
                if (RegionMatcher.regionMatches(text, 0, currentToken, true)) {
                    return;
                }
            }
            featureStringFormatId = text.length();
            dayIndex = formatState.formatInfo.dateValue.year;
            // subType 0 adds 543, so 2020 becomes 2563; subType 7 keeps the year from dateValue;
            // every other subType goes through the switch below.
            if (formatContext.subType == 0) {
                dayIndex += 543;
            } else if (formatContext.subType != 7) {
                JapaneseEraConverter.DateValue dateValue = formatState.formatInfo.dateValue;
                switch (formatContext.subType) {
                    case 3:
                        dayIndex = dateValue.year;
                        // For subType 3, lunarDay selects which offset is added to the year;
                        // values outside 0 to 3 leave it unchanged.
                        switch (dateValue.lunarDay) {
                            case 0:
                                dayIndex += 1867;
                                break;
                            case 1:
                                dayIndex += 1911;
                                break;
                            case 2:
                                dayIndex += 1925;
                                break;
                            case 3:
                                dayIndex += 1988;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        dayIndex = dateValue.year - 2333;
                        break;
                    case 6:
                        // subType 6 uses a linear formula truncated to int: year 2020 gives
                        // 0.970223 * 2019 + 622.5479 = 2581.43, written as 2581.
                        dayIndex = (int) (0.970223 * (dateValue.year - 1) + 622.5479);
                        break;
                    case 7:
                        dayIndex = dateValue.year - 543;
                        break;
                    case 8:
                        dayIndex = -1;
                        break;
                    default:
                        dayIndex = dateValue.year;
                        break;
                }
                // Any negative result, from subType 8 or from subType 5 with a year below 2333, is
                // replaced by the year of a fresh DateValue after NumberValidator.validate has
                // been given the raw value.
                if (dayIndex < 0) {
                    JapaneseEraConverter.DateValue val = new JapaneseEraConverter.DateValue();
                    NumberValidator.validate(formatState.formatInfo.value, val, formatContext.isScientific);
                    dayIndex = val.year;
                }
            }
            // Text of 1 or 2 characters keeps the last two digits, so 2563 gives "63"; longer text
            // writes the whole year.
            if (featureStringFormatId <= 2) {
                paddedYear = FractionFormatter.zeroPadInt(dayIndex % 100, 2);
            } else {
                paddedYear = FractionFormatter.zeroPadInt(dayIndex, 2);
            }
            formatted = NumberFormatCore.formatSubstring(paddedYear, 0, paddedYear.length(), formatContext.formatId);
            builder.buffer.append(formatted);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            for (String currentToken : FormatConstants.buddhistYearTokens) {
                if (RegionMatcher.regionMatches(text, 0, currentToken, true)) {
                    builder.append(currentToken);
                    return;
                }
            }
            // Lengths of 3 or more normalize to "bbbb", shorter ones to "bb".
            if (text.length() >= 3) {
                builder.append("bbbb");
            } else {
                builder.append("bb");
            }
        }
    }

    /**
     * Writes the year from dateValue, cut to two digits for short text, and keeps the full year
     * for subType 3.
     */
    public static class YearElement extends DateFormatElement {
        public YearElement() {
            super((short) 22);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            String year;
            int actualLength = text.length();
            int dayIndex = formatState.formatInfo.dateValue.year;

            // Two or fewer characters reduce the year to its last two digits, e.g. 2024 to 24.
            if (actualLength <= 2)
                dayIndex = dayIndex % 100;

            String paddedYear = FractionFormatter.zeroPadInt(dayIndex, 2);
            // For subType 3 the padded string is replaced by the unpadded year, so a year below
            // 100 stays at most two characters. It then takes the formatWithType branch, where
            // dayIndex equals the year itself.
            if (formatContext.subType == 3)
                paddedYear = String.valueOf(formatState.formatInfo.dateValue.year);
            if (formatContext.subType == 3 && paddedYear.length() <= 2)
                year = NumberFormatCore.formatWithType(formatContext.numericCode, formatContext.formatId, false, dayIndex);
            else
                year = NumberFormatCore.formatSubstring(paddedYear, 0, paddedYear.length(), formatContext.formatId);

            builder.buffer.append(year);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            // Lengths of 3 or more normalize to "yyyy", shorter ones to "yy".
            if (text.length() >= 3) {
                builder.append("yyyy");
            } else {
                builder.append("yy");
            }
        }

        @Override
        public final void appendFormatted(StringBuffer result, LevelState state) {
            appendRepeated(result, LocaleManager.symbols.resource.getString(FormatTokenType.YEAR).charAt(0));
        }
    }

    /**
     * Writes an era name from CalendarNames.JAPANESE_ERA_NAMES, only for subType 3 or localeId
     * 1041.
     */
    public static class EraNameElement extends DateFormatElement {
        public EraNameElement() {
            super((short) 19);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            if (!(formatContext.subType == 3) && !(formatContext.localeId == 1041)) {
                return;
            }
            JapaneseEraConverter.DateValue dateValue = formatState.formatInfo.dateValue;
            int dayIndex = dateValue.lunarDay;
            // The era index is computed once and cached in dateValue.lunarDay, where
            // TextRepeatElement reads it as well.
            if (dayIndex == -1) {
                dayIndex = JapaneseEraConverter.toEra(dateValue, null);
                dateValue.lunarDay = dayIndex;
            }
            // The text length picks the name row: 1 gives row 0, 2 gives row 1, and 3 or more give
            // row 2. Empty text would give -1, so text must not be empty.
            int featureStringFormatId = text.length();
            if (featureStringFormatId > 3)
                featureStringFormatId = 2;
            else
                featureStringFormatId--;
            String s = CalendarNames.JAPANESE_ERA_NAMES[featureStringFormatId][dayIndex];
            builder.buffer.append(s);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            int length = text.length();
            // Normalizes to "g", "gg" or "ggg", with every length of 3 or more giving "ggg".
            if (length == 1) {
                builder.append("g");
            } else if (length == 2) {
                builder.append("gg");
            } else {
                builder.append("ggg");
            }
        }
    }

    /**
     * Inherits WeekdayElement.apply unchanged, so it writes the same weekday-name lookup. Only the
     * plain pattern differs, and its getLocaleData returns the same data as the parent's.
     */
    public static class AmPmElement extends WeekdayElement {
        public AmPmElement() {
            super((short) 32);
        }

        @Override
        public final void appendPlain(StringBuffer builder, CellFormatState model) {
            if (text.length() >= 4) {
                builder.append("aaaa");
            } else {
                builder.append("aaa");
            }
        }

        @Override
        protected final LocaleCache.LocaleData getLocaleData(short localeId) {
            return LocaleCache.get(LocaleManager.resolveLocale(localeId));
        }
    }

    /**
     * Expands 'A' and 'a' runs into date values; runs of any other character write nothing.
     */
    public static class LiteralRepeatElement extends RunLengthElement {
        public LiteralRepeatElement() {
            super((short) 39);
        }

        @Override
        protected final void applyRun(int count, char ch, FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            String dayNumber;

            // 'A' runs write the day of month, formatted with format id 30, once per character.
            if (ch == 'A') {
                dayNumber = NumberFormatCore.formatString((byte) 30, FractionFormatter.zeroPadInt(formatState.formatInfo.dateValue.day, 1), false);
                for (int i = 0; i < count; i += 1) {
                    builder.buffer.append(dayNumber);
                }
            } else if (ch == 'a') {
                // When either the context or the current locale is 1041, 'a' runs write one short
                // weekday name from locale 1041 data per full group of three, so a run of 5 writes
                // one name and then "aa".
                if (formatContext.localeId == 1041 || LocaleManager.currentLocale() == 1041) {
                    int dayIndex = formatState.formatInfo.dateValue.weekOfYear;
                    LocaleCache.LocaleData data = LocaleCache.get(LocaleManager.resolveLocale((short) 1041));
                    final int tokenType = FormatTokenType.SHORT_WEEK;
                    final String[] data5 = data.getStrings(tokenType);
                    dayNumber = data5[dayIndex];
                    while (count / 3 > 0) {
                        builder.buffer.append(dayNumber);
                        count -= 3;
                    }
                }
                // Leftover 'a' characters are copied as they are; without locale 1041 the whole
                // run stays literal.
                for (int i = 0; i < count; i += 1) {
                    builder.buffer.append(ch);
                }
            }
        }
    }

    /**
     * Replaces the inherited lookup with a fixed one: short weekday names from locale 2052 data,
     * indexed by dateValue.weekOfYear, written once per character of text.
     */
    public static class WeekOfYearElement extends WeekdayElement {
        public WeekOfYearElement() {
            super((short) 46);
        }

        @Override
        public final void apply(FormatState2 formatState, FormatContext formatContext, FormatBuilder builder) {
            int length = text.length();
            int dayIndex = formatState.formatInfo.dateValue.weekOfYear;
            // Goes through the inherited getLocaleData hook, which resolves the locale id through
            // LocaleManager before reading LocaleCache.
            LocaleCache.LocaleData data = getLocaleData((short) 2052);

            final int tokenType;
            tokenType = FormatTokenType.SHORT_WEEK;

            final String[] data3 = data.getStrings(tokenType);

            String s = data3[dayIndex];
            int dataLength = s.length();
            // Appends only the last character of multi-character names
            for (int i = 0; i < length; i += 1)
                builder.buffer.append(dataLength > 1 ? (Object) s.charAt(dataLength - 1) : (Object) s);
        }
    }
}
