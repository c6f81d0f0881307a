/*
 * Abstract image carrying placement settings and a creation status. The settings are offsets,
 * rotation, flip, source index, and clip and mask colours. Subclasses supply the pixel object, its
 * size and the way it is freed.
 */
package unnamed;

import java.io.Serializable;

public abstract class Picture implements Serializable
{
	private boolean flipped;
	private ArgbColor clip;
	private ArgbColor mask;
	private float offsetX;
	private float offsetY;
	private float rotation;
	private int sourceIndex;
	/**
	 * Public and mutable: the constructor sets CREATE_OK, and a subclass constructor may overwrite
	 * it, as BitmapPicture does with OOM.
	 */
	public Status status;
	
	protected Picture()
	{
		super();
		
		offsetX = 0.0f;
		offsetY = 0.0f;
		rotation = 0.0f;
		// -1 is both the starting and the reset value of the source index.
		sourceIndex = -1;
		flipped = false;
		status = Status.CREATE_OK;
	}

	public enum Status
	{
		CREATE_OK, OOM, CANNOT_FIND_FILE;
	}
	
	public abstract int getHeight();
	
	public abstract int getWidth();
	
	public abstract void recycle();

	public final boolean isFlipped()
	{
		return flipped;
	}
	
	public final void setFlipped(boolean turned)
	{
		this.flipped = turned;
	}
	
	public final ArgbColor getClip()
	{
		return clip;
	}
	
	public final void setClip(ArgbColor clip)
	{
		this.clip = clip;
	}

	public final float getOffsetX()
	{
		return offsetX;
	}

	public final void setOffsetX(float horizontalOffset)
	{
		this.offsetX = horizontalOffset;
	}

	public final float getOffsetY()
	{
		return offsetY;
	}

	public final void setOffsetY(float verticalOffset)
	{
		this.offsetY = verticalOffset;
	}
	
	public final int getSourceIndex()
	{
		return sourceIndex;
	}
	
	public final void setSourceIndex(int sourceIndex)
	{
		this.sourceIndex = sourceIndex;
	}

	public final void setMask(ArgbColor color)
	{
		mask = color;
	}
	
	public final float getRotation()
	{
		return rotation;
	}
	
	public final void setRotation(float angle)
	{
		this.rotation = angle;
	}
	
	/**
	 * Restores the constructor's defaults and also clears clip and mask, leaving status and the
	 * pixel data alone.
	 */
	public final void reset()
	{
		offsetX = 0.0f;
		offsetY = 0.0f;
		rotation = 0.0f;
		sourceIndex = -1;
		flipped = false;
		clip = null;
		mask = null;
	}
	
	
	public abstract Object getImageObject();
}
