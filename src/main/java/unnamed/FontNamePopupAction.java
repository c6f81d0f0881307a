/*
 * Shows a font-name popup for the current selection and keeps the toolbar's font button text in
 * step with it. execute logs the click and waits for the editor to be ready. It then opens the
 * popup directly, unless FeatureChecker.isMiit() is true and the flow_tip_font flag is set; in
 * that case a flow-tip dialog comes first, and its confirm listener calls showFontNamePopup.
 * update disables the item in view mode 12 or for Square, TopOfText and TopBottom frames, and
 * otherwise writes the current font name onto the button.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.shell.font.name.FontNameView;

public final class FontNamePopupAction extends WriterCommand {
	/**
	 * Created on the first popup and reused; each show resets its current font name and refreshes
	 * it before displaying.
	 */
	private FontNameView fontNameView;

	@Override
	public final void execute(final ViewWrapper item) {
		final OfficeApp app = OfficeApp.getInstance();
		app.trackEvent(this.writer, "writer_font_clickpop");
		EditorRunner.runWhenReady(this.writer.getEditor(), new Runnable() {
			@Override
			public final void run() {
				if (FeatureChecker.isMiit()) {
					String flowTipKey = "flow_tip_font";
					if (app.getFlag(flowTipKey)) {
						DocumentDialogs.showFlowTipDefault(writer, "flow_tip_font", new FontPopupConfirmListener(
								FontNamePopupAction.this, item), new FontPopupCancelListener(FontNamePopupAction.this));
					} else {
						showFontNamePopup(item);
					}
				} else {
					showFontNamePopup(item);
				}

			}
		});
	}

	@Override
	public final void update(final ViewWrapper item) {
		if (this.writer.getViewState().hasMode(12)) {
			item.setEnabled(false);
		} else {
			IParagraphSession paraSession = getSelection();
			// With no selection session, the item keeps its previous enabled state and label.
			if (paraSession != null) {
				ShapeWrapType wrapType = paraSession.getFrame().getWrapType();
				if (wrapType == ShapeWrapType.Square || wrapType == ShapeWrapType.TopOfText || wrapType == ShapeWrapType.TopBottom) {
					item.setEnabled(false);
				} else {
					ICharacterFormat charFormat = paraSession.getCharacterFormat();
					if (charFormat != null) {
						//底部字体button text
						Button btn_font = (Button) (((LinearLayout) item.getView()).findViewById(R.id.button_font_size));
						btn_font.setText(charFormat.getName());
					}
					item.setEnabled(true);
				}
			}
		}
	}

	void showFontNamePopup(final ViewWrapper item) {
		final IParagraphSession paraSession = getSelection();
		// With no session or no character format, the popup is given a null font name.
		final ICharacterFormat charFormat = paraSession != null ? paraSession.getCharacterFormat() : null;
		String fontName = charFormat != null ? charFormat.getName() : null;
		if (fontNameView == null) {
			fontNameView = new FontNameView(this.writer);
		}
		fontNameView.setCurrFontName(fontName);
		fontNameView.refresh();
		writer.showPopup((View) item.getView(), fontNameView, true);
	}
}
