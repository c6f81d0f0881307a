/*
 * Owns the chart-subtype grid and turns a tap in it into a type change on the selected chart.
 * getGridPanel builds the ChartTypeGridPanel once and attaches a click listener. The listener
 * applies the type with a style id derived from the tapped position, stores that style, runs a
 * ChartCommand through the editor, and moves the highlight. update syncs the adapter's family and
 * highlighted cell with the selected chart. The popup registers for orientation changes when
 * constructed, so the grid's bottom padding is reapplied around a rotation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.moffice.common.beans.ActivityController;

public final class ChartTypePopup extends BasePanel
    implements ActivityController.OrientationChangeListener {
    private ChartTypeGridPanel gridPanel;

    AppModel model;

    public static interface ChartTypeListener {
        public void onChartTypeSelected(int index, ChartType type);
    }

    /**
     * The context is cast to ActivityController to register for orientation callbacks, so it must
     * implement that interface.
     */
    public ChartTypePopup(Context context, AppModel m) {
        super(context);
        ((ActivityController)context).addOrientationListener(this);

        this.model = m;
    }

    public ChartTypeGridPanel getGridPanel() {
        if (this.gridPanel == null) {
            this.gridPanel = new ChartTypeGridPanel(mContext);
            // Builds rootView, gridView and adapter, which both the click listener below and
            // update dereference.
            this.gridPanel.getPanelView();

            final ChartTypePopup.ChartTypeListener listener = new ChartTypePopup.ChartTypeListener() {
                @Override
                public void onChartTypeSelected(int index, ChartType type) {
                    // Positions and style ids mirror each other around 105: position 0 gives 105
                    // and position 2 gives 103. update applies the inverse.
                    short id = (short)(105 - index);

                    Editor editor = ChartTypePopup.this.model.getSession().getEditor();
                    Selection selection = editor.getSelection();
                    if (selection instanceof ChartSelection) {
                        ChartTarget chartTarget = (ChartTarget)selection.getTarget();
                        Chart chart = chartTarget.getChart();
                        chart.setChartType(type, id);

                        // The style stored for this chart is looked up by the part's definition
                        // key and its cnvpr id, and is read before storeStyle overwrites it so the
                        // command receives the old value.
                        ChartPart part = (ChartPart)chartTarget.getData().getPart();
                        int id1 = ((Integer)part.getProperty(ChartPropertyGroup.P2006_CNVPR, 0).getAttribute(ChartAttribute.PR_P2006_CNVPR_ID).getValue()).intValue();

                        String cat = part.getInfo().getDefinition().key;
                        short oldStyle = ChartTarget.lookupStyle(cat, id1);

                        ChartTarget.storeStyle(cat, id1, id);

                        // By this point chart.setChartType has already applied the new type; the
                        // command is built from the chart and the style that was stored before.
                        ChartCommand cmd = new ChartCommand(chart, oldStyle);
                        ChartTypePopup.this.model.getSession().getEditor().execute(cmd);
                    }
                }
            };

            this.gridPanel.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // The type passed is the one update last synced into the adapter; the
                        // tapped subtype reaches the chart through the style id derived from
                        // position.
                        listener.onChartTypeSelected(position, gridPanel.adapter.chartType);
                    }

                    gridPanel.adapter.setSelectedIndex(position);
                    // Redraws so the highlight moves to the tapped cell.
                    gridPanel.adapter.notifyDataSetChanged();
                }
            });
        }

        // Runs on every call, so a reused grid reflects the chart selected now.
        update();
        return this.gridPanel;
    }

    @Override
    public boolean isShowing() {
        if (this.gridPanel != null) {
            View view = this.gridPanel.getPanelView();
            return (view != null) && view.isShown();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        this.model = null;
        if (this.gridPanel != null) {
            this.gridPanel.onDestroy();
        }
        this.gridPanel = null;

        super.onDestroy();
    }

    @Override
    public void update() {
        if (this.gridPanel == null) {
            return;
        }

        Editor editor = model.getSession().getEditor();
        Selection selection = editor.getSelection();
        if (!(selection instanceof ChartSelection)) {
            return;
        }

        ChartTarget chartTarget = (ChartTarget)selection.getTarget();
        Chart chart = chartTarget.getChart();
        // This is the inverse of the listener's 105 - index, so style 104 selects cell 1. A style
        // outside the grid's range gives an index that no cell matches, so nothing is highlighted.
        final int j = 105 - chart.getStyleId();

        final ChartTypeGridPanel panel = this.gridPanel;
        ChartType chartType = chart.getChartType();
        panel.adapter.setChartType(chartType);

        panel.adapter.setSelectedIndex(j);
        // The adapter's type and index are already set; only the redraw is posted on the root
        // view, 300 ms later.
        panel.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroy clears the adapter; a redraw still pending then does nothing.
                if (panel.adapter != null) {
                    panel.adapter.notifyDataSetChanged();
                }
            }
        }, 300L);
    }

    @Override
    public void willOrientationChanged(int newOrientation) {
        // Padding is reapplied both before and after the change; applyBottomPadding reads the
        // orientation from the context each time it runs.
        if (this.gridPanel != null) {
            this.gridPanel.applyBottomPadding();
        }
    }

    @Override
    public void didOrientationChanged(int newOrientation) {
        if (this.gridPanel != null) {
            this.gridPanel.applyBottomPadding();
        }
    }
}
