/*
 * Toolbar command that starts the external note insertion. onExecute logs an event, then does one
 * of three things: shows a message when the API-level check holds, asks first through a flow-tip
 * dialog, or calls launchEvernote at once. The dialog's confirm listener calls back into
 * launchEvernote, and its cancel listener does nothing. onUpdate disables the button while view
 * state 12 or 4 is on.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

public final class InsertEvernoteCommand extends InsertCommandBase {
    @Override
    public final void onExecute(ViewWrapper viewWrapper) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_insertevernote");
        if (OfficeApp.isApiLevel11()) {
            OfficeApp.getInstance().showMessage(this.writer, this.writer.getString(R.string.public_support_new_feature, new Object[]{"Evernote"}));
        } else if (FeatureChecker.isMiit()) {
            // The prompt appears only while this stored flag is set; when it is unset, launching
            // goes ahead without asking.
            if (OfficeApp.getInstance().getFlag("flow_tip_evernote")) {
                DocumentDialogs.showFlowTipDefault(this.writer, "flow_tip_evernote", new LaunchEvernoteListener(this), new CancelEvernoteListener(this));
            } else {
                launchEvernote();
            }
        } else {
            launchEvernote();
        }
    }

    @Override
    public final boolean isSupported() {
        return FeatureChecker.isNoNet() || FeatureChecker.getInstance().isJpNoEvernote();
    }

    /**
     * Package-private so LaunchEvernoteListener can reach it; it hands command code 458754 to the
     * writer with no arguments.
     */
    void launchEvernote() {
        this.writer.handleCommand(458754, null, null);
    }

    @Override
    public final void onUpdate(ViewWrapper viewWrapper) {
        boolean z = (isStateOn(12) || isStateOn(4)) ? false : true;
        viewWrapper.setEnabled(z);
    }
}
