package unnamed;

/**
 * A sheet's auto filter as the jp spreadsheet screen shows it: the program's RangeFilter, whose
 * range's first row holds the filter buttons.
 */
public final class AutoFilter {
	private final RangeFilter filter;

	public AutoFilter(RangeFilter filter) {
		this.filter = filter;
	}

	public RangeFilter getFilter() {
		return filter;
	}

	/** The filtered block, its first row the header row. */
	public CellRect getRange() {
		return filter.getRange();
	}
}
