/*
 * Builds the rows of a recent-document list backed by an ArrayAdapter of RecentItem.
 * getItemViewType marks the trailing item as a purchase row when it has no name and the list has
 * more than one item; every other item is a file row whose ViewHolder is kept as the view's tag.
 * For file rows, getView clears recycled content and makes sure the info layout is present. It
 * then either fills a prelogin summary at position 0 or binds the name, date, favorite state,
 * thumbnail and summary text from the item and HistoryManager. The row container, star and remove
 * button each carry their position as a tag, which the handler classes read back to find the item
 * for the listeners given to the setters. Most setters only store a flag or listener, so their
 * effect shows the next time rows are bound; setSelectedPosition alone calls notifyDataSetChanged.
 */
package unnamed;

import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.EllipsizingTextView;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the document history list.<br>
 * View type 0 is a file item, view type 1 is the trailing purchase item.
 */
public final class DocumentListAdapter extends ArrayAdapter<RecentItem> {

    /**
     * The adapter's Context: the inflater comes from it, and orientation and max-line strings are
     * read from its resources.
     */
    private DocumentManager context;
    private LayoutInflater inflater;

    /**
     * Position drawn as selected with its progress bar shown; -1 matches no row, so nothing is
     * selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    private boolean deleteEnabled;
    private boolean checkBoxEnabled;
    /**
     * While true, row 0 shows the prelogin summary instead of its item's data, though that item
     * still counts in getCount.
     */
    private boolean preloginSummaryEnabled;
    /**
     * Package-visible so ItemClickHandler can read it at click time; while false, clicks on file
     * rows reach no listener.
     */
    boolean fileItemClickable;
    private View.OnClickListener summaryClickListener;
    private View.OnClickListener purchaseClickListener;
    /**
     * The item, delete and checked listeners are wrappers built by the setters around caller
     * callbacks, and one instance is shared by every row.
     */
    private View.OnClickListener itemClickListener;
    private View.OnClickListener deleteClickListener;
    private CompoundButton.OnCheckedChangeListener itemCheckedListener;

    /**
     * Decides whether the prelogin summary shows the sync status view or the login prompt text.
     */
    private Login login;

    /**
     * Called when a file item is clicked.
     */
    public interface OnItemClickListener {

        public void onItemClick(RecentItem item, int position);
    }

    /**
     * Called when the star toggle of a file item changes.
     */
    public interface OnItemCheckedListener {

        public void onItemChecked(RecentItem item, boolean isChecked);
    }

    /**
     * Called when the remove button of a file item is clicked.
     */
    public interface OnItemChildClickListener {
        public void onItemChildClick(View view, RecentItem item);
    }

    public DocumentListAdapter(final DocumentManager context, final Login login) {

        // Resource id 0 is passed because getView inflates its own layouts and never falls back to
        // ArrayAdapter's default view.
        super(context, 0);

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.login = login;
    }

    /**
     * Shows the progress bar and marks the item as selected when it is at the
     * selected position, otherwise hides the progress bar and clears the
     * selection.
     * 
     * @param holder
     */
    private void updateSelectionState(final ViewHolder holder, int position) {

        // Visibility is changed only when it differs, so rebinding a row does not reset a progress
        // bar that is already shown or hidden.
        if (position == this.selectedPosition) {
            if (holder.progressBar.getVisibility() != ProgressBar.VISIBLE) {
                holder.progressBar.setVisibility(ProgressBar.VISIBLE);
            }
            holder.fileItemView.setSelected(true);
        } else {
            if (holder.progressBar.getVisibility() == ProgressBar.VISIBLE) {
                holder.progressBar.setVisibility(ProgressBar.GONE);
            }
            holder.fileItemView.setSelected(false);
        }
    }

    // Holds the child views of a file item.
    static final class ViewHolder {

        ViewGroup fileItemView;
        ProgressBar progressBar;
        TextView nameText;
        TextView dateText;
        EllipsizingTextView contentText;
        ImageView smallThumbnail;
        ImageView bigThumbnail;
        View syncStatusView;
        ToggleButton starCheckBox;
        ImageButton removeButton;
    }

    /**
     * In an English UI the pattern is month, day and two-digit year separated by slashes; other
     * languages use DateUtil.DATE_PATTERN. A new SimpleDateFormat is built on each call.
     */
    private static String formatDate(final Date date) {
        String result;

        if (ServerConfig.uiLanguage == UILanguage.UILanguage_english) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy");
            result = format.format(date);
        } else {
            result = DateUtil.format(date, DateUtil.DATE_PATTERN);
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the values 0 and 1 from getItemViewType, so ListView recycles file rows only
        // into file rows and purchase rows only into purchase rows.
        return 2;
    }

    /**
     * Disables the prelogin summary item.
     * 
     * @return false.
     */
    public boolean resetPreloginFlag() {

        // The method returns the field it just cleared, so the result is always false; no refresh
        // is requested.
        this.preloginSummaryEnabled = false;

        return this.preloginSummaryEnabled;
    }

    /**
     * Sets the selected position and refreshes the list.
     * 
     * @param position
     */
    public void setSelectedPosition(int position) {

        this.selectedPosition = position;
        // Rebinding the visible rows lets updateSelectionState move the progress bar and selected
        // state to the new position.
        this.notifyDataSetChanged();
    }

    /**
     * Appends all records to the adapter.
     * 
     * @param recordList
     */
    public void addAllItems(List<RecentItem> recordList) {

        // Each item goes through ArrayAdapter.add, which notifies observers after every single add
        // while notify-on-change is on.
        for (RecentItem recordItem : recordList) {
            this.add(recordItem);
        }
    }

    /**
     * Sets the listener for the remove button of file items.
     * 
     * @param listener
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {

        // One handler wraps the callback and is attached to every remove button; it finds the item
        // from the button's position tag.
        this.deleteClickListener = new ItemChildClickHandler(this, listener);
    }

    /**
     * Sets the listener for clicks on file items.
     * 
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {

        this.itemClickListener = new ItemClickHandler(this, listener);
    }

    /**
     * Sets the listener for the star toggle of file items.
     * 
     * @param listener
     */
    public void setOnItemCheckedListener(OnItemCheckedListener listener) {

        this.itemCheckedListener = new ItemCheckedHandler(this, listener);
    }

    /**
     * Sets the click listener of the prelogin summary item.
     * 
     * @param summaryClickListener
     */
    public void setSummaryClickListener(View.OnClickListener summaryClickListener) {

        this.summaryClickListener = summaryClickListener;
    }

    /**
     * Sets the click listener of the purchase button.
     * 
     * @param purchaseClickListener
     */
    public void setPurchaseClickListener(View.OnClickListener purchaseClickListener) {

        this.purchaseClickListener = purchaseClickListener;
    }

    /**
     * Shows or hides the remove button of file items.
     * 
     * @param deleteEnabled
     */
    public void setDeleteEnabled(boolean deleteEnabled) {

        this.deleteEnabled = deleteEnabled;
    }

    /**
     * Shows or hides the star (favorite) toggle of file items.
     * 
     * @param checkBoxEnabled
     */
    public void setCheckBoxEnabled(boolean checkBoxEnabled) {

        this.checkBoxEnabled = checkBoxEnabled;
    }

    /**
     * Shows the prelogin summary as the first item.
     * 
     * @param preloginSummaryEnabled
     */
    public void setPreloginSummaryEnabled(boolean preloginSummaryEnabled) {

        this.preloginSummaryEnabled = preloginSummaryEnabled;
    }

    /**
     * Returns 1 for the trailing item without a name (purchase), else 0.
     */
    @Override
    public int getItemViewType(int position) {

        int itemViewType = 0;

        // The count check keeps a single-item list from being treated as a purchase row. With 5
        // items, only position 4 can be type 1, and only if its name is null.
        if (this.getCount() > 1 && position == 
                this.getCount() - 1 && this.getItem(position).getName() == null) {
            itemViewType = 1;
        }

        return itemViewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String message = "getView: " + position;
        View view = convertView;
        ViewHolder holder = null;
        int itemViewType = this.getItemViewType(position);

        // A new view is built only when none is recycled; ListView hands back views of the same
        // type, so the tag cast below holds for file rows.
        if (view == null) {
            // create view and set view tag as the holder
            switch (itemViewType) {

            case 0: // file item
                view = this.inflater.inflate(R.layout.documents_history_record_listview_item_summary, null);

                // Only the container, progress bar, star and remove button are found here; the
                // text and thumbnail views come from the info layout inflated further down.
                holder = new ViewHolder();
                holder.fileItemView = (ViewGroup) view.findViewById(R.id.document_fileItem);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                holder.starCheckBox = (ToggleButton) view.findViewById(R.id.starCheckBox);
                holder.removeButton = (ImageButton) view.findViewById(R.id.document_remove);
                view.setTag(holder);
                break;

            case 1: // purchase
                view = this.inflater.inflate(R.layout.documents_history_record_listview_item_purchase, parent, false);
                // The purchase listener is read when the row is created, so one set later does not
                // reach a row that already exists.
                view.findViewById(R.id.purchase_btn).setOnClickListener(this.purchaseClickListener);
                break;
            default:
                break;
            }

        } else {
            // Clear last convertView content
            switch (itemViewType) {
            case 0: // file item
                // Clears the text and backgrounds left over from the row's previous item before it
                // is bound again.
                holder = (ViewHolder) view.getTag();
                holder.nameText.setText(null);
                holder.dateText.setText(null);
                holder.contentText.setText(null);
                holder.smallThumbnail.setBackgroundDrawable(null);
                holder.bigThumbnail.setBackgroundDrawable(null);
                break;
            default:
                break;
            }
        }

        switch (itemViewType) {
        case 0: // file item

            if (view != null && holder != null) {
                holder.fileItemView.setVisibility(View.VISIBLE);

                // Inflate the file info layout unless it is already present
                boolean needInflate = true;
                // The first child of the container is reused only when its own tag is "normal";
                // otherwise the info layout is inflated, any old children are removed and the new
                // layout is added.
                View bodyView = holder.fileItemView.getChildAt(0);

                if (bodyView != null && bodyView.getTag() != null && bodyView.getTag().equals("normal")) {
                    needInflate = false;
                }

                if (needInflate) {
                    bodyView = View.inflate(this.context, R.layout.documents_history_record_listview_item_summary_file_info_layout, null);

                    if (holder.fileItemView.getChildCount() > 0) {
                        holder.fileItemView.removeAllViews();
                    }
                    holder.fileItemView.addView(bodyView);
                    holder.fileItemView.setTag("normal");
                    // The holder's text and thumbnail references are refreshed only when the
                    // layout is replaced, so they point into the current child.
                    holder.nameText = (TextView) holder.fileItemView.findViewById(R.id.document_name);
                    holder.dateText = (TextView) holder.fileItemView.findViewById(R.id.document_date);
                    holder.contentText = (EllipsizingTextView) holder.fileItemView.findViewById(R.id.document_content);
                    holder.syncStatusView = holder.fileItemView.findViewById(R.id.sync_status);
                    holder.smallThumbnail = (ImageView) holder.fileItemView.findViewById(R.id.document_small_thumbnail);
                    holder.bigThumbnail = (ImageView) holder.fileItemView.findViewById(R.id.document_big_thumbnail);

                }
                
                int maxLineCount = 0;
                // Max lines come from integer strings in the resources, with one value for
                // portrait and another for any other orientation; a non-numeric value throws
                // NumberFormatException.
                if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    maxLineCount = Integer.valueOf(this.context.getResources().
                            getString(R.string.history_record_gallery_view_item_textview_maxlines_vertical));
                }else{
                    maxLineCount = Integer.valueOf(this.context.getResources().
                            getString(R.string.history_record_gallery_view_item_textview_maxlines_horizontal));
                }
                
                holder.contentText.setMaxLines(maxLineCount);
            }

            // The break at the end of this branch skips all per-item binding, so the RecentItem at
            // position 0 is not displayed while the summary is on.
            if (0 == position && preloginSummaryEnabled) {

                if (this.summaryClickListener != null) {
                    holder.fileItemView.setOnClickListener(this.summaryClickListener);
                }
                this.updateSelectionState(holder, position);
                holder.starCheckBox.setVisibility(View.INVISIBLE);
                holder.removeButton.setVisibility(View.INVISIBLE);

                // When logged in, the sync status view replaces the summary text and a status
                // refresh is requested; otherwise the prompt text is shown.
                if (this.login.isLoggedIn()) {

                    holder.contentText.setVisibility(View.GONE);
                    holder.syncStatusView.setVisibility(View.VISIBLE);
                    Login.refreshSyncStatus();
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.syncStatusView.setVisibility(View.GONE);
                    holder.contentText.setText(R.string.documentmanager_prelogin_view_summary);
                }
                holder.smallThumbnail.setVisibility(View.VISIBLE);
                holder.bigThumbnail.setVisibility(View.GONE);
                holder.nameText.setText(R.string.documentmanager_prelogin_view_name);
                // The summary row shows the current time rather than an item date.
                Date date = new Date();
                holder.dateText.setText(formatDate(date));

                holder.smallThumbnail.setImageResource(R.drawable.documents_history_record_listview_item_service);
                break;
            }

            String descMessage = "updateFileItemView start :" + position;
            // These position tags let the shared handlers map a click back to the item; this tag
            // replaces the "normal" string set on the container above.
            holder.fileItemView.setTag(Integer.valueOf(position));
            holder.starCheckBox.setTag(Integer.valueOf(position));
            holder.removeButton.setTag(Integer.valueOf(position));
            // Undoes what the summary branch may have set on this recycled row.
            holder.contentText.setVisibility(View.VISIBLE);
            holder.syncStatusView.setVisibility(View.GONE);
            if (this.itemClickListener != null) {
                holder.fileItemView.setOnClickListener(this.itemClickListener);
            }
            this.updateSelectionState(holder, position);
            if (this.checkBoxEnabled) {
                holder.starCheckBox.setVisibility(View.VISIBLE);
                if (this.itemCheckedListener != null){
                    // The listener is attached before setChecked below, so a state change made
                    // while binding also reaches ItemCheckedHandler.
                    holder.starCheckBox.setOnCheckedChangeListener(this.itemCheckedListener);
                }
                
                // Favorite state is looked up by file path in HistoryManager on every bind, not
                // stored in the item.
                if (HistoryManager.getInstance(getContext()).isFavoriteByPath(getItem(position).getFilePath())) {
                    holder.starCheckBox.setChecked(true);
                } else {
                    holder.starCheckBox.setChecked(false);
                }  
            } else {
                holder.starCheckBox.setVisibility(View.GONE);
            }
            if (this.deleteEnabled) {
                holder.removeButton.setVisibility(View.VISIBLE);
                if (this.deleteClickListener != null) {
                    holder.removeButton.setOnClickListener(this.deleteClickListener);
                }
            } else {
                holder.removeButton.setVisibility(View.GONE);
            }
            holder.nameText.setText(this.getItem(position).getName());
            // The item date is passed to new Date(long) and so is read as milliseconds since the
            // epoch.
            Date recordDate = new Date(this.getItem(position).getDate());
            holder.dateText.setText(formatDate(recordDate));

            // The bitmap is fetched on every bind and may be null, which selects one of the
            // display cases below.
            Bitmap cacheImageBitmap = HistoryManager.getInstance(this.context).loadThumbnail(this.getItem(position));
            // The item's file id is used as the summary text shown beside the thumbnail or in its
            // place.
            String summaryText = this.getItem(position).getFileId();
            // Previewable files are scaled to fit inside the big thumbnail and others keep MATRIX
            // scaling; the no-bitmap case below forces CENTER_INSIDE.
            if (HistoryManager.getInstance(getContext())
                    .isPreviewable(getItem(position).getFilePath())) {
                holder.bigThumbnail.setScaleType(ScaleType.CENTER_INSIDE);
            } else {
                holder.bigThumbnail.setScaleType(ScaleType.MATRIX);
            }
            // Show thumbnail and/or summary text depending on what is available
            if ((cacheImageBitmap != null && (summaryText != null && summaryText.length() > 0))) {
                holder.contentText.setText(summaryText);
                holder.smallThumbnail.setImageBitmap(cacheImageBitmap);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.smallThumbnail.setVisibility(View.VISIBLE);
                holder.bigThumbnail.setVisibility(View.GONE);

            } else if (cacheImageBitmap != null
                    && (summaryText == null || summaryText.length() == 0)) {

                holder.bigThumbnail.setImageBitmap(cacheImageBitmap);
                holder.contentText.setText("");
                holder.contentText.setVisibility(View.GONE);
                holder.smallThumbnail.setVisibility(View.GONE);
                holder.bigThumbnail.setVisibility(View.VISIBLE);
            }
            else if (cacheImageBitmap == null
                    && (summaryText != null && summaryText.length() > 0)) {
                holder.contentText.setText(summaryText);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.smallThumbnail.setVisibility(View.GONE);
                holder.bigThumbnail.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.GONE);
                holder.contentText.setText("");
                holder.smallThumbnail.setVisibility(View.GONE);
                holder.bigThumbnail.setVisibility(View.VISIBLE);
                holder.bigThumbnail.setScaleType(ScaleType.CENTER_INSIDE);

                // The default icon is looked up in IconCache by style name rather than by a
                // drawable resource id.
                IconCache iconCache = IconCache.getInstance();
                holder.bigThumbnail.setImageDrawable(iconCache
                        .getDrawable(
                                iconCache.resourceIds
                                        .getStyleId("documents_history_record_listview_item_default_big_thumbnail")));
            }

            String endDescMessage = "updateFileItemView end :" + position;
            break;
        case 1: // purchase
            break;
        default:
            break;
        }
        return view;
    }

    public void setFileItemClickable(boolean fileItemClickable) {
        // Takes effect on the next click without rebinding, since ItemClickHandler reads the flag
        // then.
        this.fileItemClickable = fileItemClickable;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored, because the base Observable throws IllegalArgumentException
        // when asked to unregister null.
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
