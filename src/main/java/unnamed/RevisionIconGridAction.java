/*
 * Opens the revision menu as a bottom grid panel and serves as the DismissablePopup that its grid
 * listener closes after a tap. onExecute creates the panel controller and the listener. Once the
 * keyboard is hidden, it takes labels from RevisionHelper.getIconIds and icons from
 * RevisionIconTable, both chosen by view mode and panel state, and pairs them by index into
 * MenuItems. It then wraps the grid in a titled toolbar panel with a dismiss arrow and shows it.
 * close dismisses the panel and refreshes the shell after the listener has acted.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.grid.TextImageGrid;

import cn.norvavio.moffice_eng.R;
import java.util.ArrayList;

public final class RevisionIconGridAction extends ToggleCommandBase implements DismissablePopup {
	/**
	 * Replaced on each onExecute; close and the dismiss arrow act on the most recent one.
	 */
	BottomPanelController dialog;
	@Override
	public void onExecute(ViewWrapper button) {
		dialog = new BottomPanelController(writer, BottomPanelController.PanelMode.FULLSCREEN_GRAY);

		RevisionHelper helper = new RevisionHelper(writer);
		final RevisionGridListener gridListener = new RevisionGridListener(
				writer, helper, this);

		// The grid is built only after the keyboard has been hidden, inside this callback.
		KeyboardUtils.hideKeyboardThen( (writer.getTextEditor()),
			new Runnable() {

				@Override
				public void run() {
					// Read once, so the labels and the icons both come from the same panel state.
					int mode = ((Integer) ((StatefulPanel) gridListener.helper.getStateItem(2)).state).intValue();
					gridListener.gridView = new TextImageGrid(gridListener.mContext);
					ArrayList itemList = new ArrayList();
					RevisionHelper helper = gridListener.helper;
					RevisionIconTable iconTable = helper.iconTable;
					// The item count comes from the labels, so the chosen icon array must be at
					// least that long. For example, default mode in state 1 gives labelsMiddle
					// with 4 entries, against 4 in iconsMiddle or iconsMiddleAlt.
					int count = helper.getIconIds(mode).length;
					int[] iconLabels = helper.getIconIds(mode);
					// Default icons, kept when the mode's switch has no matching state.
					int[] icons = iconTable.iconsMain;
					if (iconTable.writer.getTextEditor().getViewSettings().isEditMode()) {
						switch (mode) {
						case 0:
							icons = iconTable.iconsEditMode;
							break;
						case 1:
						case 2:
							icons = iconTable.iconsEditModeAlt;
							break;
						}
					} else if (iconTable.writer.getTextEditor().getViewSettings().isReadMode()) {
						switch (mode) {
						case 0:
							icons = iconTable.iconsReadMode;
							break;
						case 1:
						case 2:
							icons = iconTable.iconsReadModeAlt;
							break;
						}
					} else {
						switch (mode) {
						case 0:
							// Phone-style layouts use the Alt arrays, whose values are the same
							// numbers RevisionGridListener switches on.
							icons = DeviceUtil.isPhoneStyle() ? iconTable.iconsMainAlt : iconTable.iconsMain;
							break;
						case 1:
							icons = DeviceUtil.isPhoneStyle() ? iconTable.iconsMiddleAlt : iconTable.iconsMiddle;
							break;
						case 2:
							icons = DeviceUtil.isPhoneStyle() ? iconTable.iconsFullAlt : iconTable.iconsFull;
							break;
						}
					}
					
					for (int i = 0; i < count; i++) {
						MenuItem item = new MenuItem(iconLabels[i], icons[i], gridListener);
						itemList.add(item);
					}
					gridListener.gridView.setViews(itemList);
					// The title depends only on edit mode; read mode and the default mode share
					// the read title.
					int titleId = (writer.getTextEditor().getViewSettings().isEditMode()) ? R.string.writer_revision_title_edit : R.string.writer_revision_title_read;
					PublicToolbarPanel dockPanel;
					dockPanel = new PublicToolbarPanel(writer, titleId, gridListener.gridView, true);
					dockPanel.setPadding(0, 0, 0, 0);
					dockPanel.getHideIcon().setVisibility(View.VISIBLE);
					dockPanel.getHideIconRoot().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									OfficeApp.getInstance().trackEvent((Context) writer, "writer_dismisspanel_tapdownarrow");
									// The arrow dismisses the panel directly, without the
									// refreshShell that close performs.
									if (dialog != null)
									{
										dialog.dismiss();
									}
								}
							});
					dialog.setContentView(dockPanel.rootView);
					dialog.showPanel(null, true);
				}
			});
	}

	@Override
	public boolean isAvailable() {
		return FeatureChecker.getInstance().isJpNoRevision();
	}
	@Override
	public void close() {
		// Requires a prior onExecute, because dialog is only assigned there.
		this.dialog.dismiss();
		this.writer.refreshShell();
	}
	@Override
	public void onUpdate(ViewWrapper button) {
		boolean enabled = !this.writer.getTextEditor().getViewSettings().isOptionSet(12);
		// Pressed mirrors view option 5, which is set on entering states 1 and 2 and cleared on
		// the return to 0.
		boolean pressed = this.writer.getTextEditor().getViewSettings().isOptionSet(5);
		button.setEnabled(enabled);
		button.setPressed(pressed);
	}
}
