package unnamed;

/**
 * Gives the selected text the bold or normal weight; with a caret, the text typed next gets it.
 */
public final class WeightCommand extends TextCommand {

	private final FontWeight weight;

	public WeightCommand(CommandHandler context, FontWeight weight) {
		super(context);
		this.weight = weight;
	}

	@Override
	public final void onSelectionChanged(TextPosition position) {
		position.apply(weight);
	}

	@Override
	public final void execute() {
		TextSelectTool tool = (TextSelectTool) getContext();
		if (tool.getTextSelection() != null && !tool.getTextSelection().isRange())
			tool.setFontWeight(weight);
		formatSelection();
	}
}
