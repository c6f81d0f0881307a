/*
 * A list pager whose pages also carry a sub id and a sub index, read by position. Both getters
 * cast the page to ExtendedPageItem, so any other PageItem at that position makes them throw
 * ClassCastException.
 */
package unnamed;

public final class ExtendedListPagerAdapter extends ListPagerAdapter {
    public static abstract interface ExtendedPageItem extends PageItem {

		public abstract int getSubId();

		public abstract int getSubIndex();

	}

	public final int getSubIdAt(int i) {
        return ((ExtendedPageItem)pages.get(i)).getSubId();
    }

    public final int getSubIndexAt(int i) {
        return ((ExtendedPageItem)pages.get(i)).getSubIndex();
    }
}
