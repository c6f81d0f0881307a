/*
 * Shows one folder's children in a list, filtered and sorted with folders first and then by
 * case-insensitive name, with an empty-state label over the list when nothing is left. Entering a
 * folder pushes the current scroll position onto a stack, and going to a parent pops it, so the
 * two calls must be paired in order. refresh() runs the RefreshCallback on a new thread and
 * applies its result through a main-looper handler. The adapter's list is only written from the UI
 * thread.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import unnamed.DateUtil;
import unnamed.StringUtils;

/**
 * The storages' file list: shows the children of one folder item, folders first and then by name,
 * each row with its name, size and date. Entering a folder keeps the scroll position of the one
 * left, and going back to the parent restores it. A refresh reloads the folder through the
 * RefreshCallback off the UI thread.
 */
public class CustomFileListView extends FrameLayout {

    /** One file or folder of a storage listing. A folder item carries its children. */
    public static interface FileItem {
        boolean exists();

        String getName();

        String getPath();

        long getSize();

        boolean isDirectory();

        Date getLastModified();

        FileItem[] getChildren();
    }

    /** Defaults for items that have no path, size, date or children of their own. */
    public static abstract class BaseFileItem implements FileItem {
        public boolean exists() {
            return true;
        }

        public String getPath() {
            return getName();
        }

        public long getSize() {
            return 0;
        }

        public Date getLastModified() {
            return null;
        }

        public FileItem[] getChildren() {
            return null;
        }
    }

    public static interface OnFileItemClickListener {
        void onFileItemClick(CustomFileListView listView, FileItem item, int position);
    }

    public static interface RefreshCallback {
        /** Reads the current folder's children again; null keeps the list as it is. */
        FileItem[] loadItems();

        FileItem getFolderItem();
    }

    /**
     * Directories sort before files, then names are compared lower-cased in Locale.ROOT. A folder
     * "b" sorts before a file "A.txt", and "alpha" sorts before "Zeta". String.valueOf turns a
     * null name into "null" rather than failing.
     */
    private static final Comparator<FileItem> FOLDERS_FIRST = new Comparator<FileItem>() {
        @Override
        public int compare(FileItem a, FileItem b) {
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return String.valueOf(a.getName()).toLowerCase(Locale.ROOT)
                    .compareTo(String.valueOf(b.getName()).toLowerCase(Locale.ROOT));
        }
    };

    private final ListView listView;
    private final TextView emptyView;
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * Each entry is {first visible position, pixel top of the first visible row}. An entry is
     * pushed on showFolder and popped on showParentFolder.
     */
    private final Stack<int[]> scrollPositions = new Stack<int[]>();
    /**
     * Bound to the main looper, so refresh results are applied to views on the UI thread whatever
     * thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileItem currentFolder;
    private OnFileItemClickListener itemClickListener;
    private RefreshCallback refreshCallback;
    private boolean showSize = true;
    private boolean showDate = true;

    public CustomFileListView(Context context) {
        this(context, null);
    }

    public CustomFileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // The position indexes the adapter's filtered, sorted list, not the folder's raw child
        // array.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onFileItemClick(CustomFileListView.this, adapter.getItem(position), position);
                }
            }
        });
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // emptyView is added second, so it is drawn over the list when visible. Both fill the
        // frame.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnFileItemClickListener(OnFileItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRefreshDataCallback(RefreshCallback callback) {
        this.refreshCallback = callback;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    /**
     * Rebinding the rows makes getView read the new flag. The same holds for the date flag below.
     */
    public void setFileItemSizeVisibility(boolean visible) {
        showSize = visible;
        adapter.notifyDataSetChanged();
    }

    public void setFileItemDateVisibility(boolean visible) {
        showDate = visible;
        adapter.notifyDataSetChanged();
    }

    public FileItem getCurrentFolder() {
        return currentFolder;
    }

    /** Enters a folder: the position in the folder left is kept for showParentFolder. */
    public void showFolder(FileItem folder) {
        // Nothing is pushed while no folder is shown, so entering the first folder leaves the
        // stack empty. getTop() is negative when the first row is partly scrolled off, and
        // setSelectionFromTop later restores that exact offset.
        if (currentFolder != null) {
            View first = listView.getChildAt(0);
            scrollPositions.push(new int[] {listView.getFirstVisiblePosition(), first == null ? 0 : first.getTop()});
        }
        setFolder(folder);
        // The new folder always opens at its top.
        listView.setSelection(0);
    }

    /** Goes back to a parent folder at the position it was left at. */
    public void showParentFolder(FileItem folder) {
        // The folder passed in is not matched against the pushed entry; the most recent entry is
        // used. With an empty stack no position is restored.
        setFolder(folder);
        if (!scrollPositions.isEmpty()) {
            int[] position = scrollPositions.pop();
            listView.setSelectionFromTop(position[0], position[1]);
        }
    }

    public void refresh() {
        // The callback is copied to a local variable, so a later setRefreshDataCallback does not
        // change the callback this refresh uses.
        final RefreshCallback callback = refreshCallback;
        if (callback == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both calls run off the UI thread. Every refresh starts its own thread, and
                // results are applied in the order their posts arrive.
                final FileItem[] items = callback.loadItems();
                final FileItem folder = callback.getFolderItem();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves both the items and currentFolder unchanged. The
                        // scroll stack is never touched by a refresh.
                        if (items != null) {
                            currentFolder = folder;
                            adapter.setItems(items);
                        }
                    }
                });
            }
        }).start();
    }

    private void setFolder(FileItem folder) {
        currentFolder = folder;
        // A null folder, or a folder with null children, yields an empty list, which shows
        // emptyView.
        adapter.setItems(folder == null ? null : folder.getChildren());
    }

    private final class ItemAdapter extends BaseAdapter {
        private final List<FileItem> items = new ArrayList<FileItem>();

        /**
         * Null entries and items whose exists() is false are dropped before sorting. For example,
         * {fileB, null, dirA, a missing item} becomes {dirA, fileB}, and an empty result shows
         * emptyView.
         */
        void setItems(FileItem[] children) {
            items.clear();
            if (children != null) {
                for (FileItem item : children) {
                    if (item != null && item.exists()) {
                        items.add(item);
                    }
                }
            }
            Collections.sort(items, FOLDERS_FIRST);
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FileItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not identify an item across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. A new row gets two TextViews, the name first and the
            // detail second, with padding given in pixels.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(16, 12, 16, 12);
                row.addView(new TextView(parent.getContext()));
                row.addView(new TextView(parent.getContext()));
            }
            FileItem item = items.get(position);
            ((TextView) row.getChildAt(0)).setText(item.getName());
            StringBuilder detail = new StringBuilder();
            // The detail is the date, then two spaces, then the size. Folders never show a size,
            // so a folder with no date has an empty detail.
            if (showDate && item.getLastModified() != null) {
                detail.append(DateUtil.formatDate(item.getLastModified(), "yyyy-MM-dd HH:mm"));
            }
            if (showSize && !item.isDirectory()) {
                detail.append(detail.length() > 0 ? "  " : "").append(StringUtils.formatFileSize(item.getSize()));
            }
            TextView detailView = (TextView) row.getChildAt(1);
            detailView.setText(detail);
            // Visibility is set on every bind because recycled rows carry over the previous item's
            // state.
            detailView.setVisibility(detail.length() > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
