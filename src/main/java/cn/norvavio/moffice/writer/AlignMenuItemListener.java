/*
 * Menu callback that reports a "writer_align" tracking event to OfficeApp, using the Writer cast
 * to a Context.
 */
package cn.norvavio.moffice.writer;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.menu.MenuCallbacks;

final class AlignMenuItemListener implements MenuCallbacks.MenuItemListener {
    final Writer writer;

    AlignMenuItemListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public final void onMenuItemClick() {
        OfficeApp.getInstance().trackEvent((Context) writer, "writer_align");
    }
}
