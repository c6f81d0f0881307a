/*
 * Creates the page setup presenter around the given command sink, along with a PageSetupDialog
 * that reports to that presenter, which keeps the dialog as its view.
 */
package unnamed;

import android.content.Context;

public final class PageSetupHolder {
    public PageSetupPresenter presenter = null;

    public PageSetupHolder(Context context, CommandSink sink) {
        presenter = new PageSetupPresenter(sink);
        presenter.view = new PageSetupDialog(context, presenter);
    }
}
