package cn.norvavio.moffice.presentation.ui.views;

final class SlideMenuController$18 implements Runnable {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller;
	final cn.norvavio.moffice.presentation.Presentation presentation;
	final android.view.View anchor;
	final android.view.View target;
	final java.util.List slides;

	SlideMenuController$18(cn.norvavio.moffice.presentation.ui.views.SlideMenuController controller,
			cn.norvavio.moffice.presentation.Presentation presentation, android.view.View anchor,
			android.view.View target, java.util.List slides) {
		this.controller = controller;
		this.presentation = presentation;
		this.anchor = anchor;
		this.target = target;
		this.slides = slides;
	}

	@Override
	public final void run() {
		// The view is attached on the calling thread before the worker starts.
		// SlideMenuController$18$1 gets this runnable, so it reaches controller, presentation and
		// slides through its fields.
		presentation.attachViewAnimated(anchor, target);
		new Thread(new cn.norvavio.moffice.presentation.ui.views.SlideMenuController$18$1(this)).start();
	}
}
