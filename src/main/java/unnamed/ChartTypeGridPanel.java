/*
 * Builds the titled panel that holds the chart-subtype GridView and its ChartTypeAdapter,
 * inflating both only on the first getPanelView call. Right after building, it measures the grid's
 * natural height. In portrait it pads the grid bottom so the content reaches a fixed 227dp target;
 * in landscape it restores the original bottom padding. applyBottomPadding relies on gridView,
 * gridHeight and basePaddingBottom, which getPanelView sets.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

public final class ChartTypeGridPanel extends BackTitlePanelContent {
    GridView gridView;
    ChartTypeAdapter adapter;

    View rootView = null;

    private int gridHeight = 0;
    private int targetHeight = 0;
    private int basePaddingBottom = 0;
    private int paddedBottom = 0;

    public ChartTypeGridPanel(Context context) {
        super(context);

        // 227dp converted to pixels for the current screen density.
        this.targetHeight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 227.0F, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public View getPanelView() {
        super.getPanelView();
        panel.setTitleText(R.string.ss_select_chart_bubble_title_text);

        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(mContext).inflate(
                R.layout.ss_chart_type_grid, null);

            this.gridView = (GridView)rootView.findViewById(R.id.chart_type_grid);

            this.adapter = new ChartTypeAdapter(mContext);
            this.gridView.setAdapter(adapter);

            panel.setContentView(rootView);

            // Unspecified measure specs (0, 0) yield the grid's content-driven height, which is
            // kept as gridHeight.
            this.gridView.measure(0, 0);
            this.gridHeight = this.gridView.getMeasuredHeight();
            // The inflated padding is captured once, so later padding changes made here don't get
            // taken as the base.
            if (this.basePaddingBottom == 0) {
                this.basePaddingBottom = this.gridView.getPaddingBottom();
            }
        }

        applyBottomPadding();

        return panel;
    }

    public void applyBottomPadding() {
        if (WindowUtils.isLandscape(mContext)) {
            gridView.setPadding(this.gridView.getPaddingLeft(),
                    this.gridView.getPaddingTop(),
                    this.gridView.getPaddingRight(),
                    this.basePaddingBottom);
        } else {
            if (this.paddedBottom == 0) {
                // Computed once and then cached. For example, a target of 600px, a grid of 450px
                // and a base padding of 20px give 170px. Zero marks "not computed", so a result of
                // exactly 0 is recomputed on each call.
                this.paddedBottom = this.targetHeight - this.gridHeight + this.basePaddingBottom;
            }

            gridView.setPadding(gridView.getPaddingLeft(),
                    gridView.getPaddingTop(),
                    gridView.getPaddingRight(),
                    this.paddedBottom);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the item-click listener that ChartTypePopup attached, so the grid no longer refers
        // to it.
        if (this.gridView != null) {
            this.gridView.setOnItemClickListener(null);
        }

        if (this.adapter != null) {
            this.adapter.onDestroy();
        }
        this.adapter = null;
    }
}
