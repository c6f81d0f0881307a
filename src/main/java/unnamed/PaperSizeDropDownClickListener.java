/*
 * Opens a drop-down list of paper size names under the paper size text view and applies the chosen
 * size to the page setting view. Each click builds a new ListView and popup and stores them in the
 * controller, replacing the earlier ones. The item handler closes the popup through that stored
 * field, and DropDownDismissListener then clears the text view's selected state.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class PaperSizeDropDownClickListener implements View.OnClickListener {
    final PageSettingController controller;

    PaperSizeDropDownClickListener(PageSettingController paramPageSettingController) {
        controller = paramPageSettingController;
    }

    @Override
    public final void onClick(View paramView) {
        PageSettingController localPageSettingController = controller;
        ArrayList<String> localArrayList = controller.pageSettingView.getSizeNames();
        TextView localTextView = controller.paperSizeText;
        // Each row's tag is a holder with its text and index; the text goes straight to the label,
        // and the index maps to a PageSizeType by ordinal. With N constants, index N or more gives
        // null, which is passed to setPageSize as is.
        View.OnClickListener local1 = new View.OnClickListener() {
            @Override
            public final void onClick(View paramView) {
                DropDownAdapter.DropDownItemHolder localDropDownItemHolder = (DropDownAdapter.DropDownItemHolder) paramView
                        .getTag();
                String str = localDropDownItemHolder.textView.getText().toString();
                controller.paperSizeText.setText(str);
                int i = localDropDownItemHolder.index;
                PageSettingEnums.PageSizeType localPageSizeType;
                if (i < PageSettingEnums.PageSizeType.values().length) {
                    PageSettingEnums.PageSizeType[] arrayOfPageSizeType = PageSettingEnums.PageSizeType.values();
                    localPageSizeType = arrayOfPageSizeType[i];
                } else {
                    localPageSizeType = null;
                }
                controller.pageSettingView.setPageSize(localPageSizeType);
                // Closes the popup stored by the click that opened it, which fires
                // DropDownDismissListener.
                controller.dropDownPopup.dismiss();
            }
        };
        // A new list is made on each click, so the adapter always reflects the current size names.
        localPageSettingController.dropDownList = new ListView(paramView.getContext());
        Drawable localDrawable = localTextView.getResources().getDrawable(
                R.drawable.writer_params_list_line);
        localPageSettingController.dropDownList.setDivider(localDrawable);
        DropDownAdapter localDropDownAdapter = new DropDownAdapter(
                paramView.getContext(), localArrayList, local1);
        localPageSettingController.dropDownList.setAdapter(localDropDownAdapter);
        localPageSettingController.dropDownList.setWillNotCacheDrawing(false);
        // The width matches the text view, and the height wraps its content.
        localPageSettingController.dropDownList.setLayoutParams(new ViewGroup.LayoutParams(
                localTextView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        localPageSettingController.dropDownList.setCacheColorHint(0);
        // The popup is anchored to the text view, so the list opens under the label it matches in
        // width.
        localPageSettingController.dropDownPopup = new TrackPopupMenu(localTextView,
                localPageSettingController.dropDownList);
        localPageSettingController.dropDownPopup
                .setOnDismissListener(new DropDownDismissListener(localPageSettingController,
                        localTextView));
        localPageSettingController.dropDownPopup.showDropDown();
        // The label stays selected while the list is open, until the dismiss listener clears it.
        localTextView.setSelected(true);
    }
}
