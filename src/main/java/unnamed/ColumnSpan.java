package unnamed;

/**
 * The sheets first to last of this workbook that an extern sheet covers; -1 for none, -2 for the
 * sheet the formula is on.
 */
public final class ColumnSpan {
	public final int first;
	public final int last;

	public ColumnSpan(int first, int last) {
		this.first = first;
		this.last = last;
	}

	public boolean isValid() {
		return first >= 0 && first <= last;
	}
}
