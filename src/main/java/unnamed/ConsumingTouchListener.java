/*
 * Touch listener that returns true for every event, so each touch on its view is consumed there
 * and goes no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ConsumingTouchListener implements View.OnTouchListener {
    final PresentationController owner;

    ConsumingTouchListener(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
