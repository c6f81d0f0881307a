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
