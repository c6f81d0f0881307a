/*
 * Builds the grid's share targets, the option list drawn from them and a bottom panel, then routes
 * a tapped item to ShareActionHandler. That handler gets this panel as its host and closes it
 * before each action. Both close() and the panel's dismiss action dispose the share targets.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's share grid in a bottom panel: one item per visible share option; a tap closes the
 * panel and runs the option.
 */
public final class ShareGridPanel implements MenuItem.OnItemClickListener, ShareMenuHost {
    final Writer writer;
    final ShareTargetManager targets;
    final ShareItemsProvider itemsProvider;
    final List<MenuItem> gridItems = new ArrayList<MenuItem>();
    final BottomPanelController toolbarHost;
    private final ShareActionHandler actionHandler;

    public ShareGridPanel(Writer writer) {
        this.writer = writer;
        this.targets = new ShareTargetManager(writer);
        this.itemsProvider = new ShareItemsProvider(targets);
        this.toolbarHost = new BottomPanelController(writer, BottomPanelController.PanelMode.FULLSCREEN_GRAY);
        this.actionHandler = new ShareActionHandler(writer, this, new ShareMenuContext(writer));
        // Runs when the bottom panel reports its dismissal, so the targets are released then as
        // well.
        toolbarHost.dismissAction = new Runnable() {
            @Override
            public void run() {
                targets.dispose();
            }
        };
    }

    @Override
    public final void close() {
        toolbarHost.dismiss();
        targets.dispose();
    }

    /** The item's text id tells which option it is. */
    @Override
    public final void onItemClick(View view, MenuItem item) {
        // Finds the item's position by matching its id against ShareItemsProvider's titles; e.g.
        // an item whose id is public_share_to stops at index 1 and runs shareToApp. An id that
        // matches no title leaves index at getItemCount(), which is 6; that falls to the default
        // case and only closes the panel.
        int index = 0;
        while (index < itemsProvider.getItemCount() && itemsProvider.getItemTitle(index) != item.getItemId()) {
            index++;
        }
        // The case numbers must follow the order of ShareItemsProvider's titles, since the index
        // comes from that array.
        switch (index) {
            case 0:
                actionHandler.shareAsText();
                break;
            case 1:
                actionHandler.shareToApp(view);
                break;
            case 2:
                actionHandler.shareAsPicture();
                break;
            case 3:
                actionHandler.shareAsFile();
                break;
            case 4:
                actionHandler.shareByMail();
                break;
            case 5:
                actionHandler.shareBySms();
                break;
            default:
                close();
                break;
        }
    }
}
