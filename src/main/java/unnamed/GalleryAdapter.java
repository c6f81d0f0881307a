package unnamed;

import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.gallery.GalleryFileItem;
import cn.norvavio.moffice.documentmanager.history.gallery.item.GalleryRoamingFileItem;
import cn.norvavio.moffice.documentmanager.history.gallery.item.GalleryStarFileItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Positions start with the header slots. Data index = position - getHeaderCount(), so with one
 * header, position 3 is item 2. Item views are pooled by item key, with a separate pool per
 * orientation.
 */
public final class GalleryAdapter extends BaseAdapter {
    private static final Integer TYPE_STAR     = 1;
    private static final Integer TYPE_ROAMING  = 2;

    /**
     * Static, so the TV value -1 set in the constructor applies to every instance. No adapter
     * position equals -1, so no header is matched.
     */
    public static Integer headerPosition = 0;

    private List<Integer> headerPositions = new ArrayList<Integer>();
    private List<HistoryFileItem> items;

    private HashMap<String, GalleryFileItem> landscapeViewPool;
    private HashMap<String, GalleryFileItem> portraitViewPool;

    private DocumentManager documentManager;

    private SparseArray<GalleryFileItem> headerItemPool = new SparseArray<GalleryFileItem>();

    private int orientation;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private int lastCount;

    public GalleryAdapter(DocumentManager documentManager) {
        this.documentManager = documentManager;

        if (FeatureChecker.isTv()) {
            headerPosition = -1;
        } else {
            // Outside TV the header list starts with one entry, so getHeaderCount is 1 in both
            // orientations.
            headerPositions.add(headerPosition);
        }

        landscapeViewPool = new HashMap<String, GalleryFileItem>();
        portraitViewPool = new HashMap<String, GalleryFileItem>();
    }

    private GalleryFileItem getHeaderItem() {
        GalleryFileItem headerItem;
        // The star header is shown unless the user is logged in and roaming is enabled. Each kind
        // is built once with the sizes known at that moment; getView resizes it.
        if (!RoamingManager.isLoggedIn() || !RoamingManager.isRoamingEnabled()) {
            headerItem = headerItemPool.get(TYPE_STAR);
            if (headerItem == null) {
                headerItem = new GalleryStarFileItem(documentManager, viewWidth, viewHeight);
                headerItemPool.put(TYPE_STAR, headerItem);
            }
        } else {
            headerItem = headerItemPool.get(TYPE_ROAMING);
            if (headerItem == null) {
                headerItem = new GalleryRoamingFileItem(documentManager, viewWidth, viewHeight);
                headerItemPool.put(TYPE_ROAMING, headerItem);
            }
        }
        return headerItem;
    }

    private HashMap<String, GalleryFileItem> currentViewPool() {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return landscapeViewPool;
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return portraitViewPool;
        }
        else {
            // Any other orientation value gets a new map each call, so views created there are
            // never cached.
            return new HashMap<String, GalleryFileItem>();
        }
    }

    private boolean containsPath(String path) {
        for (HistoryFileItem item : items) {
            if (path.equals(item.getKey())) {
                return true;
            }
        }

        return false;
    }

    public static ImageView findGalleryImageView(View v) {
        if (v != null) {
            return (ImageView) v.findViewById(R.id.image_history_gallery);
        } else {
            return null;
        }
    }

    public final int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public final int getHeaderCount() {
        int count;
        if (FeatureChecker.isTv()) {
            count = 0;
        } else {
            // Height greater than width gives exactly one header; otherwise the count is the
            // number of header positions.
            boolean isHeaderOnPortraitOrientation = viewWidth < viewHeight;
            if (isHeaderOnPortraitOrientation) {
                count = 1;
            } else {
                count = headerPositions.size();
            }
        }
        return count;
    }

    public final void releaseUnusedViews() {
        // Keys are collected and removed after the loop, because removing during keySet iteration
        // throws ConcurrentModificationException.
        ArrayList<String> keyRemove = new ArrayList<String>();
        for (String key : landscapeViewPool.keySet()) {
            if (!containsPath(key)) {
                landscapeViewPool.get(key).recycle();
                keyRemove.add(key);
            }
        }
        for (String key : keyRemove) {
            landscapeViewPool.remove(key);
        }

        keyRemove.clear();
        for (String key : portraitViewPool.keySet()) {
            if (!containsPath(key)) {
                portraitViewPool.get(key).recycle();
                keyRemove.add(key);
            }
        }
        for (String key : keyRemove) {
            portraitViewPool.remove(key);
        }
    }

    public final void clearViewPools() {
        Iterator<String> keys = landscapeViewPool.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            landscapeViewPool.get(key).recycle();
        }
        landscapeViewPool.clear();

        keys = portraitViewPool.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            portraitViewPool.get(key).recycle();
        }
        portraitViewPool.clear();
    }

    /**
     * Unlike clearViewPools, this drops the views without calling recycle.
     */
    public final void clearCaches() {
        landscapeViewPool.clear();
        portraitViewPool.clear();
    }

    public final void setLayoutSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public final void insertItem(int pagerPosition, String path, String tag) {
        // Pager position 3 with one header inserts at data index 2, and the index never goes below
        // 0. A null or empty tag inserts nothing.
        int index = Math.max(0, pagerPosition - getHeaderCount());
        if (tag != null && !tag.equals("")) {
            HistoryFileItem item = HistoryFileItem.create(path, tag);
            items.add(index, item);
        }
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (items == null) {
            count = 0;
        } else {
            count = getDataCount() + getHeaderCount();
            // lastCount only changes when items exist.
            this.lastCount = count;
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself; getItemAtPosition returns the view.
        return position;
    }

    public final Object getItemAtPosition(int position) {
        if (position < 0 || position > items.size()) {
            return null;
        }

        if (position > items.size()) {
            return null;
        }

        // Null until setLayoutSize has given nonzero sizes.
        if (viewWidth == 0 || viewHeight == 0) {
            return null;
        }

        GalleryFileItem itemView;

        if (position == headerPosition) {
            itemView = getHeaderItem();
            return itemView;
        } else {
            int position0 = position - getHeaderCount();
            if (position0 < 0) {
                return null;
            }
            String key = items.get(position0).getKey();
            // Only returns a view that getView already pooled for the current orientation; it
            // never creates one.
            itemView = currentViewPool().get(key);
            return itemView;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
        GalleryFileItem itemView = null;
        if (headerPosition == position) {
            itemView = getHeaderItem();
            itemView.resize(viewWidth, viewHeight);
        } else {
            int position0 = position - getHeaderCount();
            HashMap<String, GalleryFileItem> viewPool = currentViewPool();
            HistoryFileItem item = items.get(position0);
            if (item == null) {
                itemView = null;
            } else {
                String key = item.getKey();
                // A pooled view is reused and bound again. A new view needs a non-null key, an
                // in-range index and known sizes.
                if (viewPool.containsKey(key)) {
                    itemView = viewPool.get(key);
                    itemView.bind(key, true);
                } else if ((key != null) && (position0 >= 0)
                        && (position0 < getDataCount())
                        && (viewWidth != 0 && viewHeight != 0)) {
                    itemView = new GalleryFileItem(documentManager, viewWidth, viewHeight,
                            item);
                    viewPool.put(key, itemView);
                    itemView.bind(key, true);
                } else {
                    itemView = null;
                }
            }
        }
        return itemView;
    }

    public final int indexOfPath(String path) {
        int size = items.size();
        int i = 0;
        for (i = 0; i < size; i++) {
            String key = items.get(i).getKey();
            if (key.equals(path)) break;
        }
        // An absent path gives -1 plus the header count, so with one header the result is 0.
        int position = i;
        if (position == size) {
            position = -1;
        }
        return position + getHeaderCount();
    }

    public final HistoryFileItem.Source getSourceAt(int position) {
        Object itemAtPosition = getItemAtPosition(position);
        // With no view available the source defaults to LOCAL.
        return itemAtPosition != null ? ((GalleryFileItem) itemAtPosition).getSource() : HistoryFileItem.Source.LOCAL;
    }

    public final void removeItemAt(int position) {
        // Positions inside the header range map to data index 0.
        int position0 = Math.max(0, position - getHeaderCount());
        int size = getDataCount();
        String key = items.get(position0).getKey();
        if (position0 >= 0 && position0 < size) {
            portraitViewPool.remove(key);
            landscapeViewPool.remove(key);
        }

        if (position0 >= 0 && position0 < size) {
            items.remove(position0);
        }
    }

    public final String getPathAt(int position) {
        int position0 = position - getHeaderCount();
        if (position0 != -1 && position0 >= 0 && position0 < getCount() && position0 < getDataCount()) {
            return items.get(position0).getPath();
        }
        return null;
    }

    /**
     * A null argument keeps the current list. Otherwise the elements are copied into the adapter's
     * own list, so later changes to the caller's list are not seen here.
     */
    public final void setItems(List<HistoryFileItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<HistoryFileItem>();
        }

        if (items != null) {
            this.items.clear();
            for (int i = 0, size = items.size(); i < size; i++) {
                HistoryFileItem item = items.get(i);
                this.items.add(item);
            }
        }
    }

    /**
     * Selects which view pool currentViewPool returns.
     */
    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
