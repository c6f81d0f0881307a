/*
 * Redraw hook for the underline sub-panel. It does nothing until FontPanelController has built
 * underlineView. After that it refreshes the model and pushes the current underline style and
 * color into that view.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneUnderLine;

public final class UnderlinePanel implements EditorRedrawer {
	Writer writer;
	FontModel fontModel;
	View.OnClickListener backListener;
	View.OnClickListener hideListener;
	PhoneUnderLine underlineView;

	public UnderlinePanel(Writer writer, FontModel fontModel) {
		this.writer = writer;
		this.fontModel = fontModel;
	}

	@Override
	public final void redraw() {
		if (this.underlineView != null) {
			this.fontModel.redraw();
			this.underlineView.setLineIndexAndColor(this.fontModel.format.getUnderlineStyle(), this.fontModel.format.getUnderlineColor());
		}
	}
}
