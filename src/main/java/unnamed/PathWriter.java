/*
 * Writes fixed a:path elements from built-in command and coordinate tables, for shapes whose
 * geometry is not read from vertex data. Each method walks its command table and uses
 * GeometryWriter to turn each command into a path element and a point count. It then consumes that
 * many x,y pairs from its coordinate table in order. The pathCommand and pointCount fields are
 * scratch state that is overwritten on every command, so one writer can serve several calls.
 */
package unnamed;

public final class PathWriter
{
    private ElementType pathCommand;
    private ConverterContext context;
    private GuideRef firstGuide;
    private GuideRef secondGuide;
    private int pointCount;

    /**
     * Creates Path Writer.
     *
     * @param theContext docs context
     */
    public PathWriter(ConverterContext theContext)
    {
        context = theContext;
        firstGuide = null;
        secondGuide = null;
        pointCount = 1;
    }

    /**
     * Adds an a:pt at the cursor; callers first move the cursor onto the command element that
     * should own the point.
     */
    private void writePoint(NodeCursor aPath, int x, int y)
    {
        ShapeNode aPt = context.addElement(aPath, ElementType.A2006_PT);

        aPt.setProperty(PropertyKey.PR_A2006_PT_X, x);
        aPt.setProperty(PropertyKey.PR_A2006_PT_Y, y);
    }

    /**
     * Writes outline path
     *
     * @param abNc node cursor
     * @param aPathLst XML Node
     * @param width width
     * @param height height
     */
    public final void writeOutlinePath(NodeCursor abNc, Node aPathLst, int width, int height)
    {
        // path commands: 0x40 moveTo, 0x20 curveTo, 0 lineTo, 0x60 close
        short[] pathElements =
                {
                    64, 0, 0, 0, 32, 0, 0, 0, 32, 0, 0, 96
                };
        // Holds two values per point, consumed in command order; the commands above need 15
        // points, which matches the 30 values here.
        int[] pathCoordinates =
                {
                    21600, 6079, 15126, 0, 15126, 2912, 12427, 2912, 5564, 2912, 0, 7052, 0, 12158, 0, 21600, 6474,
                    21600, 6474, 12158, 6474, 10550, 9139, 9246, 12427, 9246, 15126, 9246, 15126, 12158
                };

        abNc.jumpToNode(aPathLst.getCursor());
        ShapeNode aPath = context.addElement(abNc, ElementType.A2006_PATH);

        aPath.setProperty(PropertyKey.PR_A2006_PATH_W, width);
        aPath.setProperty(PropertyKey.PR_A2006_PATH_H, height);

        int counter = 0;
        // The final 96 command yields a close element with no points, so counter ends at 15.
        for (int i = 0, s = pathElements.length; i < s; i++)
        {
            pointCount = GeometryWriter.getPointCount(pathElements[i]);
            pathCommand = GeometryWriter.getPathCommand(pathElements[i]);

            abNc.jumpToNode(aPath.getCursor());
            ShapeNode pathCommand = context.addElement(abNc, this.pathCommand);

            for (int j = 0; j < pointCount; j++)
            {
                abNc.jumpToNode(pathCommand.getCursor());
                // Point counter k reads entries 2k and 2k+1: counter 3 reads entries 6 and 7,
                // 12427 and 2912, the point of the third lineTo.
                writePoint(abNc, pathCoordinates[counter * 2], pathCoordinates[counter * 2 + 1]);

                counter++;
            }
        }
    }

    /**
     * Writes framed path
     *
     * @param vertexData vertex bytes
     * @param abNc node cursor
     * @param aPathLst XML Node
     * @param width width
     * @param height height
     */
    public final void writeFramedPath(TextBytesRecord vertexData, NodeCursor abNc, Node aPathLst, int width, int height)
    {
        // path commands: 0x40 moveTo, 0x20 curveTo, 0 lineTo, 0x60 close
        short[] pathElements =
                {
                    64, 32, 0, 96
                };
        int[] defaultBounds =
                {
                    0, 21600, 21600
                };
        int[] pathCoordinates =
                {
                    -1, 0, 11929, 0, 21600, 9670, 21600, 21600, 0, 21600
                };
        // Two a:path elements are written. The first uses only the first two commands, moveTo and
        // a curve, with four points; the second uses all four commands, adding a lineTo and a
        // close, with five points.
        int first_element = 2;
        for (int i = 0; i < 2; i++)
        {
            if (i == 1)
            {
                first_element = 4;
            }

            abNc.jumpToNode(aPathLst.getCursor());
            ShapeNode aPath = context.addElement(abNc, ElementType.A2006_PATH);

            aPath.setProperty(PropertyKey.PR_A2006_PATH_W, width);
            aPath.setProperty(PropertyKey.PR_A2006_PATH_H, height);

            // When vertex data is given, both paths keep only their w and h attributes.
            if (vertexData == null)
            {
                // counter restarts for each path, so both paths begin at the same first coordinate
                // pair.
                int counter = 0;
                for (int j = 0; j < first_element; j++)
                {
                    pointCount = GeometryWriter.getPointCount(pathElements[j]);
                    pathCommand = GeometryWriter.getPathCommand(pathElements[j]);

                    abNc.jumpToNode(aPath.getCursor());

                    ShapeNode pathCommand = context.addElement(abNc, this.pathCommand);


                    for (int k = 0; k < pointCount; k++)
                    {
                        abNc.jumpToNode(pathCommand.getCursor());
                        this.writePoint(abNc, pathCoordinates[counter * 2], pathCoordinates[counter * 2 + 1]);
                        counter++;
                    }
                }
            }
        }
    }

    /**
     * Writes arc path
     *
     * @param abNc node cursor
     * @param aPathLst XML Node
     * @param width width
     * @param height height
     */
    public final void writeArcPath(NodeCursor abNc, Node aPathLst, int width, int height)
    {
        // path commands: 0x40 moveTo, 0x20 curveTo, 0 lineTo, 0x60 close
        short[] pathElements =
                {
                    64, 32, 32, 0, 32, 32, 96
                };
        int[] pathCoordinates =
                {
                    5400, 10800, 5400, 7817, 7817, 5400, 10800, 5400, 13782, 5399, 16199, 7817, 16200, 10799, 21600,
                    10800, 21600, 4835, 16764, 0, 10800, 0, 4835, 0, 0, 4835, 0, 10800
                };
        abNc.jumpToNode(aPathLst.getCursor());
        ShapeNode aPath = context.addElement(abNc, ElementType.A2006_PATH);

        aPath.setProperty(PropertyKey.PR_A2006_PATH_W, width);
        aPath.setProperty(PropertyKey.PR_A2006_PATH_H, height);

        int counter = 0;

        // The seven commands take 1 + 3 + 3 + 1 + 3 + 3 points, 14 in all, which uses all 28
        // coordinates; the closing command adds no point.
        for (int i = 0, s = pathElements.length; i < s; i++)
        {
            pointCount = GeometryWriter.getPointCount(pathElements[i]);
            pathCommand = GeometryWriter.getPathCommand(pathElements[i]);

            abNc.jumpToNode(aPath.getCursor());
            ShapeNode pathCommand = context.addElement(abNc, this.pathCommand);

            for (int j = 0; j < pointCount; j++)
            {
                abNc.jumpToNode(pathCommand.getCursor());
                this.writePoint(abNc, pathCoordinates[counter * 2], pathCoordinates[counter * 2 + 1]);
                counter++;
            }
        }

    }
}
