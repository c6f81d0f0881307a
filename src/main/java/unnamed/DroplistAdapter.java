/*
 * Renders file records as droplist rows, each with a type icon, the file name and a close button.
 * Row taps and close taps go to an ItemListener, carrying the adapter position captured when the
 * row was built. The record marked ACTIVATE gets a pressed background and a hidden close button.
 * setList replaces all rows at once, and removeItemAt removes them one at a time.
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

import java.util.HashMap;
import java.util.List;

public final class DroplistAdapter extends ArrayAdapter {
    /**
     * Maps each file type to the icon shown on its row; only these four types have entries.
     */
    private static HashMap<FileRecord.FileType, Integer> documentIcons = new HashMap();

    static {
        documentIcons.put(FileRecord.FileType.WRITER, R.drawable.documents_icon_doc);
        documentIcons.put(FileRecord.FileType.ET, R.drawable.documents_icon_xls);
        documentIcons.put(FileRecord.FileType.PPT, R.drawable.documents_icon_ppt);
        documentIcons.put(FileRecord.FileType.PDF, R.drawable.documents_icon_pdf);
    }

    ItemListener listener;
    private Context mContext;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private ViewHolder holder;

    public DroplistAdapter(Context context, ItemListener cb) {
        super(context, 0);
        mContext = context;
        listener = cb;
        inflater = LayoutInflater.from(mContext);
        itemLayoutId = R.layout.phone_public_multi_doc_droplist_item;
    }

    /**
     * Returns the position of the first ACTIVATE row, or -1 when none is found. With fewer than
     * two rows it returns -1 without checking.
     */
    public final int findActivePosition() {
        int activeCount = getCount();
        if (activeCount > 1) {
            for (int position = 0; position < activeCount; position++) {
                if (((FileRecord) getItem(position)).fileStatus == FileRecord.FileStatus2.ACTIVATE) {
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * Matches by file path rather than by object identity and returns the first equal path. Like
     * findActivePosition, it returns -1 when there are fewer than two rows.
     */
    @Override
    public final int getPosition(Object _item) {
        FileRecord item = (FileRecord) _item;
        int count = getCount();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                String filePath = ((FileRecord) getItem(i)).filePath;
                if (filePath.equals(item.filePath)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and ViewHolder, so the holder field only refers to the most
        // recently built row. The final local copy keeps each listener bound to its own row.
        convertView = inflater.inflate(itemLayoutId, null);
        holder = new ViewHolder();
        holder.itemView = convertView.findViewById(R.id.multi_doc_droplist_item);
        holder.iconView = convertView.findViewById(R.id.item_icon);
        holder.nameView = convertView.findViewById(R.id.item_name);
        holder.closeView = convertView.findViewById(R.id.item_close);
        convertView.setTag(holder);

        final ViewHolder holder = this.holder;
        final FileRecord item = (FileRecord) getItem(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // On SDK versions below 10, the pressed background is set by hand when the row is
                // tapped.
                if (OfficeApp.getSdkVersion() < 10) {
                    holder.itemView.setBackgroundResource(R.drawable.phone_public_multi_doc_droplist_selector_bg_pressed);
                }
                listener.onItemClick(position, item);
            }
        });

        holder.iconView.setImageResource((documentIcons.get(item.fileType)));

        holder.nameView.setText(StringUtils.getFileName(item.filePath));

        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onItemClose(position, item);
            }
        });
        // The active document is highlighted and cannot be closed from the list
        if (item.fileStatus == FileRecord.FileStatus2.ACTIVATE) {
            holder.itemView.setBackgroundResource(R.drawable.phone_public_multi_doc_droplist_selector_bg_pressed);
            holder.closeView.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.phone_public_multi_doc_droplist_selector);
            holder.closeView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Notification is switched off so that remove() does not fire its own update. The explicit
     * notifyDataSetChanged then sends a single update and turns automatic notification back on. A
     * null item at the position leaves the list unchanged.
     */
    public final void removeItemAt(int position) {
        FileRecord item = (FileRecord) getItem(position);
        if (item != null) {
            setNotifyOnChange(false);
            remove(item);
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the rows are replaced in the
     * given order.
     */
    public final void setList(List<FileRecord> values) {
        if (values != null) {
            clear();
            for (FileRecord item : values) {
                add(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Positions passed here are adapter positions, not ListView positions, so a list header does
     * not shift them.
     */
    interface ItemListener {
        void onItemClick(int paramInt, FileRecord paramDocument);

        void onItemClose(int paramInt, FileRecord paramDocument);
    }

    final static class ViewHolder {
        public View closeView;
        public ImageView iconView;
        public View itemView;
        public TextView nameView;
    }
}
