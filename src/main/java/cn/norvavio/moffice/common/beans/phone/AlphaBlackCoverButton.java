/*
 * Button that draws itself into an offscreen layer whose alpha is full (255) when enabled and 71
 * of 255, about 28%, when disabled. While pressed it also paints a press-color rectangle over its
 * whole area. refreshDrawableState recomputes the alpha, then invalidates the button and its
 * parent so the next draw uses it.
 */
package cn.norvavio.moffice.common.beans.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.norvavio.moffice.R;

public class AlphaBlackCoverButton extends Button {

	/**
	 * Layer alpha that draw uses; only refreshDrawableState changes it, and pressing does not
	 * change it.
	 */
	private int alpha = 255;

	public AlphaBlackCoverButton(Context context) {
		super(context);
	}

	public AlphaBlackCoverButton(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public AlphaBlackCoverButton(Context context, AttributeSet attr,
			int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),
				this.alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
		super.draw(canvas);
		
		// 按下时在按钮上覆盖一层按下色
		if(isPressed()) {
			final Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.phone_public_normal_btn_press_color));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);
		}
	}

	@Override
	public void refreshDrawableState() {
		if (isEnabled()) {
			this.alpha = 255;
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
