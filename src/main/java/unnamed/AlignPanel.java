/*
 * Builds the alignment sub-panel's content: createContent turns the label ids into strings, shows
 * them in a single-choice ListView, and a click listener forwards the tapped row's position.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Every horizontal alignment, behind the "more" item of the font panel's alignment row; the
 * index picked goes out under -1100, as the row's four items (left, centre, right, justify) do.
 */
public final class AlignPanel extends PanelItem {
    /**
     * The order here sets the index that goes out, so tapping the third row (right) sends 2 and
     * the fifth (distribute) sends 4.
     */
    static final int[] labels = {
        R.string.button_align_left,
        R.string.button_align_center,
        R.string.button_align_right,
        R.string.button_align_both,
        R.string.button_align_distribute
    };

    public AlignPanel(Context context, PanelEnvironment host) {
        super(context, host);
    }

    @Override
    protected int getTitleId() {
        return R.string.ppt_align;
    }

    @Override
    protected View createContent() {
        // The strings are looked up through the panel's context each time the content is built.
        String[] names = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            names[i] = context.getString(labels[i]);
        }
        ListView list = new ListView(context);
        // Single-choice mode keeps the tapped row checked, so the list shows which alignment was
        // picked.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                send(-1100, -1100, position);
            }
        });
        return list;
    }
}
