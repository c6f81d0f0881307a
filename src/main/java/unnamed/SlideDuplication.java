/*
 * Removes the slide at slideIndex and inserts it back on undo. Each execute removes it from
 * SlideManager. The first execute finds slideRef null, so it records the slide's path and part
 * holder and does not change the document's slide list. Later executes reload that holder if it
 * went to the pool and remove the slide from the slide list. undo inserts the slide into
 * SlideManager and, once a holder is recorded, puts its target back in the slide list at the same
 * index.
 */
package unnamed;

public final class SlideDuplication extends SlideListCommand
{
	private int slideIndex;
	/**
	 * Path of the slide, used to reload its part when the holder has gone to the pool.
	 */
	private String slideTarget;
	private SlidePartHolder slideRef;

	public SlideDuplication(CommandHandler commandHandler, int slideIndex)
	{
		super(commandHandler);
		this.slideIndex = slideIndex;
		slideTarget = "";
		slideRef = null;
	}

	@Override
	public final int getSlideIndex()
	{
		return slideIndex;
	}

	@Override
	public final void execute()
	{
		SlideManager.removeSlide(this.slideIndex);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			if (slideRef != null)
			{
				if (slideRef.getState() == PartState.IN_POOL)
				{
					slideRef = presentation.getPptDocument().loadPart(slideTarget);
				}
				presentation.getPptDocument().getSlideList().removeSlide(this.slideIndex);
				if (this.slideIndex == 0)
				{
					int f = this.slideIndex;
				}
				else
				{
					int f2 = this.slideIndex;
				}
			}
			else
			{
				// First run: records the path and holder of the slide, and marks its owning part
				// active.
				slideTarget = presentation.getPptDocument().getSlidePath(this.slideIndex);
				ShapeNode shapeNode = (ShapeNode) presentation.getPptDocument()
					.getSlide(this.slideIndex)
					.getRoot();
				shapeNode.getOwner().getHolder().setActive(true);
				slideRef = shapeNode.getRef().getHolder();
				new SlideEditor((SlideNode) shapeNode).getSlideNode();
				presentation.getPptDocument().getSlideCount();
				int index = this.slideIndex;
			}
		}
	}

	@Override
	public final void undo()
	{
		SlideManager.insertSlide(slideIndex);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation == null)
		{
			return;
		}
		if (slideRef != null)
		{
			if (slideRef.getState() == PartState.IN_POOL)
			{
				slideRef = presentation.getPptDocument().loadPart(slideTarget);
			}
			// Reinserts the slide at its old index, using the target of the recorded holder.
			presentation.getPptDocument().getSlideList().insertSlide(slideIndex, slideRef.getTarget());
		}
	}
}
