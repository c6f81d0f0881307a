/*
 * Toolbar tab item that shows the selected chart's type label and a button that opens the subtype
 * grid. createContentView builds a ChartTypeView once. It wires the insert-chart control to
 * dismiss panels and run command 10025, and wires the button to create a ChartTypePopup once and
 * put its grid panel into the host. createContentView and update both read the editor's current
 * selection, act only on chart selections, and map the chart type to a string resource through
 * resourceIdFor. The item registers with PanelUpdateCenter in its constructor.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class ChartTypePanel extends IconTextItem {
    private ChartTypeView holder;

    ChartTypePopup popup;

    /**
     * The label resources resourceIdFor picks from. Its indexes refer to the positions in this
     * array, so reordering it changes every label.
     */
    int[] chartTypeIconIds = new int[] {
        R.string.et_chart_type_column,
        R.string.et_chart_type_bar, R.string.et_chart_type_line,
        R.string.et_chart_type_pie, R.string.et_chart_type_area,
        R.string.et_chart_type_scatter, R.string.et_chart_type_doughnut
    };

    AppModel model;
    ScrollIndicatorPanel host;

    public ChartTypePanel(Context context, AppModel model, ScrollIndicatorPanel host) {
        super(context);

        this.model = model;
        this.host = host;

        PanelUpdateCenter.getInstance().register(this);
    }

    /**
     * Returns -1 when the type is in none of the tested families. Callers then disable the button
     * or keep the old label.
     */
    private int resourceIdFor(ChartType type) {
        int res = -1;
        if (ChartType.isColumn(type)) {
            res = chartTypeIconIds[1];
        } else if (ChartType.isStacked(type)) {
            res = chartTypeIconIds[0];
        } else if (ChartType.isArea(type)) {
            res = chartTypeIconIds[2];
        } else if(ChartType.isRadar(type) || ChartType.isRadarFilled(type)) {
            res = chartTypeIconIds[3];
        } else if(ChartType.isLine(type)) {
            res = chartTypeIconIds[4];
        } else if(ChartType.isScatter(type)) {
            res = chartTypeIconIds[5];
        } else if(ChartType.isDoughnut(type)) {
            res = chartTypeIconIds[6];
        }
        return res;
    }

    @Override
    public int getTabIndex() {
        return R.string.ss_toolbar_charttype;
    }

    @Override
    public View createContentView() {
        if (this.holder == null) {
            this.holder = new ChartTypeView(mContext);
            // Forces inflation so rootView, button and label exist before the listeners are
            // attached.
            holder.getView();

            this.holder.rootView.findViewById(R.id.selection_insert_chart).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PanelController.getInstance().dismiss();
                    CommandRegistry.getCommand(10025).execute();
                }
            });
            this.holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup == null) {
                        popup = new ChartTypePopup(mContext, model);
                    }

                    host.setContent(popup.getGridPanel());
                }
            });

            // Sets the label as soon as the view is built; later refreshes come through update.
            update();
        }

        Editor editor = model.getSession().getEditor();
        Selection selection = editor.getSelection();
        // Runs on every call, not only the first build, so the button's enabled state follows the
        // selection at the time of the call.
        if ((selection instanceof ChartSelection) && (selection.getTarget() != null)) {
            ChartTarget target = (ChartTarget)selection.getTarget();
            ChartType type = target.getChart().getChartType();
            int id = resourceIdFor(type);
            // The button is disabled when the chart has no format, its type is NONE, or no label
            // maps to it. The label text is greyed to match.
            boolean empty = (target.getFormat() == null) || (ChartType.NONE == type) || (id == -1);

            this.holder.button.setEnabled(!empty);
            this.holder.label.setTextColor(empty? 0xffc2c2c4 : 0xff36363d);
        }

        return this.holder.getView();
    }

    @Override
    public boolean isLoaded() {
        return holder != null;
    }

    @Override
    public boolean isShowing() {
        if (isLoaded()) {
            View view = holder.getView();
            return view != null && view.isShown();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (holder != null) {
            // Drops the holder's context before the holder itself is discarded.
            holder.mContext = null;
        }

        holder = null;
        model = null;
        host = null;

        if (popup != null) {
            popup.onDestroy();
        }
        popup = null;

        super.onDestroy();
    }

    @Override
    public void update() {
        // update can arrive before the view exists or after onDestroy has cleared model; both
        // cases return early.
        if ((holder == null) || (this.model == null)) {
            return;
        }

        Editor editor = this.model.getSession().getEditor();
        Selection selection = editor.getSelection();
        if ((selection == null) || !(selection instanceof ChartSelection)) {
            return;
        }

        ChartTarget target = (ChartTarget)selection.getTarget();
        if (target == null) {
            return;
        }

        ChartType type = target.getChart().getChartType();
        if (type == null) {
            return;
        }

        int id = resourceIdFor(type);
        // For a type with no mapped label, the text set by an earlier update stays in place.
        if (id == -1) {
            return;
        }

        TextView label = (TextView)holder.rootView.findViewById(R.id.chart_type_text);
        label.setText(id);
    }
}
