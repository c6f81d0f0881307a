package unnamed;

/**
 * A change to a sheet's grid that moves cells: rows or columns inserted or deleted over range, or
 * the cells of range (the source) cut or copied to targetRange. kind, type and changeType name the
 * same value, as range and sourceRange do.
 */
public final class CellChange {
	public enum Kind {
		INSROW, DELROW, INSCOL, DELCOL, CUTPASTE, COPYPASTE
	}

	public final Kind kind;
	public final Kind type;
	public final Kind changeType;
	public final CellRange range;
	public final CellRange sourceRange;
	/** Where cut or copied cells go; null for inserts and deletes. */
	public final CellRange targetRange;

	public CellChange(CellRange range, Kind kind) {
		this(range, null, kind);
	}

	public CellChange(CellRange source, CellRange target, Kind kind) {
		this.kind = kind;
		this.type = kind;
		this.changeType = kind;
		this.range = source;
		this.sourceRange = source;
		this.targetRange = target;
	}
}
