package unnamed;

/**
 * Whether a DocumentEditor's content has changed since it was opened or saved. An auto-save
 * marks the state it leaves the document in as auto-saved; the document stays modified.
 */
public enum DocumentEditState {
    UNMODIFIED(false),
    MODIFIED(true);

    private final boolean modified;
    private boolean autoSaved;

    DocumentEditState(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    public void setAutoSaved(boolean autoSaved) {
        this.autoSaved = autoSaved;
    }
}
