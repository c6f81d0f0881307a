package cn.norvavio.moffice.presentation.ui.views;

final class SlideMenuController$20 implements Runnable {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller;
	final android.widget.ScrollView scrollView;

	SlideMenuController$20(cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller,
			android.widget.ScrollView scrollView) {
		this.controller = controller;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		// Returns the scroll view to its top-left origin, x 0 and y 0.
		this.scrollView.scrollTo(0, 0);
	}
}
