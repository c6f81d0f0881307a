/*
 * Runnable that hides the gallery overlay with INVISIBLE, so the overlay keeps its layout space;
 * it reaches the view through the enter animation's end listener.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.view.View;

final class EnterAnimationOverlayHider implements Runnable {
	private EnterAnimationEndListener parent;

	EnterAnimationOverlayHider(EnterAnimationEndListener endListener) {
		parent = endListener;
	}

	@Override
	public void run() {
		parent.outer.spreadsheet.galleryTopView
				.setVisibility(View.INVISIBLE);
	}
}
