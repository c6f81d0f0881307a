/*
 * Drives chart editing from a nested element stream. Each handler's child method maps an element
 * code to the handler for that element, and start and end apply the parsed values to the shared
 * ChartContext and ChartModel. ChartEditor handles the top level. Its Dispatcher hands out the
 * per-series and per-axis editors, while ToolbarHandler and its nested handlers set the model's
 * layout, visibility, position and group spacing. Handlers are mostly built once and reused, so
 * counters such as num and the dispatcher's seriesIndex carry over between children. On end the
 * model is updated, a series alpha may be derived from the entry count, and the context is marked
 * dirty.
 */
package unnamed;

public final class ChartEditor extends ChartHandler {
    PositionHandler sourceTypeHandlerRef;
    GroupHandler seriesGroupMenuRef;
    ChartTypeHandler chartTypeHandler;
    ChartState chartState;
    /**
     * Counts the axis children (0x50B0 to 0x50B2) handed out since start. The first two use the
     * primary axis group, and the third and later use the secondary group.
     */
    int num;
    ChartContext chartContext;
    /**
     * Read from the context once at construction. ToolbarHandler and its nested handlers write to
     * this object, while end fetches the model from the context again.
     */
    ChartModel chartModel;
    Sheet sheet;
    SeriesTypeEditor seriesTypeEditor;

    /**
     * Built by the Dispatcher constructor; its applyAlpha flag decides whether end derives a
     * series alpha.
     */
    ChartTypeMenuPanel chartTypeMenuPanel;
    private Dispatcher dispatcher;
    private ToolbarHandler toolbarMenuRef;
    private LineEditor lineEditor;
    private BarEditor barEditor;
    DataLabelsEditor dataLabelsEditor;
    AxisEditor axisEditor;
    TrendlineEditor trendlineEditor;
    ErrorBarsEditor errorBarsEditor;
    LegendEditor legendEditor;
    TitleEditor titleEditor;
    PlotAreaEditor plotAreaEditor;
    FrameEditor frameEditor;
    GridlinesEditor gridlinesEditor;
    DataTableEditor dataTableEditor;
    MarkerEditor markerEditor;
    VisibilityHandler visibilityHandler;
    SeriesAppearanceEditor seriesAppearanceEditor;
    private StyleHandler styleHandler;

    /**
     * Order matters: chartContext, sheet and chartState are stored before the Dispatcher and
     * ToolbarHandler are built, because their constructors read these fields to create the editors
     * they assign into this object.
     */
    public ChartEditor(ChartContext doc, Sheet sheet, ChartState chartState) {
        this.chartContext = doc;
        this.chartModel = doc.getModel();
        this.chartState = chartState;
        this.sheet = sheet;
        dispatcher = new Dispatcher(doc);
        toolbarMenuRef = new ToolbarHandler();
        seriesTypeEditor = new SeriesTypeEditor(doc);
        lineEditor = new LineEditor(doc);
        barEditor = new BarEditor(doc);
        frameEditor = new FrameEditor(doc);
        visibilityHandler = new VisibilityHandler();
        styleHandler = new StyleHandler();
    }

    @Override
    public void start(int msg, Attribute param) {
        // Resetting num restarts the primary-then-secondary axis assignment for this element.
        num = 0;
    }

    @Override
    public void end(int type) {
        // The model is read from the context again and null-checked, so end does no model work
        // when the context has none.
        if (chartContext.getModel() != null) {
            ChartModel cm = chartContext.getModel();
            cm.update();
            // An alpha is derived only when the chart type panel asked for it and the model has at
            // least one entry.
            if (null != chartTypeMenuPanel && chartTypeMenuPanel.applyAlpha == true) {
                int seriesCount = cm.getEntryCount();
                if (seriesCount > 0) {
                    // The count is raised to at least six, so one to six series all give (0.8 -
                    // 0.3) * 4000 = 2000. Each further series lowers the value by 200, so ten
                    // series give 1200 and sixteen or more give 0.
                    seriesCount = Math.max(seriesCount, 6);
                    double alphaTS = Math.max(0.0, (0.8 - 0.05 * (seriesCount)) * 4000.0);
                    chartContext.getSeriesStyle().setAlpha(alphaTS);
                }
            }
        }
        // The context is marked dirty on every end, whether or not a model was present.
        chartContext.markDirty((byte)1);
    }

    @Override
    public Handler child(int childType) {
        ChartHandler panelHandler = null;
        switch (childType) {
            case 0x5023: {
                // The same barEditor is reconfigured on each visit with the bar type the plot
                // settings hold at that time.
                int subType = chartContext.getPlotSettings().getBarType();
                barEditor.configure(chartContext, subType);
                panelHandler = barEditor;
                break;
            }
            case 0x508C: {
                int subType = chartContext.getPlotSettings().getSeriesType();
                lineEditor.configure(chartContext, subType);
                // Pending is raised here and cleared by StyleHandler when a value of 1 arrives.
                chartContext.setPending(true);
                panelHandler = lineEditor;
                break;
            }
            case 0x50B8: {
                panelHandler = styleHandler;
                break;
            }
            case 0x50BE: {
                panelHandler = dispatcher;
                break;
            }
            case 0x50BF: {
                panelHandler = toolbarMenuRef;
                break;
            }
            // Unknown codes return null.
            default:
                break;
        }
        return panelHandler;
    }

    /**
     * Hands out the editors for legend, axis, trendline, data label and similar children, giving
     * each one a position index. For axis children it also picks the axis group and component. Its
     * constructor fills the outer editor fields, so they are non-null once the ChartEditor
     * constructor has run.
     */
    final class Dispatcher extends ChartHandler {
        private PieEditor pieEditor;
        /**
         * A single running index: every indexed child pre-increments it, so the first child gets 0
         * and the next gets 1, whatever their kinds. start does not reset it.
         */
        private int seriesIndex = -1;
        AxisComponent seriesRange = null;

        public Dispatcher(ChartContext doc) {
            super();

            chartTypeMenuPanel = new ChartTypeMenuPanel(doc);
            dataLabelsEditor = new DataLabelsEditor(doc, sheet, chartState);
            axisEditor = new AxisEditor(doc, sheet, chartState);
            trendlineEditor = new TrendlineEditor(doc, sheet, chartState);
            errorBarsEditor = new ErrorBarsEditor(doc, sheet, chartState);
            legendEditor = new LegendEditor(doc, sheet, chartState);
            titleEditor = new TitleEditor(doc, sheet, chartState);
            pieEditor = new PieEditor(doc, sheet, chartState);
            plotAreaEditor = new PlotAreaEditor(doc, sheet, chartState);
            dataTableEditor = new DataTableEditor(doc, sheet, chartState);
            markerEditor = new MarkerEditor(doc, sheet, chartState);
            gridlinesEditor = new GridlinesEditor(doc, sheet, chartState);
            seriesAppearanceEditor = new SeriesAppearanceEditor(doc, chartState, sheet);
        }

        @Override
        public void start(int msg, Attribute param) {
        }

        @Override
        public void end(int type) {
            // With exactly two axis groups, single-group chart types are switched to their
            // dual-group versions. Other types and null series are left as they are.
            if (chartContext.getAxisSet().getCount() == 2) {
                int sc = chartContext.getSeriesCount();
                for (int i = 0; i < sc; ++i) {
                    ChartSeries series = chartContext.getSeries(i);
                    if (series != null) {
                        if (series.getChartType() == ChartType.SINGLE_GROUP_FIRST) {
                            series.setChartType(ChartType.DUAL_GROUP_FIRST);
                        } else if (series.getChartType() == ChartType.SINGLE_GROUP_SECOND) {
                            series.setChartType(ChartType.DUAL_GROUP_SECOND);
                        }
                    }
                }
            }
            // swap the crossing settings of the two axes in each group
            AxisScale are1 = chartContext.getAxisSet().getPrimaryScale();
            ChartType chartType = ChartTypes.typeOf(chartContext);
            // The primary swap is skipped for scatter and bubble charts. The secondary group below
            // is swapped without that check.
            if (are1 != null && !ChartType.isScatterType(chartType) && !ChartType.isBubbleType(chartType)) {
                AxisComponent yAxis = are1.getComponent(AxisKind.CATEGORY);
                AxisComponent xAxis = are1.getComponent(AxisKind.VALUE);
                if (yAxis != null && xAxis != null) {
                    // Cross values are exchanged only when either axis crosses at a value, but
                    // cross modes are always exchanged. The category component copies the reversed
                    // flag from the value component, which keeps its own.
                    if (yAxis.getCrossMode() == CrossMode.AT_VALUE || xAxis.getCrossMode() == CrossMode.AT_VALUE) {
                        double tempVal = xAxis.getCrossValue();
                        xAxis.setCrossValue(yAxis.getCrossValue());
                        yAxis.setCrossValue(tempVal);
                    }
                    CrossMode tempType = yAxis.getCrossMode();
                    yAxis.setCrossMode(xAxis.getCrossMode());
                    xAxis.setCrossMode(tempType);
                    yAxis.setReversed(xAxis.isReversed());
                }
            }
            // Same exchange as for the primary scale, applied to the secondary scale when it
            // exists.
            AxisScale are2 = chartContext.getAxisSet().getSecondaryScale();
            if (are2 != null) {
                AxisComponent yAxis = are2.getComponent(AxisKind.CATEGORY);
                AxisComponent xAxis = are2.getComponent(AxisKind.VALUE);
                if (yAxis != null && xAxis != null) {
                    if (yAxis.getCrossMode() == CrossMode.AT_VALUE || xAxis.getCrossMode() == CrossMode.AT_VALUE) {
                        double tempVal = xAxis.getCrossValue();
                        xAxis.setCrossValue(yAxis.getCrossValue());
                        yAxis.setCrossValue(tempVal);
                    }
                    CrossMode tempType = yAxis.getCrossMode();
                    yAxis.setCrossMode(xAxis.getCrossMode());
                    xAxis.setCrossMode(tempType);
                    yAxis.setReversed(xAxis.isReversed());
                }
            }
            // Both caches are emptied after the axes have been adjusted.
            chartState.firstCache.clear();
            chartState.secondCache.clear();
        }

        @Override
        public Handler child(int childType) {
            Handler handler = null;
            switch (childType) {
                case 0x5020: {
                    handler = chartTypeMenuPanel;
                    break;
                }
                case 0x5022: {
                    int subType = chartContext.getSeriesStyle().getSeriesType();
                    seriesTypeEditor.configure(chartContext, subType);
                    handler = seriesTypeEditor;
                    break;
                }
                case 0x50A0: {
                    // 0x50A0 and 0x50A1 both reuse legendEditor, and each visit takes the next
                    // index.
                    legendEditor.init(++seriesIndex);
                    handler = legendEditor;
                    break;
                }
                case 0x50A1: {
                    legendEditor.init(++seriesIndex);
                    handler = legendEditor;
                    break;
                }
                case 0x50A2: {
                    axisEditor.init(++seriesIndex);
                    handler = axisEditor;
                    break;
                }
                case 0x50A3: {
                    axisEditor.init(++seriesIndex);
                    handler = axisEditor;
                    break;
                }
                case 0x50A4: {
                    // The index is narrowed to short for the editor field, while the series is
                    // looked up through the editor's own context with the int index.
                    markerEditor.seriesIndex = (short) ++seriesIndex;
                    markerEditor.series = markerEditor.context.findSeries(seriesIndex);
                    handler = markerEditor;
                    break;
                }
                case 0x50A5: {
                    titleEditor.seriesIndex = (short) ++seriesIndex;
                    titleEditor.series = titleEditor.context.findSeries(seriesIndex);
                    handler = titleEditor;
                    break;
                }
                case 0x50A6: {
                    plotAreaEditor.seriesIndex = (short) ++seriesIndex;
                    plotAreaEditor.plotSeries = plotAreaEditor.context.findSeries(seriesIndex);
                    handler = plotAreaEditor;
                    break;
                }
                case 0x50A7: {
                    trendlineEditor.init(++seriesIndex);
                    handler = trendlineEditor;
                    break;
                }
                case 0x50A8: {
                    trendlineEditor.init(++seriesIndex);
                    handler = trendlineEditor;
                    break;
                }
                case 0x50A9: {
                    pieEditor.seriesIndex = (short) ++seriesIndex;
                    pieEditor.series = pieEditor.context.findSeries(seriesIndex);
                    handler = pieEditor;
                    break;
                }
                case 0x50AA: {
                    dataLabelsEditor.init(++seriesIndex);
                    handler = dataLabelsEditor;
                    break;
                }
                case 0x50AB: {
                    dataLabelsEditor.init(++seriesIndex);
                    handler = dataLabelsEditor;
                    break;
                }
                case 0x50AC: {
                    errorBarsEditor.seriesIndex = (short) ++seriesIndex;
                    errorBarsEditor.series = errorBarsEditor.context.findSeries(seriesIndex);
                    handler = errorBarsEditor;
                    break;
                }
                case 0x50AD:
                case 0x50AE: {
                    gridlinesEditor.seriesIndex = (short) ++seriesIndex;
                    gridlinesEditor.series = gridlinesEditor.context.findSeries(seriesIndex);
                    handler = gridlinesEditor;
                    break;
                }
                case 0x50AF: {
                    dataTableEditor.seriesIndex = (short) ++seriesIndex;
                    dataTableEditor.series = dataTableEditor.context.findSeries(seriesIndex);
                    handler = dataTableEditor;
                    break;
                }
                case 0x50B0: {
                    // Trace: children 0x50B0, 0x50B1, 0x50B0 give num values 1, 2 and 3. The first
                    // two use the primary group and the third uses the secondary group.
                    num++;
                    AxisScale group;
                    if (num < 3) {
                        // With no primary category axis yet, the group is fetched with true and
                        // its category component is used. Otherwise the group is fetched with
                        // false, retried with true only if that gives null, and its value
                        // component is used.
                        if (chartContext.getAxisSet().findAxis(Orientation.PRIMARY, AxisKind.CATEGORY) == null) {
                            group = chartContext.getAxisSet().primaryGroup(true);
                            seriesRange = group.getComponent(AxisKind.CATEGORY);
                        } else {
                            group = chartContext.getAxisSet().primaryGroup(false);
                            if (group == null) {
                                group = chartContext.getAxisSet().primaryGroup(true);
                            }
                            seriesRange = group.getComponent(AxisKind.VALUE);
                        }
                    } else if (chartContext.getAxisSet().findAxis(Orientation.SECONDARY, AxisKind.CATEGORY) == null) {
                        group = chartContext.getAxisSet().secondaryGroup(true);
                        seriesRange = group.getComponent(AxisKind.CATEGORY);
                        // For the first secondary axis child, a chart whose first series is
                        // neither bar nor stock type uses the value component instead of the
                        // category component.
                        if (3 == num && chartContext.getSeriesCount() > 0) {
                            ChartType chartType = chartContext.getSeriesList().get(0).getChartType();
                            if (!ChartType.isBarType(chartType) && !ChartType.isStockType(chartType)) {
                                seriesRange = group.getComponent(AxisKind.VALUE);
                            }
                        }
                    } else {
                        group = chartContext.getAxisSet().secondaryGroup(false);
                        if (group == null) {
                            group = chartContext.getAxisSet().secondaryGroup(true);
                        }
                        seriesRange = group.getComponent(AxisKind.VALUE);
                    }
                    seriesAppearanceEditor.setAxis(seriesRange);
                    // The edit mode is 1 here, 0 for 0x50B1 and 2 for 0x50B2. setAxis is always
                    // called before edit.
                    seriesAppearanceEditor.edit(group, 1);
                    handler = seriesAppearanceEditor;
                    break;
                }
                case 0x50B1: {
                    num++;
                    AxisScale group;
                    if (num < 3) {
                        group = chartContext.getAxisSet().primaryGroup(false);
                        if (group == null) {
                            group = chartContext.getAxisSet().primaryGroup(true);
                        }
                    } else {
                        group = chartContext.getAxisSet().secondaryGroup(false);
                        if (group == null) {
                            group = chartContext.getAxisSet().secondaryGroup(true);
                        }
                    }
                    // Unlike 0x50B0, this case always takes the category component of the chosen
                    // group.
                    seriesRange = group.getComponent(AxisKind.CATEGORY);
                    seriesAppearanceEditor.setAxis(seriesRange);
                    seriesAppearanceEditor.edit(group, 0);
                    handler = seriesAppearanceEditor;
                    break;
                }
                case 0x50B2: {
                    num++;
                    AxisScale group;
                    if (num < 3) {
                        group = chartContext.getAxisSet().primaryGroup(false);
                        if (group == null) {
                            group = chartContext.getAxisSet().primaryGroup(true);
                        }
                    } else {
                        group = chartContext.getAxisSet().secondaryGroup(false);
                        if (group == null) {
                            group = chartContext.getAxisSet().secondaryGroup(true);
                        }
                    }
                    seriesRange = group.getComponent(AxisKind.CATEGORY);
                    seriesAppearanceEditor.setAxis(seriesRange);
                    seriesAppearanceEditor.edit(group, 2);
                    handler = seriesAppearanceEditor;
                    break;
                }
                case 0x50B4: {
                    handler = frameEditor;
                    break;
                }
                default:
                    break;
            }
            return handler;
        }
    }

    final class ToolbarHandler extends ChartHandler {
        /**
         * Separate from ChartEditor's barEditor. It is configured from the model's bar type rather
         * than the plot settings.
         */
        private BarEditor barLayoutEditor = null;
        private LineLayoutEditor lineLayoutEditor = null;

        /**
         * Assigns the outer fields sourceTypeHandlerRef and chartTypeHandler. The ChartTypeHandler
         * constructor in turn creates seriesGroupMenuRef.
         */
        public ToolbarHandler() {
            super();
            sourceTypeHandlerRef = new PositionHandler();
            chartTypeHandler = new ChartTypeHandler();
            barLayoutEditor = new BarEditor(chartContext);
            lineLayoutEditor = new LineLayoutEditor(chartContext);
        }

        @Override
        public void start(int msg, Attribute param) {
            // Entering the toolbar element marks the context modified and updates the model before
            // any of its children run.
            chartContext.setModified(true);
            chartModel.update();
        }

        @Override
        public Handler child(int childType) {
            Handler handler = null;
            switch (childType) {
                case 0x5020: {
                    handler = chartTypeHandler;
                    break;
                }
                case 0x5021: {
                    handler = visibilityHandler;
                    break;
                }
                case 0x5022: {
                    // The series type comes from the model here, while the Dispatcher reads it
                    // from the series style.
                    int subType = chartModel.getSeriesType();
                    seriesTypeEditor.configure(chartContext, subType);
                    handler = seriesTypeEditor;
                    break;
                }
                case 0x5023: {
                    int subType = chartModel.getBarType();
                    barLayoutEditor.configure(chartContext, subType);
                    handler = barLayoutEditor;
                    break;
                }
                case 0x50B6: {
                    handler = sourceTypeHandlerRef;
                    break;
                }
                case 0x50B7: {
                    // The model reference is set on every visit, just before the editor is
                    // returned.
                    lineLayoutEditor.model = chartModel;
                    handler = lineLayoutEditor;
                    break;
                }
                default:
                    break;
            }
            return handler;
        }
    }

    final class StyleHandler extends ChartHandler {

        public StyleHandler() {
            super();
        }

        @Override
        public void start(int msg, Attribute param) {
            Attribute o = param.get(0x5001);
            if (o != null) {
                // Only an int value of exactly 1 enables the plot settings and clears pending. Any
                // other value disables them and leaves pending as it is.
                boolean v2 = 1 == o.intValue();
                PlotSettings sp = chartContext.getPlotSettings();
                if (v2) {
                    sp.setEnabled(true);
                    chartContext.setPending(false);
                } else {
                    chartContext.getPlotSettings().setEnabled(false);
                }
            }
        }
    }

    final class VisibilityHandler extends ChartHandler {
        public VisibilityHandler() {
            super();
        }

        @Override
        public void start(int msg, Attribute param) {
            boolean visible;
            Attribute b = param.get(0x5001);
            if (b != null) {
                int svalue = b.intValue();
                // A missing attribute leaves visibility unchanged. A value of 1 shows, and any
                // other value hides.
                visible = 1 == svalue;
                chartModel.setVisible(visible);
            }
        }
    }

    final class PositionHandler extends ChartHandler {

        PositionHandler() {
            super();
        }

        @Override
        public void start(int msg, Attribute param) {
            Attribute o = param.get(0x5001);
            if (o != null) {
                String v = o.toString();
                // The exact strings "t" and "b" make the model non-vertical, and any other string
                // makes it vertical. The same string is then passed to Position.fromCode.
                if (v.equals("t") || v.equals("b")) {
                    chartModel.setVertical(false);
                } else {
                    chartModel.setVertical(true);
                }
                chartModel.setPosition(Position.fromCode(v));
            }
        }
    }

    final class ChartTypeHandler extends ChartHandler {
        public ChartTypeHandler() {
            super();
            seriesGroupMenuRef = new GroupHandler();
        }

        @Override
        public Handler child(int childType) {
            Handler handler = null;
            switch (childType) {
                case 0x501E: {
                    // The bounds are set to their current value before the position switches to
                    // MANUAL, and then the group handler is returned for the nested children.
                    chartModel.setBounds(chartModel.getBounds());
                    chartModel.setPosition(Position.MANUAL);
                    handler = seriesGroupMenuRef;
                    break;
                }
                default:
                    break;
            }
            return handler;
        }
    }

    final class GroupHandler extends ChartHandler {
        /**
         * The four handlers are created once per GroupHandler and reused for every matching child.
         */
        private ScaleHandler scaleHandler =
                new ScaleHandler();
        private SpacingHandler spacingHandler =
                new SpacingHandler();
        private OverlapHandler overlapHandler =
                new OverlapHandler();
        private WidthHandler widthHandler =
                new WidthHandler();

        public GroupHandler() {
            super();
        }

        @Override
        public Handler child(int type) {
            Handler handler = null;
            switch (type) {
                case 0x501A: {
                    handler = widthHandler;
                    break;
                }
                case 0x501B: {
                    handler = scaleHandler;
                    break;
                }
                case 0x501C: {
                    handler = spacingHandler;
                    break;
                }
                case 0x501D: {
                    handler = overlapHandler;
                    break;
                }
                default:
                    break;
            }
            return handler;
        }

        final class WidthHandler extends ChartHandler {
            public WidthHandler() {
                super();
            }

            @Override
            public void start(int msg, Attribute param) {
                Attribute p = param.get(0x5001);
                int v = 0;
                if (p != null) {
                    // The value is scaled by 4000 and truncated: 0.25 gives 1000 and 0.0001 gives
                    // 0. A result of 0, from a missing attribute or from truncation, leaves the
                    // width unchanged, while negative results are applied.
                    v = (int) (p.doubleValue() * 4000);
                }
                if (v != 0) {
                    chartModel.setWidth(v);
                }
            }
        }

        final class ScaleHandler extends ChartHandler {
            public ScaleHandler() {
                super();
            }

            @Override
            public void start(int msg, Attribute param) {
                Attribute p = param.get(0x5001);
                int v = 0;
                if (p != null) {
                    // Same scaling and zero rule as width: 1.5 gives 6000, and 0 leaves the scale
                    // unchanged.
                    v = (int) (p.doubleValue() * 4000);
                }
                if (v != 0) {
                    chartModel.setScale(v);
                }
            }
        }


        final class SpacingHandler extends ChartHandler {
            public SpacingHandler() {
                super();
            }

            @Override
            public void start(int msg, Attribute param) {
                Attribute p = param.get(0x5001);
                int v = 0;
                if (p != null) {
                    // Same scaling: 0.1 gives 400. A zero result is skipped, so spacing cannot be
                    // set to 0 through this handler.
                    v = (int) (p.doubleValue() * 4000);
                }
                if (v != 0) {
                    chartModel.setSpacing(v);
                }
            }
        }

        final class OverlapHandler extends ChartHandler {

            public OverlapHandler() {
                super();

            }

            @Override
            public void start(int msg, Attribute param) {
                Attribute p = param.get(0x5001);
                int v = 0;
                if (p != null) {
                    // Same scaling: -0.25 gives -1000, which is applied, while a result of 0
                    // leaves the overlap unchanged.
                    v = (int) (p.doubleValue() * 4000);
                }
                if (v != 0) {
                    chartModel.setOverlap(v);
                }
            }
        }


    }
}
