package jp.velberia.officekdrive.spreadsheet;

import unnamed.BitmapStore;

final class Spreadsheet$1$1$1 implements Runnable {
	
	private Spreadsheet$1$1 parent;

	Spreadsheet$1$1$1(Spreadsheet$1$1 spreadsheet$1$1) {
		parent = spreadsheet$1$1;
	}

	@Override
	public void run() {
		// Posted last, so the bitmap is released only after the overlay is hidden.
		BitmapStore
				.release(parent.outer.spreadsheet.galleryBitmap
						.getBitmap());
	}
}
