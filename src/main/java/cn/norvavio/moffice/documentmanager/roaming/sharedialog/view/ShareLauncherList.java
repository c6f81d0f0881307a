/*
 * Builds a vertical layout holding one ListView whose rows are plain TextViews made from the given
 * items; the constructor wires the rows and the taps, so items and listener are fixed at creation.
 */
package cn.norvavio.moffice.documentmanager.roaming.sharedialog.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import unnamed.ShareLauncherItem;

/**
 * The share targets of a share dialog, one row each with its icon and name; a tap reports the
 * target.
 */
public class ShareLauncherList extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(ShareLauncherItem item);
    }

    public ShareLauncherList(Context context, final List<ShareLauncherItem> items, final OnItemClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        // Twelve density-independent pixels in screen pixels, truncated: a density of 1.5 gives
        // 18, 2.0 gives 24; it pads each row and spaces icon from name.
        final int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        ListView listView = new ListView(context);
        // Resource 0 is never inflated, since getView builds every row itself.
        listView.setAdapter(new ArrayAdapter<ShareLauncherItem>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled TextView is reused, and every property is set again below, so another
                // item's icon or text cannot linger.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                ShareLauncherItem item = getItem(position);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                row.setCompoundDrawablePadding(padding);
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
                row.setText(item.name);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a tap does nothing; position indexes items directly because the
                // list has no header rows.
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
