/*
 * Holds the settings of one chart axis and fills them from the chart element tree in a single
 * forward pass. parseAxis walks reader.cursor through the axis children in a fixed order, copying
 * non-empty attribute values into the public fields and handing shape-property and title subtrees
 * to ShapeProperties.parse and a registry parser. The three ShapeProperties fields are created on
 * first need, so the gridline getters and the spPr step share the same objects across calls.
 * Fields keep their defaults (-1, MINMAX, null, false) when an attribute is empty or its element
 * is absent.
 */
package unnamed;

/**
 * This class represents axis of a chart
 * 
 */
public class Axis {
	/** Axis ID */
	public int axId = -1;
	
	/** 
	 * Axis orientation, read from the scaling attributes
	 */
	public AxisOrientation orientation = AxisOrientation.MINMAX;
	
	/**
	 * Axis position
	 */
	public AxisPosition axPos = null;

	/**
	 * Tick label position
	 */
	public TickLabelPosition tickLblPos = null;
	
	/**
	 * Cross axis
	 * 
	 * Associated axis
	 */
	public int crossAx = -1;
	
	/**
	 * Crosses
	 */
	public AxisCrosses crosses = null;
	
	/**
	 * Axis crossing position
	 */
	public Double crossesAt = null;
	
	/**
	 * {@code true} if axis is deleted ({@code <c:delete val="1"/>}) otherwise {@code false}
	 */
	public boolean delete = false;
	
	/** 
	 * <p>Major Gridline Properties</p>
	 * 
	 * <p> This element allows for major gridlines to be added to the plot area. If this element is omitted, major gridlines shall not be displayed.</p>
	 */
	public boolean majorGridlines = false;
	
	/**
	 * Major gridlines shape properties
	 */
	private ShapeProperties majorGridlinesSpPr = null;
	
	/** 
	 * <p>Minor Gridline Properties.</p>
	 * 
	 * <p> This element allows for minor gridlines to be added to the plot area. If this element is omitted, minor gridlines shall not be displayed.</p>
	 */
	public boolean minorGridlines = false;
	
	/**
	 * Minor gridlines shape properties
	 */
	private ShapeProperties minorGridlinesSpPr = null;
	
	/**
	 * Axis shape properties
	 */
	private ShapeProperties spPr = null;

	/**
	 * Minimum value of the axis scaling
	 */
	protected Double minimum = null;
	
	/**
	 * Maximum value of the axis scaling
	 */
	protected Double maximum = null;

	/**
	 * Format code
	 */
	public String formatCode;
	
	/**
	 * Source linked
	 */
	public boolean sourceLinked;

	/**
	 * Parse axis
	 */
	public static void parseAxis(ChartReader reader, Axis axis) {
		// Each step first checks that the cursor sits on the expected element. On a mismatch it
		// only asserts, which fails only when assertions are enabled, and leaves the cursor where
		// it is so the next step tests the same node. The order of steps must therefore match the
		// element order of the input.
		if (reader.cursor.getNode().getType() != ElementType.C2006_AXID) {
			assert (false);
		} else {
			// An empty attribute leaves axId at -1; otherwise the value is cast to Integer, so val
			// 5 gives axId 5.
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_AXID_VAL);
			if (!prop.empty())
				axis.axId = (Integer) prop.getValue();
			// This moveToParent and next pair, used throughout these parsers, steps over the whole
			// current element onto whatever follows it.
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_SCALING) {
			assert (false);
		} else {
			// next descends into scaling, so the checks below see its children in the order
			// logBase, orientation, max, min, extLst.
			reader.cursor.next();
			if (reader.cursor.getNode().getType() != ElementType.C2006_LOGBASE) {
				assert (false);
			} else {
				// logBase is only stepped over; its value is not stored.
				reader.cursor.moveToParent();
				reader.cursor.next();
			}
			if (reader.cursor.getNode().getType() != ElementType.C2006_ORIENTATION) {
				assert (false);
			} else {
				// orientation stays MINMAX unless the attribute has a value.
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_ORIENTATION_VAL);
				if (!prop.empty())
					axis.orientation = (AxisOrientation) prop.getValue();
				reader.cursor.moveToParent();
				reader.cursor.next();
			}
			if (reader.cursor.getNode().getType() != ElementType.C2006_MAX) {
				assert (false);
			} else {
				// max and min fill the protected fields returned by getMaximum and getMinimum;
				// when absent or empty they stay null.
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_MAX_VAL);
				if (!prop.empty())
					axis.maximum = (Double) prop.getValue();
				reader.cursor.moveToParent();
				reader.cursor.next();
			}
			if (reader.cursor.getNode().getType() != ElementType.C2006_MIN) {
				assert (false);
			} else {
				Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_MIN_VAL);
				if (!prop.empty())
					axis.minimum = (Double) prop.getValue();
				reader.cursor.moveToParent();
				reader.cursor.next();
			}
			if (reader.cursor.getNode().getType() != ElementType.C2006_EXTLST) {
				assert (false);
			} else {
				reader.cursor.moveToParent();
				reader.cursor.next();
			}

			// Leaves the scaling element after its last child has been handled.
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_DELETE) {
			assert (false);
		} else {
			// An empty attribute keeps delete at false.
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_DELETE_VAL);
			if (!prop.empty())
				axis.delete = (Boolean) prop.getValue();
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_AXPOS) {
			assert (false);
		} else {
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_AXPOS_VAL);
			if (!prop.empty())
				axis.axPos = (AxisPosition) prop.getValue();
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_MAJORGRIDLINES) {
			assert (false);
		} else {
			// The presence of the element alone sets the flag, even when it has no spPr child.
			axis.majorGridlines = true;
			reader.cursor.next();
			if (reader.cursor.getNode().getType() == ElementType.C2006_SPPR) {
				// getMajorGridlinesSpPr creates the object with RECT geometry when needed, so the
				// parsed values land on that shared object. Afterwards isMajorGridlinesAbsent
				// returns false.
				ShapeProperties.parse(reader, axis.getMajorGridlinesSpPr());
			}
			// Steps past the end of the majorGridlines element.
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_MINORGRIDLINES) {
			assert (false);
		} else {
			// Same handling as the major gridlines, with its own lazily created properties object.
			axis.minorGridlines = true;
			reader.cursor.next();
			if (reader.cursor.getNode().getType() == ElementType.C2006_SPPR) {
				ShapeProperties.parse(reader, axis.getMinorGridlinesSpPr());
			}
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_TITLE) {
			assert (false);
		} else {
			// The title subtree goes to whichever parser the registry returns for reader.context.
			// That parser must move the cursor past the title, because no step here advances it.
			ChartParserRegistry.getInstance().getParser(reader.context)
					.parse(reader);
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_NUMFMT) {
			assert (false);
		} else {
		    // sourceLinked and formatCode are both read from the same numFmt node before it is
		    // skipped. Either field stays unchanged (false or null) if its attribute is empty.
		    Property sourceLinkedProp = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_NUMFMT_SOURCELINKED);
		    if (!sourceLinkedProp.empty())
                axis.sourceLinked = (Boolean) sourceLinkedProp.getValue();

		    Property formatCodeProp = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_NUMFMT_FORMATCODE);
		    if (!formatCodeProp.empty())
		        axis.formatCode = (String) formatCodeProp.getValue();

            reader.cursor.moveToParent();
            reader.cursor.next();
        }

		if (reader.cursor.getNode().getType() != ElementType.C2006_MAJORTICKMARK) {
			assert (false);
		} else {
			// Tick mark settings are not kept; both elements are only stepped over.
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_MINORTICKMARK) {
			assert (false);
		} else {
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_TICKLBLPOS) {
			assert (false);
		} else {
			// tickLblPos stays null when the attribute is empty.
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_TICKLBLPOS_VAL);
			if (!prop.empty())
			    axis.tickLblPos = (TickLabelPosition) prop.getValue();
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_SPPR) {
			assert (false);
		} else {
			// On first creation the axis line properties get LINE geometry, unlike the RECT
			// geometry of the gridline properties. An existing object is reused and parsed into
			// again.
			if (axis.spPr == null){
				axis.spPr = new ShapeProperties();
				ShapeGeometry geom = new ShapeGeometry();
				geom.setShapeType(ShapeKind.LINE);
				axis.spPr.setGeometry(geom);
			}
			ShapeProperties.parse(reader, axis.spPr);
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_TXPR) {
			assert (false);
		} else {
			// Text properties are stepped over and not stored.
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_CROSSAX) {
			assert (false);
		} else {
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_CROSSAX_VAL);
			// crossAx keeps -1 when the attribute is empty.
			if (!prop.empty())
				axis.crossAx = (Integer) prop.getValue();
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_CROSSES) {
			assert (false);
		} else {
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_CROSSES_VAL);
			if (!prop.empty())
				axis.crosses = (AxisCrosses) prop.getValue();
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

		if (reader.cursor.getNode().getType() != ElementType.C2006_CROSSESAT) {
			assert (false);
		} else {
			// crossesAt is a boxed Double, so it stays null when no crossing position is given.
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_CROSSESAT_VAL);
			if (!prop.empty())
				axis.crossesAt = (Double) prop.getValue();
			reader.cursor.moveToParent();
			reader.cursor.next();
		}

	}
	
	/** Get minimum */
	public final Double getMinimum() {
		return minimum;
	}
	
	/** Get maximum */
	public final Double getMaximum() {
		return maximum;
	}
	
	/**
	 * @return {@code true} if major gridlines are absent otherwise {@code false}
	 */
	public final boolean isMajorGridlinesAbsent() {
		// Reports only whether the properties object exists. It does not follow the majorGridlines
		// flag, and any earlier call to getMajorGridlinesSpPr makes it return false.
		return majorGridlinesSpPr == null;
	}
	
	/**
	 * @return Major gridlines shape properties
	 */
	public final ShapeProperties getMajorGridlinesSpPr() {
		// Lazily creates the properties with RECT geometry, so parseAxis and other callers always
		// get the same non-null object.
		if (majorGridlinesSpPr == null) {
			majorGridlinesSpPr = new ShapeProperties();
			ShapeGeometry geom = new ShapeGeometry();
			geom.setShapeType(ShapeKind.RECT);
			majorGridlinesSpPr.setGeometry(geom);
		}
        return majorGridlinesSpPr;
	}	
	
	/**
	 * @return {@code true} if minor gridlines are absent otherwise {@code false}
	 */
	public final boolean isMinorGridlinesAbsent() {
		// Reports only whether the object exists; calling getMinorGridlinesSpPr first makes this
		// false.
		return minorGridlinesSpPr == null;
	}
	
	/**
	 * @return Minor gridlines shape properties
	 */
	public final ShapeProperties getMinorGridlinesSpPr() {
		// Lazily creates the properties with RECT geometry on first access and returns that same
		// object afterwards.
		if (minorGridlinesSpPr == null) {
			minorGridlinesSpPr = new ShapeProperties();
			ShapeGeometry geom = new ShapeGeometry();
			geom.setShapeType(ShapeKind.RECT);
			minorGridlinesSpPr.setGeometry(geom);
		}
        return minorGridlinesSpPr;
	}		
}
