/*
 * Builds a DrawingML table from a group's shapes: it keeps the shapes that have bounds and text,
 * emits one gridCol per distinct left edge and one tr per distinct top edge, and puts a tc at
 * every crossing, filled from the shape whose top-left corner lies there.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Writes a:tbl for a table's group (0xF003): its cells are the group's shapes with a text box,
 * laid on a grid whose columns start at the cells' left edges and whose rows start at their top
 * edges; each cell gets the text of the shape at its place.
 */
public final class TableWriter extends ConverterBase
{
    public TableWriter(ConverterContext context, StyleContext colorPalette)
    {
        super(context);
        this.colorPalette = colorPalette;
    }

    public final void write(GraphicRecord group, XmlCursor cursor)
    {
        List<GraphicRecord> cells = new ArrayList<GraphicRecord>();
        List<int[]> places = new ArrayList<int[]>();
        TreeSet<Integer> lefts = new TreeSet<Integer>();
        TreeSet<Integer> tops = new TreeSet<Integer>();
        int right = 0, bottom = 0;
        // The group's first child is skipped, so the group needs at least one child; every other
        // child is cast to GraphicRecord.
        for (ActionRecord child : group.getChildren().subList(1, group.getChildren().size()))
        {
            GraphicRecord shape = (GraphicRecord) child;
            // Bounds come from the first record type and fall back to the second; the array is
            // read as left, top, right, bottom.
            int[] place = ShapeWriter.boundsOf(shape.getChildByType((short) -4081));
            if (place == null)
                place = ShapeWriter.boundsOf(shape.getChildByType((short) -4080));
            // A shape without bounds or without a text record gives no cell.
            if (place == null || shape.getChildByType((short) -4083) == null)
                continue;
            cells.add(shape);
            places.add(place);
            lefts.add(place[0]);
            tops.add(place[1]);
            right = Math.max(right, place[2]);
            bottom = Math.max(bottom, place[3]);
        }
        XmlCursor table = context.addElement(new NodeCursor(cursor), ElementType.A2006_TBL).getCursor();
        XmlCursor grid = context.addElement(new NodeCursor(table), ElementType.A2006_TBLGRID).getCursor();
        for (Integer left : lefts)
        {
            // Each column runs to the next left edge, and the last one to the farthest right edge:
            // lefts 0, 100, 250 with right 400 give widths 100, 150, 150.
            Integer next = lefts.higher(left);
            context.addElement(new NodeCursor(grid), ElementType.A2006_GRIDCOL).setProperty(PropertyKey.PR_A2006_GRIDCOL_W,
                    ShapeWriter.toEmu((next == null ? right : next) - left));
        }
        ShapeWriter text = new ShapeWriter(context, colorPalette);
        for (Integer top : tops)
        {
            Integer next = tops.higher(top);
            ShapeNode row = context.addElement(new NodeCursor(table), ElementType.A2006_TR);
            row.setProperty(PropertyKey.PR_A2006_TR_H, ShapeWriter.toEmu((next == null ? bottom : next) - top));
            for (Integer left : lefts)
            {
                XmlCursor cell = context.addElement(new NodeCursor(row.getCursor()), ElementType.A2006_TC).getCursor();
                // The Integer is unboxed, so edges compare by value; a tc is written even when no
                // shape matches, and two shapes sharing a corner both write into it.
                for (int i = 0; i < cells.size(); i++)
                    if (places.get(i)[0] == left && places.get(i)[1] == top)
                        text.writeTextBody(cells.get(i).getChildByType((short) -4083), cell, ElementType.A2006_TXBODY);
            }
        }
    }
}
