package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;

/**
 * The full colour grid behind the "more" item of the font panel's fill row: a picked colour goes
 * out under -1003, "no fill" under -1004, as the row's own items do.
 */
public final class SpacingPanel extends FontSizePanel {
    public SpacingPanel(Context context, PanelEnvironment host) {
        super(context, host, -1003, -1004, 1, R.string.et_filter_fill_color);
    }
}
