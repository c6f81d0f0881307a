/*
 * Confirms an overwrite from the prompt built in SaveAsDialog.save: it stops the document open at
 * the target path, then saves there with overwrite set to true.
 */
package unnamed;

import android.content.DialogInterface;

import cn.norvavio.moffice.OfficeApp;

final class OnOverwriteClickListener implements DialogInterface.OnClickListener {
    final SaveAsDialog dialog;

    OnOverwriteClickListener(SaveAsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String savePath = this.dialog.getSavePath();
        OfficeApp.getInstance().stopDocument(savePath, 258);
        this.dialog.saveTo(this.dialog.getSavePath(), true);
    }
}
