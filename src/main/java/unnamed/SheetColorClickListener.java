/*
 * Shows a palette of tab colors for one sheet tab and applies the chosen color to the active
 * sheet. The palette view is inflated once per listener and then reused. Each click refreshes the
 * selected color from the sheet at index, sizes the grid to the space below the tapped view, and
 * shows the palette through the shared ExtractPanelManager. Picking a color writes the sheet's tab
 * color inside a workbook transaction and tints the button.
 */
package unnamed;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.view.ColorGridAdapter;
import cn.norvavio.moffice_eng.R;

final class SheetColorClickListener implements View.OnClickListener {
    final TabButton button;
    final int index;
    final SheetTabsController tabs;
    /**
     * Inflated lazily on the first click and kept afterwards, so the grid's item listener is
     * attached only once.
     */
    private View colorPalette;

    SheetColorClickListener(SheetTabsController controller, TabButton tabButton, int sheetIndex) {
        this.tabs = controller;
        this.button = tabButton;
        this.index = sheetIndex;
    }

    @Override
    public final void onClick(View view) {
        this.button.dismissOperationMenu();
        int maxHeight = view.getContext().getResources().getDimensionPixelSize(R.dimen.et_font_color_gridview_height);
        int paletteWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.et_font_color_gridview_width);
        if (this.colorPalette == null) {
            this.colorPalette = (LinearLayout)LayoutInflater.from(view.getContext()).inflate(2130903204, null);
            GridView grid = (GridView)this.colorPalette.findViewById(R.id.et_font_highlight_color_dialog_gridview);
            grid.setAdapter(new ColorGridAdapter(view.getContext(), TabColorPalettes.mapToTarget(this.tabs.workbook.getPalette().getColorList())));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                    // Position 0 keeps color 0 and index 65. Any other position p uses mapped
                    // palette entry p - 1 and the palette index found for that color. For example,
                    // position 3 takes entry 2.
                    int color = 0;
                    int colorIndex = 65;
                    if(position > 0) {
                        color = TabColorPalettes.mapToTarget(tabs.workbook.getPalette().getColorList())[position - 1];
                        colorIndex = tabs.workbook.getPalette().findIndex(color);
                    }

                    Transaction transaction = tabs.workbook.beginTransaction();

                    // The sheet's tab color and the button tint are committed together. Any
                    // exception rolls the transaction back, and the panel is dismissed in either
                    // case.
                    try {
                        transaction.start();
                        tabs.workbook.getActiveSheet().setTabColor(colorIndex);
                        button.setBgColor(color);
                        transaction.commit();
                    } catch (Exception e) {
                        transaction.rollback();
                    }

                    ExtractPanelManager.getInstance().dismiss();
                }
            });
        }

        GridView grid = (GridView)this.colorPalette.findViewById(R.id.et_font_highlight_color_dialog_gridview);
        ColorGridAdapter adapter = (ColorGridAdapter)grid.getAdapter();
        int tabColor = this.tabs.workbook.getSheetAt(this.index).getTabColor();
        // Indexed values are resolved to a color through the workbook palette before the selection
        // is marked. Other values are used as the color itself.
        if(ColorUtils.isIndexedColor(tabColor)) {
            adapter.setSelectedColor(this.tabs.workbook.getPalette().getColor((short)tabColor));
        } else {
            adapter.setSelectedColor(tabColor);
        }

        adapter.notifyDataSetChanged();
        int screenHeight = WindowUtils.getScreenHeight(view.getContext());
        int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);
        Rect bounds = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        // Four fifths of the space below the tapped view is compared with maxHeight. If it is at
        // most maxHeight, the grid wraps its content; otherwise the grid is capped at maxHeight.
        // For example, 500 px below gives 400, which against a 450 px max means wrap content.
        if ((screenHeight - bounds.bottom << 2) / 5 <= maxHeight) {
            grid.setLayoutParams(new LinearLayout.LayoutParams(paletteWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            grid.setLayoutParams(new LinearLayout.LayoutParams(paletteWidth, maxHeight));
        }

        ExtractPanelManager.getInstance().show(this.button, this.colorPalette);
        ClickStatReporter.report("et_sheet_color_action");
    }
}
