package unnamed;

/**
 * A date split into its fields as java.util.Date counts them: years from 1900, months from 0.
 */
public final class DateFields {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	/**
	 * A date split into calendar fields: the full year, months from 1, and milliseconds.
	 */
	public static final class DateValue {
		public int year;
		public int month;
		public int day;
		public int hour;
		public int minute;
		public int second;
		public int millisecond;
	}
}
