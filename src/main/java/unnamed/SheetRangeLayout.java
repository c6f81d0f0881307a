/*
 * Keeps a per-sheet spatial lookup of cell ranges and of the sheet areas covered by objects
 * attached to them, and answers which ranges touch a given cell or rectangle. applyRange passes a
 * multi-cell range's objects to applyObjects. applyObjects resolves sheet and name references and
 * hands each anchor to addAnchorRegions or addShapeRegions. Those methods compute the covered area
 * and register it either as a single cell in cellIndex or as Placement regions in placementIndex.
 * An area that runs past the last row or column is split into pieces that continue from row or
 * column 0. getIntersecting queries both indexes and appends each hit as a ClippedRange, mapping
 * placement hits back onto the part of the original range that falls in the searched area; each
 * add method has a twin that also forwards exactPlacement, so changes must be made to both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public class SheetRangeLayout {
    /**
     * Ranges registered at exactly one cell: anchors fixed on both axes, or fixed on one axis with
     * the range one row or column wide. Hits come back with the range's full bounds.
     */
    private final CellRangeIndex<CellRange> cellIndex;
    /**
     * Placements keyed by the sheet rectangle they cover. A wrapped area is stored as two or four
     * placements that share the same anchor and range.
     */
    private final PlacementIndex<Placement> placementIndex;

    public SheetRangeLayout() {
        // The region and clipping methods read SheetLimits.EXCEL97 on their own. The index sizes
        // and the wrap arithmetic only agree while every one of these reads names the same limits.
        final SheetLimits limits = SheetLimits.EXCEL97;
        cellIndex = new CellRangeIndex<CellRange>(limits);
        placementIndex = new PlacementIndex<Placement>(limits);
    }

    /**
     * Registers the rectangle a ShapeAnchor covers for a range. The rectangle runs from the
     * shape's top row to rowMax and from its left column to colMax. rowMax is the larger of the
     * top-row end and the bottom-row end, and each end is grown by the range height when that edge
     * is anchored. For example, with top row 3, bottom row 5 and range rows 10..12 (height 2):
     * top-anchored only gives max(5, 5) = 5, and bottom-anchored gives max(3, 7) = 7. Columns
     * follow the same rule with the left and right columns.
     */
    private void addShapeRegions(int sheetIndex, ShapeAnchor shape, CellRange range) {
        final SheetLimits limits = SheetLimits.EXCEL97;

        // Bounding box determination
        int rowMax = Math.max(
                shape.isTopAnchored()    ? shape.getTopRow() + (range.getLastRow() - range.getFirstRow()) : shape.getTopRow(),
                shape.isBottomAnchored() ? shape.getBottomRow() + (range.getLastRow() - range.getFirstRow()) : shape.getBottomRow());
        int colMax = Math.max(
                shape.isLeftAnchored()   ? shape.getLeftColumn() + (range.getLastColumn() - range.getFirstColumn()) : shape.getLeftColumn(),
                shape.isRightAnchored()  ? shape.getRightColumn() + (range.getLastColumn() - range.getFirstColumn()) : shape.getRightColumn());

        // Four cases, depending on which axes overrun the sheet. Each overrunning axis is cut at
        // the last row or column, and its remainder restarts at 0, giving one, two or four
        // regions.
        if (rowMax <= limits.getLastRow() && colMax <= limits.getLastColumn()) {
            CellRange3 cr = new CellRange3(
                    shape.getTopRow(), 
                    rowMax, 
                    shape.getLeftColumn(), 
                    colMax);

            // No overrun: a single region from the shape's top-left corner to rowMax and colMax.
            Placement place = new Placement(shape, range, cr);
            placementIndex.add(sheetIndex, cr, place);

        } else if (rowMax <= limits.getLastRow()) {
            // Columns wrap around past the last column
            CellRange3 reg = new CellRange3(
                    shape.getTopRow(), 
                    rowMax, 
                    shape.getLeftColumn(), 
                    limits.getLastColumn());
            // Example with a sheet of 10 columns, last column 9: left column 8 and colMax 11 give
            // columns 8..9 in this piece. The wrapped piece below gets columns 0..1, since 11 - 10
            // = 1.
            Placement regPlace = new Placement(shape, range, reg);
            placementIndex.add(sheetIndex, reg, regPlace);

            // Wrapped piece: same rows, columns from 0 to colMax minus the column count.
            CellRange3 wrapReg = new CellRange3(
                    shape.getTopRow(), 
                    rowMax, 
                    0, 
                    colMax - limits.getColumnCount());
            Placement wrapPlace = new Placement(shape, range, wrapReg);
            placementIndex.add(sheetIndex, wrapReg, wrapPlace);

        } else if (colMax <= limits.getLastColumn()) {
            // Rows wrap around past the last row
            CellRange3 reg = new CellRange3(
                    shape.getTopRow(), 
                    limits.getLastRow(), 
                    shape.getLeftColumn(), 
                    colMax);
            // The same split on rows. The first piece ends at the last row, and the second covers
            // rows 0 to rowMax minus the row count, with the original column span.
            Placement regPlace = new Placement(shape, range, reg);
            placementIndex.add(sheetIndex, reg, regPlace);

            CellRange3 wrapReg = new CellRange3(
                    0, 
                    rowMax - limits.getMaxRows(), 
                    shape.getLeftColumn(), 
                    colMax);
            Placement wrapPlace = new Placement(shape, range, wrapReg);
            placementIndex.add(sheetIndex, wrapReg, wrapPlace);

        } else {
            // Rows and columns both wrap around
            CellRange3 reg = new CellRange3(
                    shape.getTopRow(), 
                    limits.getLastRow(), 
                    shape.getLeftColumn(), 
                    limits.getLastColumn());
            // Both axes overrun, so the area becomes four pieces: the original corner up to both
            // limits, the piece wrapped on both axes, the piece wrapped on columns only, and the
            // piece wrapped on rows only. All four carry the same shape and range, so a hit on any
            // of them maps back to the same source.
            Placement regPlace = new Placement(shape, range, reg);
            placementIndex.add(sheetIndex, reg, regPlace);

            // Corner piece: holds only the row remainder and the column remainder, both starting
            // at 0.
            CellRange3 cornerReg = new CellRange3(
                    0, 
                    rowMax - limits.getMaxRows(), 
                    0, 
                    colMax - limits.getColumnCount());
            Placement cornerPlace = new Placement(shape, range, cornerReg);
            placementIndex.add(sheetIndex, cornerReg, cornerPlace);

            CellRange3 colWrapReg = new CellRange3(
                    shape.getTopRow(), 
                    limits.getLastRow(), 
                    0, 
                    colMax - limits.getColumnCount());
            Placement colWrapPlace = new Placement(shape, range, colWrapReg);
            placementIndex.add(sheetIndex, colWrapReg, colWrapPlace);

            CellRange3 rowWrapReg = new CellRange3(
                    0, 
                    rowMax - limits.getMaxRows(), 
                    shape.getLeftColumn(), 
                    limits.getLastColumn());
            Placement rowWrapPlace = new Placement(shape, range, rowWrapReg);
            placementIndex.add(sheetIndex, rowWrapReg, rowWrapPlace);
        }
    }

    /**
     * Same area computation and splitting as the three-argument overload. The only difference is
     * that exactPlacement is forwarded to every placementIndex.add call.
     */
    private void addShapeRegions(int sheetIndex, ShapeAnchor shape, CellRange range, boolean exactPlacement) {
        final SheetLimits limits = SheetLimits.EXCEL97;

        int rowMax = Math.max(
                shape.isTopAnchored()    ? shape.getTopRow() + (range.getLastRow() - range.getFirstRow()) : shape.getTopRow(),
                shape.isBottomAnchored() ? shape.getBottomRow() + (range.getLastRow() - range.getFirstRow()) : shape.getBottomRow());
        int colMax = Math.max(
                shape.isLeftAnchored()   ? shape.getLeftColumn() + (range.getLastColumn() - range.getFirstColumn()) : shape.getLeftColumn(),
                shape.isRightAnchored()  ? shape.getRightColumn() + (range.getLastColumn() - range.getFirstColumn()) : shape.getRightColumn());

        if (rowMax <= limits.getLastRow() && colMax <= limits.getLastColumn()) {
            CellRange3 cr = new CellRange3(
                    shape.getTopRow(), 
                    rowMax, 
                    shape.getLeftColumn(), 
                    colMax);

            Placement place = new Placement(shape, range, cr);
            placementIndex.add(sheetIndex, cr, place, exactPlacement);

        } else if (rowMax <= limits.getLastRow()) {
            // Columns wrap around past the last column
            CellRange3 reg = new CellRange3(
                    shape.getTopRow(), 
                    rowMax, 
                    shape.getLeftColumn(), 
                    limits.getLastColumn());
            Placement regPlace = new Placement(shape, range, reg);
            placementIndex.add(sheetIndex, reg, regPlace, exactPlacement);

            CellRange3 wrapReg = new CellRange3(
                    shape.getTopRow(), 
                    rowMax, 
                    0, 
                    colMax - limits.getColumnCount());
            Placement wrapPlace = new Placement(shape, range, wrapReg);
            placementIndex.add(sheetIndex, wrapReg, wrapPlace, exactPlacement);

        } else if (colMax <= limits.getLastColumn()) {
            // Rows wrap around past the last row
            CellRange3 reg = new CellRange3(
                    shape.getTopRow(), 
                    limits.getLastRow(), 
                    shape.getLeftColumn(), 
                    colMax);
            Placement regPlace = new Placement(shape, range, reg);
            placementIndex.add(sheetIndex, reg, regPlace, exactPlacement);

            CellRange3 wrapReg = new CellRange3(
                    0, 
                    rowMax - limits.getMaxRows(), 
                    shape.getLeftColumn(), 
                    colMax);
            Placement wrapPlace = new Placement(shape, range, wrapReg);
            placementIndex.add(sheetIndex, wrapReg, wrapPlace, exactPlacement);

        } else {
            // Rows and columns both wrap around
            CellRange3 reg = new CellRange3(
                    shape.getTopRow(), 
                    limits.getLastRow(), 
                    shape.getLeftColumn(), 
                    limits.getLastColumn());
            Placement regPlace = new Placement(shape, range, reg);
            placementIndex.add(sheetIndex, reg, regPlace, exactPlacement);

            CellRange3 cornerReg = new CellRange3(
                    0, 
                    rowMax - limits.getMaxRows(), 
                    0, 
                    colMax - limits.getColumnCount());
            Placement cornerPlace = new Placement(shape, range, cornerReg);
            placementIndex.add(sheetIndex, cornerReg, cornerPlace, exactPlacement);

            CellRange3 colWrapReg = new CellRange3(
                    shape.getTopRow(), 
                    limits.getLastRow(), 
                    0, 
                    colMax - limits.getColumnCount());
            Placement colWrapPlace = new Placement(shape, range, colWrapReg);
            placementIndex.add(sheetIndex, colWrapReg, colWrapPlace, exactPlacement);

            CellRange3 rowWrapReg = new CellRange3(
                    0, 
                    rowMax - limits.getMaxRows(), 
                    shape.getLeftColumn(), 
                    limits.getLastColumn());
            Placement rowWrapPlace = new Placement(shape, range, rowWrapReg);
            placementIndex.add(sheetIndex, rowWrapReg, rowWrapPlace, exactPlacement);
        }
    }

    /**
     * Registers the area a CellAnchor covers for a range, depending on which of its axes are
     * relative. A fully fixed anchor is stored as a single cell in cellIndex. With only the column
     * relative, the area is one row tall and as wide as the range. With only the row relative, it
     * is one column wide and as tall as the range. With both relative, it has the range's full
     * height and width from the anchor cell. Any piece past the last row or column restarts at 0.
     */
    private void addAnchorRegions(int sheetIndex, CellAnchor cell, CellRange range) {
        final SheetLimits limits = SheetLimits.EXCEL97;

        if (!cell.isRowRelative() && !cell.isColumnRelative()) {
            cellIndex.add(sheetIndex, cell.getRow(), cell.getColumn(), range);

        } else if (!cell.isRowRelative()) {
            // Only the column is relative here. lastCol is assigned inside the else-if condition
            // below, so it is set, and read, only once the range is known to span more than one
            // column.
            int lastCol;

            // A one-column range needs no column span, so it is stored as a single cell, like a
            // fixed anchor.
            if (range.getFirstColumn() == range.getLastColumn()) {
                cellIndex.add(sheetIndex, cell.getRow(), cell.getColumn(), range);

            } else if ((lastCol = cell.getColumn() + (range.getLastColumn() - range.getFirstColumn())) > limits.getLastColumn()) {
                // Columns wrap around past the last column
                CellRange3 toplCell = new CellRange3(cell.getRow(), cell.getRow(), cell.getColumn(), limits.getLastColumn());
                // Example with a sheet of 10 columns, last column 9: anchor column 7 and a range
                // whose first and last columns differ by 3 give lastCol 10. That splits into
                // columns 7..9 here and column 0..0 in the piece below.
                Placement toplPlace = new Placement(cell, range, toplCell);
                placementIndex.add(sheetIndex, toplCell, toplPlace);

                CellRange3 topReg = new CellRange3(
                        cell.getRow(), 
                        cell.getRow(), 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement topPlace = new Placement(cell, range, topReg);
                placementIndex.add(sheetIndex, topReg, topPlace);

            } else {
                // Fits within the sheet: one row, from the anchor column to lastCol.
                CellRange3 cr = new CellRange3(
                        cell.getRow(), 
                        cell.getRow(), 
                        cell.getColumn(), 
                        lastCol);

                Placement place = new Placement(cell, range, cr);
                placementIndex.add(sheetIndex, cr, place);
            }

        } else if (!cell.isColumnRelative()) {
            // Only the row is relative here. lastRow is set in the else-if condition, just as
            // lastCol is above, and is read only in the two branches after it.
            int lastRow;

            // A one-row range is stored as a single cell.
            if (range.getFirstRow() == range.getLastRow()) {
                cellIndex.add(sheetIndex, cell.getRow(), cell.getColumn(), range);

            } else if ((lastRow = cell.getRow() + (range.getLastRow() - range.getFirstRow())) > limits.getLastRow()) {
                // Rows wrap around past the last row
                CellRange3 lefReg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        cell.getColumn(), 
                        cell.getColumn());
                // Rows past the last row continue from row 0, in the same single column.
                Placement toplPlace = new Placement(cell, range, lefReg);
                placementIndex.add(sheetIndex, lefReg, toplPlace);

                CellRange3 regLef = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        cell.getColumn(), 
                        cell.getColumn());
                Placement regLefPlace = new Placement(cell, range, regLef);
                placementIndex.add(sheetIndex, regLef, regLefPlace);

            } else {
                CellRange3 cr = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        cell.getColumn(), 
                        cell.getColumn());

                Placement place = new Placement(cell, range, cr);
                placementIndex.add(sheetIndex, cr, place);
            }

        } else {
            // Both axes relative: the area is the anchor cell extended by the range's height and
            // width. For example, anchor row 4, column 2 with range rows 10..12 and columns 5..6
            // covers rows 4..6 and columns 2..3.
            int lastRow, lastCol;
            lastRow = cell.getRow() + (range.getLastRow() - range.getFirstRow());
            lastCol = cell.getColumn() + (range.getLastColumn() - range.getFirstColumn());

            // Same four-way split as addShapeRegions, with the anchor cell as the top-left corner.
            if (lastRow <= limits.getLastRow() && lastCol <= limits.getLastColumn()) {
                CellRange3 cr = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        cell.getColumn(), 
                        lastCol);

                Placement place = new Placement(cell, range, cr);
                placementIndex.add(sheetIndex, cr, place);

            } else if (lastRow <= limits.getLastRow()) {
                // Columns wrap around past the last column
                CellRange3 reg = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        cell.getColumn(), 
                        limits.getLastColumn());
                Placement regPlace = new Placement(cell, range, reg);
                placementIndex.add(sheetIndex, reg, regPlace);

                CellRange3 wrapReg = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement wrapPlace = new Placement(cell, range, wrapReg);
                placementIndex.add(sheetIndex, wrapReg, wrapPlace);

            } else if (lastCol <= limits.getLastColumn()) {
                // Rows wrap around past the last row
                CellRange3 reg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        cell.getColumn(), 
                        lastCol);
                Placement regPlace = new Placement(cell, range, reg);
                placementIndex.add(sheetIndex, reg, regPlace);

                CellRange3 wrapReg = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        cell.getColumn(), 
                        lastCol);
                Placement wrapPlace = new Placement(cell, range, wrapReg);
                placementIndex.add(sheetIndex, wrapReg, wrapPlace);

            } else {
                // Rows and columns both wrap around
                CellRange3 reg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        cell.getColumn(), 
                        limits.getLastColumn());
                // Four pieces, in the same order and with the same bounds as the shape version,
                // all pointing at this cell anchor.
                Placement regPlace = new Placement(cell, range, reg);
                placementIndex.add(sheetIndex, reg, regPlace);

                CellRange3 cornerReg = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement cornerPlace = new Placement(cell, range, cornerReg);
                placementIndex.add(sheetIndex, cornerReg, cornerPlace);

                CellRange3 colWrapReg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement colWrapPlace = new Placement(cell, range, colWrapReg);
                placementIndex.add(sheetIndex, colWrapReg, colWrapPlace);

                CellRange3 rowWrapReg = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        cell.getColumn(), 
                        limits.getLastColumn());
                Placement rowWrapPlace = new Placement(cell, range, rowWrapReg);
                placementIndex.add(sheetIndex, rowWrapReg, rowWrapPlace);
            }
        }
    }

    /**
     * Mirror of the three-argument overload. It forwards exactPlacement to every cellIndex and
     * placementIndex add.
     */
    private void addAnchorRegions(int sheetIndex, CellAnchor cell, CellRange range, boolean exactPlacement) {
        final SheetLimits limits = SheetLimits.EXCEL97;

        if (!cell.isRowRelative() && !cell.isColumnRelative()) {
            cellIndex.add(sheetIndex, cell.getRow(), cell.getColumn(), range, exactPlacement);

        } else if (!cell.isRowRelative()) {
            int lastCol;

            if (range.getFirstColumn() == range.getLastColumn()) {
                cellIndex.add(sheetIndex, cell.getRow(), cell.getColumn(), range, exactPlacement);

            } else if ((lastCol = cell.getColumn() + (range.getLastColumn() - range.getFirstColumn())) > limits.getLastColumn()) {
                // Columns wrap around past the last column
                CellRange3 toplCell = new CellRange3(cell.getRow(), cell.getRow(), cell.getColumn(), limits.getLastColumn());
                Placement toplPlace = new Placement(cell, range, toplCell);
                placementIndex.add(sheetIndex, toplCell, toplPlace, exactPlacement);

                CellRange3 topReg = new CellRange3(
                        cell.getRow(), 
                        cell.getRow(), 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement topPlace = new Placement(cell, range, topReg);
                placementIndex.add(sheetIndex, topReg, topPlace, exactPlacement);

            } else {
                CellRange3 cr = new CellRange3(
                        cell.getRow(), 
                        cell.getRow(), 
                        cell.getColumn(), 
                        lastCol);

                Placement place = new Placement(cell, range, cr);
                placementIndex.add(sheetIndex, cr, place, exactPlacement);
            }

        } else if (!cell.isColumnRelative()) {
            int lastRow;

            if (range.getFirstRow() == range.getLastRow()) {
                cellIndex.add(sheetIndex, cell.getRow(), cell.getColumn(), range, exactPlacement);

            } else if ((lastRow = cell.getRow() + (range.getLastRow() - range.getFirstRow())) > limits.getLastRow()) {
                // Rows wrap around past the last row
                CellRange3 lefReg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        cell.getColumn(), 
                        cell.getColumn());
                Placement toplPlace = new Placement(cell, range, lefReg);
                placementIndex.add(sheetIndex, lefReg, toplPlace, exactPlacement);

                CellRange3 regLef = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        cell.getColumn(), 
                        cell.getColumn());
                Placement regLefPlace = new Placement(cell, range, regLef);
                placementIndex.add(sheetIndex, regLef, regLefPlace, exactPlacement);

            } else {
                CellRange3 cr = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        cell.getColumn(), 
                        cell.getColumn());

                Placement place = new Placement(cell, range, cr);
                placementIndex.add(sheetIndex, cr, place, exactPlacement);
            }

        } else {
            int lastRow, lastCol;
            lastRow = cell.getRow() + (range.getLastRow() - range.getFirstRow());
            lastCol = cell.getColumn() + (range.getLastColumn() - range.getFirstColumn());

            if (lastRow <= limits.getLastRow() && lastCol <= limits.getLastColumn()) {
                CellRange3 cr = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        cell.getColumn(), 
                        lastCol);

                Placement place = new Placement(cell, range, cr);
                placementIndex.add(sheetIndex, cr, place, exactPlacement);

            } else if (lastRow <= limits.getLastRow()) {
                // Columns wrap around past the last column
                CellRange3 reg = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        cell.getColumn(), 
                        limits.getLastColumn());
                Placement regPlace = new Placement(cell, range, reg);
                placementIndex.add(sheetIndex, reg, regPlace, exactPlacement);

                CellRange3 wrapReg = new CellRange3(
                        cell.getRow(), 
                        lastRow, 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement wrapPlace = new Placement(cell, range, wrapReg);
                placementIndex.add(sheetIndex, wrapReg, wrapPlace, exactPlacement);

            } else if (lastCol <= limits.getLastColumn()) {
                // Rows wrap around past the last row
                CellRange3 reg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        cell.getColumn(), 
                        lastCol);
                Placement regPlace = new Placement(cell, range, reg);
                placementIndex.add(sheetIndex, reg, regPlace, exactPlacement);

                CellRange3 wrapReg = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        cell.getColumn(), 
                        lastCol);
                Placement wrapPlace = new Placement(cell, range, wrapReg);
                placementIndex.add(sheetIndex, wrapReg, wrapPlace, exactPlacement);

            } else {
                // Rows and columns both wrap around
                CellRange3 reg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        cell.getColumn(), 
                        limits.getLastColumn());
                Placement regPlace = new Placement(cell, range, reg);
                placementIndex.add(sheetIndex, reg, regPlace, exactPlacement);

                CellRange3 cornerReg = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement cornerPlace = new Placement(cell, range, cornerReg);
                placementIndex.add(sheetIndex, cornerReg, cornerPlace, exactPlacement);

                CellRange3 colWrapReg = new CellRange3(
                        cell.getRow(), 
                        limits.getLastRow(), 
                        0, 
                        lastCol - limits.getColumnCount());
                Placement colWrapPlace = new Placement(cell, range, colWrapReg);
                placementIndex.add(sheetIndex, colWrapReg, colWrapPlace, exactPlacement);

                CellRange3 rowWrapReg = new CellRange3(
                        0, 
                        lastRow - limits.getMaxRows(), 
                        cell.getColumn(), 
                        limits.getLastColumn());
                Placement rowWrapPlace = new Placement(cell, range, rowWrapReg);
                placementIndex.add(sheetIndex, rowWrapReg, rowWrapPlace, exactPlacement);
            }
        }
    }

    /**
     * Turns each cellIndex hit into a ClippedRange whose region is the range's own full bounds,
     * with no clipping to the search area. Results are appended to ranges_out, which is not
     * cleared.
     */
    private static void collectRanges(ArrayList<CellRange> ranges, Collection<ClippedRange> ranges_out) {
        int csize = ranges.size();

        for (int i = 0; i < csize; i++) {
            CellRange range = ranges.get(i);

            CellRange3 region = new CellRange3(
                    range.getFirstRow(), 
                    range.getLastRow(), 
                    range.getFirstColumn(), 
                    range.getLastColumn());

            ClippedRange clip = new ClippedRange(range, region);
            ranges_out.add(clip);
        }
    }

    /**
     * For each placement hit, works out which part of the placement's range falls on the searched
     * area and appends it as a ClippedRange. It first intersects the stored region with search. It
     * then maps the intersected sheet rows and columns back into range coordinates through the
     * anchor. Finally it clamps to the range bounds, so an axis that is neither relative nor
     * anchored keeps the range's full extent.
     */
    private static void clipPlacements(ArrayList<Placement> places, Collection<ClippedRange> ranges_out, CellRange3 search) {
        final SheetLimits limits = SheetLimits.EXCEL97;
        int psize = places.size();

        for (int i = 0; i < psize; i++) {
            Placement place = places.get(i);

            // Start from the whole range; each relative or anchored axis below can only narrow
            // these bounds.
            int rowStart = place.range.getFirstRow();
            int rowEnd   = place.range.getLastRow();
            int colStart = place.range.getFirstColumn();
            int colEnd   = place.range.getLastColumn();

            CellRange3 overlap = place.region;
            CellRange3 intersection;

            // Overlap test on inclusive bounds. When it holds, the intersection takes the larger
            // minimum and smaller maximum on each axis; for example, region rows 3..7 and search
            // rows 5..9 give rows 5..7.
            if (overlap.rowMin <= search.rowMax && overlap.rowMax >= search.rowMin
                    && overlap.colMin <= search.colMax && overlap.colMax >= search.colMin) {
                intersection = new CellRange3(
                        Math.max(overlap.rowMin, search.rowMin), 
                        Math.min(overlap.rowMax, search.rowMax), 
                        Math.max(overlap.colMin, search.colMin), 
                        Math.min(overlap.colMax, search.colMax));

            } else
                intersection = null;

            // Cell-anchored placements: the range is laid out from the anchor cell, so sheet row r
            // maps to range row r plus the gap between the range's first row and the anchor row.
            if (place.anchor instanceof CellAnchor) {
                CellAnchor anchor = (CellAnchor) place.anchor;

                if (anchor.isRowRelative()) {
                    // Example: range rows 10..12 anchored at row 3 give offRow 7. Searching row 4
                    // yields offStart = offEnd = 11, so the clipped rows become 11..11.
                    int offRow   = rowStart - anchor.getRow();
                    int offStart = intersection.rowMin + offRow;
                    int offEnd   = intersection.rowMax + offRow;

                    // Wrap around the sheet edges
                    if (offStart < 0 && offEnd < 0) {
                        // Both ends negative means the hit was in a piece wrapped to row 0; adding
                        // the row count restores the unwrapped position. With 10 rows, range rows
                        // 0..4 anchored at row 8 give offRow -8, and a hit on wrapped row 1 gives
                        // -7 + 10 = 3, the fourth row of the range.
                        offStart += limits.getMaxRows();
                        offEnd   += limits.getMaxRows();

                    } else if (offStart > limits.getLastRow() && offEnd > limits.getLastRow()) {
                        // Both ends past the last row means the mapped rows lie a full sheet
                        // height too far, so the row count is subtracted. A pair that straddles
                        // the bounds is left as is and trimmed by the clamp below.
                        offStart -= limits.getMaxRows();
                        offEnd   -= limits.getMaxRows();
                    }

                    // Clamping keeps the rows inside the range, so the result never reaches
                    // outside it.
                    rowStart = Math.max(offStart, rowStart);
                    rowEnd   = Math.min(offEnd,   rowEnd);
                }

                // Columns use the same mapping as rows, with the anchor column, the last column
                // and the column count.
                if (anchor.isColumnRelative()) {
                    int offCol   = colStart - anchor.getColumn();
                    int offStart = intersection.colMin + offCol;
                    int offEnd   = intersection.colMax + offCol;

                    // Wrap around the sheet edges
                    if (offStart < 0 && offEnd < 0) {
                        offStart = limits.getColumnCount() + offStart;
                        offEnd   += limits.getColumnCount();

                    } else if (offStart > limits.getLastColumn() && offEnd > limits.getLastColumn()) {
                        offStart -= limits.getColumnCount();
                        offEnd   -= limits.getColumnCount();
                    }

                    colStart = Math.max(offStart, colStart);
                    colEnd   = Math.min(offEnd,   colEnd);
                }

                // An axis that is not relative keeps the full range span it started with.
                CellRange3 clippedRegion = new CellRange3(rowStart, rowEnd, colStart, colEnd);
                ranges_out.add(new ClippedRange(place.range, clippedRegion));

            } else {
                // Shape-anchored placements: the mapping depends on which edges of the shape are
                // anchored, and is worked out separately for each axis below.
                ShapeAnchor anchor = (ShapeAnchor) place.anchor;

                // NOTE: Area of the placement including the cell range
                CellRange3 anchorArea = new CellRange3(
                        anchor.getTopRow(), 
                        anchor.getBottomRow() + (place.range.getLastRow() - place.range.getFirstRow()), 
                        anchor.getLeftColumn(), 
                        anchor.getRightColumn() + (place.range.getLastColumn() - place.range.getFirstColumn()));

                // A hit in a wrapped piece lies at the start of the sheet, before the area's top
                // row or left column. Shifting it by a full sheet height or width puts it back
                // into the unwrapped coordinates the formulas below expect. The intersection is a
                // new object, so the stored region is not altered, and the assert is checked only
                // when assertions are enabled.
                if (!anchorArea.contains(intersection)) {
                    if (intersection.rowMin < anchorArea.rowMin) {
                        intersection.rowMin += limits.getMaxRows();
                        intersection.rowMax += limits.getMaxRows();
                    }

                    if (intersection.colMin < anchorArea.colMin) {
                        intersection.colMin += limits.getColumnCount();
                        intersection.colMax += limits.getColumnCount();
                    }

                    assert anchorArea.contains(intersection);
                }

                /***********************************************************************
                Vertical placement
                ***********************************************************************/
                int cRowStart;
                // The cRow and cCol values are sheet rows and columns converted to range rows and
                // columns, before wrap correction and clamping.
                int cRowEnd;

                // Neither top nor bottom anchored: the rows are not narrowed.
                if (!anchor.isTopAnchored() && !anchor.isBottomAnchored()) {
                    cRowStart = rowStart;
                    cRowEnd   = rowEnd;

                } else if (!anchor.isTopAnchored()) { // Bottom anchored
                    // Bottom anchored only: a hit that starts at or before the bottom row shows
                    // the whole range. Past that row, the start moves down one range row per sheet
                    // row; for example, bottom row 5, range rows 10..12 and a hit at row 7 give 7
                    // - 5 + 10 = 12.
                    if (intersection.rowMin <= anchor.getBottomRow()) {
                        cRowStart = rowStart;
                        cRowEnd   = rowEnd;

                    } else {
                        cRowStart = intersection.rowMin - anchor.getBottomRow() + rowStart;
                        cRowEnd   = rowEnd;
                    }

                } else if (!anchor.isBottomAnchored()) { // Top anchored
                    // Top anchored only, where the range starts at the top row. A hit that
                    // contains the bottom row keeps the whole range. A hit ending before the
                    // bottom row keeps the range start and ends at the matching range row. A hit
                    // after the bottom row starts at the matching range row.
                    if (intersection.rowMin <= anchor.getBottomRow() && anchor.getBottomRow() <= intersection.rowMax) {
                        cRowStart = rowStart;
                        cRowEnd   = rowEnd;

                    } else if (intersection.rowMax < anchor.getBottomRow()) {
                        cRowStart = rowStart;
                        // For example, top row 3, range rows 10..12 and a hit on row 3 give
                        // cRowEnd = 3 + 7 = 10.
                        cRowEnd   = intersection.rowMax + (rowStart - anchor.getTopRow());

                    } else {
                        // For example, top row 3, bottom row 4 and range rows 10..12 (so rowMax is
                        // 5), with a hit on row 5, give cRowStart = 5 + 7 = 12.
                        cRowStart = intersection.rowMin + (rowStart - anchor.getTopRow());
                        cRowEnd   = rowEnd;
                    }

                } else { // Top & bottom anchored
                    // Both edges anchored: a sheet row sees range rows from its position minus the
                    // shape height plus one, up to its own position. For example, top 3, bottom 5
                    // (size 3) and range rows 10..12 (offset 7), with a hit on row 7, give 7 + 1 +
                    // 7 - 3 = 12 to 7 + 7 = 14, which the clamp below cuts to 12..12.
                    int size = 1 + anchor.getBottomRow() - anchor.getTopRow();
                    int offset = rowStart - anchor.getTopRow();
                    cRowStart = offset + 1 + intersection.rowMin - size;
                    cRowEnd   = offset + intersection.rowMax; // Inclusive, saves -1
                }

                /***********************************************************************
                Horizontal placement
                ***********************************************************************/
                int cColStart;
                int cColEnd;

                // The horizontal rules repeat the vertical ones, with columns, left and right in
                // place of rows, top and bottom.
                if (!anchor.isLeftAnchored() && !anchor.isRightAnchored()) {
                    cColStart = colStart;
                    cColEnd   = colEnd;

                } else if (!anchor.isLeftAnchored()) { // Right anchored
                    if (intersection.colMin <= anchor.getRightColumn()) {
                        cColStart = colStart;
                        cColEnd   = colEnd;

                    } else {
                        cColStart = intersection.colMin - anchor.getRightColumn() + colStart;
                        cColEnd   = colEnd;
                    }

                } else if (!anchor.isRightAnchored()) { // Left anchored
                    if (intersection.colMin <= anchor.getRightColumn() && anchor.getRightColumn() <= intersection.colMax) {
                        cColStart = colStart;
                        cColEnd   = colEnd;

                    } else if (intersection.colMax < anchor.getRightColumn()) {
                        cColStart = colStart;
                        cColEnd   = intersection.colMax + (colStart - anchor.getLeftColumn());

                    } else {
                        cColStart = intersection.colMin + (colStart - anchor.getLeftColumn());
                        cColEnd   = colEnd;
                    }

                } else { // Left & right anchored
                    int size = 1 + anchor.getRightColumn() - anchor.getLeftColumn();
                    int offset = colStart - anchor.getLeftColumn();
                    cColStart = offset + 1 + intersection.colMin - size;
                    cColEnd   = offset + intersection.colMax; // Inclusive, saves -1
                }

                // A wrap is undone only when both computed ends fall wholly outside the sheet on
                // the same side, as in the cell-anchored case. A straddling pair is left to the
                // clamp.
                if (cRowStart < 0 && cRowEnd < 0) {
                    cRowStart += limits.getMaxRows();
                    cRowEnd   += limits.getMaxRows();

                } else if (cRowStart > limits.getLastRow() && cRowEnd > limits.getLastRow()) {
                    cRowStart -= limits.getMaxRows();
                    cRowEnd   -= limits.getMaxRows();
                }

                if (cColStart < 0 && cColEnd < 0) {
                    cColStart += limits.getColumnCount();
                    cColEnd   += limits.getColumnCount();

                } else if (cColStart > limits.getLastColumn() && cColEnd > limits.getLastColumn()) {
                    cColStart -= limits.getColumnCount();
                    cColEnd   -= limits.getColumnCount();
                }

                // The clamp ensures the clipped region never extends past the range on any side.
                rowStart = Math.max(cRowStart, rowStart);
                rowEnd   = Math.min(cRowEnd,   rowEnd);
                colStart = Math.max(cColStart, colStart);
                colEnd   = Math.min(cColEnd,   colEnd);

                CellRange3 clippedRegion = new CellRange3(rowStart, rowEnd, colStart, colEnd);
                ranges_out.add(new ClippedRange(place.range, clippedRegion));
            }
        }
    }

    /**
     * Dispatches each object of the range on its type code; codes not listed here are ignored. Two
     * codes lead to a sheet's filter, whose filtered objects are applied recursively against the
     * same range. The others register regions on the range's sheet, or on sheets chosen through a
     * named row span.
     */
    private void applyObjects(Argument[] objects, CellRange range, Grid grid) {
        for (Argument obj: objects) {
            switch (obj.getType()) {
                case 35:
                    // Looks up the sheet by the reference's index. Without sheet info or a filter,
                    // nothing is registered.
                    SheetInfo info = grid.getSheetInfo(((DrawingIndexRef) obj).getIndex());

                    if (info != null && info.hasFilter())
                        applyObjects(CellFilter.filter(info.getFilter(), range.getFirstRow(), range.getFirstColumn(), grid.getSheetCount()), range, grid);

                    break;

                case 36:
                    // DrawingPicture is registered through the cell-anchor path on the range's own
                    // sheet index.
                    addAnchorRegions(range.getSheetIndex(), (DrawingPicture) obj, range);
                    break;

                case 37:
                    // DrawingChart goes through the shape-anchor path on the range's own sheet
                    // index.
                    addShapeRegions(range.getSheetIndex(), (DrawingChart) obj, range);
                    break;

                case 57:
                    SheetNameRef ref1 = (SheetNameRef) obj;
                    
                    // When findSheet resolves the name and index to a sheet, the reference is
                    // skipped. Only an unresolved reference falls back to the filter of the sheet
                    // at its stored index.
                    if (grid.findSheet(ref1.getSheetName(), ref1.getSheetIndex()) != null)
                        break;

                    info = grid.getSheetInfo(ref1.getSheetIndex());

                    if (info != null && info.hasFilter())
                        applyObjects(CellFilter.filter(info.getFilter(), range.getFirstRow(), range.getFirstColumn(), grid.getSheetCount()), range, grid);

                    break;

                case 58:
                    CellReference ref2 = (CellReference) obj;
                    NameTable.NameEntry name = grid.getName(ref2.getNameText());
                    
                    // A name with a non-empty value is skipped, so only names that are missing or
                    // have no value go on to the row span lookup.
                    if (name != null && name.value != null && name.value.length() != 0)
                        break;

                    Grid.RowSpan span = grid.getRowSpan(ref2.getNameText());

                    // A valid span registers the anchor once for each value from firstRow to
                    // lastRow, each mapped through getSheetIndexAt. A missing or invalid span
                    // registers it once on the range's sheet.
                    if (span != null && span.isValid()) {
                        for (int s = span.firstRow; s <= span.lastRow; s++)
                            addAnchorRegions(grid.getSheetIndexAt(s), ref2, range);
                    } else
                        addAnchorRegions(range.getSheetIndex(), ref2, range);

                    break;

                case 59:
                    RowReference ref3 = (RowReference) obj;
                    name = grid.getName(ref3.getNameText());
                    
                    if (name != null && name.value != null && name.value.length() != 0)
                        break;

                    span = grid.getRowSpan(ref3.getNameText());

                    // Each span value is passed directly as the sheet index. A missing or invalid
                    // span registers nothing, unless its first and last rows are both -2; then the
                    // range's own sheet is used.
                    if (span != null && span.isValid()) {
                        for (int s = span.firstRow; s <= span.lastRow; s++)
                            addShapeRegions(s, ref3, range);
                    } else if (span != null && span.firstRow == span.lastRow && span.firstRow == -2) {
                        addShapeRegions(range.getSheetIndex(), ref3, range);
                    }

                    break;        
            }
        }
    }

    /**
     * Twin of the overload above. It carries exactPlacement into every recursive call and region
     * add.
     */
    private void applyObjects(Argument[] objects, CellRange range, Grid grid, boolean exactPlacement) {
        for (Argument obj: objects) {
            switch (obj.getType()) {
                case 35:
                    SheetInfo info = grid.getSheetInfo(((DrawingIndexRef) obj).getIndex());

                    if (info != null && info.hasFilter())
                        applyObjects(CellFilter.filter(info.getFilter(), range.getFirstRow(), range.getFirstColumn(), grid.getSheetCount()), range, grid, exactPlacement);

                    break;

                case 36:
                    addAnchorRegions(range.getSheetIndex(), (DrawingPicture) obj, range, exactPlacement);
                    break;

                case 37:
                    addShapeRegions(range.getSheetIndex(), (DrawingChart) obj, range, exactPlacement);
                    break;

                case 57:
                    SheetNameRef ref1 = (SheetNameRef) obj;
                    if (grid.findSheet(ref1.getSheetName(), ref1.getSheetIndex()) != null)
                        break;

                    info = grid.getSheetInfo(ref1.getSheetIndex());

                    if (info != null && info.hasFilter())
                        applyObjects(CellFilter.filter(info.getFilter(), range.getFirstRow(), range.getFirstColumn(), grid.getSheetCount()), range, grid, exactPlacement);

                    break;

                case 58:
                    // Placeholder references are skipped before the cast and the name lookup; the
                    // other overload has no such check.
                    if (obj instanceof PlaceholderCellRef)
                        break;

                    CellReference ref2 = (CellReference) obj;
                    NameTable.NameEntry name = grid.getName(ref2.getNameText());
                    if (name != null && name.value != null && name.value.length() != 0)
                        break;

                    Grid.RowSpan span = grid.getRowSpan(ref2.getNameText());

                    if (span != null && span.isValid()) {
                        for (int s = span.firstRow; s <= span.lastRow; s++)
                            addAnchorRegions(grid.getSheetIndexAt(s), ref2, range, exactPlacement);
                    } else
                        addAnchorRegions(range.getSheetIndex(), ref2, range, exactPlacement);

                    break;

                case 59:
                    // The row-reference case skips its placeholder type in the same way.
                    if (obj instanceof PlaceholderRowRef)
                        break;

                    RowReference ref3 = (RowReference) obj;
                    name = grid.getName(ref3.getNameText());
                    if (name != null && name.value != null && name.value.length() != 0)
                        break;

                    span = grid.getRowSpan(ref3.getNameText());

                    if (span != null && span.isValid()) {
                        for (int s = span.firstRow; s <= span.lastRow; s++)
                            addShapeRegions(s, ref3, range, exactPlacement);
                    } else if (span != null && span.firstRow == span.lastRow && span.firstRow == -2) {
                        addShapeRegions(range.getSheetIndex(), ref3, range, exactPlacement);
                    }

                    break;        
            }
        }
    }

    /**
     * Collects every range touching one cell. cellIndex hits are appended with their full bounds,
     * then placement hits are clipped against a one-cell search rectangle. Results are appended
     * after whatever the collection already holds.
     */
    public final void getIntersecting(int sheet, int row, int col, Collection<ClippedRange> ranges) {
        ArrayList<CellRange> collectedRanges = new ArrayList<CellRange>();
        cellIndex.query(sheet, row, col, collectedRanges);
        collectRanges(collectedRanges, ranges);

        ArrayList<Placement> collectedPlacements = new ArrayList<Placement>();
        placementIndex.query(sheet, row, col, collectedPlacements);
        clipPlacements(collectedPlacements, ranges, new CellRange3(row, row, col, col));
    }

    /**
     * Rectangle form of the query above; placement hits are clipped to cr instead of a single
     * cell.
     */
    public final void getIntersecting(int sheet, CellRange3 cr, Collection<ClippedRange> ranges) {
        ArrayList<CellRange> collectedRanges = new ArrayList<CellRange>();
        cellIndex.query(sheet, cr, collectedRanges);
        collectRanges(collectedRanges, ranges);

        ArrayList<Placement> collectedPlacements = new ArrayList<Placement>();
        placementIndex.query(sheet, cr, collectedPlacements);
        clipPlacements(collectedPlacements, ranges, cr);
    }

    /**
     * Registers a range's objects for later queries. A single-cell range is rejected with a
     * RuntimeException and registers nothing.
     */
    public final void applyRange(CellRange range, Grid grid) {
        if (range.getFirstRow() != range.getLastRow() || range.getFirstColumn() != range.getLastColumn()) {
            applyObjects(range.getObjects(), range, grid);

        } else
            throw new RuntimeException();
    }

    /**
     * Same check and dispatch as above, with exactPlacement passed down to every index add.
     */
    public final void applyRange(CellRange range, Grid grid, boolean exactPlacement) {
        if (range.getFirstRow() != range.getLastRow() || range.getFirstColumn() != range.getLastColumn()) {
            applyObjects(range.getObjects(), range, grid, exactPlacement);

        } else
            throw new RuntimeException();
    }

    /***********************************************************************
    Structures
    ***********************************************************************/
    static final class Placement {
        /**
         * The anchor that produced this placement. clipPlacements treats it as a CellAnchor when
         * it is one, and otherwise casts it to ShapeAnchor.
         */
        final Argument anchor;
        /**
         * The source range; the clipped result is always measured against and clamped to its
         * bounds.
         */
        final CellRange range;
        /**
         * The one sheet rectangle this placement is indexed under. For a wrapped area, it is one
         * of the pieces, not the whole area.
         */
        final CellRange3 region;

        public Placement(Argument anchor, CellRange range, CellRange3 region) {
            this.anchor = anchor;
            this.range = range;
            this.region = region;
        }
    }
}
