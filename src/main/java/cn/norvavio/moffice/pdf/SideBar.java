/*
 * Lists one thumbnail per page of the ThumbnailCache and highlights the page held in currentPage.
 * Each row is requested from the cache at the list's current width minus padding. Every change to
 * the cache or the current page calls notifyDataSetChanged, so the rows are drawn again.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import unnamed.ThumbnailCache;

/**
 * The column of page thumbnails beside the reading view; the current page is marked.
 */
public class SideBar extends ListView {
    private ThumbnailCache dataCache;
    private int currentPage;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // With no cache set, the list is empty.
            return dataCache == null ? 0 : dataCache.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused when they are ImageViews.
            ImageView image = view instanceof ImageView ? (ImageView) view : new ImageView(parent.getContext());
            // Subtracts the 8-pixel padding on both sides. Math.max keeps the width at least 1
            // when the list has no width yet.
            int width = Math.max(1, parent.getWidth() - 16);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(true);
            image.setPadding(8, 8, 8, 8);
            image.setImageBitmap(dataCache.get(position, width));
            // Only the current page gets the blue background. The row's padding shows it as a
            // frame around the thumbnail.
            image.setBackgroundColor(position == currentPage ? Color.rgb(0x33, 0x99, 0xff) : Color.TRANSPARENT);
            return image;
        }
    };

    public SideBar(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public void setDataCache(ThumbnailCache dataCache) {
        this.dataCache = dataCache;
        adapter.notifyDataSetChanged();
    }

    /** Marks page (index from 0) as the current one and brings it into view. */
    public void selectPage(int page) {
        currentPage = page;
        // All rows refresh so the old highlight is cleared as well as the new one set.
        adapter.notifyDataSetChanged();
        scrollToPage(page);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void scrollToPage(int page) {
        // Out-of-range pages are ignored, including any page while the list is empty.
        if (page >= 0 && page < adapter.getCount()) setSelection(page);
    }

    public void onShown() {
        // The rows are asked again for thumbnails, so each one uses the list's width at that
        // moment.
        adapter.notifyDataSetChanged();
        scrollToPage(currentPage);
    }

    public void onCollapsed() {
        scrollToPage(currentPage);
    }
}
