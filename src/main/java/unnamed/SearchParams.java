package unnamed;

/**
 * What a find or replace in the spreadsheet looks for, and where it starts. A search that is
 * running checks cancelled and stops when it is set.
 */
public final class SearchParams {

    /** The part of a cell that is searched. */
    public enum Target {
        VALUES,
        FORMULAS,
        COMMENTS
    }

    /** A cell, by row and column. */
    public static final class Position {
        public int row;
        public int col;
    }

    public String keyword;
    /** The text typed into the phone search bar. */
    public String text;
    public boolean matchCase;
    public boolean wholeWord;
    public boolean useRegex;
    public boolean includeHidden;
    public boolean forward = true;
    public Target target = Target.VALUES;
    /** -1 starts from the first cell. */
    public int startRow = -1;
    public int startCol = -1;
    public final Position start = new Position();
    public volatile boolean cancelled;
}
