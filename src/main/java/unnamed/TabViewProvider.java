/*
 * Supplies a tab's left, right, header, body and footer views plus its whole view, with reset and
 * collapse control.
 */
package unnamed;

import android.view.View;

public interface TabViewProvider {
	
	View getLeftView();
	View getRightView();
	View getHeaderView();
	View getBodyView();
	View getFooterView();
	View getView();
	
	void reset();
	void setCollapsed(boolean collpase);
	
}
