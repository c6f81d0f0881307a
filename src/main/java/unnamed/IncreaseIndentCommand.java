package unnamed;

import java.util.List;

public final class IncreaseIndentCommand extends AutoNumberIndentCommand
{	
	public IncreaseIndentCommand(CommandHandler context, ParagraphShape[] p)
	{
		super(context, p);
	}
	@Override
	protected final void applyLevelAt(TextBodyWriter tbw, int level)
	{
		// This raises the stored level by one before computing the offset. With widths 300 at
		// level 1 and 600 at level 2, going from 1 to 2 moves each positioned run 300 to the
		// right. The new level must stay within 0..8.
		tbw.setLevel(++paragraphLevels[level], paragraphIndents[level]);
		/*
		 * Offset the position of each run by the width difference
		 * between the two levels.
		 */
		List<Node> child = tbw.getParagraph().findChildren(ElementType.A2006_R);
		int amount = levelWidths[paragraphLevels[level]] - 
			levelWidths[paragraphLevels[level] - 1];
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
	 * Moves the run positions back by the width difference and lowers
	 * the level, taking the indent from the given properties
	 */
	@Override
	protected final void applyFromStyle(TextBodyWriter tbw, SlideParagraphProperties pp, int level)
	{
		List<Node> child = tbw.getParagraph().findChildren(ElementType.A2006_R);
		// This reads the current level and the one below it, so it needs a level of at least 1.
		int amount = levelWidths[paragraphLevels[level]] - 
			levelWidths[paragraphLevels[level] - 1];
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
		tbw.setLevel(--paragraphLevels[level], pp.getIndent());
	}
	
	/*
	 * Our target level depends on operation
	 */
	@Override
	protected final int targetLevel(int level)
	{
		// Level 0 is a floor and stays 0.
		return paragraphLevels[level] == 0 ? 
				paragraphLevels[level] : 
				paragraphLevels[level] - 1;
	}
}
