package jp.velberia.officekdrive.common.livespace;

import android.content.DialogInterface;

final class LiveSpaceController$4 implements DialogInterface.OnClickListener {

        private LiveSpaceController controller;

        LiveSpaceController$4(LiveSpaceController controller) {
            this.controller = controller;
        }

        @Override
        public final void onClick(final DialogInterface dlg, final int which) {
            /* 何もしない */
        }
}
