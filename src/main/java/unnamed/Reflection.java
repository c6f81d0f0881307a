/*
 * Reflection settings kept in the properties map inherited through DistanceProps: start and end
 * alpha, blur radius, a distance, direction, scale, size, skew, alignment, tile mode and
 * rotate-with-shape. Each getter supplies a default for an unset id. copyState, used by both copy
 * and clone, builds the new object with DistanceProps' copy and then swaps in a duplicate of the
 * map.
 */
package unnamed;

public final class Reflection
  extends DistanceProps
  implements Cloneable
{
  private Reflection copyState()
  {
    // super.copy resolves to the superclass implementation, not the override below, so copy and
    // copyState do not call each other in a loop.
    Reflection localReflection = (Reflection)super.copy();
    // The copy gets the duplicate in place of the map it received from super.copy. A null map
    // stays null.
    localReflection.properties = this.properties != null ? this.properties.duplicate() : null;
    return localReflection;
  }
  
  public final void setBlurRadius(float paramFloat)
  {
    this.properties.setFloat(148, paramFloat);
  }
  
  public final void setDistance2(float paramFloat)
  {
    this.properties.setFloat(149, paramFloat);
  }
  
  public final void setDirection(int paramInt)
  {
    this.properties.setInt(153, paramInt);
  }
  
  public final void setEndAlpha(int paramInt)
  {
    this.properties.setInt(147, paramInt);
  }
  
  public final void setRotateWithShape(boolean paramBoolean)
  {
    this.properties.setBoolean(156, paramBoolean);
  }
  
  public final void setScaleX(float paramFloat)
  {
    this.properties.setFloat(150, paramFloat);
  }
  
  public final void setScaleY(float paramFloat)
  {
    this.properties.setFloat(151, paramFloat);
  }
  
  public final void setSizeX(float paramFloat)
  {
    this.properties.setFloat(157, paramFloat);
  }
  
  public final void setSizeY(float paramFloat)
  {
    this.properties.setFloat(158, paramFloat);
  }
  
  public final void setSkewX(float paramFloat)
  {
    this.properties.setFloat(152, paramFloat);
  }
  
  public final void setStartAlpha(int paramInt)
  {
    this.properties.setInt(146, paramInt);
  }
  
  @Override
  public final BaseStyle copy()
  {
    return copyState();
  }
  
  public final float getBlurRadius()
  {
    return this.properties.getFloat(148, 0.0F);
  }
  
  public final float getDistance2()
  {
    return this.properties.getFloat(149, 0.0F);
  }
  
  public final int getStartAlpha()
  {
    return this.properties.getInt(146, 0);
  }
  
  public final float getScaleX()
  {
    return this.properties.getFloat(150, 1.0F);
  }
  
  public final float getScaleY()
  {
    return this.properties.getFloat(151, 1.0F);
  }
  
  public final float getSizeX()
  {
    return this.properties.getFloat(157, 1.0F);
  }
  
  public final float getSizeY()
  {
    return this.properties.getFloat(158, 1.0F);
  }
  
  public final float getSkewX()
  {
    return this.properties.getFloat(152, 0.0F);
  }
  
  public final int getAlignment()
  {
    return this.properties.getInt(154, 0);
  }
  
  public final int getDirection()
  {
    // An unset direction reads as 5400000, unlike the other numeric ids here, whose defaults are 0
    // or 1.
    return this.properties.getInt(153, 5400000);
  }
  
  public final int getEndAlpha()
  {
    return this.properties.getInt(147, 0);
  }
  
  public final int getTileMode()
  {
    return this.properties.getInt(155, 0);
  }
  
  public final boolean isRotateWithShape()
  {
    // Rotate-with-shape reads as true until it is set to false.
    return this.properties.getBoolean(156, true);
  }
  
  public final void setAlignment(int paramInt)
  {
    this.properties.setInt(154, paramInt);
  }
  
  /**
   * Writes the same id 154 as setAlignment, so the two setters are interchangeable and
   * getAlignment returns whichever value was written last.
   */
  public final void setAlignmentAlias(int paramInt)
  {
    this.properties.setInt(154, paramInt);
  }
  
  @Override
  public final Object clone()
    throws CloneNotSupportedException
  {
    return copyState();
  }
}
