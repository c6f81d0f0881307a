package jp.velberia.officekdrive.documentmanager;

import android.content.DialogInterface;

import java.util.Date;

import jp.velberia.officekdrive.OfficeApp;

/**
 * Update button of the optional dialog. A last check time of 0 makes the daily check due again,
 * then an update check runs.
 */
final class DocumentManager$7
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        OfficeApp.getInstance().appState.setLastCheckTime((new Date(0L)).getTime());
        owner.documentHelper.recheckUpdate();
    }

    DocumentManager$7(DocumentManager documentmanager)
    {
        super();
        owner = documentmanager;
    }

    private DocumentManager owner;
}
