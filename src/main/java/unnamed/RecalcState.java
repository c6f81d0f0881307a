package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Takes down what one formula cell refers to, into the registry's maps: the single cells (by
 * sheet, then by row and column) and the blocks (by sheet) that it depends on, and whether it is
 * volatile, that is, must be computed again whatever changed.
 */
final class RecalcState {
	private final Map<Integer, Map<Long, Set<Cell>>> cellRefs;
	private final Map<Integer, ArrayList<NameRegistry.AreaRef>> areaRefs;
	private Cell cell;
	private boolean volatileCell;

	RecalcState(Map<Integer, Map<Long, Set<Cell>>> cellRefs,
			Map<Integer, ArrayList<NameRegistry.AreaRef>> areaRefs, Cell cell) {
		this.cellRefs = cellRefs;
		this.areaRefs = areaRefs;
		setCell(cell);
	}

	void setCell(Cell cell) {
		this.cell = cell;
		this.volatileCell = false;
	}

	/** True while the cell is not yet known volatile, so what makes it volatile is still looked for. */
	boolean isTracking() {
		return !volatileCell;
	}

	/** Marks the cell volatile. */
	void trackReference() {
		volatileCell = true;
	}

	boolean isVolatile() {
		return volatileCell;
	}

	boolean tracksRows() {
		return true;
	}

	boolean tracksAreas() {
		return true;
	}

	void addRowRef(int sheet, int row, int col) {
		Map<Long, Set<Cell>> cells = cellRefs.get(sheet);
		if (cells == null) {
			cells = new HashMap<Long, Set<Cell>>();
			cellRefs.put(sheet, cells);
		}
		Long key = NameRegistry.key(row, col);
		Set<Cell> dependents = cells.get(key);
		if (dependents == null) {
			dependents = new HashSet<Cell>();
			cells.put(key, dependents);
		}
		dependents.add(cell);
	}

	void addAreaRef(int sheet, int firstRow, int lastRow, int firstCol, int lastCol) {
		ArrayList<NameRegistry.AreaRef> areas = areaRefs.get(sheet);
		if (areas == null) {
			areas = new ArrayList<NameRegistry.AreaRef>();
			areaRefs.put(sheet, areas);
		}
		areas.add(new NameRegistry.AreaRef(new CellRange(firstRow, firstCol, lastRow, lastCol), cell));
	}
}
