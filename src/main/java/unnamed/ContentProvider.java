package unnamed;

/**
 * A tab of a panel's pager: the view it shows, listed under its label resource, and whether its
 * content is loaded yet. The label resource is its page id.
 */
public interface ContentProvider extends ListPagerAdapter.PageItem {

	int getTabIndex();

	boolean isLoaded();

	@Override
	default int getPageId() {
		return getTabIndex();
	}
}
