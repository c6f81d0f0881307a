/*
 * Controls an indexed view's state: current and maximum index, visibility, starting and stopping
 * editing, lock and enable flags, and showing the toolbar. It has queries for editing, enabled,
 * locked, checked, panel open, expanded and toolbar visibility, plus reset and refresh.
 */
package unnamed;

public abstract interface ViewStateController {
    
	public abstract void setCurrentIndex(int i);
	public abstract void setVisible(boolean flag);
	public abstract void startEditing();
    public abstract void reset();
    public abstract void stopEditing();
    public abstract void setMaxIndex(int i);
    public abstract boolean isEditing();
    public abstract boolean isEnabled();
    public abstract boolean isLocked();
    public abstract boolean isChecked();
    public abstract boolean isPanelOpen();
    public abstract boolean isExpanded();
    public abstract boolean isToolbarVisible();
    public abstract void refresh();
    public abstract int getMaxIndex();
    public abstract int getCurrentIndex();
    public abstract void setLocked(boolean flag);
    public abstract void setEnabled(boolean flag);
    public abstract void showToolbar();
    
}
