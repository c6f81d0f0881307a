/*
 * Binds a list of strings to recycled one-line drop-down rows. Each inflated row gets a holder tag
 * and the shared click listener once, and each bind rewrites the holder's index and text. A click
 * handler can therefore read the tapped row's current position from the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.norvavio.moffice_eng.R;

/**
 * The rows of a drop-down list of names. Each row carries a DropDownItemHolder as its tag, with
 * the row's text view and its index, and a tap on a row goes to the given listener.
 */
public final class DropDownAdapter extends BaseAdapter {
    public static final class DropDownItemHolder {
        public TextView textView;
        public int index;
    }

    private final Context context;
    private final List<String> items;
    private final View.OnClickListener itemClickListener;

    public DropDownAdapter(Context context, List<String> items, View.OnClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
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
        // The id is simply the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.public_simple_dropdown_item_1line, parent, false);
            holder = new DropDownItemHolder();
            // The row layout's root is cast to TextView, so that layout must be a single TextView.
            holder.textView = (TextView) convertView;
            convertView.setTag(holder);
            // Set only on a newly inflated view; a recycled view keeps the listener it already
            // has.
            convertView.setOnClickListener(itemClickListener);
        } else {
            holder = (DropDownItemHolder) convertView.getTag();
        }
        // Rewritten on every bind because a recycled view may now show a different position.
        holder.index = position;
        holder.textView.setText(items.get(position));
        return convertView;
    }
}
