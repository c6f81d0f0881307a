/*
 * Copies one shape into the slide list's entry builder: its frame, transform and, for a picture,
 * its image relationship. The work runs on the first execute only. The command reports itself as
 * not modifying, not persistent and not recordable, and undo does nothing.
 */
package unnamed;

public final class PictureCopy extends ShapeCommand
{
	private ShapeNode shape;
	/**
	 * Zero until the first execute; after that it is 1 and later execute calls do nothing.
	 */
	private int stepCount;

	public PictureCopy(CommandHandler commandHandler, ShapeNode shape)
	{
		super(commandHandler, shape);
		this.shape = shape;
		stepCount = 0;
	}

	@Override
	public final boolean isModified()
	{
		return false;
	}

	@Override
	public final boolean isPersistent()
	{
		return false;
	}

	@Override
	public final boolean isRecordable()
	{
		return false;
	}

	@Override
	public final void execute()
	{
		if (stepCount == 0)
		{
			++stepCount;
			SlideList slideList = ((PresentationDocument) shape.getDocument())
				.getSlideList()
				.getEntryBuilder();

			NodeBuilder builder = new NodeBuilder();
			slideList.setFrame(builder.buildFrame(this.shape));
			slideList.addTransform(builder.buildTransform(this.shape, this.shape.getCursor()));
			// A null relationship is always added first, before any picture relationship.
			slideList.addRelationship((Relationship) null);
			slideList.setName(null);
			// The entry id is the owning document's hashCode.
			slideList.setId(shape.getDocument().hashCode());

			if (shape.getType().equals(ElementType.P2006_PIC))
			{
				Node blipFill = shape.getChild(ElementType.P2006_BLIPFILL, 0);
				if (blipFill != null)
				{
					Node blip = blipFill.getChild(ElementType.A2006_BLIP, 0);
					if (blip != null)
					{
						// The embed property holds a relationship id; it is resolved on the shape
						// owner's part, and a new Relationship with the same type, target, id and
						// target mode goes to the builder.
						String value = (String) blip.getProperty(PropertyKey.PR_A2006_BLIP_EMBED).getValue();
						Relationship relation = shape.getOwner().getHolder().getRelationships().getRelationship(value);
						slideList.addRelationship(new Relationship(relation.getType(), relation.getTarget(), relation.getId(), relation.getTargetMode()));
					}
				}
			}
		}
	}

	@Override
	public final void undo()
	{
	}
}
