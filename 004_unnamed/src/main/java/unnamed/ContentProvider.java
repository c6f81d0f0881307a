package unnamed;

import android.view.View;

/**
 * A tab of a panel: the view it shows, the label resource it is listed under, and whether its
 * content is loaded yet.
 */
public interface ContentProvider {

	View getContentView();

	int getTabIndex();

	boolean isLoaded();
}
