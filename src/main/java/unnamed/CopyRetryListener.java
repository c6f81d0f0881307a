/*
 * Dialog button handler that calls FileCopier.copyFile again with its stored path, so a tap
 * repeats the existence, readability and space checks before copying.
 */
package unnamed;

import android.content.DialogInterface;

public final class CopyRetryListener implements DialogInterface.OnClickListener {
    final FileCopier copier;

    final String path;

    public CopyRetryListener(FileCopier copier, String path) {
        this.copier = copier;
        this.path = path;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.copier.copyFile(this.path);
    }
}
