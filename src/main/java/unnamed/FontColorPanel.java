package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;

/** The font colour button's page: the colour grid whose choice goes out under -1001. */
public final class FontColorPanel extends FontSizePanel {
    public FontColorPanel(Context context, PanelEnvironment host) {
        super(context, host, -1001, -1002, 0, R.string.writer_font_color);
    }
}
