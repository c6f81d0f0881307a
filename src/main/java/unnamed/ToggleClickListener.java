package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Opens or closes a ToggleView: its state flips, the icon turns to point the new way, and the
 * follow-up runs.
 */
final class ToggleClickListener implements View.OnClickListener {
    private final ToggleView toggle;
    private final ImageView icon;
    private final Runnable onToggle;

    ToggleClickListener(ToggleView toggle, ImageView icon, Runnable onToggle) {
        this.toggle = toggle;
        this.icon = icon;
        this.onToggle = onToggle;
    }

    @Override
    public void onClick(View v) {
        this.toggle.expanded = !this.toggle.expanded;
        this.icon.setRotation(this.toggle.expanded ? 180 : 0);
        this.onToggle.run();
    }
}
