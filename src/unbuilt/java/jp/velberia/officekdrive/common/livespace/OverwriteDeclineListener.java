/*
 * Dialog click handler that takes no action on click; any dismissal is left to the dialog itself,
 * and the controller passed in is only stored.
 */
package jp.velberia.officekdrive.common.livespace;

import android.content.DialogInterface;

final class OverwriteDeclineListener implements DialogInterface.OnClickListener {

        private LiveSpaceController controller;

        OverwriteDeclineListener(LiveSpaceController controller) {
            this.controller = controller;
        }

        @Override
        public final void onClick(final DialogInterface dlg, final int which) {
            /* 何もしない */
        }
}
