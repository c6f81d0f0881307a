/*
 * Removes a slide's current layout and applies another layout part, then restores the old layout
 * on undo. execute builds the new layout's part name from two indices. It reads the slide's
 * current layout target into previousLayout and rewrites the slide through SlideEditor only when
 * that target differs or the slide is dirty. undo reapplies previousLayout, so it depends on an
 * earlier execute having reached a loaded slide. Both methods detach the slide from the memory
 * manager for the edit and attach it again afterwards.
 */
package unnamed;

import java.util.Collection;

public final class ChangeSlideLayout extends SlideListCommand
{
	/**
	 * Target of the slide's layout relationship as read by execute; undo looks the layout part up
	 * by this name, and it stays null until execute finds the slide.
	 */
	private String previousLayout;
	private int slideIndex;
	/**
	 * firstIndex and secondIndex are only ever used together, as the two arguments of getPartName
	 * that name the new layout.
	 */
	private int firstIndex;
	private int secondIndex;

	public ChangeSlideLayout(CommandHandler commandHandler, int slideIndex, int firstIndex, int secondIndex)
	{
		super(commandHandler);
		this.slideIndex = slideIndex;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	@Override
	public final int getSlideIndex()
	{
		return slideIndex;
	}

	@Override
	public final void execute()
	{
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			SlidePartHolder slide = presentation.getPptDocument().getSlide(slideIndex);
			if (slide != null)
			{
				// The slide stays detached from the memory manager while its layout is rewritten.
				// It is attached again after the new layout is applied, or when the layout is left as it is.
				presentation.getPptDocument().getMemoryManager().detach(slide);
				String partName = presentation.getPptDocument().getPartName(firstIndex, secondIndex);
				Collection<Relationship> relation = slide.getRelationships().getByType(RelationshipType.RELATIONSHIPS_SLIDELAYOUT);
				// Only the first slide-layout relationship is read, so the slide must carry at
				// least one; an empty collection would make this array access throw.
				previousLayout = ((Relationship) relation.toArray()[0]).getTarget();
				// If the names match and the slide is not dirty, nothing is rewritten and the view
				// is not refreshed; the slide is only attached again.
				if (!previousLayout.equals(partName) || slide.isDirty())
				{
					SlidePartHolder newLayout = presentation.getPptDocument().getLayoutPart(partName);
					new SlideEditor((SlideNode) slide.getPart().getNode()).applyLayout(newLayout);
					presentation.getPptDocument().getMemoryManager().attach(slide);
					getContext().getApp().refreshView();
				}
				else
				{
					presentation.getPptDocument().getMemoryManager().attach(slide);
				}
			}
		}
	}

	@Override
	public final void undo()
	{
		PresentationSession presentation = getContext().getApp().getPresentation();
		if (presentation != null)
		{
			SlidePartHolder slide = presentation.getPptDocument().getSlide(slideIndex);
			if (slide != null)
			{
				presentation.getPptDocument().getMemoryManager().detach(slide);
				SlidePartHolder oldLayout = presentation.getPptDocument().getLayoutPart(previousLayout);
				new SlideEditor((SlideNode) slide.getPart().getNode()).applyLayout(oldLayout);
				presentation.getPptDocument().getMemoryManager().attach(slide);
				getContext().getApp().refreshView();
			}
		}
	}
}
