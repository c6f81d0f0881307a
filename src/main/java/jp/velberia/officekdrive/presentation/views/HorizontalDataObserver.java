package jp.velberia.officekdrive.presentation.views;

import android.database.DataSetObserver;

/**
 * Rebuilds the horizontal slide list when its adapter changes: a change keeps the scroll offset,
 * an invalidation starts the list over.
 */
final class HorizontalDataObserver extends DataSetObserver {
    private final HorizontialListView view;

    HorizontalDataObserver(HorizontialListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        synchronized (view) {
            view.needsReset = true;
        }
        view.invalidate();
        view.requestLayout();
    }

    @Override
    public void onInvalidated() {
        view.reset();
        view.invalidate();
    }
}
