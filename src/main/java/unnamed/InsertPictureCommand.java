/*
 * Toolbar command that lets the user pick a picture: phones get a PictureSourcePanel and other
 * devices get a PicInsertDialog menu, both reporting back through pictureCallback. The picked path
 * is dispatched with code 327705 to insert it. The keyboard is hidden first.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class InsertPictureCommand extends InsertCommandBase {
    /**
     * Shared by both pickers; cancelling does nothing, and getInsertPicTarget names the writer as
     * the target.
     */
    private PicInsertCallback pictureCallback = new PicInsertCallback() {
        public final PicInsertCallback.PicInsertTarget getInsertPicTarget() {
            return PicInsertCallback.PicInsertTarget.WRITER;
        }

        @Override
        public final void onCancel() {
        }

        public final void onPicPicked(String str) {
            // The same event is logged again on each pick, in addition to the one logged in
            // onExecute.
            OfficeApp.getInstance().trackEvent(InsertPictureCommand.this.writer, "writer_insertpicture");
            InsertPictureCommand.this.dispatch(327705, str, null);
        }
    };

    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_insertpicture");
        KeyboardUtils.hideKeyboard(this.writer.getTextEditor());
        if (DeviceUtil.isPhone()) {
            new PictureSourcePanel(this.writer, this.pictureCallback).show();
        } else {
            new PicInsertDialog(this.writer, this.pictureCallback).showInsertMenu();
        }
    }

    @Override
    public final void onUpdate(ViewWrapper viewWrapper) {
        viewWrapper.setEnabled((isStateOn(12) || isStateOn(4)) ? false : true);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the static panel on dispose drops the reference that would otherwise outlive
        // this command.
        PictureSourcePanel.sharedPanel = null;
    }
}
