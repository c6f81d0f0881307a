/*
 * Date and time tokens for number formats, each turning one part of a date value into text. Most
 * tokens supply only formatValue and keep the inherited apply. RepeatToken instead splits its text
 * into runs of equal characters and writes each run as two-digit and one-digit groups, re-entering
 * apply under a guard. ElapsedToken brackets its unit letters and formats totals instead of clock
 * fields. The hour form depends on the shared state.started flag, which ChineseAmPmToken and
 * RepeatToken set before an hour is written.
 */
package unnamed;

/**
 * Base for the date and time tokens. The default apply formats the value with the token text's
 * length as the pad width, then passes it through NumberFormatCore.formatString with the context's
 * formatId and elapsedFlag.
 */
public abstract class FormatToken extends FormatPart {
	/**
	 * Passed to formatString by the default apply; in the shown classes only the ElapsedToken
	 * constructor sets it.
	 */
	protected boolean elapsedFlag;

	public FormatToken(short weight) {
		super(weight);
	}

	protected String formatValue(FormatState2 state, int pad) {
		return "";
	}

	@Override
	public void apply(FormatState2 state, FormatContext context,
			FormatBuilder builder) {
		String value = formatValue(state, text.length());
		builder.buffer.append(NumberFormatCore.formatString(context.formatId,
				value, elapsedFlag));
	}

	public static class AmPmToken extends FormatToken {
		public AmPmToken() {
			super((short) 47);
		}

		@Override
		public final void apply(FormatState2 state, FormatContext context,
				FormatBuilder builder) {

			// b picks the first cached marker text when true and the second when false; the cache
			// is always read for locale 2052, whatever the context locale, with literal AM or PM
			// when that entry is empty.
			boolean b = JapaneseEraConverter
					.isValidMonth(state.formatInfo.dateValue.hour);
			LocaleCache.LocaleData cacheData = LocaleCache
					.get((short) 2052);

			LocaleCache.Entry entry = cacheData.entries[FormatTokenType.AM_PM];
			if (!entry.isEmpty()) {
				builder.buffer.append(b ? entry.values[0] : entry.values[1]);
			} else {
				builder.buffer.append(b ? "AM" : "PM");
			}
		}
	}

	public static class ChineseAmPmToken extends RepeatToken {

		private static final String[] CHINESE_AM_PM = { "上午", "下午", };

		public ChineseAmPmToken() {
			super((short) 42);
		}

		@Override
		protected final void appendRepeated(int digits, char firstChar,
				FormatState2 state, FormatContext context,
				FormatBuilder builder) {

			boolean flag = JapaneseEraConverter
					.isValidMonth(state.formatInfo.dateValue.hour);
			// A run of 'r' sets l, which sets formatId to 0x1e before the pairs and leaves started
			// false afterwards; any other run makes started true after the pairs.
			boolean l = firstChar == 'r' ? true : false;

			String amPmText = CHINESE_AM_PM[flag ? 0 : 1];

			// Each pair writes the marker and then one hour, and an odd remainder writes one more
			// hour; for example, 3 digits give marker, hour, hour.
			int q = digits / 2, p = digits % 2;
			FormatPart el = ElementRegistry.getElement((short) 25);
			// With started false, HourToken.formatValue maps the hour into 1 to 12, for example 13
			// to 1 and 0 to 12.
			state.started = false;
			if (l) {
				context.formatId = 0x1e;
			}
			el.text = "h";

			for (int i = 0; i < q; i++) {
				builder.buffer.append(amPmText);
				el.apply(state, context, builder);
			}
			state.started = l ? false : true;
			context.formatId = 0x1e;
			if (p > 0) {
				el.apply(state, context, builder);
			}
		}
	}

	abstract static class RepeatToken extends FormatToken {
		public RepeatToken(short weight) {
			super(weight);
		}

		protected void appendRepeated(int digits, char c,
				FormatState2 paramFormatState, FormatContext paramFormatContext,
				FormatBuilder paramFormatBuilder) {

			// A run is written as two-digit groups plus one single-digit group for an odd length.
			// For example, "hhhhh" gives "00", "00", then "0". A run of 'h' keeps the form that the
			// code's AM/PM marker chose while preparing (12-hour with one, 24-hour without); a run
			// of 'H' always gives the 24-hour form.
			int i = digits / 2, j = digits % 2;
			paramFormatState.started = c == 'h' ? paramFormatState.started : true;
			// Sets the pad width for each re-entered apply: two digits per pair, then one for an
			// odd remainder.
			text = "00";
			for (int i1 = 0; i1 < i; ++i1) {
				apply(paramFormatState, paramFormatContext, paramFormatBuilder);
			}
			if (j > 0) {
				text = "0";
				apply(paramFormatState, paramFormatContext, paramFormatBuilder);
			}
		}

		@Override
		public void apply(FormatState2 state, FormatContext context,
				FormatBuilder builder) {

			// guardState 2 means a run walk is already in progress, so this call formats one group
			// through the base apply; without the guard, appendRepeated would call apply, which
			// would walk the text again without end.
			if (state.guardState == 2) {
				super.apply(state, context, builder);
			} else {
				short guard = state.guardState;
				state.guardState = 2;
				byte formatId = context.formatId;
				char runChar = text.charAt(0);
				int k = text.length();
				// Local copies are needed because appendRepeated replaces text during the walk;
				// guardState and formatId are restored afterwards, so changes made inside a run
				// last only for this token.
				String digitText = text;

				int m = 0;
				int n = 0;
				// walk the text in runs of equal characters; '\0' marks the end
				while (runChar != '\0') {
					char localChar = n < k ? digitText.charAt(n) : '\0';
					// A character change ends the current run of m characters; for example, "hhH"
					// gives appendRepeated(2, 'h') and then appendRepeated(1, 'H'), the last run
					// flushed when n passes the end.
					if (localChar != runChar) {
						appendRepeated(m, runChar, state, context, builder);
						m = 0;
						runChar = localChar;
					}
					++m;
					++n;
				}
				state.guardState = guard;
				context.formatId = formatId;
			}
		}
	}

	public static class SecondsToken extends ElapsedToken {
		public SecondsToken() {
			super((short) 30);
		}

		@Override
		protected final String formatValue(FormatState2 state, int paramInt) {
			// Total elapsed seconds, rounded half up. For example, value 1.5 gives 129600.
			long l = (long) (86400.0D * state.formatInfo.value + 0.5D);
			return FractionFormatter.zeroPadLong(l, paramInt);
		}

		@Override
		protected final char unitChar() {
			return 's';
		}

		@Override
		protected final char unitSymbol() {
			return LocaleManager.symbols.secondName().charAt(0);
		}
	}

	public static class MinutesToken extends ElapsedToken {
		public MinutesToken() {
			super((short) 29);
		}

		@Override
		protected final String formatValue(FormatState2 state, int paramInt) {
			// Rounds to the nearest second, then truncates to whole minutes. For example,
			// value 0.5 gives 720.
			int j = (int) ((86400.0D * state.formatInfo.value + 0.5D) / 60.0D);
			return FractionFormatter.zeroPadInt(j, paramInt);
		}

		@Override
		protected final char unitChar() {
			return 'm';
		}

		@Override
		protected final char unitSymbol() {
			return LocaleManager.symbols.minuteName().charAt(0);
		}
	}

	public static class HoursToken extends ElapsedToken {
		public HoursToken() {
			super((short) 28);
		}

		@Override
		protected final String formatValue(FormatState2 paramFormatState,
				int paramInt) {

			// Rounds to the nearest second, then truncates to whole hours. For example,
			// value 1.5 gives 36.
			int j = (int) ((86400.0D * paramFormatState.formatInfo.value + 0.5D) / 3600.0D);
			return FractionFormatter.zeroPadInt(j, paramInt);
		}

		@Override
		protected final char unitChar() {
			return 'h';
		}

		@Override
		protected final char unitSymbol() {
			return LocaleManager.symbols.hourName().charAt(0);
		}
	}

	abstract static class ElapsedToken extends FormatToken {
		public ElapsedToken(short weight) {
			super(weight);
			// Sent to formatString by the inherited apply; the subclass values are totals over the
			// whole value rather than clock fields, so value 1.5 gives 36 hours, not 12.
			elapsedFlag = true;
		}

		@Override
		public void appendPlain(StringBuffer buffer,
				CellFormatState paramCellFormatState) {
			// An empty text writes nothing; otherwise the unit letter repeats once per text
			// character, so an hours token with text length 3 gives [hhh].
			if (text.length() > 0) {
				buffer.append('[');
				buffer.append(FormatCodes.repeatChar(unitChar(),
						text.length()));
				buffer.append(']');
			}
		}

		@Override
		public void appendFormatted(StringBuffer buffer,
				LevelState paramLevelState) {

			if (text.length() > 0) {
				buffer.append('[');
				appendRepeated(buffer, unitSymbol());
				buffer.append(']');
			}
		}

		protected abstract char unitChar();

		protected abstract char unitSymbol();
	}

	public static class SecondToken extends RepeatToken {
		public SecondToken() {
			super((short) 27);
		}

		@Override
		protected final String formatValue(FormatState2 state, int paramInt) {
			return FractionFormatter
					.zeroPadInt(state.formatInfo.dateValue.second, paramInt);
		}

		@Override
		public final void appendPlain(StringBuffer buffer,
				CellFormatState paramCellFormatState) {
			if (text.length() == 1) {
				buffer.append("s");
			} else {
				buffer.append("ss");
			}
		}

		@Override
		public final void appendFormatted(StringBuffer buffer,
				LevelState paramLevelState) {
			appendRepeated(buffer, LocaleManager.symbols.secondName()
					.charAt(0));
		}
	}

	public static class MinuteToken extends RepeatToken {
		public MinuteToken() {
			super((short) 26);
		}

		@Override
		protected final String formatValue(FormatState2 state, int paramInt) {
			return FractionFormatter
					.zeroPadInt(state.formatInfo.dateValue.minute, paramInt);
		}

		@Override
		public final void appendPlain(StringBuffer buffer,
				CellFormatState paramCellFormatState) {
			if (text.length() == 1) {
				buffer.append("m");
			} else {
				buffer.append("mm");
			}
		}

		@Override
		public final void appendFormatted(StringBuffer buffer,
				LevelState paramLevelState) {
			appendRepeated(buffer, LocaleManager.symbols.minuteName()
					.charAt(0));
		}
	}

	public static class HourToken extends RepeatToken {
		public HourToken() {
			super((short) 25);
		}

		@Override
		protected final String formatValue(FormatState2 state, int paramInt) {
			int i = state.formatInfo.dateValue.hour;
			// When started is false the hour maps to 1 to 12, so 0 becomes 12 and 15 becomes 3;
			// when it is true the 0 to 23 hour is kept.
			if (!state.started) {
				i %= 12;
				if (i == 0) {
					i = 12;
				}
			}
			return FractionFormatter.zeroPadInt(i, paramInt);
		}

		@Override
		public final void appendPlain(StringBuffer buffer,
				CellFormatState paramCellFormatState) {

			// A length of two or more gives "hh" and anything shorter, including zero, gives "h",
			// whereas the second and minute tokens give the single letter only for length exactly
			// 1.
			if (text.length() >= 2) {
				buffer.append("hh");
			} else {
				buffer.append("h");
			}
		}

		@Override
		public final void appendFormatted(StringBuffer buffer,
				LevelState paramLevelState) {
			appendRepeated(buffer, LocaleManager.symbols.hourName().charAt(0));
		}
	}

	public static class EraToken extends FormatToken {
		public EraToken() {
			super((short) 33);
		}

		@Override
		public final void apply(FormatState2 state, FormatContext context,
				FormatBuilder builder) {
			boolean b = JapaneseEraConverter
					.isValidMonth(state.formatInfo.dateValue.hour);
			// Text matching the first entry of either constant list is split at its '/': the part
			// before it is written when b is true, the part after it otherwise.
			if (text.equals(FormatConstants.chineseAmPm[0])
					|| text.equalsIgnoreCase(FormatConstants.amPmShort[0])) {

				int m = text.indexOf('/');
				int start = b ? 0 : m + 1;
				int end = b ? m : text.length();
				builder.buffer.append(text, start, end);
			} else {
				// The context locale is used only when it carries extended info and is nonzero; an
				// empty cache entry writes nothing, unlike AmPmToken's literal fallback.
				short localId = context.hasExtendedInfo
						&& context.localeId != 0 ? context.localeId
						: LocaleManager.currentLocale();
				LocaleCache.LocaleData cacheData = LocaleCache
						.get(localId);

				LocaleCache.Entry entry = cacheData.entries[FormatTokenType.AM_PM];
				if (!entry.isEmpty()) {
					builder.buffer.append(b ? entry.values[0] : entry.values[1]);
				}
			}
		}
	}
}
