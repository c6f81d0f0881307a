/*
 * Click handler for the expiry dialog's check-update button: any click calls the owning
 * DocumentManager's refresh(true), which starts a forced document load unless one is already
 * running.
 */
package jp.velberia.officekdrive.documentmanager;

import android.content.DialogInterface;

final class DocumentManager$4
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        owner.refresh(true);
    }

    DocumentManager$4(DocumentManager documentmanager)
    {
        super();
        owner = documentmanager;
    }

    private DocumentManager owner;
}
