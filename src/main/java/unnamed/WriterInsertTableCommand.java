/*
 * Inserts a table: records a usage event, dispatches command 327710 with the arguments 10 and
 * false, then hands command 524289 to the writer.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class WriterInsertTableCommand extends InsertCommandBase {
    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_inserttable");
        // The dispatch runs before the writer command, in that order.
        dispatch(327710, null, new Object[]{Integer.valueOf(10), Boolean.valueOf(false)});
        this.writer.handleCommand(524289, null, null);
    }

    @Override
    public final void onUpdate(ViewWrapper viewWrapper) {
        // Disabled while state 12 or state 4 is on, enabled otherwise.
        viewWrapper.setEnabled((isStateOn(12) || isStateOn(4)) ? false : true);
    }
}
