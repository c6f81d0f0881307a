package cn.norvavio.moffice.presentation.ui.views;

import unnamed.SlideLayoutAction;
import unnamed.SlideManager;

final class SlideMenuController$11 implements android.widget.AdapterView.OnItemClickListener {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller;
	final int mode;
	final cn.norvavio.moffice.presentation.Presentation presentation;
	final int layoutType;

	SlideMenuController$11(cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller,
			int mode, cn.norvavio.moffice.presentation.Presentation presentation, int layoutType) {
		this.controller = controller;
		this.mode = mode;
		this.presentation = presentation;
		this.layoutType = layoutType;
	}

	@Override
	public final void onItemClick(android.widget.AdapterView<?> parent, android.view.View view,
			int pos, long id) {
		// Mode 1 changes the layout of the current slide and mode 2 appends a new slide. Any other
		// mode adds nothing but still reaches the popup check below.
		switch (mode) {
		case 1:
			cn.norvavio.moffice.OfficeApp.getInstance().trackEvent((android.content.Context) this.presentation, "ppt_change_layout");
			// pos is the clicked item's index and is passed as the layout choice. The change goes
			// through the command queue rather than being applied directly.
			SlideLayoutAction change = new SlideLayoutAction(presentation.getEditorContext().getCurrentSlideIndex(), pos, layoutType);
			presentation.getSlideView().getEditController().prepareEdit();
			presentation.getSlideView().getEditController().getCommandQueue().execute(change);
			break;
		case 2:
			presentation.getEditorContext();
			// The slide count is the insertion index, so the new slide goes last: with 5 slides it
			// is added at index 5.
			int count = SlideManager.getSlideCount();
			presentation.addSlideAt(count, pos, layoutType);
			break;
		default:
			break;
		}
		// Selection is reset and the menu disabled only when the popup was dismissed and the menu
		// is still visible.
		if (presentation.dismissPopupWindow() && controller.isMenuVisible()) {
			SlideManager.resetSelection();
			controller.setMenuEnabled(false);
		}
	}
}
