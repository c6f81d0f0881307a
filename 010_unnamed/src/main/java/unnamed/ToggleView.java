package unnamed;

import android.view.View;

public final class ToggleView {
    /**
     * Whether the toggle is currently expanded. Initially false.
     */
    boolean expanded = false;
    /**
     * The view controlled by the expand button.
     */
    final View view;

    /**
     * Starts hidden (GONE), matching expanded being false.
     */
    public ToggleView(View view) {
        view.setVisibility(8);
        this.view = view;
    }

    public final void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }
}
