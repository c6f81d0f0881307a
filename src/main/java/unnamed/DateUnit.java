package unnamed;

/**
 * The unit a date axis steps by.
 */
public enum DateUnit {
	YEAR, MONTH, DAY, HOUR, MINUTE, SECOND
}
