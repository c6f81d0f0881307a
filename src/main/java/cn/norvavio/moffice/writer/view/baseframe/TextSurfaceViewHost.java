package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame that holds the writer's text surface. The surface is moved into it from wherever the
 * layout put it, so that bars and progress shown over the text can anchor to the frame.
 */
public class TextSurfaceViewHost extends FrameLayout {
	public TextSurfaceViewHost(Context context) {
		super(context);
	}

	public TextSurfaceViewHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSurfaceView(View view) {
		if (view.getParent() != this) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
