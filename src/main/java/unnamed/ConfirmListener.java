/*
 * Dialog click handler that opens the cloud-storage entry with its stored key once the user
 * confirms the flow tip.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
    final CloudStorageTab tab;
    final String key;

    ConfirmListener(CloudStorageTab tab, String key) {
        this.tab = tab;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        tab.openTab(key);
    }
}
