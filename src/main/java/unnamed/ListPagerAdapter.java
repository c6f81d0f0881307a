/*
 * Pager adapter backed by an ordered list of PageItem, where each page's content view is also the
 * item object handed to the pager. instantiateItem detaches that view from any previous parent
 * before adding it, and destroyItem removes it from the ViewPager. getItemPosition finds the view
 * in the current list and returns -2 when it is absent. addPage, removePage and indexOfPage edit
 * the list directly and notify no observers.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ListPagerAdapter extends BasePagerAdapter {
    public static abstract interface PageItem {
        public abstract int getPageId();

        public abstract View getContentView();
    }

    /**
     * Shared with subclasses; list order is pager position.
     */
    protected List<PageItem> pages;

    public ListPagerAdapter() {
        pages = new ArrayList<PageItem>();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i) {
        // Each page has a single content view that is reused. If that view is still attached
        // elsewhere it is detached first, because addView throws IllegalStateException for a child
        // that already has a parent.
        View view = pages.get(i).getContentView();
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        viewgroup.addView(view, -1, -2);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        ((ViewPager) viewgroup).removeView((View)obj);
    }

    public final void addPage(PageItem page) {
        addPage(page, pages.size());
    }

    public final void addPage(PageItem page, int i) {
        // Inserts and shifts later pages back; i must be between 0 and size, otherwise
        // IndexOutOfBoundsException.
        pages.add(i, page);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Identity check works because instantiateItem returns the view itself as the item object.
        return view == obj;
    }

    public final boolean containsPage(PageItem page) {
        return pages.contains(page);
    }

    public final void removePage(int i) {
        // Removes by index, not by page object.
        pages.remove(i);
    }

    public final int indexOfPage(PageItem page) {
        return pages.indexOf(page);
    }

    @Override
    public final int getItemPosition(Object obj) {
        // Scans pages in order and returns the first whose content view equals obj; a null obj or
        // no match returns -2. For example, after page 1 of three is removed, the old page 2's
        // view maps to 1.
        if (obj != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (obj.equals(pages.get(i).getContentView())) {
                    return i;
                }
            }

        }
        return -2;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    public final PageItem getPage(int i) {
        return pages.get(i);
    }

    public final int getPageIdAt(int i) {
        return pages.get(i).getPageId();
    }
}
