/*
 * Receives the save-as panel's user events (tab switches, name and format changes, save, close and
 * encrypt clicks, keyboard visibility) and answers two mode queries.
 */
package unnamed;

import android.widget.Button;

public interface SaveAsCallback {
    void onBack();

    void onClose();

    void onEncryptClick(Button button);

    void onFormatSelected(String str);

    void onKeyboardVisibilityChanged(boolean z);

    void onLocalTab();

    void onNameChanged();

    void onRoamingTab();

    void onSave();

    void onTabChanged(String str);

    boolean isRoamingEnabled();

    boolean isRoamingMode();
}
