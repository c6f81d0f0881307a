/*
 * Connects the text color panel to FontModel. Swatch picks and the auto button write the text
 * color, and redraw shows the model's color back on the panel.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

public final class WriterTextColorController implements EditorRedrawer, ColorCallback {
	public Writer writer;
	private FontModel fontModel;
	public View.OnClickListener backListener;
	public View.OnClickListener hideListener;
	public ColorPanelView colorPanelView;

	public WriterTextColorController(Writer writer, FontModel fontModel) {
		this.writer = writer;
		this.fontModel = fontModel;
	}

	@Override
	public final void redraw() {
		this.fontModel.redraw();
		int color = this.fontModel.format.getTextColor();
		// -1 leaves the panel untouched. 0 (auto) checks the auto button instead of a swatch.
		if (color != -1) {
			if (color == 0) {
				this.colorPanelView.setNoColorChecked(true);
			} else {
				this.colorPanelView.setNoColorChecked(false);
				// OR with 0xFF000000 sets full alpha before the swatch is selected.
				this.colorPanelView.setColor(color | 0xFF000000);
			}
		}
	}

	/**
	 * Left empty because the text color panel is created with auto enabled, so its button calls
	 * onAutoColor instead.
	 */
	@Override
	public final void onNoColor() {
	}

	@Override
	public final void onAutoColor() {
		OfficeApp.getInstance().trackEvent(this.writer, "writer_textcolor");
		// 0 is the value redraw treats as automatic.
		this.fontModel.setTextColor(0);
	}

	@Override
	public final void setColor(int color) {
		OfficeApp.getInstance().trackEvent(this.writer, "writer_textcolor");
		this.fontModel.setTextColor(color);
	}
}
