/*
 * Lazily inflates the chart-type toolbar item and keeps references to its button and text label.
 * ChartTypePanel calls getView and then wires and updates these.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class ChartTypeView implements ScrollIndicatorPanel.ViewProvider {
    public View button;
    TextView label;
    View rootView;
    Context mContext = null;

    public ChartTypeView(Context context) {
        mContext = context;
    }

    @Override
    public View getView() {
        // Inflates only once, and later calls return the same view. button and label stay null
        // until the first call.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(
                R.layout.ss_selection_charttype_bubble, null);

            button = rootView.findViewById(R.id.selection_charttype_layout);
            label = (TextView)rootView.findViewById(R.id.selection_charttype_icon);
        }

        return rootView;
    }
}
