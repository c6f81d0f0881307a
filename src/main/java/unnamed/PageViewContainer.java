/*
 * Declares how page render views are looked up by page index or position, created, removed,
 * recycled and cleared, and receives page change notifications as a listener.
 */
package unnamed;

import java.util.Map;

/**
 * 提供Page页面的管理功能
 */
public interface PageViewContainer
		extends PageChangeNotifier.Listener {

	// ------ Query ------

	Map<Integer, PageRenderView> getPageViews();

	boolean hasPageViews();

	PageRenderView getPageView(int pageIndex);
	PageRenderView getPageViewAt(int index);

	// ------ Mutation ------
	
	PageRenderView createPageView();

	void removePageRange(int slide,
			int length);

	void removePageView(int pageIndex);

	void recyclePageView(int pageIndex);

	void clear();
}
