package unnamed;

/**
 * Gives the selected text the italic or upright slant; with a caret, the text typed next gets it.
 */
public final class FontSlantCommand extends TextCommand {

	private final FontSlant slant;

	public FontSlantCommand(CommandHandler context, FontSlant slant) {
		super(context);
		this.slant = slant;
	}

	@Override
	public final void onSelectionChanged(TextPosition position) {
		position.apply(slant);
	}

	@Override
	public final void execute() {
		TextSelectTool tool = (TextSelectTool) getContext();
		if (tool.getTextSelection() != null && !tool.getTextSelection().isRange())
			tool.setFontSlant(slant);
		formatSelection();
	}
}
