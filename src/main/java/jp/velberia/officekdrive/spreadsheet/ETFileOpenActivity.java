/*
 * Activity base that holds the one document opened through FileOpener. openDocument stores the
 * handle before calling the subclass hook onFileLoaded. onDestroy closes that handle after the
 * parent's teardown.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.os.Bundle;

import unnamed.FileOpener;
import unnamed.OpenedFile;

public abstract class ETFileOpenActivity extends ETExitOnDestroyActivity {

    protected OpenedFile openedFile = null;

    public abstract void onFileLoaded(String path);

    protected final void openDocument(String path) {
        // A second call replaces the stored handle, and only the latest one is closed in
        // onDestroy.
        openedFile = FileOpener.open(this, path);
        onFileLoaded(path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (openedFile != null) {
            FileOpener.close(openedFile);
        }
    }
}
