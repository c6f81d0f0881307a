/*
 * Runnable that Spreadsheet.playEnterAnimation posts to start the thumbnail-to-document animation;
 * it does nothing when the activity has no animation factory. It sets the toolbar state, then
 * starts the gallery overlay's scale animation from the history thumbnail rectangle. It keeps rect
 * and offset so the end listener and its helpers can reuse them.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.graphics.Rect;
import android.view.View;

import jp.velberia.officekdrive.OfficeApp;

final class EnterAnimationStarter implements Runnable {
	final Spreadsheet spreadsheet;
	final Rect rect;
	final float offset;
	final Runnable callback;

	EnterAnimationStarter(Spreadsheet spreadsheet, final Rect rect,
			final float offset, final Runnable callback) {
		this.spreadsheet = spreadsheet;
		this.rect = rect;
		this.offset = offset;
		this.callback = callback;

	}

	@Override
	public void run() {
		if (spreadsheet.animFactory != null) {
			// Toolbar visibility, the toolbar button image and the back board all follow the
			// stored popped state, the same rule onCreate applies without FLAG_ANIM.
			spreadsheet.toolbar.setVisibility(OfficeApp
					.getInstance().isEditToolbarPopped() ? View.VISIBLE
					: View.GONE);
			spreadsheet.toolbarCallButton
					.setBackgroundDrawable(OfficeApp
							.getInstance()
							.isEditToolbarPopped() ? spreadsheet.toolbarDrawableHi
							: spreadsheet.toolbarDrawable);
			spreadsheet.backBoard
					.setBoardVisible(spreadsheet.toolbar.getVisibility() == View.VISIBLE);
			// The end listener receives this starter, so its helpers can reach the activity, rect
			// and offset.
			spreadsheet.galleryTopView
					.setOnGalleryTopAnimationListener(new EnterAnimationEndListener(this));
			spreadsheet.galleryTopView
					.startAnimation(spreadsheet.animFactory.createAnimation(
							rect, (int) offset));
		}
	}
}
