/*
 * Dialog button listener that runs the given Runnable on click and does nothing when it is null;
 * WarnDialogs uses it for No.
 */
package unnamed;

import android.content.DialogInterface;

class NoClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Runnable onNo;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (onNo != null)
        {
            onNo.run();
        }
    }

    NoClickListener(Runnable runnable)
    {
        onNo = runnable;
    }
}
