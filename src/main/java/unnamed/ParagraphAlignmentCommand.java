/*
 * Changes each paragraph's alignment according to its current one, and on undo restores the values
 * saved by execute, paired with paragraphs by position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ParagraphAlignmentCommand extends AbstractParagraphCommand
{
	private List<Alignment> savedAlignments;
	public ParagraphAlignmentCommand(CommandHandler context, 
			ArrayList<ParagraphNode> paragraphs)
	{
		super(context, paragraphs);
	}
	@Override
	public final void execute()
	{
		super.prepareForEdit();
		if(savedAlignments == null)
			savedAlignments = new ArrayList<Alignment>();
		else
			savedAlignments.clear();
		
		for(ParagraphNode paragraph : paragraphs)
		{
			TextBodyWriter writer = new TextBodyWriter(paragraph);
			ParagraphShape shapeParagraph = (ParagraphShape)paragraph.getContent();
			// The value saved for undo is the one the writer reads, while the new alignment is
			// chosen from the paragraph's properties. A null writer value makes undo clear the
			// alignment instead of setting it.
			Alignment livePresentFormat = writer.getAlignment();
			Alignment original = shapeParagraph.getProperties().getAlignment();
			Alignment saved;
			saved = livePresentFormat;
			savedAlignments.add(saved);
			//Right becomes left, centre stays, anything else becomes right
			Alignment newAlignment;
			// original must not be null, since a switch on a null enum throws
			// NullPointerException.
			switch(original)
			{
				case R:
					newAlignment = Alignment.L;
					break;
				case CTR:
					newAlignment = Alignment.CTR;
					break;
				default:
					newAlignment = Alignment.R;
					break;
			}
			writer.setAlignment(newAlignment);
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
