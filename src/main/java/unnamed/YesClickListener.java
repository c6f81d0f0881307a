/*
 * Dialog button listener that runs the given Runnable on click and does nothing when it is null;
 * WarnDialogs uses it for Yes.
 */
package unnamed;

import android.content.DialogInterface;

class YesClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final Runnable onYes;

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if (onYes != null)
        {
            onYes.run();
        }
    }

    YesClickListener(Runnable runnable)
    {
        onYes = runnable;
    }
}
