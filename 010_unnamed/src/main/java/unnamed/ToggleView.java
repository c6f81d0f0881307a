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
     * Starts hidden (GONE), matching expanded being false.
     */
    public ToggleView(View view) {
        view.setVisibility(View.GONE);
        this.view = view;
    }

    public final void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }

    static final class ArrowClickListener implements View.OnClickListener {

        final ToggleView val$self;
        final ImageView val$view;
        final Runnable val$callback;

        ArrowClickListener(ToggleView toggleView, ImageView imageView, Runnable runnable) {
            this.val$self = toggleView;
            this.val$view = imageView;
            this.val$callback = runnable;
        }

        @Override
        public final void onClick(View view) {
            // The icon is picked from the state before the flip, and both branches use the same colour
            // filter.
            if (this.val$self.expanded) {
                this.val$view.setImageDrawable(this.val$self.view.getResources().getDrawable(2130838817));
                this.val$view.setColorFilter(this.val$self.view.getResources().getColor(R.color.phone_ss_theme_color));
            } else {
                this.val$view.setImageDrawable(this.val$self.view.getResources().getDrawable(2130838813));
                this.val$view.setColorFilter(this.val$self.view.getResources().getColor(R.color.phone_ss_theme_color));
            }
            // The flag is flipped before the callback runs, so the callback sees the new state.
            this.val$self.expanded = !this.val$self.expanded;
            this.val$callback.run();
        }

    }
}
