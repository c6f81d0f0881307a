/*
 * Handles a click on an info-fetch link: opens the URL with an ACTION_VIEW intent if it validates,
 * then always drops the current item and updates the info-fetch content.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class InfoFetchLinkListener implements View.OnClickListener {
    final HistoryRibbonPanel panel;
    final String url;

    public InfoFetchLinkListener(HistoryRibbonPanel historyRibbonPanel, String str) {
        this.panel = historyRibbonPanel;
        this.url = str;
    }

    public final void onClick(View view) {
        String validateUrl = UrlChecker.validateUrl(this.url);
        // A null result skips the launch, but the item is still removed below.
        if (validateUrl != null) {
            Uri parse = Uri.parse(validateUrl);
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            this.panel.historyFiles.activity.startActivityForResult(intent, 4);
        }
        EventCenter.getInstance().dispatch(null, EventId.documentManager_removeCurrentInfoFetch);
        this.panel.historyFiles.updateInfoFetch();
    }
}
