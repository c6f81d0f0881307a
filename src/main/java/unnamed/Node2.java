/*
 * Node2 keeps nearly all of its settings in a MutablePropertySet keyed by integer ids: setters put
 * values under fixed keys, and getters read them back with a cast or a default. setOwner records
 * the ShapeContainer and passes its UndoManager to the property set and to the style, transform
 * and picture-option objects. Geometry lives in a softly referenced LineUtils that is rebuilt on
 * demand and feeds getBoundsAt, getCellsAt and computeBounds. hitTest maps a point into the node's
 * unflipped, unrotated frame before testing it. cloneDeep and copy produce separate property sets
 * and geometry, and dispose drops every reference.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class Node2 extends OwnedNode implements Cloneable { 

    /**
     * Holds every keyed setting of the node, so most accessors throw NullPointerException once
     * dispose has set it to null.
     */
    protected MutablePropertySet properties;	

    /**
     * level, kind and order are plain fields rather than keyed properties; their setters call
     * attachToOwner before assigning, and level together with owner2 decides equals and hashCode.
     */
    @Tracked int level;
    @Tracked int kind;
    @Tracked int order;
    
    /**
     * Read by isAttached and written only by setAttached; it never touches the property set.
     */
    boolean enabled = true;
    
    /**
     * Set by setOwner and may be null, in which case getPage cannot be used and findPage searches
     * the parent chain instead.
     */
    @Tracked ShapeContainer owner2 = null;
    
    @Tracked Node2 parent = null;
   
    /**
     * Clones get their own copy through copyProps, and dispose clears it.
     */
    PropList shapeCache = null;

    /**
     * Soft reference, so the garbage collector may drop the LineUtils under memory pressure;
     * getGeometry then builds a new one, and clones reset this to null so they never share
     * geometry with the original.
     */
    SoftReference<LineUtils> geometryRef = null;
    
    {
      // Runs before the constructor body, so the setOwner call in the constructor can already use
      // properties.addSource and getStyle.
      properties = new MutablePropertySet();
    }
    
    public Node2(ShapeContainer owner) {
      setOwner(owner);
   }
    
    private LineUtils getGeometry() {
        // A cleared or never-set reference both show up as null here and lead to a rebuild.
        LineUtils gs = geometryRef == null ? null : geometryRef.get();
        if (gs == null) {
          gs = new LineUtils(this);
          geometryRef = new SoftReference<LineUtils>(gs);
        }
        return gs;
      }

    public final boolean isAttached() {
        return enabled;
    }

    /**
     * Requires owner2 to be set; with no owner this throws NullPointerException.
     */
    public final ShapeType getPage() {
      return owner2.getPage();
   }
    
    public final boolean isHidden() {
    	// Key 356 is also written by setHiddenFlag and setFlagB and read by isFlagB, so any of
    	// those setters changes what this returns.
    	return properties.getBoolean(356, false);
    }
    
    /**
     * flagset must be non-null because its owner is assigned before it is stored.
     */
    public final void setStyle(ShapeFlags flagset) {
      flagset.setOwner(getOwner());
      properties.put(591, flagset);
   }
    
    public final void setHitTest(StyleSource handler) {
    	properties.put(610, handler);
    }

    /**
     * A null page only clears owner2 and leaves the inherited owner and property sources as they
     * were. For a non-null page, the page's UndoManager becomes the owner of this node, of its
     * property set's sources and of any stored style, transform and picture options.
     */
    public final void setOwner(ShapeContainer page) {
      owner2 = page;
      if (page != null) {
       UndoManager manager = page.getOwner();
       // Calls the setOwner overload that takes an UndoManager, not this method.
       setOwner(manager);
       properties.addSource(manager);
       // getStyle creates and stores a default ShapeFlags when key 591 is empty, so every node
       // attached to a page ends up with one.
       ShapeFlags flags = getStyle();
       if (flags != null) {
          flags.setOwner(manager);
       }
       // The stored transform must be a ShapeStyle, or this cast throws ClassCastException.
       ShapeStyle transform = (ShapeStyle)getTransform();
       if (transform != null) {
          transform.setOwner(manager);    
       }
       PictureOptions options = getPictureOptions();
       if (options != null) {
           options.setOwner(manager);
       }
      }
       
    }
    
public final void setCaptionShape(StyleInterface group) {
    ((ShapeStyle)group).setOwner(getOwner());
    properties.put(3, group);
}

public final void setBorder(Border border) {
    properties.put(592, border);
}

public final void setFill(IndexedShape gradient) {
    // A null gradient is ignored, so this method cannot clear key 622.
    if (gradient != null) {	
        gradient.setOwner(getOwner());
        properties.put(622, gradient);
    }
}

public final void setStroke(ToggleProperties toggles) {
    properties.put(543, toggles);
}

public final void setLineProps(LineProps lineProps) {
    properties.put(52, lineProps);
}

public final void setShadowProps(ShadowProps shadowProps) {
    properties.put(565, shadowProps);
}

public final void setGlowProps(GlowProps glowProps) {
    properties.put(219, glowProps);
}

public final void setReflectionProps(Reflection reflection) {
    properties.put(145, reflection);
}

public final void setShadowEffect(Shadow shadow) {
    properties.put(94, shadow);
}

public final void setPictureProps(PictureProperties pictProps) {
    properties.put(240, pictProps);
}

public final void setCharacterProps(CharacterProperties charProps) {
    properties.put(321, charProps);
}
    
public final void setShape3(Shape3 shape3) {
    properties.put(355, shape3);
}

/**
 * Keeps at most one of keys 353, 354 and 355 filled. Null clears all three, a ColorStyle,
 * GradientFill or Shape3 is stored while the other two are cleared, and any other ColoredElement
 * leaves all three unchanged. getColoredElement reads them back in the order 353, 354, 355.
 */
public final void setBehavior(ColoredElement behavior) {
      if (behavior == null) {
          setColorStyle(null);
          setGradientFill(null);
          setShape3(null);
      } else 
      if (behavior instanceof ColorStyle) {
          setColorStyle((ColorStyle)behavior);
          setGradientFill(null);
          setShape3(null);
      } else
      if (behavior instanceof GradientFill) {
          setGradientFill((GradientFill)behavior);
          setColorStyle(null);
          setShape3(null);
      } else
      if (behavior instanceof Shape3) {
           setShape3((Shape3)behavior);
           setColorStyle(null);
           setGradientFill(null);
      }
}

public final void setGradientFill(GradientFill gradientFill) {
  properties.put(354, gradientFill);
}

public final void setPictureOptions(PictureOptions options) {
    // As in setFill, null is ignored, so key 492 cannot be cleared here.
    if (options != null) {
      options.setOwner(getOwner());
      properties.put(492, options);
    }
}

public final void setColorStyle(ColorStyle style) {
  properties.put(353, style);
}

public final void setLineStyle(LineStyle2 lineStyle) {
    properties.put(433, lineStyle);
}

public final void setTextSettings(TextSettings settings) {
  properties.put(24, settings); 
}

public final void setPointArray(Point3[] points) {
	properties.put(608, points);
}

public final void setTranslateX(float offsetX) {
	properties.setFloat(645, offsetX);
}

public final void setTranslateY(float offsetY) {
	properties.setFloat(646, offsetY);
}

public final void setRotateX(float degrees) {
	properties.setFloat(647, degrees);
}

public final void setRotateY(float radians) {
	properties.setFloat(648, radians);
}

public final void setScale(float scaleFactor) {
	properties.put(569, scaleFactor);
}

public final void setSkewX(float skewFactor) {
	properties.put(571, skewFactor);
}

public final void setSkewY(float skewFactor) {
	properties.setFloat(572, skewFactor);
}

/**
 * Writes any key with no type check, so a later typed getter on the same key can throw
 * ClassCastException.
 */
public final void setProperty(int key, Object value) {
	properties.put(key, value);
}

public final void setShadow(LineStyle2 value) {
	properties.put(434, value);
}

public final void setGlow(LineStyle2 value) {
	properties.put(435, value);
}

public final void setReflection(LineStyle2 value) {
	properties.put(436, value);
}

public final void setEffect(LineStyle2 value) {
	properties.put(437, value);
}

public final void setHiddenFlag(boolean value) {
	properties.setBoolean(356, value);
}

public final void setNamedFlag(boolean value) {
	properties.setBoolean(593, value);
}

public final void setLockedFlag(boolean value) {
	properties.setBoolean(600, value);
}

public final void setFlagJ(boolean value) {
	properties.setBoolean(601, value);
}

public final void setFlagI(boolean value) {
	properties.setBoolean(598, value);
}

public final void setFlagA(boolean value) {
	properties.setBoolean(581, value);
}

public final void setFlagB(boolean value) {
	// Writes the same key 356 as setHiddenFlag.
	properties.setBoolean(356, value);
}

public final void setFlagC(boolean value) {
	properties.setBoolean(582, value);
}

public final void setFlagD(boolean value) {
	properties.setBoolean(381, value);
}

public final void setAttached(boolean attached2) {
	this.enabled = attached2;
}

public final void setPoints(boolean value) {
	properties.setBoolean(609, value);
}

public final void setFlagE(boolean value) {
	properties.put(573, value);
}

public final void setFlagF(boolean value) {
	properties.put(574, value);
}

public final void setFlagG(boolean value) {
	properties.put(575, value);
}

public final void setDescription(String description) {
	properties.setString(596, description);
}

public final void setFlagH(boolean value) {
	properties.setBoolean(512, value);
}

public final void setOrder(int order2) {
	// attachToOwner runs before the field changes, as it does in setLevel and setKind.
	attachToOwner();
	this.order = order2;
}

public final void setName(String name) {
	properties.setString(594, name);
}

public final void setLevel(int level2) {
	attachToOwner();
	this.level = level2;
}

public final void setKind(int kind2) {
	attachToOwner();
	this.kind = kind2;
}

public final void setRotationSteps(int numSteps) {
	properties.put(570, numSteps);
}

    /**
     * A null nodeBounds falls back to the transform's bounds. The transform must be set in any
     * case, because its background value supplies the rotation angle. The point is copied, so the
     * caller's Point3 is never changed.
     */
    public boolean hitTest(Geometry2 nodeBounds, Point3 point) {
        if (nodeBounds == null) {
            nodeBounds = getTransform().getBounds();
        }
		boolean hitTest = true;
		Point3 p = new Point3(point.x, point.y);
		// The cast truncates toward zero, so 45.7 becomes 45 and any value between -1 and 1 skips
		// the rotation.
		int angle = (int)getTransform().getBackground().floatValue();

			if (isFlippedX()) {
				// Mirrors about the center: with centerX 50, x 70 becomes 30.
				p.x = nodeBounds.centerX() * 2.0f - p.x;
			}
			if (isFlippedY()) {
				p.y = nodeBounds.centerY() * 2.0f - p.y;
			}
			if (angle != 0) {
				// Rotates by the negative angle to undo the shape's rotation before testing.
				p = Geometry.rotatePointAround(p, new Point3(nodeBounds.centerX(), nodeBounds.centerY()), -angle);
			}
			
			// very thin bounds are widened to at least 10 units for hit testing
			boolean smallWidth = nodeBounds.width() < 10;
			boolean smallHeight = nodeBounds.height() < 10;
			
			if (smallWidth || smallHeight) {
				float dx = 0.0f;
				float dy = 0.0f;
				if (smallWidth) {
					// Width 4 gives dx (10 - 4) / 2 = 3, so left moves 3 left and right moves 3
					// right for a width of 10; a side that is not small keeps a margin of 0.
					dx = 10.0f - nodeBounds.width();
					dx = dx / 2.0f;
				}
				if (smallHeight) {
					dy = 10.0f - nodeBounds.height();
					dy = dy / 2.0f;
				}
				// Builds a new Geometry2, so the caller's bounds object is not modified.
				nodeBounds = new Geometry2(nodeBounds.left - dx, nodeBounds.top - dy , nodeBounds.right + dx, nodeBounds.bottom + dy);
			}
          // Without a hit-test handler the path-based tester decides; with one, only a rectangle
          // test on the possibly widened bounds is done, and the handler itself is not called.
          hitTest =  getHitTestHandler() == null
						? PathHitTester.hitTest(this, nodeBounds, p.x, p.y) : nodeBounds.contains(p.x, p.y);
		return hitTest;
	}

    public final boolean isFlagC() {
    	return properties.getBoolean(582, false);
    }

    public final boolean isFlagK() {
    	return properties.getBoolean(583, false);
    }
    
    public final boolean isTransparent() {
    	// getStyle never returns null because it creates a default ShapeFlags, so this and the
    	// other flag readers can add key 591 to the property set just by reading.
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.transparent;
    }
    
    public final boolean isFilled() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.filled;
    }
    
    public final boolean isFixedFlag() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.fixed;
    }
   
    public final boolean isFlippedX() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.flippedX;
    }
   
    public final boolean isFlippedY() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.flippedY;
    }
   
    public final boolean isLocked() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.locked;
    }
   
    public final boolean isVisibleFlag() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.visible;
    }

    public final boolean isNamed() {
    	return properties.getBoolean(593, false);
    }

    public final float getTranslateX() {
    	return properties.getFloat(645, 0.0f);
    }

    public final boolean isSelected() {
    	ShapeFlags flags = getStyle();
    	assert flags != null;
    	return flags.selected;
    }
   
    public final float getTranslateY() {
    	return properties.getFloat(646, 0.0f);
    }
   
    public final float getRotateX() {
    	return properties.getFloat(647, 0.0f);
    }
   
    public final float getRotateY() {
    	return properties.getFloat(648, 0.0f);
    }
   
    public final float getScale() {
    	// Unlike the other transform getters, scale defaults to 1.0 when unset.
    	return properties.getFloat(569, 1.0f);
    }
    
    public final int getRotationSteps() {
    	return properties.getInt(570, 0);
    }
   
    public final float getSkewX() {
    	return properties.getFloat(571, 0.0f);
    }
   
    public final float getSkewY() {
    	return properties.getFloat(572, 0.0f);
    }
   
    public final boolean isFlagE() {
    	return properties.getBoolean(573, false);
    }
   
    public final boolean isFlagF() {
    	return properties.getBoolean(574, false);
    }
   
    public final boolean isFlagG() {
    	return properties.getBoolean(575, false);
    }

    public final boolean isFlagH() {
    	return properties.getBoolean(512, false);
    }
   
    public final Border getBorder() {
		// These raw getters return null for an unset key and throw ClassCastException if
		// setProperty stored another type under it.
		return (Border)properties.getRaw(592);
	}

	public final ShadowProps getShadowProps() {
		return (ShadowProps)properties.getRaw(565);
	}

	public final GlowProps getGlowProps() {
		return (GlowProps)properties.getRaw(219);
	}

	public final Shadow getShadowEffect() {
		return (Shadow)properties.getRaw(94);
	}

	public final Reflection getReflectionProps() {
		return (Reflection)properties.getRaw(145);
	}

	public final PictureProperties getPictureProps() {
		return (PictureProperties)properties.getRaw(240);
	}

	public final boolean isFlagA() {
		return properties.getBoolean(581, false);
	}

	public final boolean isFlagB() {
		return properties.getBoolean(356, false);
	}
	
	public final boolean isFlagD() {
		return properties.getBoolean(381, false);
	}

	public final boolean isLockedFlag() {
		return properties.getBoolean(600, false);
	}

	public final boolean isFlagJ() {
		return properties.getBoolean(601, false);
	}

	public final boolean isFlagI() {
		return properties.getBoolean(598, false);
	}

	public final CharacterProperties getCharacterProps() {
		return (CharacterProperties)properties.getRaw(321);
	}

	public final int getOrder() {
		return order;
	}

	public final String getDescription() {
		// Falls back to DefaultValues.description when key 596 is unset.
		return properties.getStringOr(596, DefaultValues.description);
	}

	public final TextSettings getTextSettings() {
		return (TextSettings)properties.getRaw(24);
	}

public final boolean isPointsFlag() {
	return properties.getBoolean(609, false);
}

public final Geometry2 getBoundsAt(float width, float height) {
	Geometry2 bounds = null;
	LineUtils paths = getGeometry();
	// When the node cannot be laid out, the method returns null and no layout runs.
	if (LineUtils.canLayout(paths.node)) {	
		paths.layout(width, height);
		bounds = paths.geometryCache.toBounds();
	}
	return bounds;
}

public final PathGroup[] getCellsAt(float width, float height) {
	LineUtils paths = getGeometry();
	return paths.getCellsAt(width, height);
}

public final LineStyle2 getShadow() {
	return (LineStyle2)properties.getRaw(434);
}

public final LineStyle2 getGlow() {
	return (LineStyle2)properties.getRaw(435);
}

public final LineStyle2 getReflection() {
	return (LineStyle2)properties.getRaw(436);
}

public final LineStyle2 getEffect() {
	return (LineStyle2)properties.getRaw(437);
}

/**
 * Rebuilds the geometry at the size of source, then collects every segment point, plus any
 * arrowheads, into bounds2 and grows a copy of source to cover it. The result is cached in the
 * LineUtils and returned. When layout produces no paths, source itself is returned.
 */
public final Geometry2 computeBounds(Geometry2 source) {
	
	LineUtils paths = getGeometry();
    // Clearing first makes a run with no paths fall through to the source fallback rather than
    // return stale bounds.
    paths.bounds = null;
	paths.getCellsAt(source.width(), source.height());
	if (paths.paths != null) {
        Geometry2 bounds2 = new Geometry2();
        Point3 location = new Point3();		
		LineStyle2 style = paths.node.getLineStyle();
		// Without a line style the width is 0 and neither tip gets an arrow.
		float width = style == null ? 0 : style.getWidth();
		ArrowStyle sourceStyle = style == null ? null : style.getHeadArrow();
		ArrowStyle targetStyle = style == null ? null : style.getTailArrow();
		for (int i = 0; i < paths.paths.length; i++) {
		  PathGroup path = paths.paths[i];
		  if (path != null) {		  
            // a path holding a type 5 segment gets no arrows
            boolean closed = false;
            // A single segment of type 5 anywhere in the path marks it closed and suppresses both
            // arrows.
            for (int j = path.segments.size() - 1; j >= 0; j--) {
            	if (path.getSegment(j).type == 5) {
            		closed = true;
            		break;
            	}
            }
            int sourceSegment = -1;
            // The head tip is the first segment whose type is neither 0 nor 5, and the tail tip
            // below is the last such segment; both stay -1 when none exists.
            if (!closed && sourceStyle != null) {
            	int size = path.segments.size();
            	for (int j = 0; j < size; j++) {
            		PathSegment2 segment = path.getSegment(j);
            		if (segment.type != 0 && segment.type != 5) {
            			sourceSegment = j;
            			break;
            		}
            	}
            }
            int targetSegment = -1;
            if (!closed && targetStyle != null) {
            	for (int j = path.segments.size() - 1; j >= 0; j--) {
            		PathSegment2 cmd = path.getSegment(j);
            		if (cmd.type != 0 && cmd.type != 5) {
            			targetSegment = j;
            			break;
            		}
            	}
            }
		    for (int j = 0; j < path.segments.size(); j++) {
				PathSegment2 segment = path.getSegment(j);	
				float[] values = segment.values;
				// Segments without values add nothing and leave location unchanged.
				if (values != null) {
				      boolean sourceTip = j == sourceSegment;
					  boolean targetTip = j == targetSegment;
				      switch (segment.type) {
				       case 0: {
				    	   location.x = values[0];
				    	   location.y = values[1];
				    	   LineUtils.includePoint(bounds2, values[0], values[1]);
				    	   break;
				       }
				       case 1: {
				    	   LineUtils.includePoint(bounds2, values[0], values[1]);
				    	   if (sourceTip) {
				    		   // Head arrows take the segment point first and the previous
				    		   // location second; tail arrows take the previous point first and
				    		   // the end point second.
				    		   paths.includeArrow(bounds2, values[0], values[1], location.x, location.y, sourceStyle, width);
				    	   }
				    	   if (targetTip) {
				    		   paths.includeArrow(bounds2, location.x, location.y, values[0], values[1], targetStyle, width);
				    	   }
				    	   location.x = values[0];
				    	   location.y = values[1];
				    	   break;
				       }
				       case 2: {
				    	   float x = location.x;
				    	   float y = location.y;
				    	   float rx;
				    	   float ry;
				    	   float start;
				    	   float end;
				    	   // Four values mean radii, start angle and sweep from the current
				    	   // location; six values put an explicit start point first. Angles are in
				    	   // degrees and the end angle is start plus sweep.
				    	   if (values.length == 4) {
				    		   rx = values[0];
				    		   ry = values[1];
				    		   start = values[2];
				    		   end = values[2] + values[3];
				    	   } else {
				    		   x = values[0];
				    		   y = values[1];
				    		   rx = values[2];
				    		   ry = values[3];
				    		   start = values[4];
				    		   end = values[4] + values[5];
				    	   }
				    	   // The center is found by stepping back from the start point along the
				    	   // start angle. For example, start (10,0), radii 10, start 0 and sweep
				    	   // 90 give center (0,0) and end (0,10). Only the start and end points
				    	   // are included, not the arc's extremes.
				    	   float centerX = x - (float)Math.cos(start * Math.PI / 180.0) * rx;
				    	   float centerY = y - (float)Math.sin(start * Math.PI / 180.0) * ry;
				    	   float endX = rx * (float)Math.cos(end * Math.PI / 180.0) + centerX;
				    	   float endY = ry * (float)Math.sin(end * Math.PI / 180.0) + centerY;
				    	   LineUtils.includePoint(bounds2, x, y);
				    	   LineUtils.includePoint(bounds2, endX, endY);
				    	   location.x = endX;
				    	   location.y = endY;
				    	   break;
				       }
				       case 3: {
				    	   LineUtils.includePoint(bounds2, values[0], values[1]);
				    	   LineUtils.includePoint(bounds2, values[2], values[3]);
				    	   if (sourceTip) {
				    		   // Both arrows on this two-point segment aim through the first
				    		   // point, values 0 and 1, rather than through the end point.
				    		   paths.includeArrow(bounds2, values[0], values[1], location.x, location.y, sourceStyle, width);
				    	   }
				    	   if (targetTip) {
				    		   paths.includeArrow(bounds2, values[0], values[1], values[2], values[3], targetStyle, width);
				    	   }
				    	   location.x = values[2];
				    	   location.y = values[3];
				    	   break;
				       }
				       case 4: {
				    	   LineUtils.includePoint(bounds2, values[0], values[1]);
				    	   LineUtils.includePoint(bounds2, values[2], values[3]);
				    	   LineUtils.includePoint(bounds2, values[4], values[5]);
				    	   if (sourceTip) {
				    		   paths.includeArrow(bounds2, values[0], values[1], location.x, location.y, sourceStyle, width);				    		   
				    	   }
				    	   if (targetTip) {
				    		   paths.includeArrow(bounds2, values[2], values[3], values[4], values[5], targetStyle, width);
				    	   }
				    	   location.x = values[4];
				    	   location.y = values[5];
				    	   break;
				       }
				       // Type 5 and any unknown type add no points.
				       default:
				    	   break;
				      }
				}
			}
		  }
		}
		// Works on a copy, so source itself stays unchanged.
		Geometry2 shapeBounds = new Geometry2(source);
		// A negative minimum moves the left or top edge outward by that amount. Right and bottom
		// then grow by however much bounds2's width or height exceeds shapeBounds' width or height
		// after that change.
		if (bounds2.left < 0) {
		 shapeBounds.left = shapeBounds.left + bounds2.left;
		}
		if (bounds2.top < 0) {
			shapeBounds.top = shapeBounds.top + bounds2.top;
		}
		float dx = bounds2.width() - shapeBounds.width();
		if (dx > 0) {
		 shapeBounds.right = shapeBounds.right + dx;
		}
		float dy = bounds2.height() - shapeBounds.height();
		if (dy > 0) {
			shapeBounds.bottom = shapeBounds.bottom + dy;
		}
		paths.bounds = shapeBounds;
		// Marks the cached bounds as fresh after a successful rebuild.
		paths.dirty = false;
	}
  	if (paths.bounds == null) {		
		paths.bounds = source;
	}
	return paths.bounds;
}

@Override
public final void dispose() {
  owner2 = null;
  parent = null;
  if (properties != null) {
    // A pooled property set, as judged by PropertyHelper.isPooled, is only dropped and not
    // disposed.
    if (!PropertyHelper.isPooled(properties)) {
      properties.dispose();
    }
    properties = null;
  }
  shapeCache = null;
  geometryRef = null;
}

/**
 * super.clone copies fields shallowly, so the property set and shape cache are replaced with
 * copies, and the geometry is reset so the clone builds its own. The transform at key 3 is swapped
 * for copyStyle's result through setCaptionShape, which also gives it this clone's owner. owner2
 * is kept, but setOwner is not run again.
 */
public Node2 cloneDeep() throws CloneNotSupportedException {
	 Node2 ref2 = (Node2)super.clone();
		ref2.properties = properties == null ? null : properties.copy();
		ref2.shapeCache = shapeCache == null ? null : shapeCache.copyProps();
        ref2.owner2          = owner2;        
		ref2.geometryRef = null;
		
        ShapeStyle orig2 = (ShapeStyle)ref2.getTransform();
        if (orig2 != null) {
            ref2.setCaptionShape(orig2.copyStyle());
        }
        return ref2;
	}

public Node2 copy() {
      // When the property set is pooled (isEmpty), the method returns this same node instead of a
      // new one.
      Node2 copy = this;
      if (!PropertyHelper.isPooled(properties)) {
        try {
          copy = (Node2)super.clone();
          // The cast selects the UndoManager overload, which leaves the cloned owner2 in place and
          // clears only the inherited owner.
          copy.setOwner((UndoManager)null);
          copy.level      	     = level;
          copy.kind          = kind;
          copy.order         = order;
          copy.enabled       = enabled;
          
          copy.properties = properties == null ? null : PropertyHelper.copyOf(properties);
          MutablePropertySet copiedProperties = copy.properties;
          // Reads the original's picture options; the copy stores an unshared version whose
          // fallback points back to the original options.
          Object object2 = properties.getRaw(492);
          if (object2 != null) {
            PictureOptions options = (PictureOptions)object2;
            PictureOptions copy2 = options.unshare();
            copy2.fallback = options;
            PropertyHelper.setValue(copiedProperties, 492, copy2);
          }
         
          copy.shapeCache = shapeCache != null ? shapeCache.copyProps() : null;
            copy.owner2          = owner2;
          copy.geometryRef = null;
        } catch (CloneNotSupportedException e) {
          // Wraps the checked exception so callers of copy need no throws clause.
          throw new RuntimeException(e);
        }
      }
      return copy;
    }

@Override
public boolean equals(Object o) {
    // Two nodes are equal when they share the same owner2 instance, compared by identity, and the
    // same level; their properties are ignored.
    if (this==o) return true;
    if (!(o instanceof Node2)) return false;
    Node2 that = (Node2)o;
    if (this.owner2 != that.owner2) return false;
    if (this.level != that.level) return false;
    return true;
}

@Override
public int hashCode() {
    // Matches equals: identityHashCode gives 0 for a null owner, so an ownerless node at level 2
    // hashes to 2.
    return 31 * System.identityHashCode(owner2) + level;
}
    
public final Object getProperty(int key) {
	return properties.getRaw(key);
}
public final String getName() {
	return properties.getStringOr(594, DefaultValues.DEFAULT_NAME);
}
public final int getLevel() {
	return level;
}
public final Node2 getParent() {
	return parent;
}
/**
 * Uses this node's own owner first; otherwise it asks each ancestor in turn, which does the same
 * recursively, and returns the first page found or null.
 */
public final ShapeContainer findPage() {
	ShapeContainer page = owner2;
	if (page == null) {
	  Node2 current = parent;
	  while (current != null) {
		  if (page == null) {
 		   page = current.findPage();
 		   if (page != null) {
 			   break;
 		   }
 	      }
	  current = current.parent;
	  }
	}
	return page;
}
public final StyleInterface getTransform() {
	return (StyleInterface)properties.getRaw(3);
}
public final Point3[] getPoints() {
	Object object = properties.getRaw(608);
	return object == null ? null : (Point3[])object;
}
public final ColorStyle getPathBehavior() {
	return (ColorStyle)properties.getRaw(353);
}
public final GradientFill getShapeBehavior() {
	return (GradientFill)properties.getRaw(354);
}
public final Shape3 getTextBehavior() {
	return (Shape3)properties.getRaw(355);
}
public final LineStyle2 getLineStyle() {
	return (LineStyle2)properties.getRaw(433);
}
public final ShapeFlags getStyle() {
	// Creates, stores and owns a default ShapeFlags on first read, so this never returns null.
	ShapeFlags ref2 = (ShapeFlags)properties.getRaw(591);
	if (ref2 == null) {
		ref2 = new ShapeFlags();
		setStyle(ref2);
	}
	return ref2;
}
    
public final MutablePropertySet getProperties() {
  return properties;
}
    
public final boolean isEmpty() {
    // True exactly when the property set is pooled, the same test that copy and dispose use.
    return PropertyHelper.isPooled(properties);
}

public final IndexedShape getFill2() {
	MutablePropertySet props = properties;
	return (IndexedShape)properties.getRaw(622);
}

public final ToggleProperties getToggleProperties() {
	return (ToggleProperties)properties.getRaw(543);
}

public int getKind() {
	return kind;
}

public final StyleSource getHitTestHandler() {
	Object object = properties.getRaw(610);
	return object == null ? null : (StyleSource)object;
}

/**
 * Returns the first stored of keys 353, 354 and 355, in that order, or null when none is set.
 */
public final ColoredElement getColoredElement() {
	ColoredElement colored = getPathBehavior();
	if (colored == null) {
		colored = getShapeBehavior();
		if (colored == null) {
			colored = getTextBehavior();
		}
	}
	return colored;
}
public final PictureOptions getPictureOptions() {
	return (PictureOptions)properties.getRaw(492);
}
public final ViewStyleAccessor getViewStyle() {
	// The factory's createPath returns null for every node, so this returns null.
	return ElementFactory.getInstance().createPath(this);
}
public final LineProps getLineProps() {
	return (LineProps)properties.getRaw(52);
}

public int count() {
	// A single node always counts as 1.
	return 1;
}

/**
 * Only setProperty with key 595 can fill this value.
 */
public final Object getData() {
	return properties.getRaw(595);
}

@Override
public Object clone() throws CloneNotSupportedException {
        // Delegates to cloneDeep, not to copy, so a pooled node is still cloned.
        return cloneDeep();
}

/**
 * Text-like when the text settings wrap and the character properties use double strike together,
 * or else when kind lies between 136 and 175 inclusive. For example, kind 140 is text-like with no
 * settings at all, while kind 200 with wrapping alone is not.
 */
public final boolean isTextLike() {
	boolean textLike = false;
	TextSettings settings = getTextSettings();
	final boolean wrap = settings == null ? false : settings.isWrapped();
	CharacterProperties charProps = getCharacterProps();
	final boolean stroke = charProps == null ? false : charProps.isDoubleStrike();
	if (stroke && wrap) {
		textLike = true;
	} else {
		int kind2 = getKind();
		if (kind2 >= 136 && kind2 <= 175) {
			textLike = true;
		}
	}
	return textLike;
}
}
