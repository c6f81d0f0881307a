/*
 * Toolbar command that inserts a page break into the active writer it fetches through a dispatch;
 * it is enabled only when PageBreakChecker allows a break at the selection.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class InsertPageBreakCommand extends InsertCommandBase {
    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_insertpagebreak");
        // One-slot array that the 327686 dispatch fills; if it stays null, no break is inserted.
        ActiveWriterHolder[] holders = new ActiveWriterHolder[1];
        dispatch(327686, null, holders);
        if (holders[0] != null) {
            holders[0].getWriter().insertPageBreak();
        }
    }

    @Override
    public final void onUpdate(ViewWrapper viewWrapper) {
        if (isStateOn(12) || isStateOn(4)) {
            viewWrapper.setEnabled(false);
            return;
        }
        ParagraphSession selection = getSelection();
        if (selection != null) {
            viewWrapper.setEnabled(PageBreakChecker.canInsertBreak(selection));
        }
    }
}
