/*
 * Fills a list with AppChooserItem rows, each showing an icon and a name. Row views are reused
 * through a ViewHolder kept as the view tag. setData must be called before the list asks for a
 * count, because items starts out null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.R;

import java.util.List;

public final class LauncherAdapter extends BaseAdapter {
    private Context mContext;
    private List<AppChooserItem> items;

    public LauncherAdapter(Context context) {
        mContext = context;
    }

    public final int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position rather than the AppChooserItem; callers must index the data
     * themselves.
     */
    public final Object getItem(int i) {
        return Integer.valueOf(i);
    }

    /**
     * The id equals the position.
     */
    public final long getItemId(int i) {
        return Integer.valueOf(i).longValue();
    }

    /**
     * Stores the reference only and does not call notifyDataSetChanged, so a list already showing
     * this adapter is not told of the change here.
     */
    public final void setData(List<AppChooserItem> list) {
        items = list;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A row is inflated only when there is no recycled view. A null parent means the root
        // layout params of the XML are not applied.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.documents_filebrowser_launcher_item, null);
            vh.iconView = (ImageView) view.findViewById(R.id.documents_filebrowser_launcher_image);
            vh.labelView = (TextView) view.findViewById(R.id.documents_filebrowser_launcher_text);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.iconView.setImageDrawable(items.get(i).icon);
        vh.labelView.setText(items.get(i).name);
        return view;
    }

    static final class ViewHolder {
        public ImageView iconView;
        public TextView labelView;
    }
}
