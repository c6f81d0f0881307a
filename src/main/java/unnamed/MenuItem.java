/*
 * A click listener that carries a menu item's id, group and optional label and forwards each
 * click, together with itself, to its OnItemClickListener.
 */
package unnamed;

import android.view.View;

public class MenuItem implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, MenuItem item);
    }

    public int itemId;
    private String label;
    private int group;
    private OnItemClickListener listener;

    public MenuItem(int itemId, int group, OnItemClickListener listener) {
        this.itemId = itemId;
        this.group = group;
        this.listener = listener;
    }

    public MenuItem(String label, int group, OnItemClickListener listener) {
        // Label-based items have no id and report -1.
        itemId = -1;
        this.label = label;
        this.group = group;
        this.listener = listener;
    }

    /**
     * Items built without a listener ignore clicks until setListener supplies one.
     */
    public MenuItem(int itemId, int group) {
        this.itemId = itemId;
        this.group = group;
    }

    public final int getItemId() {
        return itemId;
    }

    public final int getGroup() {
        return group;
    }

    public final String getLabel() {
        return label;
    }

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // A null listener makes the click a no-op.
        if (listener != null) {
            listener.onItemClick(view, this);
        }
    }
}
