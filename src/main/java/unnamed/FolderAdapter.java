/*
 * Lists folder paths as rows showing the folder name, the full path and a folder icon,
 * highlighting at most one selected row. Every add goes through addUnique, so a path already
 * present is not added twice, and items must be Strings.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class FolderAdapter extends ArrayAdapter {
    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    /**
     * -1 means no row is highlighted, since no row index equals it.
     */
    private int selectedPosition = -1;

    public FolderAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public final void add(Object path) {
        addUnique((String) path);
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rows are redrawn through notifyDataSetInvalidated so the old highlight is removed and
        // the new one applied.
        notifyDataSetInvalidated();
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.documents_mydocument_folder_item, null);
            FolderHolder holder0 = new FolderHolder();
            holder0.nameText = (TextView) view.findViewById(R.id.folder_name);
            holder0.pathText = (TextView) view.findViewById(R.id.folder_path);
            holder0.icon = (ImageView) view.findViewById(R.id.folder_icon);
            view.setTag(holder0);
        } else {
            view = convertView;
        }
        FolderHolder holder = (FolderHolder) view.getTag();
        holder.nameText.setText(StringUtils.getFileName((String) getItem(index)));
        holder.pathText.setText((CharSequence) getItem(index));
        holder.icon.setImageBitmap(OfficeApp.getIconCache().getFolderIcon());
        // The selected row gets the shared selector drawable and a selected name view; every other
        // row has its background cleared, which also resets recycled views.
        if (index == this.selectedPosition) {
            view.setBackgroundDrawable(OfficeApp.getIconCache().getListSelectorDrawable());
            holder.nameText.setSelected(true);
        } else {
            view.setBackgroundDrawable(null);
            holder.nameText.setSelected(false);
        }
        return view;
    }

    /**
     * getPosition compares with String.equals, so "/a" and "/a/" count as different folders.
     */
    public final void addUnique(String folderPath) {
        if (getPosition(folderPath) < 0) {
            super.add(folderPath);
        }
    }

    static final class FolderHolder {
        TextView nameText;
        TextView pathText;
        ImageView icon;
    }
}
