/*
 * Keeps a collapsible view, hidden on construction, together with an expanded flag.
 * ArrowClickListener flips the flag on each click, swaps and tints the arrow icon, then runs a
 * callback; the listener itself never changes the view's visibility.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import cn.norvavio.moffice_eng.R;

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
     * Hidden at once, to agree with expanded starting false.
     */
    public ToggleView(View view) {
        view.setVisibility(View.GONE);
        this.view = view;
    }

    public final void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }

    static final class ArrowClickListener implements View.OnClickListener {

        final ToggleView toggle;
        final ImageView arrow;
        final Runnable callback;

        ArrowClickListener(ToggleView toggleView, ImageView imageView, Runnable runnable) {
            this.toggle = toggleView;
            this.arrow = imageView;
            this.callback = runnable;
        }

        /**
         * The icon is chosen from the state before the flip, and both branches use the same theme
         * tint. The flag flips before the callback runs, so the callback sees the new state.
         */
        @Override
        public final void onClick(View view) {
            if (this.toggle.expanded) {
                this.arrow.setImageDrawable(this.toggle.view.getResources().getDrawable(2130838817));
                this.arrow.setColorFilter(this.toggle.view.getResources().getColor(R.color.phone_ss_theme_color));
            } else {
                this.arrow.setImageDrawable(this.toggle.view.getResources().getDrawable(2130838813));
                this.arrow.setColorFilter(this.toggle.view.getResources().getColor(R.color.phone_ss_theme_color));
            }
            this.toggle.expanded = !this.toggle.expanded;
            this.callback.run();
        }

    }
}
