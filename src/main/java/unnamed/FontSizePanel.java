package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorSelectLayout;

/**
 * The full colour grid behind the "more" item of the font panel's first colour row. A picked
 * colour goes out under the row's event id (-1001); the automatic colour under -1002, as the
 * row's first item does.
 */
public class FontSizePanel extends PanelItem {
    private final int eventId;
    private final int autoKind;
    private final int type;
    private final int titleId;
    private final int[] colors = ColorPalettes.defaultPalette;
    private ColorSelectLayout colorSelect;

    public FontSizePanel(Context context, PanelEnvironment host) {
        this(context, host, -1001, -1002, 0, R.string.et_filter_font_color);
    }

    /** type 1 labels the grid's own button "no fill", any other type "automatic". */
    protected FontSizePanel(Context context, PanelEnvironment host, int eventId, int autoKind, int type, int titleId) {
        super(context, host);
        this.eventId = eventId;
        this.autoKind = autoKind;
        this.type = type;
        this.titleId = titleId;
    }

    @Override
    protected int getTitleId() {
        return titleId;
    }

    @Override
    protected View createContent() {
        colorSelect = new ColorSelectLayout(context, type, colors);
        colorSelect.setOnColorItemClickListener(new ColorSelectLayout.OnColorItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorSelect.setAutoBtnSelected(false);
                send(eventId, eventId, colors[position]);
            }
        });
        colorSelect.setAutoBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorSelect.setAutoBtnSelected(true);
                send(eventId, autoKind, colors[0]);
            }
        });
        return colorSelect;
    }

    /** Fits the grid to the screen's new orientation. */
    public final void updateLayout() {
        if (colorSelect != null) {
            colorSelect.willOrientationChanged(context.getResources().getConfiguration().orientation);
        }
    }
}
