/*
 * Backs a grid view with a list of maps. getView fills one TextView per entry, and
 * setSelectedIndex changes which position is drawn as selected and asks the grid to rebind its
 * cells.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The cells of a grid of choices, each a picture ("img", a drawable id) over its name ("name", a
 * string id). The selected cell is shown selected; -1 selects none.
 */
public final class IconGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map<String, Object>> items;
    /**
     * Position of the highlighted cell; -1, or any position outside the list, leaves every cell
     * unselected.
     */
    private int selectedIndex = -1;

    public IconGridAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Each entry must hold Integer
        // values under "img" and "name", because a missing value fails when it is unboxed.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Map<String, Object> item = items.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) item.get("img"), 0, 0);
        cell.setText((Integer) item.get("name"));
        // Both states are set on every bind, so a recycled cell that was selected is cleared when
        // it shows another position.
        cell.setSelected(position == selectedIndex);
        cell.setActivated(position == selectedIndex);
        return cell;
    }
}
