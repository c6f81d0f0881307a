package unnamed;

import android.view.View;

/** The share grid's hide arrow: closes the panel. */
public final class ShareGridCloseListener implements View.OnClickListener {
    private final ShareGridPanel panel;

    public ShareGridCloseListener(ShareGridPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.close();
    }
}
