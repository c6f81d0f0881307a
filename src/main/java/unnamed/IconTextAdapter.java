/*
 * Backs a list of icon-and-label rows from IconTextPair items. Each row shows its icon and text by
 * resource id through a recycled layout holding an ImageView and a TextView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import java.util.ArrayList;
import java.util.List;

public class IconTextAdapter extends BaseAdapter {

    final class ViewHolder {
        ImageView iconView;
        TextView textView;
    }

    private Context mContext;
    private List<IconTextPair> items;

    public IconTextAdapter(Context context) {
        mContext = context;

        items = new ArrayList<IconTextPair>();
    }

    /**
     * Does not notify observers; after adding to an attached adapter the caller must call
     * notifyDataSetChanged.
     */
    public final void addItem(IconTextPair item) {
        items.add(item);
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
        // The text resource id doubles as the row id, so two items with the same label share an
        // id.
        return items.get(position).textResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.phone_documents_open_textimage_item, null);
            holder = new ViewHolder();

            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.image);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IconTextPair item = items.get(position);
        // A null item leaves a recycled row showing its previous icon and text.
        if (item != null) {
            // The icon is applied as the view background, not as its image source.
            holder.iconView.setBackgroundResource(item.iconResId);
            holder.textView.setText(item.textResId);
        }

        return convertView;
    }
}
