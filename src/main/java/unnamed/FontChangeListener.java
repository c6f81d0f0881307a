package unnamed;

import android.content.Context;

import cn.norvavio.moffice.common.beans.phone.horizontalwheel.HorizontalWheelView;

/**
 * The font panel's size wheel: a size scrolled to, or typed in, goes out under -1005; a typed
 * size is also shown on the wheel.
 */
public final class FontChangeListener implements HorizontalWheelView.ChangeListener, HorizontalWheelView.EditFontSizeListener {
    private final PanelEnvironment host;
    public StyleChangeListener fontWheelView;

    public FontChangeListener(Context context, PanelEnvironment host) {
        this.host = host;
    }

    @Override
    public void onChanged(HorizontalWheelView view) {
        FontStyle item = view.getCurrItem();
        if (item != null) {
            host.dispatchEvent(new ActionEvent(-1005, -1005, (int) item.size));
        }
    }

    @Override
    public void onSelectedItem(FontStyle item) {
        if (item == null) {
            return;
        }
        if (fontWheelView != null) {
            fontWheelView.onStyleChanged(item);
        }
        host.dispatchEvent(new ActionEvent(-1005, -1005, (int) item.size));
    }
}
