/*
 * Builds a TextImageGridPanel of four item views, binds each one to the listener the
 * ListenerProvider supplies, and returns the panel's content view for display. Each getPanelView
 * call re-reads the document's read-only flag from the AppModel and enables or disables the first
 * item to match. update asks the first, second and third listeners to refresh their item's enabled
 * state, so getPanelView must have created the grid first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class ItemGridPanel extends BasePanel
{
	private TextImageGridPanel gridPanel;
	private ListenerProvider listenerProvider;
	private AppModel presentationHost;

	public ItemGridPanel(Context context, AppModel presentationHost,
			ListenerProvider listenerProvider)
	{
		super(context);
		this.listenerProvider = listenerProvider;
		this.presentationHost = presentationHost;
	}

	public View getPanelView()
	{
		if ((this.gridPanel == null) || (this.listenerProvider == null))
		{
			this.gridPanel = new TextImageGridPanel(this.mContext);
			setClickListener(this.gridPanel.firstItem, listenerProvider.getFirstListener());
			setClickListener(this.gridPanel.secondItem, listenerProvider.getSecondListener());
			setClickListener(this.gridPanel.fourthItem, listenerProvider.getFourthListener());
			setClickListener(this.gridPanel.thirdItem, listenerProvider.getThirdListener());
		}

		if (this.gridPanel != null)
		{
			// This flag is read on every call, so a document that has become read-only since the
			// panel was last opened gets its first item disabled.
			boolean isReadOnly = presentationHost.getDocument().isReadOnly();
			TextImageGridPanel view = this.gridPanel;
            if (view.firstItem != null) {
                if (isReadOnly) {
                    view.firstItem.setEnabled(false);
                } else {
                    view.firstItem.setEnabled(true);
                }
            }
		}
		return this.gridPanel.getContentView();
	}

	@Override
	public boolean isShowing()
	{
		// True only when the grid exists and its content view, with every ancestor, is visible, as
		// View.isShown reports.
		return (this.gridPanel != null) && (this.gridPanel.getContentView() != null) && (this.gridPanel.getContentView().isShown());
	}

	@Override
	public void onDestroy()
	{
		this.mContext = null;
		this.gridPanel = null;
		this.listenerProvider = null;
	}

	@Override
	public void update()
	{
		// Each listener decides its own item's enabled state; for example, a CommandItem enables
		// the view only when its command is enabled.
		this.listenerProvider.getFirstListener().updateItemState(this.gridPanel.firstItem);
		this.listenerProvider.getSecondListener().updateItemState(this.gridPanel.secondItem);
		this.listenerProvider.getThirdListener().updateItemState(this.gridPanel.thirdItem);
	}

	public static abstract interface ListenerProvider
	{
		public abstract ToolbarButton.ButtonListener getFirstListener();

		public abstract ToolbarButton.ButtonListener getFourthListener();

		public abstract ToolbarButton.ButtonListener getSecondListener();

		public abstract ToolbarButton.ButtonListener getThirdListener();
	}
}
