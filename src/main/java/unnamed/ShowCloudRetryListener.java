/*
 * Click listener that calls showCloudBrowser on its owner again, serving as the retry action of
 * PicInsertDialog's cloud-storage flow tip.
 */
package unnamed;

import android.content.DialogInterface;

final class ShowCloudRetryListener
    implements android.content.DialogInterface.OnClickListener
{

    ShowCloudRetryListener(final PicInsertDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.showCloudBrowser();
    }

    private final PicInsertDialog owner;
}
