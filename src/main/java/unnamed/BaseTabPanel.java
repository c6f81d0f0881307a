/*
 * Base class for toolbar tab panels that turn clicked grid items into view wrappers handed to the
 * host environment, and that refresh cached wrappers while the panel is on screen. Each
 * constructor stores the context and host, starts an empty wrapper list and then calls the
 * subclass hook registerCommands. update() is the refresh path: it runs only while the panel is
 * loaded and shown, calls cacheChildViews once, then asks the host to refresh every cached
 * wrapper.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public abstract class BaseTabPanel implements MenuItem.OnItemClickListener, ModeChangeManager.ModeChangeListener, PanelTabController.PanelTab {
	/**
	 * Becomes true after the first cacheChildViews call in update and is never reset, so child
	 * views are cached once per panel instance.
	 */
	private boolean updated = false;

	protected Context mContext;
	protected PanelEnvironment host;
	/**
	 * Filled by subclasses in cacheChildViews; update hands each entry to host.refreshWrapper.
	 */
	protected ArrayList<ViewWrapperImpl> viewWrappers;
	/**
	 * Only one of panelHost and panelHostAlt is set, depending on which constructor ran; the other
	 * stays null.
	 */
	protected PanelTabController panelHost;
	protected PanelView panelHostAlt;

	public BaseTabPanel(Context context, PanelEnvironment host, PanelTabController panelHost) {
		this.mContext = context;
		this.host = host;
		viewWrappers = new ArrayList<ViewWrapperImpl>();
		this.panelHost = panelHost;
		
		// An overriding registerCommands runs here, before the subclass's own field initializers,
		// so it can rely only on fields assigned above, such as host.
		registerCommands();
	}

	public BaseTabPanel(Context context, PanelEnvironment host, PanelView panelHost) {
		this.mContext = context;
		this.host = host;
		viewWrappers = new ArrayList<ViewWrapperImpl>();
		this.panelHostAlt = panelHost;
		
		registerCommands();
	}

	@Override
	public void onLayoutChanged() {
		
	}

	public void onDetach() {

	}

	/**
	 * The view goes to the host first; a toolbar item then also opens the toolbar dialog, using
	 * panelHost on pad layouts and panelHostAlt otherwise.
	 */
	public void onItemClick(View view, MenuItem item) {
		host.addWrapper(new ViewWrapperImpl(view));

		if (ItemFlags.isToolbarItem(view.getId())) {
			if(DisplayUtil.isPadLayout())
				ToolbarDialogManager.getInstance().showPanel(panelHost);
			else 
				ToolbarDialogManager.getInstance().showPanel(panelHostAlt);
				
		}
	}

	public abstract void registerCommands();

	public abstract void cacheChildViews();

	@Override
	public void didOrientationChanged(int newOrientation) {

	}
	
	@Override
	public boolean isShowing() {
		// isLoaded is checked first because the shown getContentView implementations build their
		// views on first call, so this avoids creating a view just to test visibility.
		return isLoaded() && getContentView() != null && getContentView().isShown();
	}
	
	@Override
	public final void update() {
		if (isShowing()) {
			if (!updated) {
				cacheChildViews();
				updated = true;
			}

			for(ViewWrapperImpl viewWrapper : viewWrappers) {
				host.refreshWrapper(viewWrapper);
			}
		}
	}

	public final void addItemView(final PanelItem item) {
		// Does nothing for panels built with the PanelView constructor, because panelHost is null
		// there.
		if(panelHost != null) {
			panelHost.showSubPanel(item);
			View view = item.getView();
			view.setOnClickListener(new TabClickListener(panelHost, view));
		}
	}
}
