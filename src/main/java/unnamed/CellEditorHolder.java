package unnamed;

/**
 * What holds the keyboard while a cell is edited: it tells its listener when the edit starts and
 * ends (KeyboardFocusMode listens while it is on).
 */
public interface CellEditorHolder {
    /** null stops the telling. */
    void setListener(CellEditor.Listener listener);
}
