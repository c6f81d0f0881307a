/*
 * Abstract base for styled elements whose color, secondary color, flags, insets, visibility and
 * geometry live in the inherited properties map under fixed ids, with defaults applied on read.
 * resolveColor turns any such element, or null, into a single color value.
 */
package unnamed;

public abstract class ColoredElement
  extends BaseStyle
{
  public ColoredElement() {}
  
  public ColoredElement(int paramInt)
  {
    // The constructor argument is stored as the flags value, id 352, which reads as 0 when never
    // set.
    setFlags(paramInt);
  }
  
  // A gradient reports the color of its first stop, if it has any.
  public static int resolveColor(ColoredElement paramColoredElement)
  {
    int i;
    if (paramColoredElement == null)
    {
      // A null element gets 16777215, the same value getColor returns when id 366 is unset.
      i = 16777215;
    }
    else
    {
      i = paramColoredElement.getColor();
      if ((paramColoredElement instanceof GradientFill))
      {
        ColorStopList localColorStopList = ((GradientFill)paramColoredElement).getStops();
        // With an empty stop list, the gradient's own color from getColor is kept.
        if (localColorStopList.stops.size() > 0) {
          i = localColorStopList.getStop(0).getColor();
        }
      }
    }
    return i;
  }
  
  public final void setGeometry(Geometry2 paramGeometry2)
  {
    this.properties.put(362, paramGeometry2);
  }
  
  public final void setInsetLeft(float paramFloat)
  {
    this.properties.setFloat(357, paramFloat);
  }
  
  public final void setInsetTop(float paramFloat)
  {
    this.properties.setFloat(358, paramFloat);
  }
  
  public final void setSecondaryColor(int paramInt)
  {
    this.properties.setInt(367, paramInt);
  }
  
  public final void setFlags(int paramInt)
  {
    this.properties.setInt(352, paramInt);
  }
  
  public final void setVisible(boolean paramBoolean)
  {
    this.properties.setBoolean(382, paramBoolean);
  }
  
  public final void setColor(int paramInt)
  {
    this.properties.setInt(366, paramInt);
  }
  
  public final float getInsetLeft()
  {
    return this.properties.getFloat(357, 0.0F);
  }
  
  public final float getInsetTop()
  {
    return this.properties.getFloat(358, 0.0F);
  }
  
  public final int getSecondaryColor()
  {
    return this.properties.getInt(367, 16777215);
  }
  
  public final boolean isVisible()
  {
    // Visibility reads as true until it is set otherwise.
    return this.properties.getBoolean(382, true);
  }
  
  public final int getColor()
  {
    return this.properties.getInt(366, 16777215);
  }
  
  public final int getFlags()
  {
    return this.properties.getInt(352, 0);
  }
  
  public final Geometry2 getGeometry()
  {
    return (Geometry2)this.properties.getRaw(362);
  }
}
