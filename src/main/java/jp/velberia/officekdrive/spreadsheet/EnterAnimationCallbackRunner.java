/*
 * Runs the callback given to the enter animation's starter, second in the order of posts made when
 * the animation ends.
 */
package jp.velberia.officekdrive.spreadsheet;

final class EnterAnimationCallbackRunner implements Runnable {
	private EnterAnimationEndListener parent;

	EnterAnimationCallbackRunner(EnterAnimationEndListener endListener) {
		parent = endListener;
	}

	@Override
	public void run() {
		// The callback is optional; null skips it.
		if (parent.outer.callback != null) {
			parent.outer.callback.run();
		}
	}
}
