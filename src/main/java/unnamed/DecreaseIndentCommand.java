package unnamed;

import java.util.List;

public final class DecreaseIndentCommand extends AutoNumberIndentCommand
{
	public DecreaseIndentCommand(CommandHandler context, ParagraphShape[] p)
	{
		super(context, p);
	}
	
	@Override
	protected final void applyLevelAt(TextBodyWriter tbw, int level)
	{
		// This lowers the stored level by one before computing the offset. With widths 300 at
		// level 1 and 600 at level 2, going from 2 to 1 gives an amount of -300, so positioned
		// runs move left.
		tbw.setLevel(--paragraphLevels[level], paragraphIndents[level]);
		/*
		 * Offset the position of each run by the width difference
		 * between the two levels.
		 */
		List<Node> child = tbw.getParagraph().findChildren(ElementType.A2006_R);
		int amount = levelWidths[paragraphLevels[level]] - 
			levelWidths[paragraphLevels[level] + 1];
		for (int c = 0; c < child.size(); c++)
		{
			Node r = child.get(c);
			RunTextBlock tr = (RunTextBlock)r.getContent();
			if(tr.hasPosition())
			{
				TextPosition tp = 
					new TextPosition((ShapeNode)r);
				tp.setOffset(tr.getPosition().getOffset() + amount);
			}
		}
	}
	
	/*
	 * Moves the run positions by the width difference and raises
	 * the level, taking the indent from the given properties
	 */
	@Override
	protected final void applyFromStyle(TextBodyWriter tbw, SlideParagraphProperties pp, int level)
	{
		List<Node> child = tbw.getParagraph().findChildren(ElementType.A2006_R);
		// This reads the current level and the one above it, so the level must be at most 7 here.
		int amount = levelWidths[paragraphLevels[level]] - 
			levelWidths[paragraphLevels[level] + 1];
		for (int c = 0; c < child.size(); c++)
		{
			Node r = child.get(c);
			RunTextBlock tr = (RunTextBlock)r.getContent();
			if(tr.hasPosition())
			{
				TextPosition tp = 
					new TextPosition((ShapeNode)r);
				tp.setOffset(tr.getPosition().getOffset() - amount);
			}
		}
		tbw.setLevel(++paragraphLevels[level], pp.getIndent());
		
	}
	/*
	 * A paragraph is eligible only while the smallest left margin
	 * of its runs is above 600
	 */
	@Override
	final boolean isEligible(ParagraphShape p)
	{
		// Walks the paragraph's runs from the first one and stops at the first sibling that is not
		// a run. The paragraph needs at least one run.
		Node rpNode = p.getNode().getChild(ElementType.A2006_R, 0);
		NodeCursor rCursor = new NodeCursor(rpNode);
		int minLeft = 
			((RunTextBlock)rCursor.getNode().getContent()).getLeftMargin();
		while(true)
		{
			int left = ((RunTextBlock)
					rCursor.getNode().getContent()).getLeftMargin();
			if(left < minLeft)
				minLeft = left;
			rCursor.moveToParent();
			rCursor.next();
			if(rCursor.getNode().getType() != ElementType.A2006_R)
				break;
		}
		// The check is strict: a smallest left margin of exactly 600 makes the paragraph
		// ineligible.
		return minLeft > 600;
	}
	
	/*
	 * Our target level depends on operation
	 */
	@Override
	protected final int targetLevel(int level)
	{
		// Level 8 is a ceiling, because levelWidths has nine entries, 0..8.
		return paragraphLevels[level] == 8 ? 
				paragraphLevels[level] : 
				paragraphLevels[level] + 1;
	}
}
