/*
 * Writes a preset geometry node with its shape name and an adjust-value list, turning up to eight
 * adjust properties of a shape into named guide nodes. writeGeometry reads the raw values and
 * fills gaps from per-shape defaults through resolveAdjustValues. It drops a few known value sets
 * and converts the rest with ShapeAdjustments using the bounds' width-to-height ratio. Each result
 * is emitted through addGuide. OLE shapes are written as a plain rect with an empty list.
 */
package unnamed;

public class PresetGeometryLoader extends ConverterBase {

	public PresetGeometryLoader(ConverterContext textRuns) {
		super(textRuns);
	}

	private void addGuide(XmlCursor containerCursor, String name, double scaledVal) {
		NodeCursor AVListCursor = new NodeCursor(containerCursor);
		ShapeNode guide = factory.createNode(AVListCursor, ElementType.A2006_GD);
		guide.setProperty(PropertyKey.PR_A2006_GD_NAME, name);
		// The formula is the value rounded to the nearest whole number, so 2700.4 becomes "val
		// 2700".
		guide.setProperty(PropertyKey.PR_A2006_GD_FMLA, "val " + Math.round(scaledVal));
	}

	/**
	 * Starts from fixed defaults for the shape number and overrides each slot whose property is
	 * present. For 62, the defaults {1350, 25920, 14400} with only slot 1 set to 20000 give {1350,
	 * 20000, 14400}. Its only caller reaches it after AdjustList.hasDefaultValues and passes eight
	 * slots, at least as many as any default array.
	 */
	private static int[] resolveAdjustValues(PropertyValue[] propVal, int adjustNum) {
		int[] intVal = null;
		switch (adjustNum) {
		case 41:
		case 44:
		case 47:
		case 50:
			intVal = new int[] { -8280, 24300, -1800, 4050 };
			break;
		case 42:
		case 45:
		case 48:
		case 51:
			intVal = new int[] { -10080, 24300, -3600, 4050, -1800, 4050 };
			break;
		case 43:
		case 46:
		case 49:
		case 52:
			intVal = new int[] { 23400, 24390, 25200, 21600, 25200, 4050, 23400, 4050 };
			break;
		case 61:
		case 63:
		case 106:
			intVal = new int[] { 1350, 25920 };
			break;
		case 62:
			intVal = new int[] { 1350, 25920, 14400 };
			break;
		case 178:
		case 179:
		case 180:
		case 181:
			intVal = new int[] { -1800, 22950, -1800, 2700 };
			break;
		}

		int count = intVal.length;

		for (int i = 0; i < count; i++) {
			PropertyValue pVal = propVal[i];
			if (pVal != null) {
				intVal[i] = pVal.getIntValue();
			}
		}
		return intVal;
	}

	public final void writeGeometry(ShapeRecord shape, XmlCursor containerCursor, boolean isOleShape, int adjustNum,
			String shapeName, BoundsRect bounds2d) {
		if (isOleShape) {
			shapeName = "rect";
		}
		NodeCursor spPrCur = new NodeCursor(containerCursor);
		ShapeNode prstNode = factory.createNode(spPrCur, ElementType.A2006_PRSTGEOM);
		XmlCursor prstGeomCur = prstNode.getCursor();
		NodeCursor trCur = new NodeCursor(prstGeomCur);
		prstNode.setProperty(PropertyKey.PR_A2006_PRSTGEOM_PRST, shapeName);

		boolean ignoreAjustVal = false;
		// The avLst node is created before any check, so every later return still leaves an empty
		// list under prstGeom.
		ShapeNode avLstNode = factory.createNode(trCur, ElementType.A2006_AVLST);
		if (ShapeAdjustments.getAdjustNum(adjustNum) == -1) {
			ignoreAjustVal = true;
		}
		if (!ignoreAjustVal && !isOleShape) {
			AdjustList adjustDataList = new AdjustList();
			assert shape != null;
			PropertyValue pvArray[] = new PropertyValue[8];
			for (int i = 0; i < 8; i++) {
				// The eight slots come from consecutive property ids starting at 0x147, and slot i
				// is stored at index i of the adjust list.
				pvArray[i] = (PropertyValue) shape.getProperty(i + 0x147);
			}

			if (AdjustList.hasDefaultValues(adjustNum)) {
				// start from the shape's default adjust values.
				int[] val = resolveAdjustValues(pvArray, adjustNum);
				for (int i = 0; i < val.length; i++) {
					adjustDataList.set(i + 0, val[i]);
				}
			} else {
				// Null slots are skipped here, so the list can have gaps that the has(i) check
				// below meets.
				for (int i = 0; i < pvArray.length; i++) {
					PropertyValue pv = pvArray[i];
					if (pv == null) {
						continue;
					}
					adjustDataList.set(i + 0, pv.getIntValue());
				}
			}
			int listSize = adjustDataList.getSize();
			// deal with some hard-code situation:
			// shapes with these values are written without adjust values.

			if (listSize > 0) {
				boolean incorrectAdjustVal = false;
				switch (adjustNum) {
				case 53:
					if ((listSize == 1) && ((adjustDataList.get(1)).intValue() == 3600)) {
						incorrectAdjustVal = true;
					}
					break;
				case 54:
					if ((listSize == 1) && ((adjustDataList.get(1)).intValue() == 18000)) {
						incorrectAdjustVal = true;
					}
					break;
				case 64:
					if ((listSize == 1) && ((adjustDataList.get(0)).intValue() == 2700)) {
						incorrectAdjustVal = true;
					}
					break;
				case 77:
				case 79:
					if (listSize == 2 && ((adjustDataList.get(0)).intValue() == 7565)
							&& ((adjustDataList.get(2)).intValue() == 5400)) {
						incorrectAdjustVal = true;
					}
					break;
				case 78:
				case 80:
					if ((listSize == 2 && ((adjustDataList.get(0)).intValue() == 14035)
							&& ((adjustDataList.get(2)).intValue() == 16200))) {
						incorrectAdjustVal = true;
					}
					break;
				case 81:
					if ((listSize == 2) && ((adjustDataList.get(0)).intValue() == 5603)
							&& ((adjustDataList.get(2)).intValue() == 2558)) {
						incorrectAdjustVal = true;
					}
					break;
				case 188:
					if ((listSize == 1) && ((adjustDataList.get(0)).intValue() == 1350)) {
						incorrectAdjustVal = true;
					}
					break;
				}
				// A matching value set returns without writing any guides.
				if (incorrectAdjustVal) {
					return;
				}
				adjustDataList = ShapeAdjustments.convertAdjVML2GSpace(adjustDataList, adjustNum, bounds2d.getWidth()
						/ bounds2d.getHeight());
			}
			if (adjustDataList != null) {
				listSize = adjustDataList.getSize();
			}
			for (int i = 0; i < listSize; i++) {
				String guideName;
				// A lone value is named "adj", except for shape numbers 34 and 38, which use
				// "adj1". With several values the names run adj1, adj2 and so on.
				if (listSize == 1) {
					switch (adjustNum) {
					case 34:
					case 38:
						guideName = "adj1";
						break;
					default:
						guideName = "adj";
					}
				} else {
					guideName = "adj" + (i + 1);
				}

				int adjustArg = 0;
				// An index missing from the list is written as 0.
				if (adjustDataList.has(i)) {
					adjustArg = (adjustDataList.get(i)).intValue();
				}
				addGuide(avLstNode.getCursor(), guideName, adjustArg);
				// Hexagons get an extra vf guide right after the first adjust guide.
				if (i == 0 && "hexagon".equals(shapeName)) {
					addGuide(avLstNode.getCursor(), "vf", 115470);
				}
			}
		}
	}
}
