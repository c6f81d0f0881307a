package unnamed;

import android.view.View;

/**
 * What the spreadsheet's modes work on: the grid view of the open workbook and the grid of its
 * shown sheet.
 */
public class Host {
    private final View view;
    private final SheetGrid sheetGrid;

    public Host(View view, SheetGrid sheetGrid) {
        this.view = view;
        this.sheetGrid = sheetGrid;
    }

    public final View getView() {
        return view;
    }

    public final SheetGrid getSheetGrid() {
        return sheetGrid;
    }
}
