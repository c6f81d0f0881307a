/*
 * Callbacks for a choice: reselect the current document, or open another by tag.
 */
package unnamed;

public interface DocumentSelectListener {
    public abstract void onSelectCurrent();
    public abstract void openItem(String tag);
}
