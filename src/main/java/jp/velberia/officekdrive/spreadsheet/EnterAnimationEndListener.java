/*
 * Reacts to the end of the enter animation: clears the animation from the gallery's top view, then
 * posts four follow-up tasks to that view, which run later in the order they were posted.
 */
package jp.velberia.officekdrive.spreadsheet;

import jp.velberia.officekdrive.documentmanager.history.GalleryTopView;

 class EnterAnimationEndListener implements GalleryTopView.AnimationListener {

	final EnterAnimationStarter outer;

	EnterAnimationEndListener(EnterAnimationStarter starter) {
		this.outer = starter;
	}

	@Override
	public void onAnimationEnd() {
		this.outer.spreadsheet.galleryTopView.clearAnimation();

		// Posting these tasks lets this callback return before they run. Each task is given this
		// listener, so it reaches the screen through the outer field.
		this.outer.spreadsheet.galleryTopView.post(new EnterAnimationLayoutKeeper(this));

		this.outer.spreadsheet.galleryTopView.post(new EnterAnimationCallbackRunner(this));
		this.outer.spreadsheet.galleryTopView.post(new EnterAnimationOverlayHider(this));
		this.outer.spreadsheet.galleryTopView.post(new EnterAnimationBitmapReleaser(this));
	}
}
