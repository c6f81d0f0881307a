package unnamed;

import android.graphics.RectF;

/**
 * Told the screen bounds of a card's preview once the card has been moved into place; null when
 * the card fills the host instead.
 */
public interface BoundsCallback {
    void onBoundsReady(RectF bounds);
}
