package unnamed;

/**
 * What the read options view asks of its panel: the rotation lock, volume-key paging, the default
 * mobile view and night mode, and the taps on its four tool buttons.
 */
public interface ReadOptionsCallback {
    void showToolbar();

    boolean isPanelOpen();

    void setVisible(boolean visible);

    boolean isEditing();

    void setEnabled(boolean enabled);

    boolean isExpanded();

    boolean isChecked();

    /** The four tool buttons' taps: header (background), body (font), footer (find) and left (revisions). */
    void startEditing();

    void stopEditing();

    void reset();

    void refresh3();
}
