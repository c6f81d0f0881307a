/*
 * Read-only item state queries: checked, expanded and a progress value.
 */
package unnamed;

public interface ItemState {
    public abstract boolean isChecked();

    public abstract boolean isExpanded();

    float getProgress();
}
