/*
 * Shows file entries in a grid, each cell with an icon, the file name and a line combining size
 * and date. Each item string is split by MyDocumentSearcher's path, size and date helpers, and the
 * icon is chosen from the file name.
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

import java.util.List;

public final class FileGridAdapter extends ArrayAdapter<String> {
    /**
     * The resource id goes only to ArrayAdapter; getView below ignores it and inflates its own
     * cell layout.
     */
    public FileGridAdapter(Context ctx, int itemVisible, List<String> files) {
        super(ctx, itemVisible, files);
    }

    public FileGridAdapter(Context context) {
        super(context, 0);
    }

    public FileGridAdapter(Context context, List<String> list) {
        super(context, 0, list);
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        FileGridHolder holder;
        View itemView;
        // Cells are inflated once; recycled cells reuse the holder stored in their tag.
        if (convertView == null) {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.documents_mydocument_gridview_item, null);
            holder = new FileGridHolder();
            holder.nameText = (TextView) itemView.findViewById(R.id.filename_text);
            holder.infoText = (TextView) itemView.findViewById(R.id.fileinfo_text);
            holder.icon = (ImageView) itemView.findViewById(R.id.grid_item_image);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (FileGridHolder) convertView.getTag();
        }
        String item = getItem(index);
        String fileName = StringUtils.getFileName(MyDocumentSearcher.getPathPart(item));
        // Size and date are joined with two spaces, so size S and date D give "S  D".
        String fileInfo = MyDocumentSearcher.getSizePart(item).concat("  ").concat(MyDocumentSearcher.getDatePart(item));
        holder.icon.setImageBitmap(OfficeApp.getInstance().dataPlugin.getLocationIcon(fileName));
        holder.nameText.setText(fileName);
        holder.infoText.setText(fileInfo);
        return itemView;
    }

    static final class FileGridHolder {
        ImageView icon;
        TextView nameText;
        TextView infoText;
    }
}
