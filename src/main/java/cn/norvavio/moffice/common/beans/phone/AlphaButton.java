/*
 * Button that draws through an offscreen layer whose alpha follows its state: 255 when enabled and
 * idle, 76 (about 30%) while pressed, and 71 when disabled.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 按钮被点击反馈，alpha值变为30%
 *
 */
public class AlphaButton extends Button {
	
	private int alpha = 255;
	
	public AlphaButton(Context context) {
		super(context);
	}
	
	public AlphaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphaButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayerAlpha(0,0, canvas.getWidth(), canvas.getHeight(), this.alpha, 
				Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
	}

	/**
	 * Runs on each state change. The alpha is set before super so the invalidations that follow
	 * redraw with it, and the parent is invalidated as well. For example, enabled and pressed
	 * gives 76, and released gives 255.
	 */
	@Override
	public void refreshDrawableState() {
		if (isEnabled()) {
			if (isPressed()) {
				this.alpha = 76;
			} else {
				this.alpha = 255;
			}
		} else {
			this.alpha = 71;
		}
		super.refreshDrawableState();
		invalidate();
		if(getParent() != null) {
			((View)getParent()).invalidate();
		}
	}
}
