/*
 * Opens a hyperlink dialog for the current selection, registering it with its dialog manager and
 * attaching a dismiss listener before showing it; onUpdate disables the button for selections that
 * cannot take a link.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class InsertHyperlinkCommand extends InsertCommandBase {
    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_inserthyperlink");
        ParagraphSession selection = getSelection();
        // Nothing opens when there is no selection.
        if (selection != null) {
            WriterHyperlinkDialog hyperlinkDialog = new WriterHyperlinkDialog(this.writer, selection);
            hyperlinkDialog.dialogManager.register(hyperlinkDialog.mDialog);
            hyperlinkDialog.mDialog.setOnDismissListener(new HyperlinkDismissListener(hyperlinkDialog));
            hyperlinkDialog.mDialog.show();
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
            // z marks selections that cannot take a link: inline or block selection types, or more
            // than one range. For example, a selection spanning two ranges gives z true and a
            // disabled button.
            boolean z = SelectionType.isInlineSelection(selection.getSelectionType()) || selection.getRange().getRanges().count() > 1 || SelectionType.isBlockSelection(selection.getSelectionType());
            viewWrapper.setEnabled(!z);
        }
    }
}
