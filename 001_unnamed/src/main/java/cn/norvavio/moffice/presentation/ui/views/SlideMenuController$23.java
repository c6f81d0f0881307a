package cn.norvavio.moffice.presentation.ui.views;

import unnamed.PresentationState;

/**
 * Handles clicks on the share options.
 */
final class SlideMenuController$23 implements android.view.View.OnClickListener {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu;
	final cn.norvavio.moffice.presentation.Presentation presentation;

	SlideMenuController$23(cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu,
			cn.norvavio.moffice.presentation.Presentation presentation) {
		this.menu = menu;
		this.presentation = presentation;
	}

	@Override
	public final void onClick(android.view.View view) {
		// The tag must be an Integer; a null or other tag throws here. Tags 0 and 1 both open the
		// share popup on tab 1 and differ only in setOption(false) or setOption(true). The slide
		// show is paused before the popup appears, and any other tag, including 3, does nothing.
		if (((Integer)view.getTag()).intValue() == 0) {
			presentation.setPresentationState(PresentationState.FUN_SHARE_WEIBO);
			menu.sharePopup.setOption(false);
			menu.sharePopup.setTab(1);
			presentation.getSlideShow().pause();
			menu.sharePopup.show();
		} else if (((Integer)view.getTag()).intValue() == 1) {
			presentation.setPresentationState(PresentationState.FUN_SHARE_WEIBO);
			menu.sharePopup.setOption(true);
			menu.sharePopup.setTab(1);
			presentation.getSlideShow().pause();
			menu.sharePopup.show();
		} else if (((Integer)view.getTag()).intValue() != 3) {
			((Integer)view.getTag()).intValue();
		}
	}
}
