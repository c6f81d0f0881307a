package jp.velberia.officekdrive.spreadsheet;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.velberia.officekdrive.documentmanager.history.GalleryAnimFactory;

/**
 * Scales the spreadsheet's picture down to its history thumbnail when the screen closes: the view
 * is laid out at the thumbnail grown to full width, then shrinks back onto the thumbnail.
 */
final class ExitAnimFactory implements GalleryAnimFactory {
	private final Spreadsheet spreadsheet;

	ExitAnimFactory(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public ScaleAnimation createAnimation(Rect rect, int top) {
		float scale = EnterAnimFactory.widthScale(spreadsheet, rect);
		ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F / scale, 1.0F, 1.0F / scale,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, EnterAnimFactory.pivotY(rect, top, scale));
		animation.setDuration(200L);
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	public Rect getTargetRect(Rect rect, int top) {
		float scale = EnterAnimFactory.widthScale(spreadsheet, rect);
		return new Rect(0, top, (int) (rect.width() * scale), top + (int) (rect.height() * scale));
	}
}
