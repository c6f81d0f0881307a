/*
 * Click handler for the expiry dialog's negative button, built in DocumentManager.onStart: any
 * click ends the app at once by killing its own process, whatever button index arrives.
 */
package jp.velberia.officekdrive.documentmanager;

import android.content.DialogInterface;

final class DocumentManager$5
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    DocumentManager$5(DocumentManager documentmanager)
    {
        super();
        owner = documentmanager;
    }

    private DocumentManager owner;
}
