/*
 * Click listener that does nothing, given as the second action of PicInsertDialog's cloud-storage
 * flow tip.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyClickListener
    implements android.content.DialogInterface.OnClickListener
{

    EmptyClickListener(final PicInsertDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    private final PicInsertDialog owner;
}
