/*
 * Moves one slide from fromIndex to toIndex, first in SlideManager and then in the document
 * through SlideEditor.moveElement. The slide's holder is detached from the memory manager during
 * the move. undo moves the slide back using a reverse pair of indices.
 */
package unnamed;

public final class SlideMove extends SlideListCommand
{
	private int fromIndex;
	private int toIndex;

	public SlideMove(CommandHandler commandHandler, int fromIndex, int toIndex)
	{
		super(commandHandler);
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	public final int getFromIndex()
	{
		return fromIndex;
	}

	public final int getToIndex()
	{
		return toIndex;
	}

	@Override
	public final void execute()
	{
		SlideManager.moveSlide(fromIndex, toIndex);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			SlidePartHolder holder = presentation.getPptDocument().getSlide(fromIndex);
			presentation.getPptDocument().getMemoryManager().detach(holder);
			SlideNode slideNode = (SlideNode) holder.getPart().getNode();
			new SlideEditor(slideNode).moveElement(toIndex);
			// The holder attached here is read from the slide node's ref after the move.
			presentation.getPptDocument()
				.getMemoryManager()
				.attach(slideNode.getRef().getHolder());
		}
	}

	@Override
	public final void undo()
	{
		int index = 0;
		int target = 0;
		// Worked pairs: a move from 1 to 4 is undone by moving index 3 to 1, and a move from 4 to
		// 1 by moving index 1 to 5.
		if (toIndex > fromIndex)
		{
			index = toIndex - 1;
			target = fromIndex;
		}
		else
		{
			index = toIndex;
			target = fromIndex + 1;
		}
		SlideManager.moveSlide(index, target);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			SlidePartHolder holder = presentation.getPptDocument().getSlide(index);
			presentation.getPptDocument().getMemoryManager().detach(holder);
			SlideNode slideNode = (SlideNode) holder.getPart().getNode();
			new SlideEditor(slideNode).moveElement(target);
			presentation.getPptDocument()
				.getMemoryManager()
				.attach(slideNode.getRef().getHolder());
		}
	}
}
