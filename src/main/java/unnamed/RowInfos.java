package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The row information of a sheet, by row; a row without any has the default height and no
 * style, and is shown.
 */
public final class RowInfos {
	private final TreeMap<Integer, RowInfo> rows = new TreeMap<Integer, RowInfo>();
	private final CellStore cells;

	RowInfos(CellStore cells) {
		this.cells = cells;
	}

	/** The row's information, or null for a row without any. */
	public RowInfo getRowInfo(int row) {
		return rows.get(row);
	}

	public RowInfo getRow(int row) {
		return rows.get(row);
	}

	/** The row's information, added when the row has none. */
	RowInfo obtain(int row) {
		RowInfo info = rows.get(row);
		if (info == null) {
			info = new RowInfo(row);
			rows.put(row, info);
		}
		return info;
	}

	/** Puts the information under its row, replacing what the row had. */
	public void addRow(RowInfo info) {
		rows.put(info.getRow(), info);
	}

	public void removeRow(int row) {
		rows.remove(row);
	}

	/** Copies of the information of the rows first to last. */
	public List<RowInfo> copy(int first, int last) {
		List<RowInfo> copies = new ArrayList<RowInfo>();
		for (RowInfo info : rows.subMap(first, true, last, true).values()) copies.add(info.copy());
		return copies;
	}

	/** Gives the rows first to last the information of the copies, and none to the others. */
	public void restore(int first, int last, List<RowInfo> copies) {
		rows.subMap(first, true, last, true).clear();
		for (RowInfo info : copies) rows.put(info.getRow(), info.copy());
	}

	/** The last row that has information or cells, -1 for none. */
	public int getMaxRow() {
		CellRange bounds = cells.getBounds();
		int last = bounds == null ? -1 : bounds.end.row;
		return rows.isEmpty() ? last : Math.max(last, rows.lastKey());
	}
}
