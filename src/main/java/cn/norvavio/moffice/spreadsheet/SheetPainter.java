package cn.norvavio.moffice.spreadsheet;

import unnamed.ChangeListener;

/**
 * Listens to the active sheet and redraws the sheet grid (ActivityRef.viewer) when the sheet's
 * cells, layout or drawing change.
 */
public final class SheetPainter implements ChangeListener {
    /** Redraws the grid; nothing while no grid is on the screen. */
    public void refresh() {
        if (ActivityRef.viewer != null) {
            ActivityRef.viewer.refresh();
        }
    }

    @Override
    public void onStructureChanged() {
        refresh();
    }

    @Override
    public void onChanged() {
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onClosed() {
    }
}
