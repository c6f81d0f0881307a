package jp.velberia.officekdrive.documentmanager.storage;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.velberia.officekdrive.R;

/**
 * Rows of the storage list. In edit mode an editable storage shows its delete and edit buttons,
 * which remove the storage or open its settings in the owning Storage view.
 */
public final class StorageAdapter extends BaseAdapter {

    /** One configured storage: its key, shown name, icon, and whether the user may change it. */
    public static final class StorageItem {
        public final String key;
        public final String name;
        public final Bitmap icon;
        public final boolean editable;

        public StorageItem(String key, String name, Bitmap icon, boolean editable) {
            this.key = key;
            this.name = name;
            this.icon = icon;
            this.editable = editable;
        }
    }

    /** Kept as the row's tag so a recycled row skips the view lookups. */
    static final class ViewHolder {
        TextView titleView;
        ImageView icon;
        ImageButton editButton;
        ImageButton deleteButton;
    }

    private final Storage storage;
    private final LayoutInflater inflater;
    private StorageItem[] items;
    private boolean editing;

    public StorageAdapter(Storage storage) {
        this.storage = storage;
        this.inflater = LayoutInflater.from(storage.getContext());
    }

    /** The array is kept as given; null shows an empty list. */
    public void setItems(StorageItem[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return this.editing;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : null;
        if (holder == null) {
            convertView = this.inflater.inflate(R.layout.public_cloudstorage_listitem, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.storagelist_item_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.storagelist_item_icon);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.storagelist_item_delete);
            holder.editButton = (ImageButton) convertView.findViewById(R.id.storagelist_item_edit);
            convertView.setTag(holder);
        }
        final StorageItem item = this.items[position];
        holder.titleView.setText(item.name);
        holder.icon.setImageBitmap(item.icon);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageAdapter.this.storage.removeStorage(item.name);
            }
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageAdapter.this.storage.editStorage(item.name);
            }
        });
        // Set on every bind, so a recycled row never keeps the buttons of its previous item.
        final int visibility = this.editing && item.editable ? View.VISIBLE : View.GONE;
        holder.deleteButton.setVisibility(visibility);
        holder.editButton.setVisibility(visibility);
        return convertView;
    }
}
