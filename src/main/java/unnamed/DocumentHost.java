/*
 * Contract for a component that hosts an open document in an activity: it reports the file's path,
 * name and state flags, saves, closes and refreshes it, and accepts CloseListener callbacks,
 * either general or tied to one file path.
 */
package unnamed;

import android.app.Activity;

public interface DocumentHost {

    void attachActivity(Activity activity);

    boolean isSupportedFile(String filePath);

    boolean isOpened();

    void saveDocument();

    void closeDocument();

    boolean isModified();

    boolean canSave();

    boolean isReadOnly();

    boolean canPrint();

    boolean isEncrypted();

    String getFilePath();

    String getFileName();

    void refresh();

    void onFinish();

    void setCloseListener(CloseListener cl);

    public void setCloseListenerFor(String filePath, CloseListener cl);
    public void removeCloseListener(CloseListener cl);

    public interface CloseListener {

        void onClose();
    }
}
