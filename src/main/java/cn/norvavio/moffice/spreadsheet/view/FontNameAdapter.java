package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import unnamed.StyleTable;

/**
 * The font name grid of the spreadsheet's font menu: one cell per listed font, by the family code
 * that StyleTable.getFontNames gives (cell p is code p + 8), showing the font's name. The selected
 * font carries a blue mark.
 */
public class FontNameAdapter extends BaseAdapter {
    static final int SELECTED_COLOR = Color.parseColor("#298ae2");
    static final int NORMAL_COLOR = Color.parseColor("#4e5d6d");
    static final String SELECTED_MARK = "\u2713";

    final Context context;
    final int[] fontNames;
    int selectedIndex = -1;

    public FontNameAdapter(Context context, int[] fontNames) {
        this.context = context;
        this.fontNames = fontNames != null ? fontNames : new int[0];
    }

    /** -1 selects no cell. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : newCell(context);
        String name = StyleTable.getFontName(fontNames[position]);
        cell.setText(position == selectedIndex ? SELECTED_MARK + " " + name : name);
        cell.setTextColor(position == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        return cell;
    }

    static TextView newCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        return cell;
    }
}
