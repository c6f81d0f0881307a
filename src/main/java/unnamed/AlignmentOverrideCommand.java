/*
 * Sets one given alignment on every paragraph in the range, and on undo puts back each paragraph's
 * saved alignment in order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AlignmentOverrideCommand extends AbstractParagraphCommand
{
	private Alignment alignment;
	private List<Alignment> savedAlignments;
	public AlignmentOverrideCommand(CommandHandler context, 
			ArrayList<ParagraphNode> paragraphs, Alignment a)
	{
		super(context, paragraphs);
		alignment = a;
	}
	@Override
	public final void execute()
	{
		super.prepareForEdit();
		// The list is emptied on each run, so a redo saves the values present at that time.
		if(savedAlignments == null)
			savedAlignments = new ArrayList<Alignment>();
		else
			savedAlignments.clear();
		for(ParagraphNode paragraph : paragraphs)
		{
			TextBodyWriter writer = new TextBodyWriter(paragraph);
			Alignment saved = writer.getAlignment();
			savedAlignments.add(saved);
			writer.setAlignment(alignment);
		}
		super.finishEdit();
	}
	@Override
	public final void undo()
	{
		int alignmentIndex = 0;
		super.undo();
		if (shape.getRunList() != paragraphs.get(0).getRunList())
			paragraphs = 
				new ParagraphCollector(
						shape).collectRange(firstIndex, lastIndex);
		for(ParagraphNode paragraph : paragraphs)
		{
			Alignment saved = null;
			TextBodyWriter writer = new TextBodyWriter(paragraph);
			// Saved values pair with paragraphs by position; a null value, or a paragraph past the
			// end of the list, gets its alignment cleared. For example, saved [L, null] over three
			// paragraphs gives L, cleared, cleared.
			if(alignmentIndex < savedAlignments.size())
				saved = savedAlignments.get(alignmentIndex);
			if(saved != null)
				writer.setAlignment(saved);
			else
				writer.clearAlignment();
			alignmentIndex++;
		}
		super.finishEdit();
	}
}
