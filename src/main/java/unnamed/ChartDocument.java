/*
 * Creates a chart context for a sheet, routes top-level chart elements to handlers, and on end
 * writes out the chart records gathered in a shared ChartState. The constructor wraps the sheet's
 * book and a record buffer in ChartData and gives the context style id 2, which StyleHandler can
 * replace while parsing. child builds a new handler for each child element and passes the same
 * context, sheet and state on to the ChartEditor that handles the chart body. end rebuilds the
 * series list, then writes three record groups, each after its own boundary marker, and empties
 * them.
 */
package unnamed;

public final class ChartDocument extends ChartHandler implements MessageTarget {
    public ChartContext chartContext;
    private Sheet sheet;
    private short styleId = 2;

    StyleHandler styleHandlerRef = null;
    private ChartState chartState;

    /**
     * The state object is kept so end can read the record lists that other handlers fill through
     * the same ChartState.
     */
    public ChartDocument(Sheet cs, ChartState chartState) {
        this.sheet = cs;
        RecordBuffer buffer = new RecordBuffer(cs);
        ChartData data = new ChartData(cs.getBook(), buffer);

        this.chartContext = new ChartContext(null, data);
        chartContext.setStyleId(styleId);

        this.chartState = chartState;

    }

    @Override
    public void onMessage(int msg, Attribute param) {
        if (msg == 0x14B5) {
            param.get(0x5001);
        }
    }

    @Override
    public void end(int type) {
        // The series list is rebuilt before any records are written.
        this.chartContext.getSeriesList().rebuild();
        Sheet cs = this.sheet;
        ChartState state = this.chartState;
        // rebuild the record stream from the collected chart records
        RecordBuffer buffer = new RecordBuffer(cs);
        // Markers are added in the order kind 2, kind 1, kind 3. firstRecords follows kind 2,
        // secondRecords follows kind 1, and thirdRecords follows kind 3.
        BoundaryRecord firstMarker = new BoundaryRecord();
        firstMarker.setKind((short) 0x02);
        buffer.add(firstMarker);
        for (int i = 0; i < state.firstRecords.size(); i++) {
            buffer.add(state.firstRecords.get(i));
        }
        BoundaryRecord secondMarker = new BoundaryRecord();
        secondMarker.setKind((short) 0x01);
        buffer.add(secondMarker);
        for (int i = 0; i < state.secondRecords.size(); i++) {
            buffer.add(state.secondRecords.get(i));
        }
        BoundaryRecord thirdMarker = new BoundaryRecord();
        thirdMarker.setKind((short) 0x03);
        buffer.add(thirdMarker);
        for (int i = 0; i < state.thirdRecords.size(); i++) {
            buffer.add(state.thirdRecords.get(i));
        }
        // Emptying all three lists after copying means a later end does not write the same records
        // again.
        state.secondRecords.clear();
        state.firstRecords.clear();
        state.thirdRecords.clear();
    }

    @Override
    public Handler child(int childType) {
        Handler handler = null;
        switch (childType) {
            case 0x5022: {
                // Each visit makes a new editor, set up with the series type the context holds at
                // that moment.
                SeriesTypeEditor seriesTypeEditor = new SeriesTypeEditor(chartContext);
                handler = seriesTypeEditor;
                int subType = this.chartContext.getSeriesType();
                seriesTypeEditor.configure(this.chartContext, subType);
                break;
            }
            case 0x5023: {
                BarEditor barEditor = new BarEditor(chartContext);
                handler = barEditor;
                // The bar type comes from the active settings, while ChartEditor reads it from the
                // plot settings.
                int subType = this.chartContext.getActiveSettings().getBarType();
                barEditor.configure(this.chartContext, subType);
                break;
            }
            case 0x50E7: {
                handler = new MessageHandler(this);
                break;
            }
            case 0x50EA: {
                // The field keeps the most recent style handler, and a new one replaces it on each
                // visit.
                styleHandlerRef = new StyleHandler();
                handler = styleHandlerRef;
                break;
            }
            case 0x50EE: {
                handler = new ChartEditor(chartContext, sheet, chartState);
                break;
            }
            case 0x11001: {
                handler = new ChartRootHandler(chartContext);
                break;
            }
            default:
                break;
        }
        return handler;
    }


    final class StyleHandler extends ChartHandler {
        StyleHandler() {
        }

        @Override
        public void start(int msg, Attribute param) {
            Attribute o = param.get(0x5001);
            if (o != null) {
                // The cast keeps only the low 16 bits, so 70000 becomes 4464.
                int value = o.intValue();
                chartContext.setStyleId((short) value);
            }
        }
    }
}
