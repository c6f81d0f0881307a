/*
 * Holds the page setup panel's views and its page margins, and gets document settings by sending
 * numbered commands to a parent CommandSink. Each command returns its result in a one-element
 * array that the receiver fills, so every lookup creates the array, sends the command and reads
 * index zero, with null meaning nobody answered. The dialog creates and wires the views into these
 * package fields before any method here runs. loadPageMargins chains three commands, each using
 * the previous result, and applyPageMargins pushes the loaded margins into the page setting view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.writer.shell.pagesetting.view.PageSettingView;

import java.util.ArrayList;

public final class PageSettingController implements CommandSink, 
        ActivityController.OrientationListener {
    Context mContext;
    PageMargins pageMargins;
    FrameLayout frameContainer;
    PageSettingView pageSettingView;
    ViewGroup scrollContainer;
    LinearLayout contentLayout;
    TrackPopupMenu dropDownPopup;
    ListView dropDownList;
    NewSpinner paperSizeSpinner;
    TextView paperSizeText;
    private CommandSink parentCallback;
    int paperSizeIndex;

    public PageSettingController(Context paramContext,
            CommandSink parent) {
        mContext = paramContext;
        parentCallback = parent;
    }

    @Override
    public final boolean handleCommand(int command, Object param1,
            Object[] reserved) {
        return parentCallback.handleCommand(command, param1, reserved);
    }

    /**
     * A null size type matches no constant, so the last entry of the size name list is shown, and
     * that list must not be empty. Large screens write the name on the spinner and others on the
     * text view, which is the same test the dialog uses to decide which of the two it creates.
     */
    void showPaperSize(PageSettingEnums.PageSizeType sizeType) {
        if (sizeType != null) {
            if (DeviceUtil.isLargeScreen()) {
                paperSizeSpinner.setText(sizeType.name());
            } else
                paperSizeText.setText(sizeType.name());
        } else {
            ArrayList<String> sizeNames = pageSettingView.getSizeNames();
            if (DeviceUtil.isLargeScreen()) {
                paperSizeSpinner.setText(sizeNames.get(sizeNames.size() - 1)
                        .toString());
            } else
                paperSizeText.setText(sizeNames.get(sizeNames.size() - 1)
                        .toString());
        }
    }

    /**
     * Asks for the current page number, uses it to get the paper size index (0 when unanswered),
     * then uses that index to get the margins; if no margins come back, the A4 preset values are
     * used. The result is cached in pageMargins, which the dialog's OK handler compares with the
     * edited values to decide whether to send them.
     */
    PageMargins loadPageMargins() {
        Integer[] currentPageNumStorage = new Integer[1];
        currentPageNumStorage[0] = null;
        handleCommand(7, null,
                currentPageNumStorage);
        Integer currentPageNum = currentPageNumStorage[0];
        Integer[] pageSizeIndexStorage = new Integer[1];
        pageSizeIndexStorage[0] = null;
        handleCommand(327682, currentPageNum,
                pageSizeIndexStorage);
        Integer pageSizeIndex = pageSizeIndexStorage[0];
        // The index is kept in a field because the OK handler sends it along with the edited
        // margins.
        paperSizeIndex = pageSizeIndex == null ? 0 : pageSizeIndex.intValue();
        PageMargins[] marginsStorage = new PageMargins[1];
        marginsStorage[0] = null;
        handleCommand(327683, paperSizeIndex,
                marginsStorage);
        PageMargins margins = marginsStorage[0];
        pageMargins = margins;
        if (pageMargins == null) {
            float[] defaultMargins = PageSettingEnums.SIZE_PRESETS[PageSettingEnums.PageSizeType.A4
                    .ordinal()];
            pageMargins = new PageMargins(defaultMargins[0], defaultMargins[1],
                    defaultMargins[2], defaultMargins[3]);
        }
        return pageMargins;
    }

    /**
     * Calls restoreSavedState on the view, then shows whatever size the view now reports; the
     * dialog calls this when edits are cancelled or dropped.
     */
    public final void refreshPaperSize() {
        pageSettingView.restoreSavedState();
        PageSettingEnums.PageSizeType pageSize = pageSettingView
                .getPageSize();
        showPaperSize(pageSize);
    }

    /**
     * Only true reloads the margins through loadPageMargins and reinitialises the view with them;
     * false does nothing.
     */
    public final void applyPageMargins(boolean paramBoolean) {
        if (paramBoolean) {
            PageSettingView pageSettingView = this.pageSettingView;
            PageMargins margins = loadPageMargins();
            pageSettingView.initPageInfo(margins);
        }
    }
}
