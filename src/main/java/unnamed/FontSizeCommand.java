package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The command of the font size controls: it sizes the selected text of the presentation, or at a
 * caret sets the size of the text typed next.
 */
public final class FontSizeCommand extends Command {

	/** In points; what execute applies. */
	public float fontSize;

	public final void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public boolean isEnabled() {
		return FontColorCommand.textTool(Presentation.getInstance()) != null;
	}

	@Override
	public void execute() {
		Presentation presentation = Presentation.getInstance();
		TextSelectTool tool = FontColorCommand.textTool(presentation);
		if (tool == null || fontSize <= 0) {
			return;
		}
		// a:rPr sz counts hundredths of a point
		int size = Math.round(fontSize * 100);
		NodeRange selection = tool.getTextSelection();
		if (selection != null && selection.isRange()) {
			presentation.getSlideView().getEditorView().getActionManager()
					.executeCommand(new ScaledOffsetCommand(tool, size, selection));
		} else {
			tool.setOffset(size);
		}
		presentation.markDirty();
	}
}
