/*
 * Command behind the font name button. It labels the button with the selection's font name and
 * disables it for certain states and frame wrap types. On tap it asks fontPanelListener to open
 * the font name panel. When the feature check and the flow_tip_font flag are both set, it opens
 * the panel only after a tip dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Button;

import cn.norvavio.moffice.OfficeApp;

public final class FontPopButton extends WriterCommand {
    public EditCallback fontPanelListener;

	@Override
	public final void execute(final ViewWrapper item) {
		OfficeApp.getInstance().trackEvent(super.writer, "writer_font_clickpop");
        if (FeatureChecker.isMiit()) {
			boolean showTip = OfficeApp.getInstance().getFlag("flow_tip_font");
			if (showTip) {
				// The panel opens only from the first dialog listener; the second does nothing,
				// and the early return skips the direct call below.
				DocumentDialogs.showFlowTipDefault(super.writer, "flow_tip_font",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								showFontNamePanel();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				return;
			}
        }
        showFontNamePanel();
	}

	@Override
	public final void update(final ViewWrapper item) {
		if (super.writer.getViewState().hasMode(12)) {
			item.setEnabled(false);
			return;
		}
		// With no text selection, the button's enabled state is left as it was.
		IParagraphSession selection = getTextSelection();
		if (selection != null) {
			ShapeWrapType wrapType = selection.getFrame().getWrapType();
			if (wrapType == ShapeWrapType.Square || wrapType == ShapeWrapType.TopOfText || wrapType == ShapeWrapType.TopBottom) {
				item.setEnabled(false);
				return;
			}
			ICharacterFormat charFormat = selection.getCharacterFormat();
			if (charFormat != null) {
				((Button)item.getView()).setText(charFormat.getName());
			}
			item.setEnabled(true);
		}
	}

	void showFontNamePanel() {
		IParagraphSession selection = getTextSelection();
		ICharacterFormat format = selection != null ? selection.getCharacterFormat() : null;
		// A null name is passed on when there is no selection or no character format.
		String text = format != null ? format.getName() : null;
		if (this.fontPanelListener != null) {
			this.fontPanelListener.showText(text);
		}
	}
}
