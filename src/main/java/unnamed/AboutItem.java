/*
 * Describes one clickable menu entry by its icon and text resource ids, and forwards taps on its
 * row to an optional callback.
 */
package unnamed;

import android.view.View;

final class AboutItem implements View.OnClickListener {

    private int iconRes;
    private int textRes;
    private ItemClickListener listener;

    public AboutItem(int iconRes, int textRes, ItemClickListener listener) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.listener = listener;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Passes this item so that one shared callback can tell rows apart by getTextRes; with a null
     * listener, taps do nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(this);
        }
    }

    public interface ItemClickListener {
        public void onItemClick(AboutItem item);
    }

}
