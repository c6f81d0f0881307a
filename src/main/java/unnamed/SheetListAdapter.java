package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the tabs of a sheet strip: one tab per sheet of the workbook, named after the sheet and
 * underlined in its tab colour.
 */
public final class SheetListAdapter extends BasePagerAdapter {
    public SheetController sheetModel;
    /** Whether the tab's text sits at its top edge (a strip hanging under the title bar). */
    public boolean indicatorTop = true;

    public SheetListAdapter(SheetController sheetModel) {
        this.sheetModel = sheetModel;
    }

    @Override
    public int getCount() {
        return this.sheetModel == null ? 0 : this.sheetModel.getSheetCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BookHolder sheet = this.sheetModel.getSheet(position);
        TextView tab = new TextView(container.getContext());
        tab.setText(sheet.name());
        tab.setGravity(Gravity.CENTER_HORIZONTAL | (this.indicatorTop ? Gravity.TOP : Gravity.BOTTOM));
        int color = sheet.getTabColor();
        if (color != 0) {
            tab.setBackgroundColor(color);
        }
        // A hidden sheet keeps its place in the strip, so the strip's indices stay the workbook's.
        tab.setVisibility(sheet.isVisible() ? View.VISIBLE : View.GONE);
        container.addView(tab, position);
        return tab;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
