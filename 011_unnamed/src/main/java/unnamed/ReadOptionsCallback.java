package unnamed;

/**
 * What the read options view asks of its panel: the rotation lock, volume-key paging, the default
 * mobile view and night mode.
 */
public interface ReadOptionsCallback {
    void showToolbar();

    boolean isPanelOpen();

    void setVisible(boolean visible);

    boolean isEditing();

    void setEnabled(boolean enabled);

    boolean isExpanded();

    boolean isChecked();
}
