/*
 * Callback given to the tab host's return animation: it dispatches the event that dismisses the
 * document manager animation view, then clears the stored animation rectangle by sending a null
 * entry.
 */
package unnamed;

import android.graphics.RectF;

final class DismissAnimationCallback implements AnimationCallback {
        final TabListController controller;

        DismissAnimationCallback(TabListController controller) {
            this.controller = controller;
        }

        @Override
        public final void call() {
            EventCenter.getInstance().dispatch(null, EventId.dismiss_document_manager_animation_view);
            EventCenter.getInstance().dispatch(null, EventId.multidoc_set_animation_rectf, new RectF[]{null});
        }
    }
