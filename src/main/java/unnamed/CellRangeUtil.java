package unnamed;

/** Helpers for cell blocks read from a file. */
public final class CellRangeUtil {
	private CellRangeUtil() {
	}

	/** The same block with its first row and column before its last ones, as a reference "B5:A1" means it. */
	public static CellRect normalize(CellRect range) {
		return new CellRect(Math.min(range.getFirstRow(), range.getLastRow()), Math.max(range.getFirstRow(), range.getLastRow()),
				Math.min(range.getFirstCol(), range.getLastCol()), Math.max(range.getFirstCol(), range.getLastCol()));
	}
}
