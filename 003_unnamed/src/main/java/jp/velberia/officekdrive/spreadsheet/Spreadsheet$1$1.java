package jp.velberia.officekdrive.spreadsheet;

import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;

 class Spreadsheet$1$1 implements GalleryTopView.AnimationListener {

	final Spreadsheet$1 outer;

	Spreadsheet$1$1(Spreadsheet$1 spreadsheet$1) {
		this.outer = spreadsheet$1;
	}

	@Override
	public void onAnimationEnd() {
		this.outer.spreadsheet.galleryTopView.clearAnimation();

		// These posts run in order: fix the layout at the target rect, run the callback, hide the
		// overlay, release the bitmap.
		this.outer.spreadsheet.galleryTopView.post(new Spreadsheet$1$1$4(this));

		this.outer.spreadsheet.galleryTopView.post(new Spreadsheet$1$1$2(this));
		this.outer.spreadsheet.galleryTopView.post(new Spreadsheet$1$1$3(this));
		this.outer.spreadsheet.galleryTopView.post(new Spreadsheet$1$1$1(this));
	}
}
