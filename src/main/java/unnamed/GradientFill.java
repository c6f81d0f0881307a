/*
 * A ColoredElement for gradients that adds angle, scale, tile type and a ColorStopList, each
 * stored under its own id, plus a direction code derived from the angle.
 */
package unnamed;

public final class GradientFill
  extends ColoredElement
{
  ColorStopList stops;
  
  public GradientFill()
  {
    this.stops = null;
  }
  
  public final void setAngle(float paramFloat)
  {
    this.properties.setFloat(368, paramFloat);
  }
  
  public final void setScale(float paramFloat)
  {
    this.properties.setFloat(369, paramFloat);
  }
  
  public final void setStops(ColorStopList paramColorStopList)
  {
    this.properties.put(372, paramColorStopList);
  }
  
  public final void setTileType(int paramInt)
  {
    this.properties.setInt(380, paramInt);
  }
  
  public final float getAngle()
  {
    return this.properties.getFloat(368, 0.0F);
  }
  
  // Buckets the angle, taken modulo 180, into four direction codes in 45-degree steps.
  public final int getDirection()
  {
    // Adding 180 brings one negative turn into range. Angle -30 gives 150 and code 2, and angle
    // 200 gives 20 and code 1. Below -180, Java's remainder stays negative, which lands in code 1.
    float f = (getAngle() + 180.0F) % 180.0F;
    return f < 45.0F ? 1 : f < 90.0F ? 3 : f < 135.0F ? 0 : 2;
  }
  
  public final float getScale()
  {
    return this.properties.getFloat(369, 0.0F);
  }
  
  public final ColorStopList getStops()
  {
    return (ColorStopList)this.properties.getRaw(372);
  }
  
  public final int getTileType()
  {
    return this.properties.getInt(380, 1);
  }
}
