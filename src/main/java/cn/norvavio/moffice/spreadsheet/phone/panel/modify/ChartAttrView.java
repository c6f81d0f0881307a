/*
 * Scrollable chart attribute panel from an inflated layout, showing data source and chart type
 * text and routing taps on its three rows to one listener.
 */
package cn.norvavio.moffice.spreadsheet.phone.panel.modify;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChartAttrView extends ScrollView {
    public ChartAttrView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ss_chart_attr_layout, this, true);
    }

    public final void bindClickListeners(OnClickListener listener) {
        findViewById(R.id.ss_modify_chart_attr_layout).setOnClickListener(listener);
        findViewById(R.id.ss_chart_attr_chartype_layout).setOnClickListener(listener);
        findViewById(R.id.ss_chart_attr_chartitle_layout).setOnClickListener(listener);
    }

    /**
     * Reads at least three entries: the data source text (null shows the none string), a chart
     * type string resource or -1, and whether the data source row is enabled; an array of length 2
     * is ignored.
     */
    public final void updateAttributes(Object[] attrs) {
        if (attrs.length != 2) {
            setDataSoureText((String) attrs[0]);
            setChartTypeText((Integer) attrs[1]);
            boolean enabled = (Boolean) attrs[2];
            findViewById(R.id.ss_modify_chart_attr_layout).setEnabled(enabled);
        }
    }

    public void setChartTypeText(int typeResId) {
        // -1 means no chart type and shows the modify-attribute string.
        if (typeResId == -1)
            ((TextView) findViewById(R.id.ss_chart_attr_chartype_text)).setText(R.string.et_more_attr_modify);
        else
            ((TextView) findViewById(R.id.ss_chart_attr_chartype_text)).setText(typeResId);
    }

    public void setDataSoureText(int resId) {
        ((TextView) findViewById(R.id.ss_modify_chart_attr_text)).setText(resId);
    }

    public void setDataSoureText(String text) {
        TextView v = (TextView) findViewById(R.id.ss_modify_chart_attr_text);
        if (text != null)
            v.setText(text);
        else
            v.setText(R.string.ss_chart_editor_title_none);
    }
}
