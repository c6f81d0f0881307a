package unnamed;

/**
 * Flag accessors only. Each returns a boxed Boolean, so null is a possible result.
 */
public abstract class TextBoxStyle
{
    public abstract Boolean getVisibleBox();
    public abstract Boolean isPrintable();
    public abstract Boolean isLocked();
    public abstract Boolean isFocusable();
    public abstract Boolean isHiddenBox();
    public abstract Boolean isEditable();
    public abstract Boolean isRotatable();
    public abstract Boolean isMovable();
    public abstract Boolean isResizable();
    public abstract Boolean isSelectable();
}
