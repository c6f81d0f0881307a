/*
 * Contract for a panel that exposes its root view and its font item wrappers.
 */
package unnamed;

import android.view.View;

import java.util.List;

public interface FontPanelContent {
	View getContentView();
	List<ViewWrapperImpl> getFontItems();
}
