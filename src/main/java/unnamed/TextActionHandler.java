package unnamed;

import java.util.ArrayList;

/**
 * Base of the handlers of a text tool's actions. It creates no command itself; subclasses override
 * createAction and use collectParagraphs to find the paragraphs that the selection touches.
 */
public class TextActionHandler extends ActionHandler
{
	@Override
	public SlideCommand createAction(ListLevelAction action)
	{
		return null;
	}

	/** The owner as a text tool, or null when it is none. */
	protected final TextSelectTool getTextTool()
	{
		CommandHandler owner = getManager().getOwner();
		return owner instanceof TextSelectTool ? (TextSelectTool) owner : null;
	}

	/**
	 * The paragraphs from the one holding the start of the tool's text selection to the one
	 * holding its end. Empty when nothing is selected.
	 */
	protected final ArrayList<ParagraphNode> collectParagraphs(TextSelectTool tool)
	{
		NodeRange range = tool.getTextSelection();
		if (range == null || range.getStart() == null)
			return new ArrayList<ParagraphNode>();
		ParagraphNode first = (ParagraphNode) range.getStart().getNode().getAncestor(ElementType.A2006_P);
		ParagraphNode last = range.getEnd() == null ? first
				: (ParagraphNode) range.getEnd().getNode().getAncestor(ElementType.A2006_P);
		ParagraphCollector collector = new ParagraphCollector((ShapeNode) first.getAncestor(ElementType.P2006_SP));
		return collector.collectRange(collector.indexOf(first), collector.indexOf(last));
	}
}
