/*
 * Image button that draws a bitmap icon centered in a size set through setWh, then lets
 * ImageButton draw on top. Only the single-context constructor loads the icon, so inflated buttons
 * draw none.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;
import cn.norvavio.moffice_eng.R;

public class ImageTextButton extends ImageButton {
	private int height;
	private Bitmap iconBitmap;
	private int width;

	public ImageTextButton(Context context) {
		super(context);
		iconBitmap = null;
		iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ppt_note_tab_icon);
	}

	public ImageTextButton(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		iconBitmap = null;
		setBackgroundResource(R.drawable.ppt_note_button_bg);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (iconBitmap != null) {
			// Draw the icon centered within the size given by setWh
			Rect rect = new Rect();
			rect.left = 0;
			rect.top = 0;
			rect.right = iconBitmap.getWidth();
			rect.bottom = iconBitmap.getHeight();
			// The offset is half the leftover space; width 100 and icon 40 give 30. Subtraction
			// binds tighter than >>, so the difference is what gets shifted.
			int i = width - iconBitmap.getWidth() >> 1;
			int j = height - iconBitmap.getHeight() >> 1;
			Rect rect1 = new Rect(i, j, i + iconBitmap.getWidth(), j
					+ iconBitmap.getHeight());
			canvas.drawBitmap(iconBitmap, rect, rect1, new Paint());
		}
		super.onDraw(canvas);
	}

	public void setWh(int w,int h){
		width = w;
	   height = h;
	}
}
