package unnamed;

/**
 * The workbook's own protection: its sheet structure or its windows locked. While it is on, the
 * book keeps no undo log.
 */
public final class Protection {
    private final boolean structureLocked;
    private final boolean windowsLocked;

    public Protection(boolean structureLocked, boolean windowsLocked) {
        this.structureLocked = structureLocked;
        this.windowsLocked = windowsLocked;
    }

    public final boolean isProtected() {
        return structureLocked || windowsLocked;
    }

    /** Sheets can't be added, removed, moved, renamed or hidden. */
    public final boolean isStructureProtected() {
        return structureLocked;
    }

    public final boolean isWindowProtected() {
        return windowsLocked;
    }
}
