/*
 * Reacts to a copy broadcast only in EDIT mode and only while the main slide view exists and has
 * window focus. It then pulls the system clipboard into the owner's clipboard, notifies listeners,
 * broadcasts an acceptance intent and tells ClipboardSync. Last, it runs the paste toolbar
 * command.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice_eng.R;

final class ClipboardCopyReceiver extends BroadcastReceiver {
    final PresentationController owner;

    ClipboardCopyReceiver(PresentationController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.owner.viewHost.getModeHolder().getMode().equals(ViewMode.EDIT)) {
            View findViewById = Presentation.getInstance().findViewById(R.id.ppt_main_view);
            if (findViewById != null && findViewById.hasWindowFocus()) {
                this.owner.clipboard.syncFromSystem();
                this.owner.clipboard.notifyChanged();
                context.sendBroadcast(new Intent("cn.norvavio.clip.copy.moffice.accepted"));
                ClipboardSync.getInstance().onCopyAccepted();
                CommandRegistry.get(R.id.ppt_edittoolbar_pasteBtn).execute();
            }
        }
    }
}
