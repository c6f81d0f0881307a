package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The command of the font colour button (ppt_edittoolbar_fontColorBtn): it colours the selected
 * text of the presentation with color, or at a caret sets the colour of the text typed next.
 */
public final class FontColorCommand extends Command {

	/** What execute applies; the colour panels set it first. */
	public ArgbColor color;
	/** Whether text was selected for colouring when isEnabled or execute last looked. */
	public boolean enabled;

	/** The presentation's text tool when text is being edited, else null. */
	static TextSelectTool textTool(Presentation presentation) {
		if (presentation == null) {
			return null;
		}
		CommandHandler tool = presentation.getSlideView().getEditorView().getActiveTool();
		return tool instanceof TextSelectTool ? (TextSelectTool) tool : null;
	}

	@Override
	public boolean isEnabled() {
		enabled = textTool(Presentation.getInstance()) != null;
		return enabled;
	}

	@Override
	public void execute() {
		Presentation presentation = Presentation.getInstance();
		TextSelectTool tool = textTool(presentation);
		enabled = tool != null;
		if (tool == null || color == null) {
			return;
		}
		NodeRange selection = tool.getTextSelection();
		if (selection != null && selection.isRange()) {
			presentation.getSlideView().getEditorView().getActionManager()
					.executeCommand(new ColorCommand(tool, color));
		} else {
			tool.setFrame(color);
		}
		presentation.markDirty();
	}
}
