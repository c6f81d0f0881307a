package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The merged blocks of a sheet. They follow row and column changes and cut or copied cells, and
 * a merged block that an edit would cut apart stops it.
 */
public final class MergedRegions {
	private final Sheet sheet;
	private final List<CellRange> regions = new ArrayList<CellRange>();

	MergedRegions(Sheet sheet) {
		this.sheet = sheet;
	}

	public List<CellRange> getRegions() {
		return regions;
	}

	public void add(CellRange region) {
		regions.add(region);
	}

	/** Unmerges every block that meets the range. */
	public void remove(CellRange range) {
		for (int i = regions.size() - 1; i >= 0; i--) {
			if (regions.get(i).intersects(range)) regions.remove(i);
		}
	}

	/** Adds each merged block that meets the range to result. */
	public void collect(CellRange range, List<CellRange> result) {
		for (CellRange region : regions) {
			if (region.intersects(range)) result.add(region);
		}
	}

	/** The merged block holding the cell, or null. */
	public CellRange find(int row, int col) {
		for (CellRange region : regions) {
			if (region.contains(row, col)) return region;
		}
		return null;
	}

	/** True when a merged block lies partly inside the range. */
	public boolean overlaps(CellRange range) {
		for (CellRange region : regions) {
			CellRange common = region.intersection(range);
			if (common != null && !common.equals(region)) return true;
		}
		return false;
	}

	/** True when an array formula block lies partly inside the range. */
	public boolean intersectsArrayFormula(CellRange range) {
		return !sheet.getFormulaRanges().covers(range);
	}

	/**
	 * Follows a cut or copy: the blocks inside the source go to the same place in the target,
	 * moved where a cut takes them and added beside them where a copy does; a copy over the
	 * target's own blocks replaces those.
	 */
	public void copyFrom(CellChange change, MergedRegions target) {
		CellRange source = change.range, dest = change.targetRange;
		int rows = dest.start.row - source.start.row, cols = dest.start.col - source.start.col;
		List<CellRange> moved = new ArrayList<CellRange>();
		for (int i = regions.size() - 1; i >= 0; i--) {
			CellRange region = regions.get(i);
			CellRange common = region.intersection(source);
			if (common == null || !common.equals(region)) continue;
			if (change.kind == CellChange.Kind.CUTPASTE) regions.remove(i);
			moved.add(new CellRange(region.start.row + rows, region.start.col + cols, region.end.row + rows, region.end.col + cols));
		}
		target.remove(dest);
		target.regions.addAll(moved);
	}

	/** Moves, grows or drops the blocks as a row or column change takes them; target gets the result. */
	public void applyChange(CellChange change, MergedRegions target) {
		List<CellRange> shifted = new ArrayList<CellRange>();
		for (CellRange region : regions) {
			CellRange result = RangeShifter.shiftRange(change, region);
			if (result != null && (result.height() > 1 || result.width() > 1)) shifted.add(result);
		}
		regions.clear();
		target.regions.clear();
		target.regions.addAll(shifted);
	}
}
