/*
 * Builds a single ItemGridPanel on the first getPanelView call and delegates to it from then on;
 * later calls reuse it and ignore their arguments. isShowing and update forward only once that
 * panel exists, so both do nothing before the first getPanelView.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class GridPanelWrapper extends BasePanel implements ActionItem.Listener
{
	private ItemGridPanel itemGridPanel;

	public GridPanelWrapper(Context context) {
		super(context);
	}

	public View getPanelView(AppModel appModel, ItemGridPanel.ListenerProvider listenerProvider) {
        if (itemGridPanel == null) {
            itemGridPanel = new ItemGridPanel(mContext, appModel, listenerProvider);
            itemGridPanel.getPanelView();
        }
		return itemGridPanel.getPanelView();
	}

	@Override
	public boolean isShowing() {
		return (itemGridPanel != null) && (itemGridPanel.isShowing());
	}

	@Override
	public void onDestroy() {
		// Dropped before the base class clears the context and maps, so a later getPanelView
		// builds a fresh panel.
		itemGridPanel = null;
		super.onDestroy();
	}

	@Override
	public void update() {
		super.update();
		if (itemGridPanel != null) {
			itemGridPanel.update();
		}
	}
}
