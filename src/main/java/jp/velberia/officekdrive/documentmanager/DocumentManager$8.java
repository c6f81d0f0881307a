/*
 * Handler for the optional update dialog's later button: it stores now as the last update-check
 * time, then kills the process if the trial deadline has already passed, so postponing does not
 * keep an expired app running.
 */
package jp.velberia.officekdrive.documentmanager;

import android.content.DialogInterface;

import java.util.Date;

import jp.velberia.officekdrive.OfficeApp;

final class DocumentManager$8
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        OfficeApp.getInstance().appState.setLastCheckTime((new Date()).getTime());
        if(OfficeApp.getInstance().isDeadlineExpired())
            android.os.Process.killProcess(android.os.Process.myPid());
    }

    DocumentManager$8(DocumentManager documentmanager)
    {
        super();
        owner = documentmanager;
    }

    private DocumentManager owner;
}
