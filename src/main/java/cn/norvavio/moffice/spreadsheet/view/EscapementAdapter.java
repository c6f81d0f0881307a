package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The fill colour grid of the spreadsheet's font menu: cell 0 turns the fill off, and cell p >= 1
 * is the palette colour of index p - 1 + 8, as in the font colour grid.
 */
public class EscapementAdapter extends FontNameAdapter {
    private static final String OFF_LABEL = "-";

    public EscapementAdapter(Context context, int[] fontNames) {
        super(context, fontNames);
    }

    @Override
    public int getCount() {
        return fontNames.length + 1;
    }

    /** Null for the "off" cell. */
    @Override
    public Object getItem(int position) {
        return position == 0 ? null : fontNames[position - 1];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : newCell(context);
        if (position == 0) {
            cell.setBackgroundColor(Color.WHITE);
            cell.setText(OFF_LABEL);
            cell.setTextColor(position == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        } else {
            cell.setBackgroundColor(fontNames[position - 1]);
            cell.setText(position == selectedIndex ? SELECTED_MARK : "");
            cell.setTextColor(SELECTED_COLOR);
        }
        return cell;
    }
}
