/*
 * Bridges the highlight color panel and FontModel, which stores highlight as an index. redraw maps
 * the current index to a swatch, and a picked swatch color is mapped back to an index through
 * highlightColors.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

public final class HighlightController implements EditorRedrawer, ColorCallback {
	public Writer writer;
	public View.OnClickListener backListener;
	public View.OnClickListener hideListener;
	public ColorPanelView colorPanelView;
	public FontModel fontModel;
	public int[] highlightColors;

	public HighlightController(Writer writer, FontModel fontModel) {
		this.highlightColors = null;
		this.writer = writer;
		this.fontModel = fontModel;
	}

	@Override
	public final void redraw() {
		this.fontModel.redraw();
		int index = this.fontModel.format.getHighlightIndex();
		// Index 0 means no highlight and checks the none button.
		if (index == 0) {
			this.colorPanelView.setNoColorChecked(true);
		} else {
			this.colorPanelView.setNoColorChecked(false);
			// OR with 0xFF000000 forces full alpha before the swatch is selected.
			int rgb = ColorUtil.indexToColor(index) | 0xFF000000;
			this.colorPanelView.setColor(rgb);
		}
	}

	@Override
	public final void onNoColor() {
		OfficeApp.getInstance().trackEvent(this.writer, "writer_hightlight");
		int index = 0;
		this.fontModel.setHighlight(index);
	}

	/**
	 * Left empty because the highlight panel is built with auto disabled, so its button calls
	 * onNoColor instead.
	 */
	@Override
	public final void onAutoColor() {
	}

	@Override
	public final void setColor(int rgb) {
		OfficeApp.getInstance().trackEvent(this.writer, "writer_hightlight");
		int index = this.fontModel.indexOfColor(rgb, this.highlightColors);
		// A color not found in highlightColors gives a negative index and is ignored.
		if (index >= 0) {
			this.fontModel.setHighlight(index);
		}
	}
}
