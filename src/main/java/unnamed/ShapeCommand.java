/*
 * Base for commands that act on one shape on a slide. The constructor records the shape, the slide
 * node holding it, that slide's part holder, part name and slide index, and the shape's cNvPr id.
 * Subclasses use shapeId to find the shape again once the slide part has been reloaded, because
 * the captured node may then no longer be attached.
 */
package unnamed;

public class ShapeCommand extends SlideCommand
{
	/**
	 * Stays -1 when the shape is null, is neither an sp nor a pic element, or lacks its non-visual
	 * properties block.
	 */
	protected int shapeId;
	protected ShapeNode shape;
	protected String partName;
	protected SlidePartHolder slidePartHolder;
	protected SlideNode shapeHolder;

	public ShapeCommand(CommandHandler commandHandler, ShapeNode shape)
	{
		super(commandHandler);
		this.shapeId = -1;
		this.shape = null;
		this.partName = "";
		this.slidePartHolder = null;
		this.shapeHolder = null;
		this.shape = shape;
		if (shape != null)
		{
			this.shapeHolder = (SlideNode) shape.getRef().getNode();
			this.slidePartHolder = this.shapeHolder.getRef().getHolder();
			this.slidePartHolder.setActive(true);
			this.partName = this.slidePartHolder.getPartName();
			// Sets the inherited slideIndex by looking the part name up in the document's slide
			// list.
			this.slideIndex = this.getContext().getApp().getPresentation().getPptDocument().getSlideList().findSlideIndex(this.partName);
			if (this.shape.getType() == ElementType.P2006_SP)
			{
				ShapeNode nvSpPr = (ShapeNode) this.shape.getChild(ElementType.P2006_NVSPPR, 0);
				if (nvSpPr != null)
				{
					ShapeNode cNvPr = (ShapeNode) nvSpPr.getChild(ElementType.P2006_CNVPR, 0);
					Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					// Picture elements keep the same cNvPr id under nvPicPr instead of nvSpPr,
					// which the next block reads.
					this.shapeId = (Integer) property.getValue();
				}
			}
			if (this.shape.getType() == ElementType.P2006_PIC)
			{
				ShapeNode nvPicPr = (ShapeNode) this.shape.getChild(ElementType.P2006_NVPICPR, 0);
				if (nvPicPr != null)
				{
					ShapeNode cNvPr = (ShapeNode) nvPicPr.getChild(ElementType.P2006_CNVPR, 0);
					Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					this.shapeId = (Integer) property.getValue();
				}
			}
		}
	}
}
