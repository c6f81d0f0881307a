package jp.velberia.officekdrive.spreadsheet;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.velberia.officekdrive.documentmanager.history.GalleryAnimFactory;

import unnamed.DateUtil;

/** Scales the history thumbnail up to the spreadsheet's full width when a workbook opens. */
final class EnterAnimFactory implements GalleryAnimFactory {
	private final Spreadsheet spreadsheet;

	EnterAnimFactory(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	static float widthScale(Spreadsheet spreadsheet, Rect rect) {
		return (float) DateUtil.getScreenWidth(spreadsheet) / rect.width();
	}

	/** The pivot that keeps the thumbnail's top landing on top as it grows by scale. */
	static float pivotY(Rect rect, int top, float scale) {
		return (rect.top - top) / (scale - 1.0F) / rect.height();
	}

	@Override
	public ScaleAnimation createAnimation(Rect rect, int top) {
		float scale = widthScale(spreadsheet, rect);
		ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, pivotY(rect, top, scale));
		animation.setDuration(200L);
		return animation;
	}

	/** The thumbnail scaled to the screen's width, left-aligned and starting at top. */
	@Override
	public Rect getTargetRect(Rect rect, int top) {
		float scale = widthScale(spreadsheet, rect);
		return new Rect(0, top, (int) (rect.width() * scale), top + (int) (rect.height() * scale));
	}
}
