package cn.norvavio.moffice.presentation.ui.views;

final class SlideMenuController$22 implements android.view.View.OnTouchListener {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu;

	SlideMenuController$22(cn.norvavio.moffice.presentation.ui.views.SlideMenuController menu) {
		this.menu = menu;
	}

	@Override
	public final boolean onTouch(android.view.View view, android.view.MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
