/*
 * Runnable that lays the gallery overlay out at the enter animation's target rectangle, which the
 * animation factory computes from the starter's rect and its offset truncated to int. It does
 * nothing when no factory is set.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.graphics.Rect;

final class EnterAnimationLayoutKeeper implements Runnable {
	private EnterAnimationEndListener parent;

	EnterAnimationLayoutKeeper(EnterAnimationEndListener endListener) {
		parent = endListener;
	}

	@Override
	public void run() {
		if (parent.outer.spreadsheet.animFactory != null) {
			Rect rect2 = parent.outer.spreadsheet.animFactory
					.getTargetRect(parent.outer.rect,
							(int) parent.outer.offset);
			parent.outer.spreadsheet.galleryTopView.layout(rect2.left,
					rect2.top, rect2.right,
					rect2.bottom);
		}
	}
}
