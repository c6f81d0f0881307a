package cn.norvavio.moffice.shell;

import android.view.View;

/**
 * The shell of an editor activity: the overlays that it shows above the document (a side panel,
 * a dialog panel and a popup panel), one of each kind at a time, which the back key closes first.
 */
public abstract class ShellBase {
	public static final int SIDE_PANEL = 0;
	public static final int DIALOG_PANEL = 1;
	public static final int POPUP_PANEL = 2;

	private final View[] overlays = new View[3];

	/** Shows view as the overlay of kind, closing the one shown before. */
	public final void showOverlay(int kind, View view) {
		closeOverlay(kind);
		overlays[kind] = view;
		view.setVisibility(View.VISIBLE);
	}

	public final boolean isOverlayShowing(int kind) {
		return overlays[kind] != null && overlays[kind].getVisibility() == View.VISIBLE;
	}

	public final void closeOverlay(int kind) {
		if (overlays[kind] != null) {
			overlays[kind].setVisibility(View.GONE);
			overlays[kind] = null;
		}
	}

	public final boolean isSidePanelShowing() {
		return isOverlayShowing(SIDE_PANEL);
	}

	public final void closeSidePanel() {
		closeOverlay(SIDE_PANEL);
	}

	public final boolean isDialogPanelShowing() {
		return isOverlayShowing(DIALOG_PANEL);
	}

	public final void closeDialogPanel() {
		closeOverlay(DIALOG_PANEL);
	}

	public final boolean isPopupPanelShowing() {
		return isOverlayShowing(POPUP_PANEL);
	}

	public final void closePopupPanel() {
		closeOverlay(POPUP_PANEL);
	}

	/** Brings the shell's controls up to date with the document. */
	public abstract void refresh();

	public void dispose() {
		for (int kind = 0; kind < overlays.length; kind++) {
			closeOverlay(kind);
		}
	}
}
