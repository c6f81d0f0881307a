package unnamed;

/** A workbook that may offer add-in functions to its formulas. */
public interface ChildHolder {
	ChildList getChildren();
}
