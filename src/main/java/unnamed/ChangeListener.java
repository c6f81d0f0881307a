package unnamed;

/**
 * Hears a workbook's changes: its sheet list (structure), its cells, a redraw, and its closing.
 */
public interface ChangeListener {
    void onStructureChanged();

    void onChanged();

    void onRefresh();

    void onClosed();
}
