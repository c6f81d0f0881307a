package jp.velberia.officekdrive.writer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import jp.velberia.officekdrive.R;

/**
 * The full screen's back button: scheduleScreenBack shows it and sends message 0 five seconds
 * later, which hides it again.
 */
public final class ScreenBackHandler extends Handler {
    private final Writer writer;

    ScreenBackHandler(Writer writer) {
        this.writer = writer;
    }

    /** Whether the back button stands on the screen, so a tap only puts it away. */
    public boolean isPinned() {
        View button = writer.findViewById(R.id.writer_screenbackBtn);
        return button != null && button.getVisibility() == View.VISIBLE;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            writer.findViewById(R.id.writer_screenbackBtn).setVisibility(View.GONE);
        }
    }
}
