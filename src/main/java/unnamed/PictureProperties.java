/*
 * Holds picture settings in the inherited properties map, one fixed id per value: brightness,
 * contrast, hue and saturation, four crop edges, rotation, flips, lock and fill flags, a render
 * mode, and a group of camera, perspective, depth, origin, offset, scale, extent and min/max
 * values. Each getter returns its own default when the id is unset. copyState makes copies:
 * BaseStyle's copy produces the new object and the properties map is then replaced by a duplicate.
 * Both copy and clone route through copyState.
 */
package unnamed;

public final class PictureProperties
  extends BaseStyle
  implements Cloneable
{
  public final PictureProperties copyState()
  {
    // super.copy calls BaseStyle's implementation, not this class's override, so there is no
    // recursion back into copyState. The result still shares this object's map until the next
    // line.
    PictureProperties localPictureProperties = (PictureProperties)super.copy();
    // The copy is given the map returned by duplicate in place of the shared one. A null map stays
    // null.
    localPictureProperties.properties = this.properties != null ? this.properties.duplicate() : null;
    return localPictureProperties;
  }
  
  public final void setAntiAlias(boolean paramBoolean)
  {
    this.properties.setBoolean(269, paramBoolean);
  }
  
  public final void setBrightness(float paramFloat)
  {
    this.properties.setFloat(241, paramFloat);
  }
  
  public final void setCameraDistance(float paramFloat)
  {
    this.properties.setFloat(265, paramFloat);
  }
  
  public final void setContrast(float paramFloat)
  {
    this.properties.setFloat(242, paramFloat);
  }
  
  /**
   * The four crop edges use ids 243 (left), 244 (top), 245 (right) and 246 (bottom), and all read
   * as 0 when unset.
   */
  public final void setCropBottom(float paramFloat)
  {
    this.properties.setFloat(246, paramFloat);
  }
  
  public final void setCropLeft(float paramFloat)
  {
    this.properties.setFloat(243, paramFloat);
  }
  
  public final void setCropRight(float paramFloat)
  {
    this.properties.setFloat(245, paramFloat);
  }
  
  public final void setCropTop(float paramFloat)
  {
    this.properties.setFloat(244, paramFloat);
  }
  
  public final void setDepth(float paramFloat)
  {
    this.properties.setFloat(263, paramFloat);
  }
  
  public final void setExtentX(float paramFloat)
  {
    this.properties.setFloat(252, paramFloat);
  }
  
  public final void setExtentY(float paramFloat)
  {
    this.properties.setFloat(253, paramFloat);
  }
  
  public final void setFilled(boolean paramBoolean)
  {
    this.properties.setBoolean(270, paramBoolean);
  }
  
  public final void setFlipH(boolean paramBoolean)
  {
    this.properties.setBoolean(266, paramBoolean);
  }
  
  public final void setFlipV(boolean paramBoolean)
  {
    this.properties.setBoolean(267, paramBoolean);
  }
  
  public final void setHue(float paramFloat)
  {
    this.properties.setFloat(271, paramFloat);
  }
  
  public final void setLocked(boolean paramBoolean)
  {
    this.properties.setBoolean(268, paramBoolean);
  }
  
  /**
   * MaxX is 258 and MinX is 259, while MinY is 260 and MaxY is 261. The id order differs between
   * the two axes, so check each id rather than its neighbour when adding a pair.
   */
  public final void setMaxX(float paramFloat)
  {
    this.properties.setFloat(258, paramFloat);
  }
  
  public final void setMaxY(float paramFloat)
  {
    this.properties.setFloat(261, paramFloat);
  }
  
  public final void setMinX(float paramFloat)
  {
    this.properties.setFloat(259, paramFloat);
  }
  
  public final void setMinY(float paramFloat)
  {
    this.properties.setFloat(260, paramFloat);
  }
  
  public final void setOffsetX(float paramFloat)
  {
    this.properties.setFloat(254, paramFloat);
  }
  
  public final void setOffsetY(float paramFloat)
  {
    this.properties.setFloat(255, paramFloat);
  }
  
  public final void setOriginX(float paramFloat)
  {
    this.properties.setFloat(250, paramFloat);
  }
  
  public final void setOriginY(float paramFloat)
  {
    this.properties.setFloat(251, paramFloat);
  }
  
  public final void setPerspective(float paramFloat)
  {
    this.properties.setFloat(264, paramFloat);
  }
  
  public final void setRenderMode(int paramInt)
  {
    this.properties.setInt(248, paramInt);
  }
  
  public final void setRotation(float paramFloat)
  {
    this.properties.setFloat(247, paramFloat);
  }
  
  public final void setSaturation(float paramFloat)
  {
    this.properties.setFloat(272, paramFloat);
  }
  
  public final void setScaleX(float paramFloat)
  {
    this.properties.setFloat(256, paramFloat);
  }
  
  public final void setScaleY(float paramFloat)
  {
    this.properties.setFloat(257, paramFloat);
  }
  
  public final void setTopZ(float paramFloat)
  {
    this.properties.setFloat(262, paramFloat);
  }
  
  public final void setWidthLimit(float paramFloat)
  {
    this.properties.setFloat(249, paramFloat);
  }
  
  @Override
  public final BaseStyle copy()
  {
    // Because copy is overridden, code holding a BaseStyle reference also gets a copy with a
    // replaced properties map.
    return copyState();
  }
  
  public final float getBrightness()
  {
    return this.properties.getFloat(241, 0.0F);
  }
  
  public final float getCameraDistance()
  {
    // An unset camera distance reads as 38000, the same default as getMaxY.
    return this.properties.getFloat(265, 38000.0F);
  }
  
  public final float getContrast()
  {
    // Contrast defaults to 100, while brightness, hue and saturation default to 0.
    return this.properties.getFloat(242, 100.0F);
  }
  
  public final float getCropBottom()
  {
    return this.properties.getFloat(246, 0.0F);
  }
  
  public final float getCropLeft()
  {
    return this.properties.getFloat(243, 0.0F);
  }
  
  public final float getCropRight()
  {
    return this.properties.getFloat(245, 0.0F);
  }
  
  public final float getCropTop()
  {
    return this.properties.getFloat(244, 0.0F);
  }
  
  public final float getDepth()
  {
    return this.properties.getFloat(263, 0.0F);
  }
  
  public final float getExtentX()
  {
    // The two extents have different defaults: 9000000 on X and 32768 on Y.
    return this.properties.getFloat(252, 9000000.0F);
  }
  
  public final float getExtentY()
  {
    return this.properties.getFloat(253, 32768.0F);
  }
  
  public final float getMaxX()
  {
    return this.properties.getFloat(258, 50000.0F);
  }
  
  public final float getHue()
  {
    return this.properties.getFloat(271, 0.0F);
  }
  
  public final float getSaturation()
  {
    return this.properties.getFloat(272, 0.0F);
  }
  
  public final float getMaxY()
  {
    return this.properties.getFloat(261, 38000.0F);
  }
  
  public final float getMinX()
  {
    return this.properties.getFloat(259, 0.0F);
  }
  
  public final float getMinY()
  {
    return this.properties.getFloat(260, 10000.0F);
  }
  
  public final float getOffsetX()
  {
    // Both offset defaults are negative: -32768 on X and -8847360 on Y.
    return this.properties.getFloat(254, -32768.0F);
  }
  
  public final float getOffsetY()
  {
    return this.properties.getFloat(255, -8847360.0F);
  }
  
  public final float getOriginX()
  {
    // The origin defaults mirror each other: 1250000 on X and -1250000 on Y.
    return this.properties.getFloat(250, 1250000.0F);
  }
  
  public final float getOriginY()
  {
    return this.properties.getFloat(251, -1250000.0F);
  }
  
  public final float getPerspective()
  {
    return this.properties.getFloat(264, 10000.0F);
  }
  
  public final int getRenderMode()
  {
    return this.properties.getInt(248, 0);
  }
  
  public final float getRotation()
  {
    return this.properties.getFloat(247, 0.0F);
  }
  
  public final float getScaleX()
  {
    return this.properties.getFloat(256, 50.0F);
  }
  
  public final float getScaleY()
  {
    return this.properties.getFloat(257, 20000.0F);
  }
  
  public final float getTopZ()
  {
    return this.properties.getFloat(262, -50000.0F);
  }
  
  public final float getWidthLimit()
  {
    return this.properties.getFloat(249, 30000.0F);
  }
  
  public final boolean isAntiAlias()
  {
    // Anti-alias, horizontal flip and locked read as true until set, while filled and vertical
    // flip read as false. A fresh instance therefore reports isFlipH as true.
    return this.properties.getBoolean(269, true);
  }
  
  public final boolean isFilled()
  {
    return this.properties.getBoolean(270, false);
  }
  
  public final boolean isFlipH()
  {
    return this.properties.getBoolean(266, true);
  }
  
  public final boolean isFlipV()
  {
    return this.properties.getBoolean(267, false);
  }
  
  public final boolean isLocked()
  {
    return this.properties.getBoolean(268, true);
  }
  
  @Override
  public final Object clone()
    throws CloneNotSupportedException
  {
    // Declares CloneNotSupportedException to match Object.clone, although copyState declares no
    // checked exception.
    return copyState();
  }
}
