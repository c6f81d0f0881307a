package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The workbook's formula dependencies: for each cell and block that formulas refer to, the formula
 * cells that must be computed again when it changes. Sheets are keyed by their id.
 */
public final class NameRegistry {
	/** A formula cell that refers to a block. */
	static final class AreaRef {
		final CellRange range;
		final Cell cell;

		AreaRef(CellRange range, Cell cell) {
			this.range = range;
			this.cell = cell;
		}
	}

	private final Map<Integer, Map<Long, Set<Cell>>> cellRefs = new HashMap<Integer, Map<Long, Set<Cell>>>();
	private final Map<Integer, ArrayList<AreaRef>> areaRefs = new HashMap<Integer, ArrayList<AreaRef>>();

	static Long key(int row, int col) {
		return (long) row << 16 | col;
	}

	Map<Integer, Map<Long, Set<Cell>>> getSheetIndexMap() {
		return cellRefs;
	}

	Map<Integer, ArrayList<AreaRef>> getNameIndexMap() {
		return areaRefs;
	}

	/** Forgets every reference, before the book's formulas are taken down again. */
	public void clear() {
		cellRefs.clear();
		areaRefs.clear();
	}

	/** Takes down what the cell's formula refers to. */
	public void register(Cell cell, FormulaWorkbook workbook) {
		Ptg[] tokens = cell.getTokens();
		if (tokens == null) return;
		RefTracker.track(tokens, cell, workbook, new RecalcState(cellRefs, areaRefs, cell));
	}

	/** Forgets every reference of the cell (the same position in the same sheet). */
	public void unregister(Cell cell, FormulaWorkbook workbook) {
		for (Map<Long, Set<Cell>> cells : cellRefs.values()) {
			for (Iterator<Set<Cell>> i = cells.values().iterator(); i.hasNext();) {
				Set<Cell> dependents = i.next();
				for (Iterator<Cell> j = dependents.iterator(); j.hasNext();) {
					if (samePlace(j.next(), cell)) j.remove();
				}
				if (dependents.isEmpty()) i.remove();
			}
		}
		for (ArrayList<AreaRef> areas : areaRefs.values()) {
			for (Iterator<AreaRef> i = areas.iterator(); i.hasNext();) {
				if (samePlace(i.next().cell, cell)) i.remove();
			}
		}
	}

	private static boolean samePlace(Cell a, Cell b) {
		return a.getSheetIndex() == b.getSheetIndex() && a.getRowIndex() == b.getRowIndex()
				&& a.getColumn() == b.getColumn();
	}

	/** Adds the formula cells that refer to the cell, directly or through a block. */
	public void collectDependents(int sheet, int row, int col, Collection<Cell> result) {
		Map<Long, Set<Cell>> cells = cellRefs.get(sheet);
		if (cells != null) {
			Set<Cell> dependents = cells.get(key(row, col));
			if (dependents != null) result.addAll(dependents);
		}
		ArrayList<AreaRef> areas = areaRefs.get(sheet);
		if (areas != null) {
			for (AreaRef area : areas) {
				if (area.range.contains(row, col)) result.add(area.cell);
			}
		}
	}

	/** Adds the formula cells that refer to any cell of the block. */
	public void collectRangeDependents(int sheet, int firstRow, int lastRow, int firstCol, int lastCol,
			Collection<Cell> result) {
		CellRange range = new CellRange(firstRow, firstCol, lastRow, lastCol);
		Map<Long, Set<Cell>> cells = cellRefs.get(sheet);
		if (cells != null) {
			for (Map.Entry<Long, Set<Cell>> entry : cells.entrySet()) {
				long key = entry.getKey();
				if (range.contains((int) (key >> 16), (int) (key & 0xFFFF))) result.addAll(entry.getValue());
			}
		}
		ArrayList<AreaRef> areas = areaRefs.get(sheet);
		if (areas != null) {
			for (AreaRef area : areas) {
				if (area.range.intersects(range)) result.add(area.cell);
			}
		}
	}

	public void collectDependents(int sheet, int firstRow, int lastRow, int firstCol, int lastCol,
			Collection<Cell> result) {
		collectRangeDependents(sheet, firstRow, lastRow, firstCol, lastCol, result);
	}
}
