/*
 * Lists folders, each as a row with a title, its path and a nested grid of that folder's files,
 * and sends user actions back through a FileDetailListener. getView binds each row: in exclude
 * mode the file grid starts hidden and the title bar toggles it, otherwise bindGridItems fills the
 * grid at once. The exclude icon on every row opens a popup menu whose label either calls
 * onExcludeFolder directly or opens a confirmation dialog with an optional subfolder checkbox. The
 * popup, menu, dialog and depth fields are shared by all rows, so only the most recently created
 * one of each is held.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.List;

public final class FileDetailAdapter extends ArrayAdapter {
    private ArrowPopup popup;
    private LayoutInflater inflater;
    /**
     * Count of path segments in the external cache root, recomputed each time the exclude dialog
     * opens and compared with the folder's own segment count.
     */
    int folderDepth;
    FileDetailListener actionListener;
    TextView excludeLabelView;
    Context mContext;
    /**
     * Most recent exclude/include menu, shared across rows so opening a new one can close
     * whichever is still showing.
     */
    TrackPopupMenu excludeMenu;
    CustomDialog excludeDialog;
    private float itemWidth = 0.0F;
    private float itemHeight = 0.0F;
    private float horizontalSpacing = 0.0F;
    private float verticalSpacing = 0.0F;

    public FileDetailAdapter(Context context, FileDetailListener listener) {
        super(context, 0);
        this.mContext = context;
        this.actionListener = listener;
        this.inflater = LayoutInflater.from(context);
        // getDimension returns pixels as float, ready for FolderGridLayout.layoutGrid.
        this.itemWidth = getContext().getResources().getDimension(R.dimen.documents_history_mydocument_gridview_item_width);
        this.itemHeight = getContext().getResources().getDimension(R.dimen.documents_history_mydocument_gridview_item_height);
        this.horizontalSpacing = getContext().getResources().getDimension(R.dimen.documents_history_mydocument_gridview_horizontalSpacing);
        this.verticalSpacing = getContext().getResources().getDimension(R.dimen.documents_history_mydocument_gridview_verticalSpacing);
    }

    /**
     * ArrayAdapter.getPosition finds entries with equals, so an entry equal to one already listed
     * is ignored.
     */
    public final void addUnique(MyDocumentSearcher.FolderEntry entry) {
        if (getPosition(entry) < 0) {
            super.add(entry);
        }
    }

    /**
     * Removal builds a throwaway entry from the path alone; a listed entry is removed only if it
     * equals that throwaway entry.
     */
    public final void removeFolder(String path) {
        super.remove(new MyDocumentSearcher.FolderEntry(path, null));
    }

    static void refreshThumbnails() {
        FolderGridLayout.refresh();
    }

    /**
     * Reuses the grid's existing FileGridAdapter when there is one, refills it from the folder's
     * file list and rebinds both listeners to this row; a null file list leaves the grid empty.
     */
    private void bindGridItems(GridView gridView, int position) {
        FileGridAdapter adapter = (FileGridAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new FileGridAdapter(getContext());
            gridView.setAdapter(adapter);
        }
        // Clearing is needed because a recycled grid still holds the previous folder's files in
        // its reused adapter.
        adapter.clear();
        MyDocumentSearcher.FolderEntry entry = (MyDocumentSearcher.FolderEntry) getItem(position);
        List<String> list = entry.getFiles();
        if (list != null) {
            adapter.clear();
            for (String path : list) {
                adapter.add(path);
            }
        }
        // Listeners are replaced on every bind since the grid may have been recycled from another
        // row.
        gridView.setOnItemClickListener(new OnFileItemClick(position));
        gridView.setOnItemLongClickListener(new OnFileItemLongClick(entry));
    }

    public final void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Reports the folder's path and the tapped grid index to the listener so the file can be
     * opened.
     */
    final class OnFileItemClick implements AdapterView.OnItemClickListener {
        private int position;

        public OnFileItemClick(int position) {
            this.position = position;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // The folder is looked up by row position when the tap happens, not captured at bind
            // time.
            String folderPath = ((MyDocumentSearcher.FolderEntry) FileDetailAdapter.this.getItem(position)).path;
            FileDetailAdapter.this.actionListener.openFolder(folderPath, index);
        }
    }

    final class OnFileItemLongClick implements AdapterView.OnItemLongClickListener {
        private MyDocumentSearcher.FolderEntry entry;

        public OnFileItemLongClick(MyDocumentSearcher.FolderEntry folder) {
            this.entry = folder;
        }

        @Override
        public final boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
            TextView nameView = (TextView) FileDetailAdapter.this.inflater.inflate(R.layout.documents_mydocument_pop_filename, null);
            nameView.setText(StringUtils.getFileName(this.entry.getFiles().get(index)));
            // The new popup replaces the shared field, so dismissPopup can close only the latest
            // one.
            FileDetailAdapter.this.popup = new ArrowPopup(view, nameView);
            FileDetailAdapter.this.popup.show(false);
            FileDetailAdapter.this.popup.dismissDelayed(2500);
            return true;
        }
    }

    @Override
    public final void add(Object content) {
        addUnique((MyDocumentSearcher.FolderEntry) content);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final FileDetailHolder holder;
        // Row views are inflated once and their children cached in a holder kept as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.documents_mydocument_details_item, null);
            holder = new FileDetailHolder();
            holder.titleBar = view.findViewById(R.id.documents_mydocuments_title_bar);
            holder.titleText = (TextView) view.findViewById(R.id.file_title);
            holder.pathText = (TextView) view.findViewById(R.id.file_path);
            holder.thumbGrid = (GridView) view.findViewById(R.id.gridview);
            holder.folderIcon = (ImageView) view.findViewById(R.id.file_foldericon);
            holder.excludeIcon = (ImageView) view.findViewById(R.id.file_folder_exclude);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FileDetailHolder) convertView.getTag();
        }
        MyDocumentSearcher.FolderEntry folderEntry = (MyDocumentSearcher.FolderEntry) getItem(position);
        final String str = folderEntry.path;
        // Reset first because setOnClickListener in exclude mode makes the bar clickable, and a
        // recycled row would otherwise keep that in normal mode.
        holder.titleBar.setClickable(false);
        holder.thumbGrid.setTag(Integer.valueOf(position));
        // Passes the file count, with 0 for a null list, together with the item and spacing sizes
        // read in the constructor.
        FolderGridLayout.layoutGrid(getContext(), holder.thumbGrid, folderEntry.getFiles() == null ? 0 : folderEntry.getFiles().size(), itemWidth, itemHeight, horizontalSpacing, verticalSpacing);
        // The mode is checked on every bind, so a change in the listener's mode shows once rows
        // are rebound.
        if (actionListener.isExcludeMode()) {
            // Excluded folders start collapsed; the title bar toggles the file grid
            holder.thumbGrid.setVisibility(View.GONE);
            holder.titleBar.setOnClickListener(new FolderItemClick(position, holder));
        } else {
            holder.thumbGrid.setVisibility(View.VISIBLE);
            holder.titleBar.setClickable(false);
            bindGridItems(holder.thumbGrid, position);
        }
        holder.titleText.setText(StringUtils.getFileName(str));
        holder.pathText.setText(str);
        holder.folderIcon.setImageBitmap(OfficeApp.getIconCache().getFolderIcon());
        holder.excludeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A menu still showing from any row is closed before a new one is built.
                if (excludeMenu != null && excludeMenu.isShowing()) {
                    excludeMenu.dismiss();
                }
                View labelLayout = inflater.inflate(R.layout.documents_mydocument_exclude_lab, null);
                excludeLabelView = (TextView) labelLayout.findViewById(R.id.documents_mydocument_exclude_lab);
                // In exclude mode the label shows the include string and its tap calls
                // onExcludeFolder with this row's path; otherwise it shows the exclude string and
                // asks for confirmation in a dialog.
                if (actionListener.isExcludeMode()) {
                    excludeLabelView.setText(R.string.documentmanager_include);
                    excludeLabelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if (actionListener != null) {
                                actionListener.onExcludeFolder(str);
                            }
                            excludeMenu.dismiss();
                        }
                    });
                } else {
                    excludeLabelView.setText(R.string.documentmanager_exclude);
                    excludeLabelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            excludeMenu.dismiss();
                            // Inflating against a fresh FrameLayout without attaching lets the
                            // content's root layout params be resolved.
                            View dialogContent = LayoutInflater.from(mContext).inflate(R.layout.documents_mydocument_exclude_dialog_content, new FrameLayout(mContext), false);
                            View subfoldersLayout = dialogContent.findViewById(R.id.documents_mydocument_exculde_subfolders_layout);
                            String rootPath = OfficeApp.getInstance().externalCacheRoot;
                            // With no root the depth is 1; for a root "/a/b" the split gives ["",
                            // "a", "b"], depth 3, so folder "/a/b/c" (4 parts) shows the subfolder
                            // option while "/a/b" itself hides it.
                            folderDepth = rootPath == null ? 1 : rootPath.split("/").length;
                            // The subfolder option only applies below the root folder
                            boolean deeperThanRoot = str.split("/").length > folderDepth;
                            if (!deeperThanRoot) {
                                subfoldersLayout.setVisibility(View.GONE);
                            }
                            final CheckBox checkBox = (CheckBox) dialogContent.findViewById(R.id.documents_mydocument_exculde_subfolders);
                            excludeDialog = new CustomDialog(mContext, CustomDialog.IconType.alert).setTitle(mContext.getResources().getString(R.string.documentmanager_exclude)).setContent(dialogContent).setPositiveButton(mContext.getResources().getString(R.string.public_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The checkbox state goes to setSubfolderExclusion as 1 when
                                    // checked and 0 otherwise; with no listener the dialog just
                                    // closes.
                                    dialog.cancel();
                                    if (actionListener != null) {
                                        if (checkBox.isChecked()) {
                                            actionListener.setSubfolderExclusion(str, 1);
                                        } else {
                                            actionListener.setSubfolderExclusion(str, 0);
                                        }
                                    }
                                }
                            }).setNegativeButton(mContext.getResources().getString(R.string.public_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            excludeDialog.show();
                        }
                    });
                }
                // Anchored to the exclude icon that was tapped, the parameter of this outer click
                // handler.
                excludeMenu = new TrackPopupMenu(view, labelLayout);
                excludeMenu.showPopup();
            }
        });
        return view;
    }

    /**
     * In exclude mode, opens or collapses a folder's grid; files are bound only when the grid
     * opens, and thumbnails are refreshed after.
     */
    final class FolderItemClick implements View.OnClickListener {
        int position;
        private FileDetailHolder holder;

        public FolderItemClick(int i, FileDetailHolder folderHolder) {
            this.position = i;
            this.holder = folderHolder;
        }

        @Override
        public final void onClick(View view) {
            if (holder.thumbGrid.getVisibility() == View.GONE) {
                holder.thumbGrid.setVisibility(View.VISIBLE);
                bindGridItems(holder.thumbGrid, position);
                refreshThumbnails();
            } else {
                holder.thumbGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    static final class FileDetailHolder {
        TextView titleText;
        TextView pathText;
        GridView thumbGrid;
        View titleBar;
        ImageView folderIcon;
        ImageView excludeIcon;

        private FileDetailHolder() {
        }
    }
}
