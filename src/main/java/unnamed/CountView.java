/*
 * Contract that WordCountController uses to drive both the result popup and the wait dialog,
 * whichever the device calls for.
 */
package unnamed;

import android.view.View;

public interface CountView {
    void close();

    boolean isShowing();

    void show();

    void showAt(View view, boolean z);
}
