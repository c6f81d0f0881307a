/*
 * Inserts a new slide at slideIndex and removes it from SlideManager on undo. The first execute
 * picks a layout: an explicit one from two indices, one derived from the previous slide's layout,
 * or the first layout for an insert at the start. It then creates the slide from the previous
 * slide's node with that layout and records the new holder and path. Later executes reload the
 * holder if pooled and insert its target into the slide list.
 */
package unnamed;

import java.util.Collection;

public final class SlideInsertion extends SlideListCommand
{
	private int slideIndex;
	private int firstIndex;
	private int secondIndex;
	private SlidePartHolder slideRef;
	/**
	 * Path read at slideIndex after the slide is created; used to reload the holder when it has
	 * gone to the pool.
	 */
	private String slideTarget;

	public SlideInsertion(CommandHandler commandHandler, int slideIndex, int firstIndex, int secondIndex)
	{
		super(commandHandler);
		this.slideIndex = slideIndex;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
		slideRef = null;
		slideTarget = "";
	}

	@Override
	public final int getSlideIndex()
	{
		return slideIndex;
	}

	@Override
	public final void execute()
	{
		String masterName = null;

		SlideManager.insertSlide(slideIndex);
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			// Later runs reuse the slide created by the first one instead of building a new one.
			if (slideRef != null)
			{
				if (slideRef.getState() == PartState.IN_POOL)
				{
					slideRef = presentation.getPptDocument().loadPart(slideTarget);
				}
				presentation.getPptDocument().getSlideList()
						.insertSlide(this.slideIndex, slideRef.getTarget());
			}
			else
			{
				String layoutName;
				
				// Both indices non-negative means an explicit layout; with a negative index,
				// slideIndex 0 takes getPartName(0, 0) and any later index derives the layout from
				// the slide before it.
				if (firstIndex >= 0 && secondIndex >= 0)
				{
					layoutName = presentation.getPptDocument().getPartName(firstIndex, secondIndex);
				}
				else if (slideIndex > 0)
				{
					SlidePartHolder previous = presentation.getPptDocument().getSlide(slideIndex - 1);
					if (previous != null)
					{
						Collection<Relationship> layouts = previous.getRelationships().getByType(
								RelationshipType.RELATIONSHIPS_SLIDELAYOUT);

						if (layouts != null && layouts.size() > 0)
						{
							// The layout name is the first slide-layout target of the previous
							// slide, and its master is the layout part's first slide-master
							// target.
							layoutName = ((Relationship) layouts.toArray()[0]).getTarget();
							SlidePartHolder layoutPart = presentation.getPptDocument().getLayoutPart(
									layoutName);
							if (layoutPart != null)
							{
								Collection<Relationship> masters = layoutPart.getRelationships().getByType(
										RelationshipType.RELATIONSHIPS_SLIDEMASTER);

								if (masters != null && masters.size() > 0)
								{
									masterName = ((Relationship) masters.toArray()[0]).getTarget();
								}
							}
						}
						else
						{
							layoutName = null;
						}
						
						if (masterName != null)
						{
							LayoutInfo info = presentation.getPptDocument().getSlideList().findLayout(masterName);
							if (info != null)
							{
								String first = info.getName(0);
								// When the previous slide uses the master's first layout, or a
								// name containing "slideLayouttitle" past its first character, the
								// non-empty second name is used instead; e.g. previous on
								// info.getName(0) gives a new slide on info.getName(1).
								if (first != null && (layoutName.equals(first) || layoutName.indexOf("slideLayouttitle") > 0))
								{
									String second = info.getName(1);
									if (second != null && !second.equals(""))
									{
										layoutName = second;
									}
								}
							}
						}
					}
					else
					{
						layoutName = null;
					}
				}
				else
				{
					layoutName = presentation.getPptDocument().getPartName(0, 0);
				}

				SlidePartHolder layoutHolder = presentation.getPptDocument().getLayoutPart(layoutName);
				// Index of the slide before the insert point, or 0 at the start: slideIndex 3
				// gives 2, slideIndex 0 gives 0.
				int index = slideIndex > 0 ? slideIndex - 1 : 0;
				String previousPath = presentation.getPptDocument().getSlidePath(index);
				// that slide is read in first where nothing has shown it yet (the strip reads the
				// slides in the background, so an insert soon after the deck opens can come first)
				presentation.getPptDocument().getSlide(index);
				// The new slide is created from the previous slide's node and the chosen layout
				// holder, and slideRef keeps the holder of the created container.
				slideRef = SlideEditor.create(
					(SlideNode) presentation.getPptDocument()
						.getPart(previousPath)
						.getPart()
						.getNode(), layoutHolder).getContainer().getRef().getHolder();

				slideTarget = presentation.getPptDocument().getSlidePath(
						this.slideIndex);
			}
		}
	}

	@Override
	public final void undo()
	{
		// undo removes the slide from SlideManager and reloads the recorded holder if it is in the
		// pool.
		SlideManager.removeSlide(this.slideIndex);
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
			new SlideEditor((SlideNode) shapeNode).getSlideNode();
			presentation.getPptDocument().getSlideCount();
			int index = this.slideIndex;
		}
	}
}
