/*
 * Renders a numeric value as a date and time after validating it into a reused DateValue. During
 * prepare, onNode rewrites some entries' items and tags, picks a context sub-type that accept uses
 * to convert the result, and counts the fraction digits that follow the last typeCode 9 entry.
 * accept rounds the value to that precision, validates and converts it, and stores the millisecond
 * digits as rawCode. renderNodes then applies the entries, and renderSegment writes hashes instead
 * when validation failed.
 */
package unnamed;

public final class RoundingRenderer extends BaseRenderer {
    /**
     * Reused across renders. NumberValidator.validate fills it, and it is then converted in place.
     */
    private JapaneseEraConverter.DateValue numberState;
    private boolean valid;
    private boolean inDecimal;
    /**
     * Set by any typeCode 3 entry. digitCount sums the tag lengths of those entries after the last
     * typeCode 9 entry.
     */
    private boolean hasNumbers;
    private int digitCount;
    /**
     * Index of a typeCode 26 entry that was provisionally switched to element 23, or -1 when none
     * is pending.
     */
    private int markIndex;

    public RoundingRenderer() {
        super(((short) 8192));
        this.numberState = new JapaneseEraConverter.DateValue();
    }

    @Override
    protected final void renderSegment(FormatState formatState, FormatBuilder builder) {
        // When validation failed, render skipped the entries, so only hashes are appended and the
        // width check is not applied.
        if (this.valid) {
            super.renderSegment(formatState, builder);
        } else {
            builder.buffer.append(FormatCodes.HASHES);
        }
    }

    @Override
    protected final boolean accept(Object value) {
        // A non-Number value leaves valid as reset set it, false, so only hashes are rendered.
        if (value instanceof Number) {
            this.values.value = ((Number) value).doubleValue();
            double number = this.values.value;
            // The time shows rounded to the digits that the code gives a fraction of a second, to
            // whole seconds without any: 0.500011 (12:00:00.950) gives 12:00:01.
            double unitsPerDay = 86400.0 * (this.hasNumbers ? Math.pow(10, Math.min(this.digitCount, 3)) : 1);
            number = Math.round(number * unitsPerDay) / unitsPerDay;
            // Validation fills numberState from the rounded value. On failure the sub-type
            // conversion is skipped, but dateValue still points at numberState.
            if (!NumberValidator.validate(number, this.numberState, this.context.isScientific)) {
                this.valid = false;
            } else {
                // The sub-type chosen in onNode picks a conversion of numberState in place, and
                // any other value keeps it as validated.
                switch (this.context.subType) {
                    case 3: {
                        EraInfo.EraYearInfo eraYear = new EraInfo.EraYearInfo();
                        // The era conversion's return value goes into lunarDay, and its era year
                        // replaces numberState.year.
                        this.numberState.lunarDay = JapaneseEraConverter.toEra(this.numberState, eraYear);
                        this.numberState.year = eraYear.year;
                        break;
                    }
                    case 5:
                        this.numberState.year += 2333;
                        break;
                    case 6:
                        FallbackDateConverter.convert(this.numberState, this.numberState);
                        break;
                    case 7:
                        this.numberState.year += 543;
                        break;
                    case 8:
                        NumberScaler.scale(this.numberState, this.numberState);
                        break;
                    case 23:
                        LunarCalendar.solarToLunar(this.numberState, this.numberState);
                        break;
                    default:
                        break;
                }

                this.valid = true;
            }

            this.values.dateValue = this.numberState;
            if (this.valid && this.hasNumbers) {
                // round to the number of fraction digits shown
                int millisecond = this.numberState.millisecond;
                // Milliseconds are rounded to the shown precision. With 2 digits 456 becomes 46
                // tens, which is 460, and with 1 digit it becomes 5 hundreds, which is 500. Three
                // or more digits keep the value as it is.
                if (millisecond != 0 && this.digitCount <= 2) {
                    if (this.digitCount > 1) {
                        millisecond = ((int) (millisecond / 10f + 0.5f)) * 10;
                    } else if (this.digitCount > 0) {
                        millisecond = ((int) (millisecond / 100f + 0.5f)) * 100;
                    }
                }

                // The whole seconds come unrounded beside the milliseconds, so nothing is taken
                // back for milliseconds over 500.
                this.numberState.millisecond = millisecond;
                String digits;
                if (this.numberState.millisecond > 0) {
                    // Left-padded to three digits, so 5 gives "005". Zero milliseconds leave
                    // rawCode empty.
                    StringBuffer padded = new StringBuffer(Integer.toString(this.numberState.millisecond));
                    int length = padded.length();
                    if (length > 0) {
                        for (int i = 0; i < 3 - length; ++i) {
                            padded.insert(0, '0');
                        }

                        digits = padded.toString();
                    } else {
                        for (int i = 0; i < 1 - length; ++i) {
                            padded.insert(0, '0');
                        }

                        digits = padded.toString();
                    }
                } else {
                    digits = "";
                }

                this.values.rawCode = digits;
                // fractionLimit carries the counted digits into the state given to each applied
                // entry.
                this.state.fractionLimit = this.digitCount;
            }
        }

        return this.valid;
    }

    @Override
    protected final void renderNodes(FormatBuilder builder) {
        int size = this.nodes.size();
        for (int i = 0; i < size; ++i) {
            this.state.index = i;
            PooledEntry entry = this.nodes.get(i);
            // When fraction digits exist, each typeCode 9 entry restarts fractionPos at 0.
            if (this.hasNumbers && entry.item.typeCode == 9) {
                this.state.fractionPos = 0;
            }

            entry.resolveItem().apply(this.state, this.context, builder);
        }
    }

    @Override
    protected final void reset(LevelState levelState) {
        super.reset(levelState);
        this.valid = false;
        this.inDecimal = false;
        this.hasNumbers = false;
        this.markIndex = -1;
        // lunarDay is set to -1 here and is overwritten by the sub-type 3 branch of accept.
        this.numberState.lunarDay = -1;
        this.digitCount = 0;
    }

    @Override
    protected final void onNode(PooledEntry entry, int index) {
        // index is the entry's position in nodes, where prepare has already appended it, so
        // markIndex can address the entry later.
        switch (entry.item.typeCode) {
            case 3:
                // A digit entry after a pending typeCode 26 entry switches it back to element 26,
                // as typeCode 27 does below.
                if (this.markIndex >= 0) {
                    this.nodes.get(this.markIndex).setItem(ElementRegistry.getElement((short) 26));
                    this.markIndex = -1;
                }

                this.inDecimal = false;
                this.hasNumbers = true;
                this.digitCount += entry.tag.length();
                break;
            case 5: {
                // The entry becomes element 0, and its tag is replaced by the first character of
                // the locale's DATE_SLASH string repeated to the tag's length, so a two-character
                // tag becomes two of that character. Without that string the tag stays as it is.
                entry.setItem(ElementRegistry.getElement((short) 0));
                String separator = LocaleManager.symbols.resource.getString(FormatTokenType.DATE_SLASH);
                if (separator != null) {
                    entry.tag = new String(FormatCodes.repeatChar(separator.charAt(0), entry.tag.length()));
                }
                break;
            }
            case 9:
                // Resets the count, so only digit entries after the last typeCode 9 entry set the
                // precision.
                this.digitCount = 0;
                break;
            case 19:
            case 20:
                // A sub-type is chosen only while no extended info is set. For typeCodes 19 and 20
                // the current locale must also be 1041.
                if (LocaleManager.currentLocale() == 1041 && !this.context.hasExtendedInfo) {
                    this.context.subType = 3;
                }
                break;
            case 21:
                if (!this.context.hasExtendedInfo && entry.tag.equals("B2")) {
                    this.context.subType = 6;
                }
                break;
            case 22:
            case 24:
            case 29:
            case 30:
            case 31:
            case 32:
                this.markIndex = -1;
                this.inDecimal = false;
                break;
            case 23:
                // Marking the context as extended stops later typeCode 19, 20, 21 and 23 entries
                // from changing the sub-type or the locale fields.
                if (entry.tag.length() > 2 && LocaleManager.currentLocale() == 1025 && !this.context.hasExtendedInfo) {
                    this.context.hasExtendedInfo = true;
                    this.context.formatId = 2;
                    this.context.localeId = 1025;
                }
                this.markIndex = -1;
                this.inDecimal = false;
                break;
            case 25:
            case 28:
                this.markIndex = -1;
                this.inDecimal = true;
                break;
            case 26:
                // Only a typeCode 26 entry on level 2 that does not follow a typeCode 25 or 28
                // entry is switched, provisionally, to element 23. Entries of typeCode 22 to 24
                // and 29 to 32 clear the mark and leave that switch in place.
                if (!this.inDecimal && this.state.level == 2) {
                    entry.setItem(ElementRegistry.getElement((short) 23));
                    this.markIndex = index;
                } else {
                    this.markIndex = -1;
                }
                this.inDecimal = false;
                break;
            case 27:
                if (this.markIndex >= 0) {
                    this.nodes.get(this.markIndex).setItem(ElementRegistry.getElement((short) 26));
                    this.markIndex = -1;
                    this.inDecimal = false;
                }
                break;
            case 33:
                this.state.started = false;
                break;
            default:
                break;
        }
    }
}
