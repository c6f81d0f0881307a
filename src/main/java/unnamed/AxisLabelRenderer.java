/*
 * Computes a chart's plot rectangle and the boxes for its axis labels inside an outer rect.
 * drawChart picks the starting plotBounds: inset and, for round charts, squared in AUTO mode, or
 * taken from the layout spec otherwise. It then sends radar, combo and plain axis charts down
 * separate layout paths. On those paths layoutAxisSide fills the primary and secondary
 * AxisLabelState through layoutAxisLabels and ChartLabelLayout; adjustForLabelBounds and
 * fitToInsets then shrink plotBounds where labels or the bottom content overhang, and each shrink
 * is followed by another pass. The plot area's plotBounds, insets and label states are mutated in
 * place, and savedBottomOffset carries the inset height between passes of one draw.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

public final class AxisLabelRenderer extends AbstractChartRenderer {
    /**
     * Measures label extents and lays out radar-style labels; created once in the constructor and
     * reused across every pass and draw.
     */
    private ChartLabelLayout measurer;
    /**
     * Lays out the content reserved below the plot whenever the plot area's reserveBottom is set;
     * callers first set the insets' top to where that content should start.
     */
    private OverflowLayouter overflowLayouter;
    /**
     * The insets' bottomExtra recorded in layoutValueAxis before the re-layout pass, compared
     * afterwards to see whether the content below the plot grew; reset at the start of every
     * drawChart.
     */
    private float savedBottomOffset;

    public AxisLabelRenderer() {
        this.measurer = new ChartLabelLayout();
        this.overflowLayouter = new OverflowLayouter();
        this.savedBottomOffset = 0.0F;
    }

    @Override
    protected final boolean isValueSupported(final AxisComponent axisComponent) {
        // Accepts any axis component.
        return true;
    }

    /**
     * Does nothing; all layout for this renderer happens in drawChart.
     */
    @Override
    protected final void onSeriesLayout(final Orientation orientation, final AxisKind axisKind, final ChartPlotArea chartPlotArea, final Rect rect) {
    }

    @Override
    protected final void drawChart(final ChartPlotArea chartPlotArea, final Rect rect, final Paint paint) {
        // Reset so a value left from an earlier draw cannot make layoutValueAxis skip fitToInsets.
        this.savedBottomOffset = 0.0f;
        final ChartData chartData = chartPlotArea.chartData;
        // In AUTO mode the plot is derived from the outer rect; otherwise it comes from explicit
        // layout-spec coordinates and rect keeps its full size for label measurement.
        final boolean b = chartData.getLayoutSpec().getRenderMode() == ChartRenderMode.AUTO;
        if (b) {
            // A 10dp margin on each side, converted to pixels; nothing is clamped here, so a rect
            // narrower than twice the margin becomes inverted until normalizeRect runs below.
            final int n = (int)Dimens.toPixels(10.0f);
            rect.left += n;
            rect.top += n;
            rect.right -= n;
            rect.bottom -= n;
        }
        if (b) {
            final ChartSeriesList seriesList = chartData.getSeriesList();
            final int seriesCount = chartData.getSeriesCount();
            int i = 0;
            boolean b2 = false;
            // Stops at the first non-null series of a round type; null entries are skipped.
            while (i < seriesCount) {
                final ChartSeries value = seriesList.get(i);
                if (value != null) {
                    final ChartType chartType = value.getChartType();
                    if (chartType == ChartType.PIE || chartType == ChartType.DOUGHNUT || ChartType.isPieType(chartType) || ChartType.isRadialType(chartType)) {
                        b2 = true;
                        break;
                    }
                }
                ++i;
            }
            if (b2) {
                // Round chart types get a square plot area.
                final int width = rect.width();
                final int height = rect.height();
                // The longer side is trimmed equally from both ends: 400x300 loses 50 on the left
                // and right, leaving 300x300. The division is on ints before the float conversion,
                // so 401x300 gives 101/2 = 50 and ends as 301x300.
                final float n2 = Math.abs(width - height) / 2;
                if (width > height) {
                    rect.left += (int)n2;
                    rect.right -= (int)n2;
                }
                else {
                    rect.top += (int)n2;
                    rect.bottom -= (int)n2;
                }
                // A second 10dp margin for round charts; each edge is clamped against the opposite
                // one, so a small rect collapses to zero size rather than inverting.
                final int n3 = (int)Dimens.toPixels(10.0f);
                rect.left += n3;
                if (rect.left > rect.right) {
                    rect.left = rect.right;
                }
                rect.right -= n3;
                if (rect.right < rect.left) {
                    rect.right = rect.left;
                }
                rect.top += n3;
                if (rect.top > rect.bottom) {
                    rect.top = rect.bottom;
                }
                rect.bottom -= n3;
                if (rect.bottom < rect.top) {
                    rect.bottom = rect.top;
                }
            }
            normalizeRect(rect);
            // AUTO plot bounds start as the whole adjusted rect and are shrunk later as labels are
            // measured.
            chartPlotArea.plotBounds.set(rect);
        }
        else {
            final Rect plotBounds = chartPlotArea.plotBounds;
            final ChartLayoutSpec layoutSpec = chartData.getLayoutSpec();
            // X, y, width and height are converted to pixels separately; right and bottom are
            // clipped to the plot area's plotWidth and plotHeight, while left and top are not
            // clipped.
            final float left = chartPlotArea.toPixelX((float)layoutSpec.getX());
            final float top = chartPlotArea.toPixelY((float)layoutSpec.getY());
            final float n4 = left + chartPlotArea.toPixelX((float)layoutSpec.getWidth());
            final float height2 = top + chartPlotArea.toPixelY((float)layoutSpec.getHeight());
            final float width2 = chartPlotArea.plotWidth;
            final float height3 = chartPlotArea.plotHeight;
            final float min = Math.min(n4, width2);
            final float min2 = Math.min(height2, height3);
            plotBounds.set((int)left, (int)top, (int)min, (int)min2);
        }
        // Also needed on the manual path, where rect has not been normalized yet.
        normalizeRect(rect);
        // The mode number passed on is 3 for radar, 2 for combo and 1 for a plain axis chart; it
        // selects which axis groups layoutAxisSide and layoutChartLabels handle.
        if (AxisUtil.isRadar(chartData)) {
            this.layoutWithMargins(rect, paint, chartPlotArea, 3, b);
        }
        else if (AxisUtil.isCombo(chartData)) {
            // Combo: value ranges and axis labels are set up first, then radar-style labels are
            // laid out on the resulting plot, and finally the axis group chosen by
            // isFirstSeriesOfType is laid out once more on the final bounds.
            this.layoutValueAxis(rect, paint, chartPlotArea, 2, b);
            this.layoutWithMargins(rect, paint, chartPlotArea, 2, b);
            final boolean firstSeriesOfType = isFirstSeriesOfType(chartPlotArea, 2);
            this.layoutAxisSide(chartPlotArea, paint, rect, 2, firstSeriesOfType, b);
        }
        else {
            this.layoutValueAxis(rect, paint, chartPlotArea, 1, b);
        }
    }

    /**
     * Sets the value ranges of both label states and lays out the axis labels. In AUTO mode it
     * then shrinks plotBounds until the label boxes fit and lays them out again; in manual mode
     * only fitToInsets and avoidLabelOverlap apply. Last, in compact mode with reserveBottom, it
     * moves the content below the plot under the lowest y-label box. Expects plotBounds to be set
     * already.
     */
    private void layoutValueAxis(final Rect rect, final Paint paint, final ChartPlotArea chartPlotArea, final int n, final boolean b) {
        final boolean firstSeriesOfType = isFirstSeriesOfType(chartPlotArea, n);
        final ChartData chartData = chartPlotArea.chartData;
        final AxisLabelState primaryState = chartPlotArea.getPrimaryState();
        final AxisComponent axisComponent = chartData.getAxisComponent(AxisKind.VALUE, Orientation.PRIMARY);
        final AxisComponent axisComponent2 = chartData.getAxisComponent(AxisKind.VALUE, Orientation.SECONDARY);
        // Separate axes: each state keeps its own axis range, and the secondary state is written
        // only when there are two axis groups. Shared axes: both states get the union of the
        // ranges and the larger start and end, so primary 0..100 with secondary -20..80 gives
        // -20..100 on both.
        if (!AxisUtil.isMultiAxis(chartData)) {
            primaryState.maxValue = axisComponent.getMax();
            primaryState.minValue = axisComponent.getMin();
            primaryState.tickStart = axisComponent.getStart();
            primaryState.tickEnd = axisComponent.getEnd();
            if (chartData.getAxisGroups().getCount() >= 2) {
                final AxisLabelState secondaryState = chartPlotArea.getSecondaryState();
                secondaryState.maxValue = axisComponent2.getMax();
                secondaryState.minValue = axisComponent2.getMin();
                secondaryState.tickStart = axisComponent2.getStart();
                secondaryState.tickEnd = axisComponent2.getEnd();
            }
        }
        else {
            final AxisLabelState secondaryState2 = chartPlotArea.getSecondaryState();
            primaryState.maxValue = Math.max(axisComponent.getMax(), axisComponent2.getMax());
            secondaryState2.maxValue = primaryState.maxValue;
            primaryState.minValue = Math.min(axisComponent.getMin(), axisComponent2.getMin());
            secondaryState2.minValue = primaryState.minValue;
            primaryState.tickStart = Math.max(axisComponent.getStart(), axisComponent2.getStart());
            secondaryState2.tickStart = primaryState.tickStart;
            primaryState.tickEnd = Math.max(axisComponent.getEnd(), axisComponent2.getEnd());
            secondaryState2.tickEnd = primaryState.tickEnd;
        }
        this.layoutAxisSide(chartPlotArea, paint, rect, n, firstSeriesOfType, b);
        // rect2 starts at zero and collects the signed edge corrections from adjustForLabelBounds;
        // a positive left or top and a negative right or bottom shrink the plot.
        if (b) {
            final Rect rect2 = new Rect();
            final Rect plotBounds = chartPlotArea.plotBounds;
            // Mode 1 adds both states' overhangs, so they sum on a shared edge. Mode 2 looks only
            // at the group that layoutAxisSide laid out: the primary unless the first primary
            // sheet is radial, and only if that group has labels.
            if (n == 1) {
                adjustForLabelBounds(chartPlotArea.getPrimaryState(), plotBounds, rect2, paint, chartPlotArea);
                adjustForLabelBounds(chartPlotArea.getSecondaryState(), plotBounds, rect2, paint, chartPlotArea);
            }
            else if (!firstSeriesOfType) {
                if (chartPlotArea.hasPrimaryLabels()) {
                    adjustForLabelBounds(chartPlotArea.getPrimaryState(), plotBounds, rect2, paint, chartPlotArea);
                }
            }
            else if (chartPlotArea.hasSecondaryLabels()) {
                adjustForLabelBounds(chartPlotArea.getSecondaryState(), plotBounds, rect2, paint, chartPlotArea);
            }
            // The left correction is raised to at least leftInset, and the bottom correction is
            // pulled up by bottomExtra so the content below the plot also fits inside rect.
            if (chartPlotArea.reserveBottom) {
                final float leftInset = chartPlotArea.getPlotInsets().getLeftInset();
                final float bottomExtra = chartPlotArea.getPlotInsets().bottomExtra;
                this.savedBottomOffset = bottomExtra;
                if (rect2.left < leftInset) {
                    rect2.left = (int)leftInset;
                }
                if (bottomExtra > 0.0f) {
                    rect2.bottom -= (int)bottomExtra;
                }
            }
            boolean b2;
            // All-zero corrections mean the labels already fit, so no second pass is run.
            if (rect2.left == 0 && rect2.right == 0 && rect2.top == 0 && rect2.bottom == 0) {
                b2 = false;
            }
            else {
                // Each edge moves by its correction and is clamped against the opposite edge so
                // plotBounds never inverts; the right and bottom corrections are zero or negative.
                final Rect rect3 = plotBounds;
                rect3.left += rect2.left;
                if (rect3.left > rect3.right) {
                    rect3.left = rect3.right;
                }
                final Rect rect4 = plotBounds;
                rect4.right += rect2.right;
                if (rect4.right < rect4.left) {
                    rect4.right = rect4.left;
                }
                final Rect rect5 = plotBounds;
                rect5.top += rect2.top;
                if (rect5.top > rect5.bottom) {
                    rect5.top = rect5.bottom;
                }
                final Rect rect6 = plotBounds;
                rect6.bottom += rect2.bottom;
                if (rect6.bottom < rect6.top) {
                    rect6.bottom = rect6.top;
                }
                b2 = true;
            }
            if (b2) {
                // Labels are measured again against the shrunk bounds, with b2 true so
                // layoutAxisLabels takes half the outer rect as available space. If bottomExtra
                // grew past savedBottomOffset during that pass, fitToInsets pulls the plot up once
                // more.
                this.layoutAxisSide(chartPlotArea, paint, rect, n, firstSeriesOfType, true);
                if (chartPlotArea.reserveBottom) {
                    final float bottomExtra2 = chartPlotArea.getPlotInsets().bottomExtra;
                    if (this.savedBottomOffset < bottomExtra2) {
                        this.fitToInsets(chartPlotArea, paint, rect, n, firstSeriesOfType);
                    }
                }
            }
            // Two label states: where one state's box overhangs a plot edge while the other
            // state's box sits exactly on that edge, the plot edge moves in by the overhang.
            // Example: plot left 100, smaller-extent box starting at 70, larger box ending at 100,
            // so plot left becomes 130. Labels are then laid out again and the boxes are
            // separated.
            if (n == 1) {
                boolean b3 = false;
                if (chartPlotArea.hasPrimaryLabels() && chartPlotArea.hasSecondaryLabels()) {
                    final AxisLabelState primaryState2 = chartPlotArea.getPrimaryState();
                    final Rect bounds = primaryState2.xLabel.bounds;
                    final Rect bounds2 = primaryState2.yLabel.bounds;
                    // Shifted flags are cleared first; avoidLabelOverlap sets them again for any
                    // box it moves.
                    primaryState2.xLabel.shifted = false;
                    primaryState2.yLabel.shifted = false;
                    final AxisLabelState secondaryState3 = chartPlotArea.getSecondaryState();
                    final Rect bounds3 = secondaryState3.xLabel.bounds;
                    final Rect bounds4 = secondaryState3.yLabel.bounds;
                    secondaryState3.xLabel.shifted = false;
                    secondaryState3.yLabel.shifted = false;
                    final Rect plotBounds2 = chartPlotArea.plotBounds;
                    if (bounds != null && bounds3 != null) {
                        final int extent = chartPlotArea.getPrimaryState().getExtent(true);
                        final int extent2 = chartPlotArea.getSecondaryState().getExtent(true);
                        // rect7 is the larger-extent state's box and rect8 the other; when the
                        // extents are equal, both picks are the secondary box.
                        final Rect rect7 = (extent > extent2) ? bounds : bounds3;
                        final Rect rect8 = (extent >= extent2) ? bounds3 : bounds;
                        if (rect8.left < plotBounds2.left && rect7.right == plotBounds2.left) {
                            plotBounds2.left += Math.abs(plotBounds2.left - rect8.left);
                            b3 = true;
                        }
                        else {
                            b3 = false;
                        }
                        if (rect8.right > plotBounds2.right && rect7.left == plotBounds2.right) {
                            plotBounds2.right -= Math.abs(plotBounds2.right - rect8.right);
                            b3 = true;
                        }
                    }
                    if (bounds2 != null && bounds4 != null) {
                        final int extent3 = chartPlotArea.getPrimaryState().getExtent(false);
                        final int extent4 = chartPlotArea.getSecondaryState().getExtent(false);
                        final Rect rect9 = (extent3 > extent4) ? bounds2 : bounds4;
                        final Rect rect10 = (extent3 >= extent4) ? bounds4 : bounds2;
                        if (rect10.top < plotBounds2.top && rect9.bottom == plotBounds2.top) {
                            plotBounds2.top += Math.abs(plotBounds2.top - rect10.top);
                            b3 = true;
                        }
                        if (rect10.bottom > plotBounds2.bottom && rect9.top == plotBounds2.bottom) {
                            plotBounds2.bottom -= Math.abs(rect10.bottom - plotBounds2.bottom);
                            b3 = true;
                        }
                    }
                    // Edges moved from both sides can cross, so the bounds are normalized before
                    // the re-layout.
                    if (b3) {
                        normalizeRect(plotBounds2);
                    }
                }
                if (b3) {
                    this.layoutAxisSide(chartPlotArea, paint, rect, n, firstSeriesOfType, true);
                    avoidLabelOverlap(chartPlotArea);
                }
            }
        }
        else {
            // Manual layout: plotBounds came from the layout spec, so only the inset fit and the
            // label separation apply, not the overhang shrink.
            if (chartPlotArea.reserveBottom) {
                this.fitToInsets(chartPlotArea, paint, rect, n, firstSeriesOfType);
            }
            if (n == 1) {
                avoidLabelOverlap(chartPlotArea);
            }
        }
        // In compact mode the content below the plot starts under the lowest of the plot bottom
        // and both y-label boxes, so it does not overlap labels that reach below the plot.
        if (chartPlotArea.reserveBottom && chartPlotArea.compact) {
            final int bottom = chartPlotArea.plotBounds.bottom;
            int bottom2;
            if (chartPlotArea.hasPrimaryLabels()) {
                final Rect bounds5 = chartPlotArea.getPrimaryState().yLabel.bounds;
                if (bounds5 != null && bounds5.bottom > bottom) {
                    bottom2 = bounds5.bottom;
                }
                else {
                    bottom2 = bottom;
                }
            }
            else {
                bottom2 = bottom;
            }
            int bottom3 = bottom2;
            if (chartPlotArea.hasSecondaryLabels()) {
                final Rect bounds6 = chartPlotArea.getSecondaryState().yLabel.bounds;
                if (bounds6 != null && bounds6.bottom > bottom2) {
                    bottom3 = bounds6.bottom;
                }
            }
            if (bottom3 > bottom) {
                chartPlotArea.getPlotInsets().top = bottom3;
                this.overflowLayouter.layout(chartPlotArea, rect, paint);
            }
        }
    }

    /**
     * With reserveBottom, the content below the plot is laid out first, starting at the current
     * plot bottom. Mode 1 then lays out the primary and the secondary group; other modes lay out
     * one group, the secondary when b is set and the primary otherwise. b2 is passed through to
     * layoutAxisLabels.
     */
    private void layoutAxisSide(final ChartPlotArea chartPlotArea, final Paint paint, final Rect rect, final int n, final boolean b, final boolean b2) {
        if (chartPlotArea.reserveBottom) {
            chartPlotArea.getPlotInsets().top = chartPlotArea.plotBounds.bottom;
            this.overflowLayouter.layout(chartPlotArea, rect, paint);
        }
        final AxisGroupPair axisGroups = chartPlotArea.chartData.getAxisGroups();
        if (n == 1) {
            this.layoutAxisLabels(rect, axisGroups.getPrimary(), chartPlotArea, paint, b2);
        }
        else if (!b) {
            this.layoutAxisLabels(rect, axisGroups.getPrimary(), chartPlotArea, paint, b2);
            return;
        }
        this.layoutAxisLabels(rect, axisGroups.getSecondary(), chartPlotArea, paint, b2);
    }

    // Shrinks the plot area where the insets overlap it and lays the axes out again.
    private void fitToInsets(final ChartPlotArea chartPlotArea, final Paint paint, final Rect rect, final int n, final boolean b) {
        final PlotInsets plotInsets = chartPlotArea.getPlotInsets();
        final float bottomExtra = plotInsets.bottomExtra;
        final float leftInset = plotInsets.getLeftInset();
        final Rect plotBounds = chartPlotArea.plotBounds;
        final float margin = Dimens.toPixels(10.0f);
        // How far the content below the plot reaches past the outer rect: its top plus bottomExtra
        // minus rect.bottom. Example: top 500, bottomExtra 40, rect.bottom 520 gives 20, so the
        // plot bottom moves up by 20 plus the 10dp margin.
        final float n2 = bottomExtra + plotInsets.top - rect.bottom;
        boolean b3 = false;
        if (n2 > 0.0f) {
            final int bottom = (int)(plotBounds.bottom - (n2 + margin));
            plotBounds.bottom = bottom;
            if (bottom < plotBounds.top) {
                plotBounds.bottom = plotBounds.top;
            }
            b3 = true;
        }
        // A plot edge left of leftInset moves right by the shortfall plus the margin, clamped to
        // the right edge.
        final float n3 = plotBounds.left - leftInset;
        if (n3 < 0.0f) {
            plotBounds.left += -n3 + margin;
            if (plotBounds.left > plotBounds.right) {
                plotBounds.left = plotBounds.right;
            }
            b3 = true;
        }
        if (b3) {
            // Laid out again with b2 false, so the available label space is the gap between
            // plotBounds and the rect edges rather than half the rect.
            this.layoutAxisSide(chartPlotArea, paint, rect, n, b, false);
        }
    }

    /**
     * Lays out the radar-style labels; in AUTO mode it then shrinks plotBounds by the primary
     * state's padding, clamping each edge, and lays them out again on the smaller plot. Only the
     * primary state's padding is used, even for mode 2.
     */
    private void layoutWithMargins(final Rect rect, final Paint paint, final ChartPlotArea chartPlotArea, final int n, final boolean b) {
        this.layoutChartLabels(chartPlotArea, rect, paint, n);
        if (b) {
            final AxisLabelState.LabelPadding padding = chartPlotArea.getPrimaryState().padding;
            final Rect plotBounds = chartPlotArea.plotBounds;
            plotBounds.left = (int)(plotBounds.left + padding.left);
            if (plotBounds.left > plotBounds.right) {
                plotBounds.left = plotBounds.right;
            }
            plotBounds.right = (int)(plotBounds.right - padding.right);
            if (plotBounds.right < plotBounds.left) {
                plotBounds.right = plotBounds.left;
            }
            plotBounds.top = (int)(plotBounds.top + padding.top);
            if (plotBounds.top > plotBounds.bottom) {
                plotBounds.top = plotBounds.bottom;
            }
            plotBounds.bottom = (int)(plotBounds.bottom - padding.bottom);
            if (plotBounds.bottom < plotBounds.top) {
                plotBounds.bottom = plotBounds.top;
            }
            this.layoutChartLabels(chartPlotArea, rect, paint, n);
        }
    }

    /**
     * True only in combo mode when the first sheet of the primary group is radial; assumes that
     * group exists and has at least one sheet.
     */
    private static boolean isFirstSeriesOfType(final ChartPlotArea chartPlotArea, final int n) {
        return n == 2 && ChartType.isRadialType(chartPlotArea.chartData.getAxisGroups().getPrimary().getSheets().get(0).getChartType());
    }

    private void layoutChartLabels(final ChartPlotArea chartPlotArea, final Rect rect, final Paint paint, final int n) {
        final AxisGroupPair axisGroups = chartPlotArea.chartData.getAxisGroups();
        // Mode 3 lays out radar labels for each group that exists, each with its own state.
        if (n == 3) {
            final AxisScale primary = axisGroups.getPrimary();
            if (primary != null) {
                this.measurer.layoutRadarLabels(chartPlotArea, primary, paint, chartPlotArea.getPrimaryState());
            }
            final AxisScale secondary = axisGroups.getSecondary();
            if (secondary != null) {
                this.measurer.layoutRadarLabels(chartPlotArea, secondary, paint, chartPlotArea.getSecondaryState());
            }
        }
        else {
            final AxisScale primary2 = axisGroups.getPrimary();
            if (primary2 != null) {
                final List<ChartSheet> sheets = primary2.getSheets();
                final int size = sheets.size();
                ChartType chartType = null;
                // Takes the first sheet type that is neither overlay nor pie; if every sheet is
                // one of those, the last sheet's type is kept, and an empty list leaves it null so
                // nothing is laid out.
                for (int i = 0; i < size; ++i) {
                    chartType = sheets.get(i).getChartType();
                    if (!ChartType.isOverlayType(chartType) && !ChartType.isPieType(chartType)) {
                        break;
                    }
                }
                if (chartType != null) {
                    // A radial type lays out the primary group; any other type lays out the
                    // secondary group with the secondary state.
                    if (ChartType.isRadialType(chartType)) {
                        this.measurer.layoutRadarLabels(chartPlotArea, primary2, paint, chartPlotArea.getPrimaryState());
                    }
                    else {
                        final AxisScale secondary2 = axisGroups.getSecondary();
                        this.measurer.layoutRadarLabels(chartPlotArea, secondary2, paint, chartPlotArea.getSecondaryState());
                    }
                }
            }
        }
    }

    /**
     * Fills one group's AxisLabelState: placement mode, slot and value scales, origin and end
     * coordinates, and the xLabel and yLabel boxes beside the plot. b picks the space offered for
     * measuring: half the outer rect when true, the gap between plotBounds and the rect edges when
     * false. A null group, one with no sheets, or one with only doughnut and pie sheets leaves the
     * state untouched.
     */
    private void layoutAxisLabels(final Rect rect, final AxisScale axisScale, final ChartPlotArea chartPlotArea, final Paint paint, final boolean b) {
        if (axisScale != null) {
            if (axisScale.getSheets().size() <= 0) {
                return;
            }
            final List<ChartSheet> sheets = axisScale.getSheets();
            final int size = sheets.size();
            boolean b2 = false;
            for (int i = 0; i < size; ++i) {
                final SeriesType seriesType = sheets.get(i).getSeriesType();
                if (seriesType != SeriesType.DOUGHNUT && seriesType != SeriesType.PIE && seriesType != SeriesType.PIE_OF_PIE) {
                    b2 = true;
                    break;
                }
            }
            if (b2) {
                final boolean horizontal = AxisUtil.isHorizontal(axisScale);
                final AxisComponent axis = axisScale.getComponent(AxisKind.CATEGORY);
                final AxisComponent axis2 = axisScale.getComponent(AxisKind.VALUE);
                final Orientation orientation = axisScale.getOrientation();
                // The group's orientation picks which shared state is written.
                final AxisLabelState axisLabelState = (orientation == Orientation.PRIMARY) ? chartPlotArea.getPrimaryState() : chartPlotArea.getSecondaryState();
                axisLabelState.horizontal = horizontal;
                axisLabelState.categorical = AxisUtil.isCategory(axis);
                axisLabelState.visible = AxisUtil.hasLabels(chartPlotArea.chartData, orientation, true);
                axisLabelState.format = (axisLabelState.categorical ? axis.getFormat() : null);
                // Compact scales override the category axis placement; AUTO and CATEGORY then
                // resolve by whether the axis is categorical.
                LabelPlacement labelPlacement = axisScale.getComponent(AxisKind.CATEGORY).getLabelPlacement();
                if (AxisUtil.isCompact(axisScale)) {
                    labelPlacement = LabelPlacement.COMPACT;
                }
                if (labelPlacement == LabelPlacement.AUTO || labelPlacement == LabelPlacement.CATEGORY) {
                    labelPlacement = (axisLabelState.categorical ? LabelPlacement.CATEGORY : LabelPlacement.CONTINUOUS);
                }
                // labelMode codes: 2 for category, 1 for compact, 0 for continuous or any other
                // placement.
                switch (labelPlacement) {
                    case CATEGORY: {
                        axisLabelState.labelMode = 2;
                        break;
                    }
                    case COMPACT: {
                        axisLabelState.labelMode = 1;
                        break;
                    }
                    default: {
                        axisLabelState.labelMode = 0;
                        break;
                    }
                }
                final Rect plotBounds = chartPlotArea.plotBounds;
                float n;
                // Plot length along the category axis: the height for horizontal groups, the width
                // otherwise.
                if (axisLabelState.horizontal) {
                    n = plotBounds.height();
                }
                else {
                    n = plotBounds.width();
                }
                final boolean b3 = axis.getCount() > 1;
                // Value-type category axis: one unit spans n/(max-min) pixels, and a zero or
                // negative range gives 0.
                if (AxisUtil.isValueAxisType(axis.getType())) {
                    axisLabelState.categorical = false;
                    final double n2 = axis.getMax() - axis.getMin();
                    if (n2 > 0.0) {
                        axisLabelState.unitScale = (float)(n / n2);
                    }
                    else {
                        axisLabelState.unitScale = 0.0f;
                    }
                    axisLabelState.includeEnd = false;
                }
                else {
                    // Slot count is the categories from min to max inclusive (0..4 gives 5) or the
                    // tick count, minus one without includeEnd. With a width of 300, 5 slots give
                    // unitScale 60 and 4 give 75. An axis count above one forces includeEnd.
                    int n3;
                    if (axisLabelState.categorical) {
                        n3 = (int)(axis.getMax() - axis.getMin()) + 1;
                    }
                    else {
                        n3 = axis.getTickCount();
                    }
                    axisLabelState.includeEnd = axis.isInclusive();
                    if (b3) {
                        axisLabelState.includeEnd = true;
                    }
                    if (!axisLabelState.includeEnd) {
                        --n3;
                    }
                    axisLabelState.unitScale = ((n3 > 0) ? (n / n3) : 0.0f);
                }
                // Pixels per value unit: plot width for horizontal groups, height otherwise, over
                // the state's value range set in layoutValueAxis. A height of 200 over 0..100
                // gives 2.
                axisLabelState.pixelsPerUnit = (float)((axisLabelState.horizontal ? (float)plotBounds.width() : plotBounds.height()) / (axisLabelState.maxValue - axisLabelState.minValue));
                double b4 = ChartLabelLayout.resolveBound(axisLabelState, axis, true);
                // Continuous mode spans at least one category unit.
                if (axisLabelState.labelMode == 0 && b4 < 1.0) {
                    b4 = 1.0;
                }
                axisLabelState.spanLength = (float)b4;
                // endValue is capped at the state's maxValue.
                axisLabelState.endValue = Math.min(ChartLabelLayout.resolveBound(axisLabelState, axis2, false), axisLabelState.maxValue);
                final double minValue = axisLabelState.minValue;
                final double min = axis.getMin();
                // originX and originY are where category 0 and value 0 land, and the end
                // coordinates are rounded to whole pixels. Vertical example: bottom 350, minValue
                // -10, pixelsPerUnit 2 gives originY 330, so value 0 sits 20 px above the bottom.
                if (axisLabelState.horizontal) {
                    axisLabelState.originX = (float)(plotBounds.left - minValue * axisLabelState.pixelsPerUnit);
                    axisLabelState.originY = (float)(plotBounds.bottom + min * axisLabelState.unitScale);
                    axisLabelState.endX = (int)Math.round(axisLabelState.originX + axisLabelState.endValue * axisLabelState.pixelsPerUnit);
                    axisLabelState.endY = (int)Math.round(axisLabelState.originY - b4 * axisLabelState.unitScale);
                }
                else {
                    axisLabelState.originX = (float)(plotBounds.left - min * axisLabelState.unitScale);
                    axisLabelState.originY = (float)(plotBounds.bottom + minValue * axisLabelState.pixelsPerUnit);
                    axisLabelState.endX = (int)Math.round(axisLabelState.originX + b4 * axisLabelState.unitScale);
                    axisLabelState.endY = (int)Math.round(axisLabelState.originY - axisLabelState.endValue * axisLabelState.pixelsPerUnit);
                }
                final boolean hasLabels = AxisUtil.hasLabels(chartPlotArea.chartData, axisScale.getOrientation(), true);
                final ChartLabelLayout measurer3 = this.measurer;
                float n5;
                // Width reserved for the side labels: zero when needsLabel reports true for the
                // axis owning them, which is the category axis for horizontal groups and the value
                // axis otherwise.
                if (ChartLabelLayout.needsLabel(axisLabelState.horizontal ? axisScale.getComponent(AxisKind.CATEGORY) : axisScale.getComponent(AxisKind.VALUE))) {
                    n5 = 0.0f;
                }
                else {
                    // Available width: half the outer rect on re-layout passes, else the gap
                    // between rect.left and the plot's left edge.
                    final float abs = b ? rect.width() / 2 : Math.abs(rect.left - plotBounds.left);
                    if (!b && abs < 0.0f) {
                        n5 = 0.0f;
                    }
                    else if (!axisLabelState.horizontal) {
                        n5 = measurer3.measureValueAxis(chartPlotArea, axisScale, hasLabels, axisLabelState, paint);
                    }
                    else if (axisLabelState.labelMode == 2) {
                        n5 = measurer3.measureCategoryExtent(chartPlotArea, axisScale, axisLabelState, paint);
                    }
                    else {
                        n5 = measurer3.measureRows(axisScale, paint, abs, axisLabelState);
                    }
                }
                // axisComponent owns the side labels; axisComponent2 is the other axis, whose
                // direction decides which side NEXT_TO_AXIS uses.
                final AxisComponent axisComponent = axisLabelState.horizontal ? axisScale.getComponent(AxisKind.CATEGORY) : axisScale.getComponent(AxisKind.VALUE);
                AxisComponent axisComponent2;
                if (!axisLabelState.horizontal) {
                    axisComponent2 = axisScale.getComponent(AxisKind.CATEGORY);
                }
                else {
                    axisComponent2 = axisScale.getComponent(AxisKind.VALUE);
                }
                final AxisLabelState.LabelBox xLabel = axisLabelState.xLabel;
                if (!axisComponent.isHidden() && n5 > 0.0f) {
                    // The box width includes getLabelPadding. LOW puts the box flush left of the
                    // plot, right-aligned (plot left 80 with width 40 gives 40..80); HIGH puts it
                    // flush right, left-aligned; NEXT_TO_AXIS hangs it left of endX, or right of
                    // it when the other axis is reversed; other positions give a zero-width box at
                    // endX. The box spans the plot's full height.
                    final float n6 = n5 + getLabelPadding();
                    final SeriesItemType tickLabelPosition = axisComponent.getTickLabelPosition();
                    double a = axisLabelState.endX;
                    xLabel.flipped = false;
                    double a2;
                    switch (tickLabelPosition) {
                        default: {
                            a2 = a;
                            break;
                        }
                        case LOW: {
                            a = plotBounds.left - n6;
                            a2 = plotBounds.left;
                            xLabel.align = Paint.Align.RIGHT;
                            break;
                        }
                        case HIGH: {
                            a = plotBounds.right;
                            a2 = plotBounds.right + n6;
                            xLabel.align = Paint.Align.LEFT;
                            break;
                        }
                        case NEXT_TO_AXIS: {
                            if (axisComponent2.getDirection() != Direction.REVERSED) {
                                a -= n6;
                                xLabel.align = Paint.Align.RIGHT;
                            }
                            else {
                                xLabel.align = Paint.Align.LEFT;
                                xLabel.flipped = true;
                            }
                            a2 = a + n6;
                            break;
                        }
                    }
                    xLabel.bounds = new Rect((int)a, plotBounds.top, (int)a2, plotBounds.bottom);
                }
                else {
                    // A hidden axis or a zero width clears the box, which adjustForLabelBounds and
                    // avoidLabelOverlap then skip.
                    xLabel.bounds = null;
                }
                final ChartLabelLayout measurer4 = this.measurer;
                float n7;
                if (ChartLabelLayout.needsLabel(axisLabelState.horizontal ? axisScale.getComponent(AxisKind.VALUE) : axisScale.getComponent(AxisKind.CATEGORY))) {
                    n7 = 0.0f;
                }
                else {
                    // Bottom labels are measured only when the plot is compact or no bottom space
                    // is reserved; otherwise their height is zero.
                    final boolean b5 = chartPlotArea.compact || !chartPlotArea.reserveBottom;
                    if (!b5) {
                        n7 = 0.0f;
                    }
                    else {
                        // Available height: half the outer rect on re-layout passes, else the gap
                        // from the plot bottom to rect.bottom.
                        final float abs2 = b ? rect.height() / 2.0f : Math.abs(chartPlotArea.plotBounds.bottom - rect.bottom);
                        if (!b && abs2 < 0.0f) {
                            n7 = 0.0f;
                        }
                        else if (!axisLabelState.horizontal) {
                            n7 = measurer4.measureLabels(chartPlotArea, axisScale, axisLabelState, rect, paint, hasLabels, abs2);
                        }
                        else {
                            n7 = measurer4.measureAxisLabels(chartPlotArea, axisScale, hasLabels, axisLabelState, paint, false);
                        }
                    }
                }
                // With zero height, the method returns before touching yLabel, so its box,
                // alignment and flip from an earlier pass stay as they were.
                if (n7 <= 0.0f) {
                    return;
                }
                final AxisComponent axisComponent3 = axisLabelState.horizontal ? axisScale.getComponent(AxisKind.CATEGORY) : axisScale.getComponent(AxisKind.VALUE);
                AxisComponent axisComponent4;
                if (!axisLabelState.horizontal) {
                    axisComponent4 = axisScale.getComponent(AxisKind.CATEGORY);
                }
                else {
                    axisComponent4 = axisScale.getComponent(AxisKind.VALUE);
                }
                final AxisLabelState.LabelBox yLabel = axisLabelState.yLabel;
                yLabel.align = Paint.Align.CENTER;
                yLabel.flipped = false;
                if (!axisComponent4.isHidden() && n7 > 0.0f) {
                    // Same scheme vertically, with the height including getLabelPadding. LOW puts
                    // the box under the plot bottom, HIGH above the plot top, and NEXT_TO_AXIS
                    // below endY, or above it with flipped set when the other axis is reversed.
                    // Other positions give a zero-height box at endY. The box spans the plot's
                    // full width.
                    final float n8 = n7 + getLabelPadding();
                    final SeriesItemType tickLabelPosition2 = axisComponent4.getTickLabelPosition();
                    double a3 = axisLabelState.endY;
                    double a4;
                    switch (tickLabelPosition2) {
                        default: {
                            a4 = a3;
                            break;
                        }
                        case NEXT_TO_AXIS: {
                            if (axisComponent3.getDirection() == Direction.REVERSED) {
                                a3 -= n8;
                                yLabel.flipped = true;
                            }
                            a4 = a3;
                            a3 += n8;
                            break;
                        }
                        case LOW: {
                            a4 = plotBounds.bottom;
                            a3 = plotBounds.bottom + n8;
                            break;
                        }
                        case HIGH: {
                            a3 = plotBounds.top;
                            a4 = plotBounds.top - n8;
                            break;
                        }
                    }
                    yLabel.bounds = new Rect(plotBounds.left, (int)a4, plotBounds.right, (int)a3);
                    return;
                }
                yLabel.bounds = null;
            }
        }
    }

    /**
     * Adds to rect2 how far this state's label boxes overhang the plot rect: left and top
     * overhangs add, while right and bottom overhangs subtract. Example: plot left 40 and box left
     * 10 grow rect2.left by 30. Calls for two states sum. It can also raise rect2.left to make
     * room for a 45-degree rotated first label.
     */
    private void adjustForLabelBounds(final AxisLabelState axisLabelState, final Rect rect, final Rect rect2, final Paint paint, final ChartPlotArea chartPlotArea) {
        final Rect bounds = axisLabelState.xLabel.bounds;
        if (bounds != null) {
            if (bounds.left < rect.left) {
                rect2.left += Math.abs(rect.left - bounds.left);
            }
            if (bounds.right > rect.right) {
                rect2.right -= Math.abs(rect.right - bounds.right);
            }
        }
        final AxisLabelState.LabelBox yLabel = axisLabelState.yLabel;
        final Rect bounds2 = yLabel.bounds;
        if (bounds2 != null) {
            if (bounds2.bottom > rect.bottom) {
                rect2.bottom -= Math.abs(rect.bottom - bounds2.bottom);
            }
            if (bounds2.top < rect.top) {
                rect2.top += Math.abs(rect.top - bounds2.top);
            }
        }
        // Rotated bottom labels of vertical groups need room on the left for the first label's
        // slanted text.
        if (!axisLabelState.horizontal) {
            if (yLabel.rotation == 45.0f) {
                if (yLabel.texts.size() > 0) {
                    final String s = yLabel.texts.get(0);
                    if (s.length() > 0) {
                        final ChartData chartData = chartPlotArea.chartData;
                        Orientation orientation;
                        // useHorizontal true reads the primary axes, false the secondary ones.
                        if (axisLabelState.useHorizontal) {
                            orientation = Orientation.PRIMARY;
                        }
                        else {
                            orientation = Orientation.SECONDARY;
                        }
                        final AxisComponent axisComponent = chartData.getAxisComponent(AxisKind.CATEGORY, orientation);
                        final AxisComponent axisComponent2 = chartData.getAxisComponent(AxisKind.VALUE, orientation);
                        applyFont(paint, axisComponent.getFont());
                        // Horizontal reach of the first label rotated by 45 degrees.
                        double n = paint.measureText(s) * Math.sin(0.7853981633974483) + getTextHeight(paint);
                        // On an inclusive axis half a slot is subtracted. Example: text 80 wide
                        // and 12 high gives 80 × 0.707 + 12 ≈ 68.6; with unitScale 40 that becomes
                        // 48.6, so rect2.left becomes at least 48.
                        if (axisComponent.isInclusive()) {
                            n -= axisLabelState.unitScale / 2.0f;
                        }
                        // Only raises the left correction, never lowers it, and skips reversed
                        // value axes.
                        if (n > 0.0 && axisComponent2.getDirection() != Direction.REVERSED && rect2.left < n) {
                            rect2.left = (int)n;
                        }
                    }
                }
            }
        }
    }

    /**
     * 1.5 times 3dp in pixels, added to each measured label size.
     */
    private static float getLabelPadding() {
        return Dimens.toPixels(3.0f) * 1.5f;
    }

    /**
     * Collapses an inverted rect to zero width or height, keeping left and top.
     */
    private static void normalizeRect(final Rect rect) {
        if (rect.right < rect.left) {
            rect.right = rect.left;
        }
        if (rect.bottom < rect.top) {
            rect.bottom = rect.top;
        }
    }

    /**
     * For two label states whose boxes meet at a plot edge, moves the larger-extent box outward by
     * the smaller box's overhang so the two sit side by side, and marks the moved box as shifted.
     * When the extents are equal, both picks are the secondary box.
     */
    private static void avoidLabelOverlap(final ChartPlotArea chartPlotArea) {
        if (chartPlotArea.hasPrimaryLabels() && chartPlotArea.hasSecondaryLabels()) {
            final AxisLabelState primaryState = chartPlotArea.getPrimaryState();
            final Rect bounds = primaryState.xLabel.bounds;
            final Rect bounds2 = primaryState.yLabel.bounds;
            final AxisLabelState secondaryState = chartPlotArea.getSecondaryState();
            final Rect bounds3 = secondaryState.xLabel.bounds;
            final Rect bounds4 = secondaryState.yLabel.bounds;
            final Rect plotBounds = chartPlotArea.plotBounds;
            if (bounds != null && bounds3 != null) {
                final int extent = primaryState.getExtent(true);
                final int extent2 = secondaryState.getExtent(true);
                final Rect rect = (extent > extent2) ? bounds : bounds3;
                final Rect rect2 = (extent >= extent2) ? bounds3 : bounds;
                boolean offset = false;
                if (rect2.left < plotBounds.left && rect.right == plotBounds.left) {
                    // Example: plot left 100, smaller box starting at 70, larger box ending at
                    // 100, so the larger box moves 30 left and now ends at 70.
                    rect.offset(-plotBounds.left + rect2.left, 0);
                    offset = true;
                }
                if (rect2.right > plotBounds.right && rect.left == plotBounds.right) {
                    rect.offset(rect2.right - plotBounds.right, 0);
                    offset = true;
                }
                if (offset) {
                    // Flags the state whose box was picked as larger; ties flag the secondary
                    // state.
                    if (extent > extent2) {
                        primaryState.xLabel.shifted = true;
                    }
                    else {
                        secondaryState.xLabel.shifted = true;
                    }
                }
            }
            if (bounds2 != null && bounds4 != null) {
                final int extent3 = primaryState.getExtent(false);
                final int extent4 = secondaryState.getExtent(false);
                final Rect rect3 = (extent3 > extent4) ? bounds2 : bounds4;
                final Rect rect4 = (extent3 >= extent4) ? bounds4 : bounds2;
                boolean offset2 = false;
                // The larger box below the plot moves down by the smaller box's overhang, and one
                // above the plot moves up.
                if (rect4.bottom > plotBounds.bottom && rect3.top == plotBounds.bottom) {
                    rect3.offset(0, rect4.bottom - plotBounds.bottom);
                    offset2 = true;
                }
                if (rect4.top < plotBounds.top && rect3.bottom == plotBounds.top) {
                    rect3.offset(0, -plotBounds.top + rect4.top);
                    offset2 = true;
                }
                if (offset2) {
                    if (extent3 > extent4) {
                        primaryState.yLabel.shifted = true;
                    }
                    else {
                        secondaryState.yLabel.shifted = true;
                    }
                }
            }
        }
    }
}
