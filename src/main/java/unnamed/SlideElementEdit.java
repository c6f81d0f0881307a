/*
 * Duplicates an element of a slide into a new slide part. Each execute inserts at slideIndex in
 * SlideManager. The first run calls SlideEditor.duplicate with elementIndex on slide slideIndex
 * and records the new container's holder and target. Later runs reload that holder if pooled and
 * insert its target into the slide list at elementIndex. undo removes from SlideManager, reloads
 * the holder if needed and stores its slide node in resultShape.
 */
package unnamed;

public final class SlideElementEdit extends SlideListCommand
{
	/**
	 * Set only by undo, from the SlideEditor built on the recorded slide.
	 */
	private SlideNode resultShape;
	private String slideTarget;
	private SlidePartHolder slideRef;
	private int slideIndex;
	/**
	 * Used as the duplicate argument on the first run and as the slide-list insert position on
	 * later runs.
	 */
	private int elementIndex;

	public SlideElementEdit(CommandHandler commandHandler, int slideIndex, int elementIndex)
	{
		super(commandHandler);
		this.slideIndex = slideIndex;
		this.elementIndex = elementIndex;
	}
	
	public final int getSourceIndex()
	{
		return slideIndex;
	}
	
	public final int getElementIndex()
	{
		return elementIndex;
	}

	@Override
	public final void execute()
	{
		SlideManager.insertSlide(slideIndex);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			if (slideRef != null)
			{
				if (slideRef.getState() == PartState.IN_POOL)
				{
					slideRef = presentation.getPptDocument().loadPart(slideTarget);
				}
				presentation.getPptDocument().getSlideList().insertSlide(this.elementIndex, slideRef.getTarget());
			}
			else
			{
				SlideNode slideNode = (SlideNode) presentation.getPptDocument().getSlide(slideIndex).getPart().getNode();
				SlideEditor editor = new SlideEditor(slideNode).duplicate(this.elementIndex);
				// Both the target and the holder come from the duplicate's container; a later run
				// inserts the target, and undo reloads the part by it.
				slideTarget = editor.getContainer().getRef().getHolder().getTarget();
				slideRef = editor.getContainer().getRef().getHolder();
			}
		}
	}

	@Override
	public final void undo()
	{
		SlideManager.removeSlide(slideIndex);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			ShapeNode shapeNode = null;
			if (slideRef != null)
			{
				if (slideRef.getState() == PartState.IN_POOL)
				{
					slideRef = presentation.getPptDocument().loadPart(slideTarget);
				}
				shapeNode = (ShapeNode) slideRef.getPart().getNode();
			}
			// Requires slideRef to be recorded, that is, execute must have run first.
			shapeNode.getOwner().getHolder().setActive(true);
			resultShape = new SlideEditor((SlideNode) shapeNode).getSlideNode();
			presentation.getPptDocument().getSlideCount();
			int index2 = this.elementIndex;
		}
	}
}
