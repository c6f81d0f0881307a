package cn.norvavio.moffice.presentation.ui.views;

/**
 * The worker that SlideMenuController$18 starts once its view is attached: it renders the listed
 * slides (their indexes) again, which refreshes their files and list thumbnails, then redraws the
 * attached view on the UI thread.
 */
final class SlideMenuController$18$1 implements Runnable {
	final cn.norvavio.moffice.presentation.ui.views.SlideMenuController$18 outer;

	SlideMenuController$18$1(cn.norvavio.moffice.presentation.ui.views.SlideMenuController$18 outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		if (outer.slides != null) {
			for (Object slide : outer.slides) {
				if (slide instanceof Integer) {
					outer.presentation.cacheSlideBitmap((Integer) slide);
				}
			}
		}
		outer.presentation.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				outer.target.invalidate();
			}
		});
	}
}
