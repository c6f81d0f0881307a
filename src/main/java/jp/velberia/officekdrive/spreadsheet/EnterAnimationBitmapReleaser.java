/*
 * Runnable that hands the gallery thumbnail bitmap, loaded by Spreadsheet.updateGalleryImage, back
 * to BitmapStore.release when it runs.
 */
package jp.velberia.officekdrive.spreadsheet;

import unnamed.BitmapStore;

final class EnterAnimationBitmapReleaser implements Runnable {
	
	private EnterAnimationEndListener parent;

	EnterAnimationBitmapReleaser(EnterAnimationEndListener endListener) {
		parent = endListener;
	}

	@Override
	public void run() {
		BitmapStore
				.release(parent.outer.spreadsheet.galleryBitmap
						.getBitmap());
	}
}
