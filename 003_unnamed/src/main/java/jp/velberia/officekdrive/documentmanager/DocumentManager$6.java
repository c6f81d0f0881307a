package jp.velberia.officekdrive.documentmanager;

import android.content.DialogInterface;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.R;

/**
 * Exit button of the forced update dialog: saves state, finishes with the exit animation, then
 * calls finish again 600 ms later.
 */
final class DocumentManager$6
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        OfficeApp.getInstance().saveAppState();
        owner.finish();
        owner.overridePendingTransition(0, R.anim.activity_exit);
        owner.historyFiles.postDelayed(owner.finishTask, 600L);
    }

    DocumentManager$6(DocumentManager documentmanager)
    {
        super();
        owner = documentmanager;
    }

    private DocumentManager owner;
}
