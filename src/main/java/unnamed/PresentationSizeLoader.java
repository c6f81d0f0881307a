/*
 * Reads a slide-size record and writes the slide size and then the notes size as two nodes under
 * the given container. Each width and height arrives in eighths of a point and is converted to EMU
 * before it is set. The slide node also gets a type name from getSizeTypeName.
 */
package unnamed;

public final class PresentationSizeLoader extends ConverterBase {

	public PresentationSizeLoader(ConverterContext textRuns) {
		super(textRuns);
	}

	/**
	 * Maps a size-type code to its name. Codes outside 0 to 6 give null, and loadSize still sets
	 * that null as the type property.
	 */
	private static String getSizeTypeName(int type) {
		String typeStr = null;
		switch (type) {
		case 0x0000:
			typeStr = "screen4x3";
			break;
		case 0x0001:
			typeStr = "letter";
			break;
		case 0x0002:
			typeStr = "A4";
			break;
		case 0x0003:
			typeStr = "35mm";
			break;
		case 0x0004:
			typeStr = "overhead";
			break;
		case 0x0005:
			typeStr = "banner";
			break;
		case 0x0006:
			typeStr = "custom";
			break;
		default:
			break;
		}

		return typeStr;
	}

	private static long eighthPointsToEmu(long eightPoints) {
		// Divides before multiplying, so a remainder below 8 is dropped: 5760 gives 720 points and
		// 9144000 EMU, and 5767 gives the same.
		long emu = eightPoints / 8 * 12700;
		return emu;
	}

	public final void loadSize(ActionRecord actionRecord, XmlCursor containterCursor) {
		NodeCursor cursor = new NodeCursor(containterCursor);
		// The sldSz node is created before the record check, so a null or non-size record still
		// leaves an empty sldSz node.
		ShapeNode pplsNode = factory.createNode(cursor, ElementType.P2006_SLDSZ);
		if (actionRecord == null || !(actionRecord instanceof SlideSizeRecord)) {
			return;
		}

		SlideSizeRecord slideSizeRecord = (SlideSizeRecord) actionRecord;

		int xEightPoints = slideSizeRecord.getSlideWidth();
		int yEightPoints = slideSizeRecord.getSlideHeight();
		int xEMU = (int) eighthPointsToEmu(xEightPoints);
		int yEMU = (int) eighthPointsToEmu(yEightPoints);
		int type = slideSizeRecord.getSizeType();
		PlatformLog.debug("PresentationSizeLoader", "slide size cx is " + xEMU);
		PlatformLog.debug("PresentationSizeLoader", "slide size  y is " + yEMU);
		PlatformLog.debug("PresentationSizeLoader", "slide size cx  type is " + getSizeTypeName(type));
		pplsNode.setProperty(PropertyKey.PR_P2006_SLDSZ_CX, xEMU);
		pplsNode.setProperty(PropertyKey.PR_P2006_SLDSZ_CY, yEMU);
		pplsNode.setProperty(PropertyKey.PR_P2006_SLDSZ_TYPE, getSizeTypeName(type));

		// The same locals are reused for the notes size once the slide values have been written.
		xEightPoints = slideSizeRecord.getNotesWidth();
		yEightPoints = slideSizeRecord.getNotesHeight();
		xEMU = (int) eighthPointsToEmu(xEightPoints);
		yEMU = (int) eighthPointsToEmu(yEightPoints);
		PlatformLog.debug("PresentationSizeLoader", "note size cx is " + xEightPoints / 8 * 12700);
		PlatformLog.debug("PresentationSizeLoader", "note size cx  y is " + yEightPoints / 8 * 12700);

		ShapeNode notessz = factory.createNode(cursor, ElementType.P2006_NOTESSZ);
		notessz.setProperty(PropertyKey.PR_P2006_NOTESSZ_CX, xEMU);
		notessz.setProperty(PropertyKey.PR_P2006_NOTESSZ_CY, yEMU);
	}

}
