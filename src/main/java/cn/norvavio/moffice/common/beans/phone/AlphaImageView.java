/*
 * ImageView drawn through an offscreen layer whose alpha is 255 when enabled, 76 while pressed and
 * 71 when disabled; refreshDrawableState picks the value and invalidates only the view itself.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 被按中后，出现alpha值变化的图片Button
 * 
 */
public class AlphaImageView extends ImageView {

	/**
	 * Alpha for the layer in draw, in the 0 to 255 range that saveLayerAlpha takes.
	 */
	private int alpha = 255;

	public AlphaImageView(Context context) {
		super(context);
	}

	public AlphaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayerAlpha(0, 0, canvas.getWidth(),
				canvas.getHeight(), this.alpha,
				Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
	}

	@Override
	public void refreshDrawableState() {
		if(isEnabled()) {
			if(isPressed()) {
				this.alpha = 76;
			} else {
				this.alpha = 255;
			}
		} else {
			this.alpha = 71;
		}
		super.refreshDrawableState();
		invalidate();
	}

}
