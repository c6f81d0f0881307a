package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The escapement grid of the spreadsheet's font menu: cell 0 turns the escapement off, and cell
 * p >= 1 names the font of code p - 1 + 8, as the font-name grid does.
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
            cell.setText(OFF_LABEL);
        } else {
            cell.setText(fontNames[position - 1]);
        }
        cell.setTextColor(position == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        return cell;
    }
}
