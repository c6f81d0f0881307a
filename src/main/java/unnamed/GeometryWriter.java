/*
 * Builds an a:custGeom element for a shape: empty avLst, gdLst, ahLst and cxnLst lists, an a:rect
 * whose sides refer to guide names, and an a:pathLst. Shape types 19 and 95 get fixed paths from
 * PathWriter. Type 91 gets a fixed outline path plus the vertex-based path, and every other type
 * gets only the a:path decoded from the shape's binary segment and vertex arrays. getPointCount
 * and getPathCommand turn a command byte into the number of points it consumes and the element it
 * produces, and PathWriter relies on them as well.
 */
package unnamed;

public final class GeometryWriter extends ConverterBase
{
    public GeometryWriter(ConverterContext context)
    {
        super(context);
    }

    /**
     * Returns the number of points used by a path command
     *
     * @param cmd path command as short(byte)
     * @return count
     */
    public static int getPointCount(short cmd)
    {
        // Only the three drawing commands consume points; any other byte, close (0x60) included,
        // gives 0, which callers use to skip a command or to emit an element with no points.
        int count = 0;
        switch (cmd)
        {
            case 0:
            {
                count = 1;
                break;     //MSOPATHLINETO
            }
            case 0x20:
            {
                count = 3;
                break;     //MSOPATHCURVETO
            }
            case 0x40:
            {
                count = 1;
                break;     //MSOPATHMOVETO
            }
        }
        return count;
    }

    /**
     * Returns the path element written for a path command
     *
     * @param cmd path command as short(byte)
     * @return command
     */
    public static ElementType getPathCommand(short cmd)
    {
        // Unknown command bytes return null, while 0x60 yields a close element even though
        // getPointCount gives it no points.
        ElementType elementType = null;
        switch (cmd)
        {
            case 0:
            {
                elementType = ElementType.A2006_LNTO;
                break;    //MSOPATHLINETO
            }
            case 0x20:
            {
                elementType = ElementType.A2006_CUBICBEZTO;
                break;     //MSOPATHCURVETO
            }
            case 0x40:
            {
                elementType = ElementType.A2006_MOVETO;
                break;     //MSOPATHMOVETO
            }
            case 0x60:
            {
                elementType = ElementType.A2006_CLOSE;
                break;   //MSOPATHCLOSE
            }
        }
        return elementType;
    }

    /**
     * A present property makes the side refer to the named guide, for example "r"; an absent one
     * writes the literal 0. The property's own value is never written here.
     */
    private static void putRectGuide(PropertyValue pv, PropertyKey key, String gdName, ShapeNode rect)
    {
        if (pv != null)
        {
            rect.setProperty(key, gdName);
        }
        else
        {
            rect.setProperty(key, 0);
        }
    }

    /**
     * Writes the geometry
     *
     * @param aShape shape
     * @param abRecord xml cursor
     * @param shapeType shape type
     */
    public final void writeGeometry(ShapeRecord aShape, XmlCursor abRecord, int shapeType)
    {
        NodeCursor abNc = new NodeCursor(abRecord);

        context.addElement(abNc, ElementType.A2006_CUSTGEOM);

        abNc.previous();

        context.addElement(abNc, ElementType.A2006_AVLST);
        context.addElement(abNc, ElementType.A2006_GDLST);
        context.addElement(abNc, ElementType.A2006_AHLST);
        context.addElement(abNc, ElementType.A2006_CXNLST);
        ShapeNode aRect = context.addElement(abNc, ElementType.A2006_RECT);
        ShapeNode aPathLst = context.addElement(abNc, ElementType.A2006_PATHLST);

        // rect
        PropertyValue pvGeoLeft = (PropertyValue) aShape.getProperty(320);
        PropertyValue pvGeoTop = (PropertyValue) aShape.getProperty(321);
        PropertyValue pvGeoRight = (PropertyValue) aShape.getProperty(322);
        PropertyValue pvGeoBottom = (PropertyValue) aShape.getProperty(323);

        // The path coordinate space defaults to 21600 by 21600, and the right and bottom values
        // replace it when present: a right value of 1000 with no bottom gives a 1000 by 21600
        // path.
        int width = 21600;
        int height = 21600;

        if (pvGeoRight != null)
        {
            width = pvGeoRight.getValue();
        }
        if (pvGeoBottom != null)
        {
            height = pvGeoBottom.getValue();
        }

        putRectGuide(pvGeoLeft, PropertyKey.PR_A2006_RECT_L, "l", aRect);
        putRectGuide(pvGeoTop, PropertyKey.PR_A2006_RECT_T, "t", aRect);
        putRectGuide(pvGeoRight, PropertyKey.PR_A2006_RECT_R, "r", aRect);
        putRectGuide(pvGeoBottom, PropertyKey.PR_A2006_RECT_B, "b", aRect);

        PropertyValue pvFlag = (PropertyValue) aShape.getProperty(324);
        byte[] arr = null;

        // segment Array
        TextBytesRecord psegment = (TextBytesRecord) (Object) aShape.getProperty(326);

        // vertex Array
        TextBytesRecord pvertex = (TextBytesRecord) (Object) aShape.getProperty(325);
        int ps = 0;

        PathWriter pathWriter = new PathWriter(context);

        // Types 19 and 95 write only their fixed paths; type 91 writes its outline and then runs
        // the default branch as well.
        switch (shapeType)
        {
            case 19:
            {
                pathWriter.writeFramedPath(pvertex, abNc, aPathLst, width, height);
                break;
            }
            case 95:
            {
                pathWriter.writeArcPath(abNc, aPathLst, width, height);
                break;
            }
            case 91:
            {
                pathWriter.writeOutlinePath(abNc, aPathLst, width, height);
                // falls through: the vertex based path is written as well
            }
            default:
            {
                // Without property 324 no vertex-based path is written; its value later decides
                // whether a close element ends the path.
                if (pvFlag != null)
                {
                    int flag = pvFlag.getValue();
                    // one a:path built from the segment commands and the vertex list
                    abNc.jumpToNode(aPathLst.getCursor());
                    ShapeNode aPath = context.addElement(abNc, ElementType.A2006_PATH);

                    aPath.setProperty(PropertyKey.PR_A2006_PATH_W, width);
                    aPath.setProperty(PropertyKey.PR_A2006_PATH_H, height);

                    if (pvertex != null)
                    {
                    	arr = pvertex.getBytes();
                        // The vertex header holds the element size as an unsigned short at byte 4,
                        // where 65520 means 4-byte elements; an array shorter than the 6-byte
                        // header gives size 0, and then no point is read.
                        int count1 = arr.length >= 6 ? ByteReader.readUShort(arr, 4) : 0;
                        ps = count1 == 65520 ? 4 : count1;
                    }

                    if (psegment != null)
                    {
                        byte[] segments = psegment.getBytes();

                        // The segment header has the same layout, with a signed entry count at
                        // byte 0 and entries starting at byte 6.
                        int segCount = segments.length >= 6 ? ByteReader.readShort(segments, 0) : 0;

                        int count1 = segments.length >= 6 ? ByteReader.readUShort(segments, 4) : 0;
                        int segmentElemSize = count1 == 65520 ? 4 : count1;

                        int ptCount = 0;

                        int xx = -1;
                        int yy = -1;
                        int count = 0;

                        // The loop stops at segCount - 1, so the last entry is not read, and it
                        // ends early if an entry would lie past the array. Offsets are longs, so
                        // the bounds check runs before any narrowing: entry 3 with 2-byte entries
                        // starts at byte 12.
                        for (int i = 0; i < segCount - 1; i++)
                        {
                            long segOffset = (long) i * segmentElemSize + 6;
                            if (segOffset + 2 > segments.length)
                            {
                                break;
                            }
                            int cmd = ByteReader.readShort(segments, (int) segOffset);

                            // The command is the entry's high byte: 0x2001 shifts to 0x20, a curve
                            // that takes three points.
                            short cmdSrt = (short) (cmd >> 8);

                            ptCount = getPointCount(cmdSrt);

                            // Commands that take no points add no element, so close entries in the
                            // segment array never reach the output; closing comes only from the
                            // flag below.
                            if (ptCount == 0)
                            {
                                continue;
                            }

                            abNc.jumpToNode(aPath.getCursor());
                            ShapeNode pathCommand = context.addElement(abNc, getPathCommand(cmdSrt));

                            for (int pointNum = 0; pointNum < ptCount; pointNum++)
                            {
                                // The offset is the running vertex index times the vertex size,
                                // past the 6-byte header: with 4-byte vertices, count 3 and
                                // pointNum 1 give byte 22, with x read there and y at byte 24.
                                long offset = (long) (count + pointNum) * ps + 6;
                                int pos = (int) offset;

                                // 8-byte vertices hold two ints and 4-byte vertices two shorts; a
                                // point that does not fit wholly inside the array is skipped.
                                if (arr != null && offset + (ps == 8 ? 8 : 4) <= arr.length) // read the point only if the vertex data holds it
                                {
                                    if (ps == 8)
                                    {
                                        xx = ByteReader.readInt(arr, pos);
                                        yy = ByteReader.readInt(arr, pos + 4);
                                    }
                                    else
                                    {
                                        if (ps == 4)
                                        {
                                            xx = ByteReader.readShort(arr, pos);
                                            yy = ByteReader.readShort(arr, pos + 2);
                                        }
                                    }

                                    abNc.jumpToNode(pathCommand.getCursor());
                                    ShapeNode point = context.addElement(abNc, ElementType.A2006_PT);

                                    point.setProperty(PropertyKey.PR_A2006_PT_X, xx);
                                    point.setProperty(PropertyKey.PR_A2006_PT_Y, yy);
                                }

                            }
                            // The vertex index advances by the command's full point count even
                            // when some of those points were skipped.
                            count += ptCount;
                        }
                        abNc.jumpToNode(aPath.getCursor());
                        // A flag of 1 or 3 appends a close element after all segment commands.
                        if (flag == 1 || flag == 3)
                        {
                            context.addElement(abNc, ElementType.A2006_CLOSE);
                        }
                    }
                }
            }
        }
    }
}
