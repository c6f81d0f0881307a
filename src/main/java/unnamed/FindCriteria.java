package unnamed;

/**
 * What a find or replace on a sheet (SheetFinder) looks for, from which cell, in which order.
 */
public final class FindCriteria {
    public enum LookIn {
        VALUES, FORMULAS, COMMENTS
    }

    public String text;
    /** The cell the search starts after; -1, -1 starts before the first cell. */
    public int row = -1;
    public int col = -1;
    public boolean forward = true;
    public LookIn lookIn = LookIn.VALUES;
    public boolean searchByRows = true;
    public boolean matchWholeCell;
    public boolean matchCase;
    /** Full-width and half-width forms of a character count as different. */
    public boolean matchWidth;
    /** The most matches that one criteria finds; 0 for no limit. */
    public int resultLimit;
    /** Matches found so far with this criteria. */
    int found;
    public volatile boolean cancelled;
}
