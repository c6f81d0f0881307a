/*
 * Feeds ShareLauncherItem entries to a list view. Each row is built from the launcher item layout
 * and shows the item's icon and name.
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

public final class ShareLauncherAdapter extends BaseAdapter {
    private List<ShareLauncherItem> items;
    Context context;

    public ShareLauncherAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // setData must run before the list asks for the count, since the list starts out unset.
        return this.items.size();
    }

    @Override
    public final Object getItem(final int i) {
        // Returns the position instead of the item, so callers look up the entry in the list
        // themselves.
        return i;
    }

    @Override
    public final long getItemId(final int i) {
        return i;
    }

    @Override
    public final View getView(final int i, final View view, final ViewGroup viewGroup) {
        // A new row is inflated on every call without a parent; the recycled view passed in is not
        // reused.
        final View inflate = LayoutInflater.from(this.context).inflate(R.layout.documents_filebrowser_launcher_item, null);
        ((ImageView)inflate.findViewById(R.id.documents_filebrowser_launcher_image)).setImageDrawable(this.items.get(i).icon);
        ((TextView)inflate.findViewById(R.id.documents_filebrowser_launcher_text)).setText(this.items.get(i).name);
        return inflate;
    }

    public final void setData(final List<ShareLauncherItem> items) {
        this.items = items;
    }
}
