/*
 * Buffers one value update for a series and applies it to chartSeries. The offset child (0x5005)
 * stores offsetValue. The value child (0x5044) stores pendingValue and raises pendingChange. The
 * stored pair is passed to chartSeries.applyValue when the element ends, or just before a
 * series-type child is handed out. Series-type and format children get an element id packed from
 * seriesIndexValue and offsetValue, so both must hold their final values before those children
 * arrive.
 */
package unnamed;

public final class ChartAxisEditor extends ChartHandler {
    ChartSeries chartSeries;
    private OffsetHandler offsetHandlerRef;
    private ValueHandler valueHandlerRef;
    /**
     * Starts null, like formatEditor and chartSeries; these package-visible fields must be
     * assigned before child receives 0x5022 or 0x5042, or before end runs with a buffered value.
     */
    SeriesTypeEditor seriesTypeEditor;
    FormatEditor formatEditor;
    short offsetValue;
    float pendingValue;
    boolean enabled;
    boolean pendingChange;
    private ChartContext chartContext;
    /**
     * Starts at -1 and is packed into the element id built for series-type and format children.
     */
    int seriesIndexValue;

    /**
     * The handlers for the offset and value children are built once here and returned again on
     * every matching child call.
     */
    public ChartAxisEditor(ChartContext chartContext) {
        seriesTypeEditor = null;
        offsetHandlerRef = null;
        valueHandlerRef = null;
        formatEditor = null;
        offsetValue = 0;
        pendingValue = 0.0F;
        enabled = false;
        pendingChange = false;
        this.chartContext = null;
        seriesIndexValue = -1;
        this.chartContext = chartContext;
        offsetHandlerRef = new OffsetHandler();
        valueHandlerRef = new ValueHandler();
    }

    @Override
    public void start(int msg, Attribute param) {
    }

    @Override
    public void end(int type) {
        // Clearing the flag after applying means each buffered value is written once, and a later
        // value child starts from zero.
        if (pendingChange) {
            chartSeries.applyValue(offsetValue, pendingValue);
            pendingValue = 0.0F;
            pendingChange = false;
        }
    }

    @Override
    public Handler child(int childType) {
        Handler handler = null;
        switch (childType) {
            default: {
                handler = null;
                break;
            }
            case 0x5005: {
                handler = offsetHandlerRef;
                break;
            }
            case 0x5022: {
                // Applies any buffered value with the offset in force now, before the series-type
                // editor is configured for the same series.
                if (pendingChange) {
                    chartSeries.applyValue(offsetValue, pendingValue);
                    pendingValue = 0.0F;
                    pendingChange = false;
                }
                int id = ElementId.pack(0, 0x3000000, seriesIndexValue, offsetValue);
                seriesTypeEditor.configure(chartContext, id);
                handler = seriesTypeEditor;
                break;
            }
            case 0x5042: {
                int id = ElementId.pack(0, 0x3000000, seriesIndexValue, offsetValue);
                formatEditor.series = chartSeries;
                formatEditor.context = chartContext;
                formatEditor.active = true;
                // Splits the packed id into its bit fields: for id 0x03020005, type is 0, subType
                // 0x03000000, groupIndex 2 and itemIndex 5.
                formatEditor.type = 0xf0000000 & id;
                formatEditor.subType = 0x0f000000 & id;
                formatEditor.groupIndex = id >> 16 & 0xff;
                formatEditor.itemIndex = id & 0xffff;
                handler = formatEditor;
                break;
            }
            case 0x5044: {
                handler = valueHandlerRef;
                break;
            }
        }
        return handler;
    }

    final class ValueHandler extends ChartHandler {

        @Override
        public void start(int msg, Attribute param) {
            Attribute o = param.get(0x5001);
            if (o != null) {
                // The short is widened to float and only held until end or a series-type child
                // applies it.
                pendingValue = o.shortValue();
                pendingChange = true;
            }
        }

    }


    final class OffsetHandler extends ChartHandler {

        @Override
        public void start(int msg, Attribute param) {
            Attribute o = param.get(0x5001);
            if (o != null) {
                // Stores the offset used by the next apply and by the next packed id; a later
                // offset child replaces it.
                offsetValue = o.shortValue();
            }
        }

    }
}
