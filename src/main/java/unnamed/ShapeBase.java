package unnamed;

/**
 * A shape as a DrawingSurface paints it (drawShapeObject): its kind picks the painting path, and
 * it carries the frame it is drawn in, in layout units: bounds, flips (1 = flipped) and rotation.
 */
public abstract class ShapeBase
{
	private ShapeKind kind;
	private final FloatRect bounds = new FloatRect();
	private int flipH;
	private int flipV;
	private int rotation;
	private Fill fill = Fill.EMPTY_FILL;
	private Outline outline = new Outline(ArgbColor.empty(), 0);

	protected ShapeBase(ShapeKind kind)
	{
		this.kind = kind;
	}

	public final ShapeKind getKind()
	{
		return kind;
	}

	public final void setKind(ShapeKind kind)
	{
		this.kind = kind;
	}

	/** The kind under the name the renderers read it by. */
	public final ShapeKind getShapeType()
	{
		return kind;
	}

	public final void setShapeType(ShapeKind kind)
	{
		this.kind = kind;
	}

	public final Fill getFill()
	{
		return fill;
	}

	public final Outline getOutline()
	{
		return outline;
	}

	/** Takes the shape's line; null stands for no line. */
	public final void applyStyle(Outline outline)
	{
		this.outline = outline != null ? outline : new Outline(ArgbColor.empty(), 0);
	}

	/** Takes the shape's fill; null stands for no fill. */
	public final void applyStyle(Fill fill)
	{
		this.fill = fill != null ? fill : Fill.EMPTY_FILL;
	}

	public final FloatRect getBounds()
	{
		return bounds;
	}

	/** Copies rect, so later changes to the caller's rectangle leave the shape where it is. */
	public final void setBounds(FloatRect rect)
	{
		bounds.set(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
	}

	public final int getFlipH()
	{
		return flipH;
	}

	public final void setFlipH(int flipH)
	{
		this.flipH = flipH;
	}

	public final int getFlipV()
	{
		return flipV;
	}

	public final void setFlipV(int flipV)
	{
		this.flipV = flipV;
	}

	public final int getRotation()
	{
		return rotation;
	}

	public final void setRotation(int rotation)
	{
		this.rotation = rotation;
	}
}
