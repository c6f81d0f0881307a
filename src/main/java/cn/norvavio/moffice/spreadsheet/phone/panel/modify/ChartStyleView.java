/*
 * Grid of chart styles backed by a ChartStyleAdapter, with an empty view shown instead of the data
 * view when the adapter has no items. updateStyle pushes the chart type and selected position from
 * an attribute array, and a tapped item notifies a listener and moves the adapter's selection.
 */
package cn.norvavio.moffice.spreadsheet.phone.panel.modify;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import unnamed.ChartAttrHelper;
import unnamed.ChartType;
import unnamed.ChartStyleAdapter;

public class ChartStyleView extends FrameLayout {
    private GridView gridView;
    private ChartStyleAdapter adapter;
    private View emptyView, dataView;

    public ChartStyleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ss_chart_style_layout, this, true);

        gridView = (GridView) findViewById(R.id.ss_chart_style_gridview);
        emptyView = findViewById(R.id.ss_chart_empty_view);
        dataView = findViewById(R.id.ss_chart_data_view);
        adapter = new ChartStyleAdapter(context);
        gridView.setAdapter(adapter);
    }

    public final void updateStyle(Object[] attrs) {
        // Needs at least five entries: index 3 the chart type, index 4 the selected position; an
        // array of length 2 is ignored.
        if (attrs.length != 2) {
            ChartType type = (ChartType) attrs[3];
            int position = ((Integer) attrs[4]).intValue();
            adapter.setSelectedPosition(position);
            adapter.setChartType(type);
            // Both values are set before one notify, so the grid redraws once with consistent
            // state.
            adapter.notifyDataSetChanged();

            if (adapter.getCount() != 0) {
                emptyView.setVisibility(View.GONE);
                dataView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                dataView.setVisibility(View.GONE);
            }
        }
    }

    public void setChartItemClickListener(final ChartAttrHelper.OnChartItemClickListener listener) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    ChartType type = ChartStyleView.this.adapter.chartType;
                    listener.onChartItemClick(position);
                }
                // The highlight moves to the tapped item even when no listener is set.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
    }
}
