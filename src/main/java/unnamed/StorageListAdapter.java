/*
 * Binds an array of StorageListItem to list rows showing a title, an icon and two buttons, edit
 * and delete, which appear only in edit mode and only for deletable items. Rows are recycled
 * through a ViewHolder kept in each view's tag. setItems and setEditMode assign the field and
 * notify observers on the calling thread, with no hand-off to another thread. Button clicks pass
 * the row's item to an optional ItemActionListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

/**
 * StorageManagerView内容listview的adapter，可设置显示、删除选项
 * 
 */
public final class StorageListAdapter extends BaseAdapter
{
    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    static final class ViewHolder
    {
        public TextView titleView;
        public ImageView icon;
        public ImageButton editButton;
        public ImageButton deleteButton;
        
    }

    private LayoutInflater inflater;

    private Context mContext;

    private StorageListItem[] items;

    // 列表事件回调
    private ItemActionListener listener;

    // 是否编辑模式状态
    private boolean editMode;

    private int layoutId;

    public StorageListAdapter(Context context)
    {
        // With a null listener, button clicks do nothing.
        this(context, null);
    }

    public StorageListAdapter(Context context, ItemActionListener listener)
    {
        mContext = context;
        this.listener = listener;
        inflater = LayoutInflater.from(mContext);
        layoutId = R.layout.public_cloudstorage_listitem;
        editMode = false;
    }

    public final void setItems(StorageListItem[] items)
    {
        // Keeps the array itself, so later changes to its elements appear only after another
        // notification.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置是否编辑模式状态
     * @param editMode 是否为true
     */
    public final void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public final StorageListItem getItemAt(int position)
    {
        // There is no bounds check, so callers must pass positions below getCount.
        return items == null ? null : items[position];
    }
    
    @Override
    public final int getCount()
    {
        return items == null ? 0 : items.length;
    }

    @Override
    public final Object getItem(int p1)
    {
        return getItemAt(p1);
    }

    @Override
    public final long getItemId(int p1)
    {
        return p1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup p3)
    {
        ViewHolder holder = null;
        // A recycled row that has no ViewHolder tag is treated like no row at all, and a new one
        // is inflated.
        if(convertView!=null)
            holder = (ViewHolder)convertView.getTag();
        if (holder == null)
        {
            convertView = inflater.inflate(layoutId,
                    null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.storagelist_item_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.storagelist_item_icon);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.storagelist_item_delete);
            holder.editButton = (ImageButton) convertView.findViewById(R.id.storagelist_item_edit);
            convertView.setTag(holder);
        }
        final StorageListItem item = getItemAt(position);
        holder.titleView.setText(item.title);
        holder.icon.setImageBitmap(item.icon);
        // Click listeners are replaced on every bind, so a recycled row acts on its current item
        // and not on the one it first showed.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    // Delete reports through onItemSelected; the edit button below reports through
                    // onItemOpened.
                    listener.onItemSelected(item);
                }
            }
            
        });
        holder.editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                {
                    listener.onItemOpened(item);
                }
            }
            
        });
        // Both buttons are set on every bind because a recycled row keeps its last visibility. In
        // edit mode they show together for a deletable item and hide together otherwise.
        if(editMode)
        {
            if(item.deletable)
            {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.editButton.setVisibility(View.VISIBLE);
            }else
            {
                holder.deleteButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
            }
        }else
        {
            holder.deleteButton.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.GONE);
        }
        return convertView;
    }

}
