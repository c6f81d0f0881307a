/*
 * Supplies the icons and highlight for the chart-subtype picker grid. setChartType picks the
 * resource table for the family the given type belongs to, finds the type's position in that
 * family's type list, and copies that column from every row into icons. getView inflates a cell or
 * reuses one, shows icons[position], and paints the highlight colour only on the cell whose
 * position equals selectedIndex. Callers set the type and the selected index, then ask the grid to
 * redraw. After onDestroy, getCount returns 0 and getView returns null.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.graphics.Color;

public final class ChartTypeAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no cell is highlighted until a caller sets an index.
     */
    public int selectedIndex = -1;
    public ChartType chartType = null;

    private int[] icons;
    private Context mContext;

    public ChartTypeAdapter(Context context) {
        this.mContext = context;
        // Fills the grid with a stacked family so it has cells before any chart is read. It also
        // makes chartType non-null, so a later call with STACKED_1 returns early without
        // rebuilding.
        setChartType(ChartType.STACKED_1);
    }

    @Override
    public int getCount() {
        return icons == null ? 0 : icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons == null ? null : icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // icons is null after onDestroy or when the last type matched no family, so no cell is
        // built.
        if (position < 0 || icons == null) {
            return null;
        }

        if (convertView == null) {
            convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(
                R.layout.ss_chart_type_grid_cell, null);
        }

        ((ImageView)convertView.findViewById(R.id.cell_img)).setImageResource(icons[position]);

        View frame = convertView.findViewById(R.id.cell_img_bg);
        // The background is reset first because a recycled view may still carry the highlight from
        // another position.
        frame.setBackgroundColor(Color.TRANSPARENT);

        if (position == selectedIndex) {
            frame.setBackgroundColor(mContext.getResources().getColor(R.color.ppt_chart_selected_color));
        }

        return convertView;
    }

    public void onDestroy() {
        mContext = null;
        icons = null;
    }

    public void setSelectedIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
        }
    }

    public void setChartType(ChartType type) {
        // The same type means icons already holds its column, so nothing is rebuilt.
        if (chartType == type) {
            return;
        }

        chartType = type;

        int[] res = null;

        ChartType[] types = null;
        int[][] buffer = null;

        // Families are tested in this order and the first match wins. A type that matches none
        // leaves types null, so icons becomes null and the grid is empty.
        if (ChartType.isColumn(chartType)) {
            types = ChartTypeResources.columnTypes;
            buffer = ChartTypeResources.columnIcons;
        } else if (ChartType.isStacked(chartType)) {
            types = ChartTypeResources.stackedTypes;
            buffer = ChartTypeResources.stackedIcons;
        } else if (ChartType.isArea(chartType)) {
            types = ChartTypeResources.areaTypes;
            buffer = ChartTypeResources.areaIcons;
        } else if (ChartType.isRadar(chartType) || ChartType.isRadarFilled(chartType)) {
            types = ChartTypeResources.radarTypes;
            buffer = ChartTypeResources.radarIcons;
        } else if (ChartType.isLine(chartType)) {
            types = ChartTypeResources.lineTypes;
            buffer = ChartTypeResources.lineIcons;
        } else if (ChartType.isScatter(chartType)) {
            types = ChartTypeResources.scatterTypes;
            buffer = ChartTypeResources.scatterIcons;
        } else if (ChartType.isDoughnut(chartType)) {
            types = ChartTypeResources.doughnutTypes;
            buffer = ChartTypeResources.doughnutIcons;
        }

        if ((types != null) && (buffer != null)) {
            int selected = -1;
            for (int i = 0, len = types.length; i < len; ++i) {
                if (types[i] == chartType) {
                    selected = i;
                    break;
                }
            }

            // Each icon row has one entry per type in the family, so column selected holds this
            // type's icon in every row. For example, STACKED_2 is at index 1 of stackedTypes,
            // giving five cells {stackedIcons[0][1] … stackedIcons[4][1]}. A type missing from its
            // family list gives null.
            res = (selected == -1) ? null : new int[buffer.length];
            if (res != null) {
                for (int i=0, len2d=res.length; i<len2d; ++i) {
                    res[i] = buffer[i][selected];
                }
            }
        }

        icons = res;
    }
}
