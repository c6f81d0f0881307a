/*
 * LinearLayout that fades only its children: each child is drawn in its own layer at the current
 * alpha, and that layer is restored right after the child. The alpha follows the enabled and
 * pressed state like the button variants, and setAlpha can also set it directly.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 按钮被点击后，alpha值变为30%
 */
public class AlphaLinearLayout extends LinearLayout{

	private int alpha = 255;
	public AlphaLinearLayout(Context context) {
		super(context);
	}

	public AlphaLinearLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public AlphaLinearLayout(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child,
			long drawingTime) {
		// Restoring to saveCount after each child keeps layers from piling up across children.
		int saveCount = canvas.saveLayerAlpha(0,0, canvas.getWidth(), canvas.getHeight(), this.alpha, 
				Canvas.ALL_SAVE_FLAG);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saveCount);
		return result;
	}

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
	}
	
	/**
	 * Overload taking 0 to 255; a value set here lasts only until the next refreshDrawableState
	 * replaces it.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidate();
	}
}
