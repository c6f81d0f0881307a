package unnamed;

import java.util.Comparator;

import cn.norvavio.moss.engine.sort.StringSorter;

/**
 * One cell of an auto filter's column as the filter reads it: its row, the kind of its value
 * (as Sheet.getCellFlag gives it), its text and its number. Two are equal when their texts are,
 * ignoring case, as the filter's value list shows each text once.
 */
public final class FilterRow {
	private final int row;
	private final int cellType;
	private final String text;
	private final double number;

	public FilterRow(Sheet sheet, int row, int col) {
		this.row = row;
		this.cellType = sheet.getCellFlag(row, col);
		this.text = sheet.getCellText(row, col);
		this.number = sheet.getNumber(row, col);
	}

	public int getRowIndex() {
		return row;
	}

	public int getCellType() {
		return cellType;
	}

	public String getText() {
		return text;
	}

	/** The number of a number cell, 1 or 0 for a boolean, the code of an error, else 0. */
	public double getNumber() {
		return number;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof FilterRow && ((FilterRow) other).text.equalsIgnoreCase(text);
	}

	@Override
	public int hashCode() {
		return text.toLowerCase().hashCode();
	}

	/** Smallest number first. */
	public static Comparator<FilterRow> valueComparator() {
		return new Comparator<FilterRow>() {
			@Override
			public int compare(FilterRow a, FilterRow b) {
				return Double.compare(a.number, b.number);
			}
		};
	}

	/** Text in the order of the device's language. */
	public static Comparator<FilterRow> textComparator() {
		return new Comparator<FilterRow>() {
			@Override
			public int compare(FilterRow a, FilterRow b) {
				return StringSorter.collator().compare(a.text, b.text);
			}
		};
	}

	/** Top row first. */
	public static Comparator<FilterRow> rowComparator() {
		return new Comparator<FilterRow>() {
			@Override
			public int compare(FilterRow a, FilterRow b) {
				return a.row - b.row;
			}
		};
	}
}
