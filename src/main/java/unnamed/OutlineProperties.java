package unnamed;

/**
 * A sheet's outline depth as a file's gutter gives it: the number of levels plus one, 0 when
 * there is no outline. Rows keep no outline level, so only columns give one.
 */
public final class OutlineProperties {
	private final int outlineLevelCol;
	private final int outlineLevelRow;

	OutlineProperties(Sheet sheet) {
		int maxLevel = 0;
		for (ColumnInfo info : sheet.getColumnInfos()) {
			if (info != null)
				maxLevel = Math.max(maxLevel, info.getOutlineLevel());
		}
		outlineLevelCol = maxLevel == 0 ? 0 : maxLevel + 1;
		outlineLevelRow = 0;
	}

	public final int getOutlineLevelCol() {
		return outlineLevelCol;
	}

	public final int getOutlineLevelRow() {
		return outlineLevelRow;
	}
}
