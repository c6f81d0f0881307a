/*
 * Turns a list of file entries into list rows that show an icon, name, date or path, and size,
 * with optional select checkboxes, a thumbtack checkbox, and delete and property buttons. Entries
 * whose canWrite is true are drawn as disabled header rows instead. A global bit mask, itemFlags,
 * decides which row parts appear, and itemFlagMap can hold a per-path mask that hasFlag reads in
 * its place. Selection state lives in checkedMap; addItems, remove and clear keep it in step with
 * the adapter's items, and each change is pushed to the SelectStateChangeListener. itemFlags
 * starts at zero, so rows show no date or size until resetFlags or the setters turn those bits on.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.KCustomFileListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public final class FileListAdapter extends ArrayAdapter {
    private static final String TAG = null;
    private final LayoutInflater inflater;
    /**
     * Receives row taps, thumbtack toggles, delete clicks and property clicks; set through
     * setCustomFileListViewListener.
     */
    KCustomFileListView.CustomFileListViewListener listener;
    // Bit flags: 1 date, 2 size, 8 check box, 16 delete button, 32 property button,
    // 64 setFileItemClickable, 128 thumbtack
    private int itemFlags;
    /**
     * Row layout currently in use; it switches between normalLayoutId and the wide-screen layout,
     * and getView compares it with ViewHolder.layoutId to decide whether a recycled row must be
     * rebuilt.
     */
    private int layoutId;
    private int normalLayoutId;
    /**
     * Row drawn with the selected background; -1 from the constructor matches no position, so no
     * row is highlighted.
     */
    private int selectedPosition;

    /**
     * Select state per entry, keyed by the entry objects, so lookups rely on FileEntry2 equality,
     * while getPosition matches by path instead.
     */
    private HashMap<FileEntry2, Boolean> checkedMap;
    /**
     * Per-path flag masks; a path present here uses its own mask in hasFlag instead of itemFlags.
     */
    private Map<String, Integer> itemFlagMap;
    private KCustomFileListView.SelectStateChangeListener selectStateListener;
    private boolean wideScreen;
    private View.OnClickListener onCheckClickListener;
    /**
     * Holder for the row getView is binding right now; each getView call overwrites it.
     */
    private ViewHolder viewHolder;

    public FileListAdapter(Context context) {
        super(context, 0);
        this.inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.selectedPosition = -1;
        this.checkedMap = new HashMap<FileEntry2, Boolean>();
        this.itemFlagMap = new HashMap<String, Integer>();
        // By the time onClick runs the checkbox has already toggled itself. For an entry that
        // cannot be deleted, the toggle is undone and a toast is shown; otherwise the new state is
        // stored. The tag holds the position set in getView. Nothing happens while no listener is
        // set, even though only checkedMap is updated.
        this.onCheckClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                if (FileListAdapter.this.listener != null) {
                    final Integer tag = (Integer) v.getTag();
                    CheckBox checkBox = (CheckBox) v;
                    FileEntry2 item = (FileEntry2) FileListAdapter.this.getItem(tag);
                    if (!canDelete(item)) {
                        FileListAdapter.this.getContext();
                        ToastUtil.show(R.string.documentmanager_cannot_delete_file,
                                Toast.LENGTH_SHORT);
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        if (checkBox.isChecked()) {
                            FileListAdapter.this.checkedMap.put(item, true);
                        } else {
                            FileListAdapter.this.checkedMap.put(item, false);
                        }
                        notifySelectChanged();
                    }
                }
            }
        };
        // The tablet check picks the row layouts here and also the header layout and background
        // style in getView.
        this.wideScreen = WindowUtils.isTablet(getContext());

        if (this.wideScreen) {
            this.normalLayoutId = R.layout.documents_files_item;
        } else {
            this.normalLayoutId = R.layout.phone_documents_files_item;
        }
        this.layoutId = this.normalLayoutId;
    }

    /**
     * True if any bit of flag is set in the item's effective mask. Example: with itemFlags 24 and
     * an override of 8 for the item's path, hasFlag(position, 16) gives false.
     */
    private boolean hasFlag(final int position, final int flag) {
        return (getItemFlags((FileEntry2) FileListAdapter.this.getItem(position)) & flag) != 0;
    }

    /**
     * Requires every bit of flag to be set in the global mask; for the single-bit flags used here
     * this is the same as testing the bit.
     */
    private boolean isFlagSet(final int flag) {
        return (this.itemFlags & flag) == flag;
    }

    private void setFlag(final int flag, final boolean enable) {
        if (enable) {
            this.itemFlags |= flag;
        } else {
            this.itemFlags &= ~flag;
        }
    }

    /**
     * Falls back to the global mask when the path has no override. Example: no override and
     * itemFlags 67 returns 67.
     */
    private int getItemFlags(final FileEntry2 fileEntry) {
        final Integer integer = this.itemFlagMap.get(fileEntry.getPath());
        final int n = (integer != null) ? integer : this.itemFlags;
        return n;
    }

    // Deletable unless it is a system path that is not writable
    private static boolean canDelete(final FileEntry2 fileEntry) {
        return !FileUtils.isSystemPath(fileEntry.getPath())
                || FileUtils.isWritablePath(fileEntry.getPath());
    }

    public final void setWideScreenLayout() {
        this.layoutId = R.layout.documents_files_item_wide_screen;
        this.notifyDataSetChanged();
    }

    public final boolean isThumbtackEnabled() {
        return isFlagSet(128);
    }

    public final boolean isDeleteButtonEnabled() {
        return isFlagSet(16);
    }

    public final boolean isPropertyButtonEnabled() {
        return isFlagSet(32);
    }

    /**
     * Leaves the mask at 1 | 2 | 64 = 67, which shows date and size and keeps the remaining bits
     * off; bits outside these eight are left as they were.
     */
    public final void resetFlags() {
        setFlag(1, true);
        setFlag(2, true);
        setFlag(4, false);
        setFlag(8, false);
        setFlag(16, false);
        setFlag(32, false);
        setFlag(64, true);
        setFlag(128, false);
    }

    /**
     * Hands over the live map, so the listener sees later changes made through this adapter.
     */
    public final void notifySelectChanged() {
        if (this.selectStateListener != null) {
            this.selectStateListener.onSelectStateChanged(this.checkedMap);
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final Map<FileEntry2, Boolean> getCheckedMap() {
        return this.checkedMap;
    }

    public final boolean isCheckBoxEnabled() {
        return isFlagSet(8);
    }

    /**
     * Sets every value to false but keeps the keys, so getView and isChecked still find an entry
     * for each added item.
     */
    public final void clearChecked() {
        final Iterator<Map.Entry<FileEntry2, Boolean>> iterator = this.checkedMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            iterator.next().setValue(false);
        }
        notifySelectChanged();
    }

    public final void setNormalLayout() {
        this.layoutId = this.normalLayoutId;
        this.notifyDataSetChanged();
    }

    /**
     * Only bit 8 changes, starting from the entry's current effective mask, and the whole mask is
     * stored. Example: with itemFlags 67 and b true, 75 is stored for the path, so later changes
     * to itemFlags no longer affect that path in hasFlag.
     */
    public final void setItemFlag(final FileEntry2 fileEntry, final int n, final boolean b) {
        final int itemFlags = this.getItemFlags(fileEntry);
        int e = b ? (itemFlags | 8)
                : (itemFlags & ~8);
        this.itemFlagMap.put(fileEntry.getPath(), Integer.valueOf(e));
    }

    public final void setItemChecked(final FileEntry2 fileEntry, final boolean b) {
        this.checkedMap.put(fileEntry, b);
    }

    @Override
    public final void clear() {
        super.clear();
        this.checkedMap.clear();
    }

    /**
     * Each added entry starts unchecked, which gives getView a non-null Boolean to unbox. The
     * select listener is told even when the list is empty.
     */
    public final void addItems(final List<FileEntry2> list) {
        if (list.size() > 0) {
            for (final FileEntry2 obj : list) {
                this.add(obj);
                this.checkedMap.put(obj, false);
            }
        }
        notifySelectChanged();
    }

    public final void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan that compares paths rather than object identity; returns -1 when no item has the
     * path, and o must be a FileEntry2.
     */
    @Override
    public final int getPosition(final Object o) {
        final FileEntry2 fileEntry = (FileEntry2) o;
        for (int i = 0; i < this.getCount(); ++i) {
            if (((FileEntry2) this.getItem(i)).getPath().equals(fileEntry.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        final FileEntry2 item = (FileEntry2) this.getItem(position);
        // Header rows use the tag layout and are not enabled
        if (item.canWrite()) {
            if (this.wideScreen) {
                // Header views are inflated fresh on each call and carry no ViewHolder tag.
                view = this.inflater.inflate(R.layout.documents_files_item_tag, null);
            } else {
                view = this.inflater.inflate(R.layout.phone_documents_files_item_tag, null);
            }
            ((TextView) view.findViewById(R.id.group_list_item_text)).setText(item.getName());
            view.setEnabled(false);
            return view;
        }
        // A recycled header view has no tag, so it yields a null holder and a new ItemView is
        // built below.
        if (view != null) {
            this.viewHolder = (ViewHolder) view.getTag();
        } else {
            this.viewHolder = null;
        }
        // A holder made under another layout id is discarded, so switching layouts rebuilds the
        // rows instead of reusing old views.
        if (this.viewHolder == null || this.viewHolder.layoutId != this.layoutId) {
            view = new ItemView(getContext(), this.layoutId);
            this.viewHolder = new ViewHolder();
            viewHolder.itemView = view;
            viewHolder.layoutId = this.layoutId;
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.fb_checkbox);
            viewHolder.fileIcon = (ImageView) view.findViewById(R.id.fb_file_icon);
            viewHolder.dateText = (TextView) view
                    .findViewById(R.id.fb_file_last_modified_date_text);
            viewHolder.sizeText = (TextView) view.findViewById(R.id.fb_filesize_text);
            viewHolder.nameText = (TextView) view.findViewById(R.id.fb_filename_text);
            viewHolder.thumbtackCheckBox = (CheckBox) view
                    .findViewById(R.id.fb_thumbtack_checkbox);
            viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.fb_item_delete_btn);
            viewHolder.propertyButton = view.findViewById(R.id.fb_item_property_btn);
            view.setTag(viewHolder);
        }
        ((ItemView) view).position = position;
        // The select checkbox shows only when bit 8 is set both globally and in the item's
        // effective mask.
        final int n = this.isFlagSet(8) ? 1 : 0;
        final int n2 = (viewHolder.checkBox != null && n != 0 && this.hasFlag(position,
                8)) ? 1 : 0;
        if (viewHolder.checkBox != null) {
            viewHolder.checkBox.setVisibility(n2 != 0 ? View.VISIBLE : View.GONE);
            if (n2 != 0) {
                viewHolder.checkBox.setTag(Integer.valueOf(position));
                viewHolder.checkBox.setOnClickListener(this.onCheckClickListener);
                viewHolder.checkBox.setFocusable(false);
                // Every shown item needs a checkedMap entry, which addItems provides, because the
                // Boolean is unboxed here.
                if (this.checkedMap.get(this.getItem(position))) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            }
        }
        final FileEntry2 fileEntry2 = (FileEntry2) this.getItem(position);
        final int depth = fileEntry2.getDepth();
        // Each branch fills bitmap through the application's data plugin, either as a bitmap or as
        // a file-type icon.
        Bitmap bitmap = null;
        // A positive depth is passed straight to getIconById. Otherwise directories and shortcut
        // entries get the folder icon, and the rest are looked up by their name's extension.
        if (depth > 0) {
            bitmap = OfficeApp.getInstance().dataPlugin.loadBitmap(depth);
        } else if (fileEntry2.isDirectory() || fileEntry2.canRead()) {
            bitmap = OfficeApp.getInstance().dataPlugin.loadBitmap(R.drawable.documents_icon_folder);
        } else {
            bitmap = OfficeApp.getInstance().dataPlugin.getFileTypeIcon(StringUtils.getExtension(fileEntry2.getName()));
        }
        viewHolder.fileIcon.setImageBitmap(bitmap);
        String formatDate = null;
        // A null last-modified date leaves formatDate null, which hides the date text further
        // down.
        if (this.isFlagSet(1)) {
            if (fileEntry2.getLastModified() == null) {
                final String tag = TAG;
            } else {
                formatDate = DateUtil.formatDate(fileEntry2.getLastModified(),
                        ServerConfig.uiLanguage);
                // When this feature check passes, the second format replaces the one computed just
                // before it.
                if (FeatureChecker.getInstance().isJpMyTCom()) {
                    formatDate = DateUtil.formatDate(fileEntry2.getLastModified(),
                            DateUtil.FORMAT_ALT);
                }
            }
        } else {
            formatDate = "";
        }
        // For a readable entry with a non-empty path, the path is shown in the date slot.
        // Otherwise, on phone layouts, 10-unit icons scaled by density are attached to the date
        // and size texts; at density 2.0 the bounds are 20 by 20 pixels.
        if (fileEntry2.canRead() && !TextUtils.isEmpty(fileEntry2.getPath())) {
            formatDate = fileEntry2.getPath();
        } else if (!this.wideScreen) {
            viewHolder.dateText.setCompoundDrawablePadding(5);
            final Drawable drawable = this.getContext().getResources()
                    .getDrawable(R.drawable.phone_public_listview_time);
            final float displayDensity = WindowUtils.getDisplayDensity(this.getContext());
            drawable.setBounds(0, 0, (int) (10.0f * displayDensity),
                    (int) (10.0f * displayDensity));
            viewHolder.dateText.setCompoundDrawables(drawable, null, null, null);
            viewHolder.sizeText.setCompoundDrawablePadding(5);
            final Drawable drawable2 = this.getContext().getResources()
                    .getDrawable(R.drawable.phone_public_listview_size);
            drawable2.setBounds(0, 0, (int) (10.0f * displayDensity),
                    (int) (displayDensity * 10.0f));
            viewHolder.sizeText.setCompoundDrawables(drawable2, null, null, null);
        }
        String formatSize;
        // Directories never show a size, even when bit 2 is on.
        if (this.isFlagSet(2)
                && !fileEntry2.isDirectory()) {
            formatSize = StringUtils.formatSize(fileEntry2.getSize());
        } else {
            formatSize = "";
        }
        // A null or empty string hides the text view rather than leaving a blank line.
        if (!TextUtils.isEmpty(formatDate)) {
            viewHolder.dateText.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(formatDate);
        } else {
            viewHolder.dateText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(formatSize)) {
            viewHolder.sizeText.setVisibility(View.VISIBLE);
            viewHolder.sizeText.setText(formatSize);
        } else {
            viewHolder.sizeText.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(fileEntry2.getName());
        // The click reports isThumbtackEnabled, the item captured when this row was bound, and the
        // new checked state.
        if (viewHolder.thumbtackCheckBox != null) {
            final boolean flagSet = this.isFlagSet(128);
            viewHolder.thumbtackCheckBox.setVisibility(flagSet ? View.VISIBLE : View.GONE);
            if (flagSet) {
                viewHolder.thumbtackCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        if (FileListAdapter.this.listener != null && v instanceof CheckBox) {
                            FileListAdapter.this.listener.onSelectStateChanged(
                                    FileListAdapter.this.isThumbtackEnabled(), item,
                                    ((CheckBox) v).isChecked());
                        }
                    }
                });
                // For directory items the thumbtack state follows item.isFile(), and it is written
                // only when it differs.
                if (item != null && item.isDirectory()) {
                    if (viewHolder.thumbtackCheckBox.isChecked() != item.isFile()) {
                        viewHolder.thumbtackCheckBox.setChecked(item.isFile());
                    }
                    viewHolder.thumbtackCheckBox.setFocusable(false);
                }
            }
        }
        // The position goes into the tag on each bind so the click handler reads the current item.
        // The button shows only when bit 16 is set both globally and for the item.
        if (viewHolder.deleteButton != null) {
            final int b = (this.isFlagSet(16) && this
                    .hasFlag(position, 16)) ? 1 : 0;
            viewHolder.deleteButton.setTag(Integer.valueOf(position));
            viewHolder.deleteButton.setVisibility(b != 0 ? View.VISIBLE : View.GONE);
            if (b != 0) {
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        final int intValue = (int) v.getTag();
                        final FileEntry2 fileEntry = (FileEntry2) FileListAdapter.this
                                .getItem(intValue);
                        FileListAdapter.this.listener
                                .onCheckChanged(FileListAdapter.this.isDeleteButtonEnabled(), fileEntry);
                    }
                });
                viewHolder.deleteButton.setFocusable(false);
            }
        }
        // Hidden for directories; otherwise needs bit 32 both globally and for the item, and a
        // click passes the item to onFileOpened.
        if (viewHolder.propertyButton != null) {
            final boolean b2 = !((FileEntry2) this.getItem(position)).isDirectory()
                    && this.isFlagSet(32) && this
                    .hasFlag(position, 32);
            viewHolder.propertyButton.setTag(Integer.valueOf(position));
            viewHolder.propertyButton.setVisibility(b2 ? View.VISIBLE : View.GONE);
            if (b2) {
                viewHolder.propertyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        final int intValue = (int) v.getTag();
                        final FileEntry2 fileEntry = (FileEntry2) FileListAdapter.this
                                .getItem(intValue);
                        final KCustomFileListView.CustomFileListViewListener listener = FileListAdapter.this.listener;
                        FileListAdapter.this.isPropertyButtonEnabled();
                        listener.onFileOpened(fileEntry);
                    }
                });
                viewHolder.propertyButton.setFocusable(false);
            }
        }
        // Gives the row a default selector first; the branch below then sets the background that
        // is actually kept, depending on screen type and whether this row is selectedPosition.
        view.setBackgroundResource(R.drawable.phone_documents_list_selector);
        if (this.wideScreen) {
            if (position == this.selectedPosition) {
                viewHolder.itemView.setBackgroundDrawable(
                        OfficeApp.getIconCache().getListSelectorDrawable());
            } else {
                viewHolder.itemView.setBackgroundDrawable(null);
            }
        } else if (position == this.selectedPosition) {
            viewHolder.itemView.setBackgroundResource(R.color.color_document_list_selected);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.phone_documents_list_selector);
        }
        // When bit 64 is set the row view itself is not clickable; when the bit is clear it is.
        view.setClickable(!this.isFlagSet(64));
        return view;
    }

    /**
     * Header entries, those whose canWrite is true, report disabled, which matches the disabled
     * header views built in getView.
     */
    @Override
    public final boolean isEnabled(final int n) {
        return !((FileEntry2) this.getItem(n)).canWrite() && super.isEnabled(n);
    }

    /**
     * Unboxes the stored value, so the entry must have been added through addItems or
     * setItemChecked.
     */
    public final boolean isChecked(final FileEntry2 fileEntry) {
        return this.checkedMap.get(fileEntry);
    }

    /**
     * Drops the entry from checkedMap as well, so its state does not stay behind after removal.
     */
    @Override
    public final void remove(final Object o) {
        super.remove((FileEntry2) o);
        this.checkedMap.remove(o);
    }

    /**
     * Only entries present in checkedMap are touched. Undeletable ones are forced to false, and at
     * most one toast is shown. Example: with three entries, one of them a read-only system path,
     * two end up true, one false, and the toast appears once.
     */
    public final void selectAll() {
        int n = 0;
        final Iterator<Map.Entry<FileEntry2, Boolean>> iterator = this.checkedMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            final Map.Entry<FileEntry2, Boolean> entry = iterator.next();
            if (canDelete(entry.getKey())) {
                entry.setValue(true);
            } else {
                entry.setValue(false);
                n = 1;
            }
        }
        if (n != 0) {
            getContext();
            ToastUtil.show(R.string.documentmanager_cannot_delete_some_file,
                    Toast.LENGTH_SHORT);
        }
        notifySelectChanged();
    }

    /**
     * Toggles the stored state, so the entry must already be in checkedMap; the rows are also
     * redrawn to show the new check state.
     */
    public final void setCheckChangeItem(final FileEntry2 fileEntry) {
        if (!canDelete(fileEntry)) {
            getContext();
            ToastUtil.show(R.string.documentmanager_cannot_delete_file,
                    Toast.LENGTH_SHORT);
        } else {
            this.checkedMap.put(fileEntry, !this.checkedMap.get(fileEntry));
            notifySelectChanged();
            this.notifyDataSetChanged();
        }
    }

    public final void setCustomFileListViewListener(final KCustomFileListView.CustomFileListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Turning select mode on or off always unchecks every entry first, then informs the select
     * listener.
     */
    public final void setFileItemCheckBoxEnabled(final boolean b) {
        this.setFlag(8, b);
        this.clearChecked();
    }

    /**
     * This setter and the ones after it only change the mask bits and do not call
     * notifyDataSetChanged, so visible rows update when they are next bound.
     */
    public final void setFileItemClickable(final boolean b) {
        if (this.isFlagSet(64) != b) {
            this.setFlag(64, b);
        }
    }

    public final void setFileItemDateVisibility(final boolean b) {
        if (this.isFlagSet(1) != b) {
            this.setFlag(1, b);
        }
    }

    public final void setFileItemDeleteButtonEnabled(final boolean b) {
        if (this.isFlagSet(16) != b) {
            this.setFlag(16, b);
        }
    }

    public final void setFileItemPropertyButtonEnabled(final boolean b) {
        if (this.isFlagSet(32) != b) {
            this.setFlag(32, b);
        }
    }

    public final void setFileItemSizeVisibility(final boolean b) {
        if (this.isFlagSet(2) != b) {
            this.setFlag(2, b);
        }
    }

    public final void setSelectStateChangeListener(
            final KCustomFileListView.SelectStateChangeListener selectStateListener) {
        this.selectStateListener = selectStateListener;
    }

    public final void setThumbtackCheckBoxEnabled(final boolean b) {
        if (this.isFlagSet(128) != b) {
            this.setFlag(128, b);
        }
    }

    /**
     * A null observer is ignored rather than passed to the base class.
     */
    @Override
    public final void unregisterDataSetObserver(final DataSetObserver dataSetObserver) {
        if (dataSetObserver != null) {
            super.unregisterDataSetObserver(dataSetObserver);
        }
    }

    /**
     * Views missing from a layout stay null; getView checks checkBox, thumbtackCheckBox,
     * deleteButton and propertyButton for null, but it uses the icon, name, date and size views
     * directly.
     */
    final class ViewHolder {
        public ImageView fileIcon;
        public TextView dateText;
        public TextView sizeText;
        public TextView nameText;
        public CheckBox checkBox;
        public CheckBox thumbtackCheckBox;
        public ImageButton deleteButton;
        public View propertyButton;
        public View itemView;
        public int layoutId;
    }

    /**
     * Row container that inflates the given layout into itself and turns confirmed single taps
     * into listener calls for the item at its stored position.
     */
    final class ItemView extends FrameLayout {
        private GestureDetector gestureDetector;
        int position;

        public ItemView(final Context context, final int n) {
            super(context);
            FileListAdapter.this.inflater.inflate(n, this);
            this.gestureDetector = new GestureDetector(context, new GestureListener());
        }

        /**
         * Left empty so the row's pressed state is not passed down to its children.
         */
        @Override
        protected final void dispatchSetPressed(final boolean b) {
        }

        @Override
        public final boolean onTouchEvent(final MotionEvent motionEvent) {
            this.gestureDetector.onTouchEvent(motionEvent);
            return super.onTouchEvent(motionEvent);
        }

        final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            private GestureListener() {
            }

            @Override
            public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2,
                                         final float n, final float n2) {
                return false;
            }

            /**
             * Fires only once a second tap is ruled out, and passes the select-mode state and the
             * tapped item to onDirectoryChanged.
             */
            @Override
            public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
                if (FileListAdapter.this.listener != null) {
                    final FileEntry2 item = (FileEntry2) FileListAdapter.this.getItem(ItemView.this.position);
                    FileListAdapter.this.listener.onDirectoryChanged(FileListAdapter.this.isCheckBoxEnabled(), item);
                }
                return super.onSingleTapConfirmed(motionEvent);
            }
        }
    }
}
