package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet's cell comments and their entries. An entry keeps its index while it is stored; a
 * removed comment leaves its slot empty. Comments follow row and column changes of the sheet.
 */
public final class CellComments {
	private final List<CommentEntry> entries = new ArrayList<CommentEntry>();

	/** The number of entry slots, removed ones included (getEntry gives null for those). */
	public int getEntryCount() {
		return entries.size();
	}

	public CommentEntry getEntry(int index) {
		return entries.get(index);
	}

	/** Stores a copy of the entry with a new comment, at the first cell until the caller moves it. */
	public CommentEntry addEntry(CommentEntry entry) {
		CommentEntry stored = new CommentEntry(entry.getAuthor(), entry.getText());
		stored.comment = new CellComment(0, 0, entries.size());
		entries.add(stored);
		return stored;
	}

	/** The comment at the cell, or null. */
	public CellComment findComment(int row, int col) {
		for (CommentEntry entry : entries) {
			if (entry != null && entry.comment.getRow() == row && entry.comment.getCol() == col) return entry.comment;
		}
		return null;
	}

	public void removeInRange(CellRange range) {
		for (int i = 0; i < entries.size(); i++) {
			CommentEntry entry = entries.get(i);
			if (entry != null && range.contains(entry.comment.getRow(), entry.comment.getCol())) entries.set(i, null);
		}
	}

	/** Moves the comments as the change moves their cells and drops those whose cells go; target gets the result. */
	public void applyChange(CellChange change, CellComments target) {
		for (int i = 0; i < entries.size(); i++) {
			CommentEntry entry = entries.get(i);
			if (entry == null) continue;
			CellComment comment = entry.comment;
			CellRange cell = RangeShifter.shiftRange(change, new CellRange(comment.getRow(), comment.getCol(), comment.getRow(), comment.getCol()));
			if (cell == null) {
				entries.set(i, null);
			} else {
				comment.setRow(cell.start.row);
				comment.setCol(cell.start.col);
			}
		}
		if (target != this) {
			target.entries.clear();
			target.entries.addAll(entries);
			entries.clear();
		}
	}
}
