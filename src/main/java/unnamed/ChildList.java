package unnamed;

/**
 * The add-in functions a workbook offers its formulas beyond the built-in ones. The workbooks
 * here offer none, so getChildren gives null.
 */
public interface ChildList {
}
