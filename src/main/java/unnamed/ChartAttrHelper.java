package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.phone.panel.modify.ChartStyleView;
import cn.norvavio.moffice_eng.R;

/**
 * The chart style page, opened from the chart panel's style item: a grid of the styles of the
 * selected chart's type. A picked style goes to the listener, which sends it on to the book.
 */
public final class ChartAttrHelper extends PanelItem {
    /** Told of the position of the style picked. */
    public interface Listener {
        void onValueChanged(int value);
    }

    public interface OnChartItemClickListener {
        void onChartItemClick(int position);
    }

    private final Listener listener;
    private ChartStyleView styleView;
    private Object[] lastAttributes;

    public ChartAttrHelper(Context context, PanelEnvironment host, Listener listener) {
        super(context, host);
        this.listener = listener;
    }

    @Override
    protected int getTitleId() {
        return R.string.et_insert_chart;
    }

    @Override
    protected View createContent() {
        styleView = new ChartStyleView(context);
        styleView.setChartItemClickListener(new OnChartItemClickListener() {
            @Override
            public void onChartItemClick(int position) {
                listener.onValueChanged(position);
            }
        });
        if (lastAttributes != null) {
            styleView.updateStyle(lastAttributes);
        }
        return styleView;
    }

    /** The chart panel's refresh (range, type icon, layout bits, type, style): shows the type's styles. */
    public void handleEvent(Object... args) {
        lastAttributes = args;
        if (styleView != null) {
            styleView.updateStyle(args);
        }
    }
}
