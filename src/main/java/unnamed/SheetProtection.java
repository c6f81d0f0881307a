package unnamed;

/**
 * A sheet's protection: whether it is on, its password hash, and which actions stay allowed while
 * it is on (as the sheetProtection element of a worksheet gives them). The state flags are the
 * same fact under the names the modules read; setProtected keeps them equal.
 */
public class SheetProtection {
    public static final int OBJECTS = 1;
    public static final int SCENARIOS = 1 << 1;
    public static final int FORMAT_CELLS = 1 << 2;
    public static final int FORMAT_COLUMNS = 1 << 3;
    public static final int FORMAT_ROWS = 1 << 4;
    public static final int INSERT_COLUMNS = 1 << 5;
    public static final int INSERT_ROWS = 1 << 6;
    public static final int INSERT_HYPERLINKS = 1 << 7;
    public static final int DELETE_COLUMNS = 1 << 8;
    public static final int DELETE_ROWS = 1 << 9;
    public static final int SELECT_LOCKED_CELLS = 1 << 10;
    public static final int SORT = 1 << 11;
    public static final int AUTO_FILTER = 1 << 12;
    public static final int PIVOT_TABLES = 1 << 13;
    public static final int SELECT_UNLOCKED_CELLS = 1 << 14;

    /** A newly protected sheet still allows objects, scenarios and selecting any cell. */
    public static final int DEFAULT_ALLOWED = OBJECTS | SCENARIOS | SELECT_LOCKED_CELLS | SELECT_UNLOCKED_CELLS;

    public boolean isProtected;
    public boolean locked;
    public boolean enabled;
    public boolean protectionEnabled;
    public boolean sheetProtected;
    /** False while the book itself can't be changed (read only). */
    public boolean editable = true;
    public int passwordHash;
    private int allowed = DEFAULT_ALLOWED;

    public void setProtected(boolean on) {
        isProtected = on;
        locked = on;
        enabled = on;
        protectionEnabled = on;
        sheetProtected = on;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public void setAllowed(int actions, boolean allow) {
        allowed = allow ? (allowed | actions) : (allowed & ~actions);
    }

    private boolean allows(int action) {
        return (allowed & action) != 0;
    }

    /** Nothing to write: not protected, no password, default permissions. */
    public boolean isEmpty() {
        return !sheetProtected && passwordHash == 0 && allowed == DEFAULT_ALLOWED;
    }

    public boolean isObjectsAllowed() {
        return allows(OBJECTS);
    }

    public boolean allowsEditObjects() {
        return isObjectsAllowed();
    }

    public boolean allowEditObjects() {
        return isObjectsAllowed();
    }

    public boolean isScenariosAllowed() {
        return allows(SCENARIOS);
    }

    public boolean isFormatCellsAllowed() {
        return allows(FORMAT_CELLS);
    }

    /** Merging and other cell formatting. */
    public boolean isEditAllowed() {
        return isFormatCellsAllowed();
    }

    public boolean isFormatColumnsAllowed() {
        return allows(FORMAT_COLUMNS);
    }

    /** Hiding and sizing columns. */
    public boolean isColumnEditAllowed() {
        return isFormatColumnsAllowed();
    }

    public boolean isFormatRowsAllowed() {
        return allows(FORMAT_ROWS);
    }

    public boolean isRowEditAllowed() {
        return isFormatRowsAllowed();
    }

    public boolean isInsertColumnsAllowed() {
        return allows(INSERT_COLUMNS);
    }

    public boolean allowInsertColumns() {
        return isInsertColumnsAllowed();
    }

    public boolean isInsertRowsAllowed() {
        return allows(INSERT_ROWS);
    }

    public boolean allowInsertRows() {
        return isInsertRowsAllowed();
    }

    public boolean isInsertHyperlinksAllowed() {
        return allows(INSERT_HYPERLINKS);
    }

    public boolean isDeleteColumnsAllowed() {
        return allows(DELETE_COLUMNS);
    }

    public boolean isDeleteRowsAllowed() {
        return allows(DELETE_ROWS);
    }

    public boolean isSelectLockedCellsAllowed() {
        return allows(SELECT_LOCKED_CELLS);
    }

    public boolean isSelectUnlockedCellsAllowed() {
        return allows(SELECT_UNLOCKED_CELLS);
    }

    public boolean isSortAllowed() {
        return allows(SORT);
    }

    public boolean isAutoFilterAllowed() {
        return allows(AUTO_FILTER);
    }

    public boolean isPivotTablesAllowed() {
        return allows(PIVOT_TABLES);
    }
}
