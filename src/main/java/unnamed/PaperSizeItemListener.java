/*
 * Maps a spinner position to a PageSizeType by ordinal and passes it to the page setting view.
 * With N constants, position N or more gives null, so an extra entry after the constants reaches
 * setPageSize as null.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PaperSizeItemListener implements AdapterView.OnItemClickListener {
    final PageSettingController controller;

    PaperSizeItemListener(PageSettingController paramPageSettingController) {
        controller = paramPageSettingController;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView,
            View paramView, int paramInt, long paramLong) {
        PageSettingEnums.PageSizeType pageSizeType;
        if (paramInt < PageSettingEnums.PageSizeType.values().length) {
            PageSettingEnums.PageSizeType[] arrayOfPageSizeType = PageSettingEnums.PageSizeType
                    .values();
            pageSizeType = arrayOfPageSizeType[paramInt];
        } else {
            pageSizeType = null;
        }
        controller.pageSettingView.setPageSize(pageSizeType);
    }
}
