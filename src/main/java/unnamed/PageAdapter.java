package unnamed;

import java.util.ArrayList;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * The slide list's pages, one PageThumbnail per slide, drawn from one thumbnail provider.
 * refreshPages brings the pages in line with the slide count; refreshing is set while the list
 * is being refreshed, needsLayout when it must lay its pages out again.
 */
public final class PageAdapter extends Interpolator {
    private final ArrayList<PageItem> pages = new ArrayList<PageItem>();
    private final DataSetObservable observers = new DataSetObservable();
    private final ThumbnailProvider provider;
    public boolean refreshing;
    public boolean needsLayout;

    public PageAdapter(ThumbnailProvider provider) {
        this.provider = provider;
        refreshPages();
    }

    @Override
    public final PageItem getItem(int position) {
        return pages.get(position);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final PageAdapter getAdapter() {
        return this;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observers.notifyChanged();
    }

    /** Adds or drops pages at the end until there is one per slide, each indexed by position. */
    public final void refreshPages() {
        final int count = SlideManager.getSlideCount();
        while (pages.size() > count) {
            pages.remove(pages.size() - 1);
        }
        while (pages.size() < count) {
            final PageThumbnail page = new PageThumbnail(pages.size(), false);
            page.setBitmapProvider(provider);
            pages.add(page);
        }
        for (int i = 0; i < count; i++) {
            pages.get(i).setIndex(i);
        }
    }
}
