/*
 * Fills list rows from an array of Dropbox entries, reusing a recycled row when one is given;
 * setItems and setWidth each redraw the list, and the width decides whether file rows also show
 * date and size. The icon comes from the folder flag or, for files, from the name's extension.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxEntry;
import cn.norvavio.moffice_eng.R;

/**
 * Rows of a Dropbox folder listing: icon by kind, name, and on screens wider than 640 px also the
 * date and size of files.
 */
public final class FileAdapter extends BaseAdapter {
    private final Context context;
    private DropboxEntry[] items;
    private int width;

    public FileAdapter(Context context) {
        this.context = context;
    }

    /** null empties the list. */
    public final void setItems(DropboxEntry[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setWidth(int width) {
        this.width = width;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null items give zero rows; getItem and getView index the array directly.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.documents_files_item, parent, false);
        }
        DropboxEntry entry = items[position];
        // An entry without metadata counts as a file, so it gets an extension icon and no details.
        boolean folder = entry.metadata != null && entry.metadata.isDir;
        ((ImageView) view.findViewById(R.id.fb_file_icon)).setImageResource(folder ? R.drawable.documents_icon_folder
                : iconOf(entry.getName()));
        ((TextView) view.findViewById(R.id.fb_filename_text)).setText(entry.getName());
        TextView date = (TextView) view.findViewById(R.id.fb_file_last_modified_date_text);
        TextView size = (TextView) view.findViewById(R.id.fb_filesize_text);
        // Width starts at 0, so details stay hidden until setWidth passes more than 640; for
        // example 800 shows a file's date and size, while 640 hides them.
        boolean details = width > 640 && !folder && entry.metadata != null;
        // Visibility is set both ways because a recycled row may still show the previous entry's
        // state.
        date.setVisibility(details ? View.VISIBLE : View.GONE);
        size.setVisibility(details ? View.VISIBLE : View.GONE);
        if (details) {
            date.setText(DateUtil.formatDate(entry.getModifiedTime()));
            size.setText(DateUtil.formatFileSize(entry.metadata.bytes));
        }
        return view;
    }

    private static int iconOf(String name) {
        // Without a dot lastIndexOf gives -1, so the whole name is taken: "report.docx" gives
        // "docx" and the doc icon, "notes" gives the other icon.
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (extension.startsWith("doc") || extension.startsWith("dot")) {
            return R.drawable.documents_icon_doc;
        } else if (extension.startsWith("xl") || extension.equals("csv")) {
            return R.drawable.documents_icon_xls;
        } else if (extension.startsWith("pp") || extension.startsWith("pot")) {
            return R.drawable.documents_icon_ppt;
        } else if (extension.equals("pdf")) {
            return R.drawable.documents_icon_pdf;
        } else if (extension.equals("txt")) {
            return R.drawable.documents_icon_text;
        }
        return R.drawable.documents_icon_other;
    }
}
