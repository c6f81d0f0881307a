package jp.velberia.officekdrive.spreadsheet;

import android.view.View;

final class Spreadsheet$1$1$3 implements Runnable {
	private Spreadsheet$1$1 parent;

	Spreadsheet$1$1$3(Spreadsheet$1$1 spreadsheet$1$1) {
		parent = spreadsheet$1$1;
	}

	@Override
	public void run() {
		// The overlay is hidden once the document is in place.
		parent.outer.spreadsheet.galleryTopView
				.setVisibility(View.INVISIBLE);
	}
}
