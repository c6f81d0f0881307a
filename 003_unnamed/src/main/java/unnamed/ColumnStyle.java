package unnamed;

/**
 * Abstract column accessors. Geometry uses BorderStyle, flags are boxed Boolean, and getScale is a
 * boxed Float, so all of these can be null.
 */
public abstract class ColumnStyle
{
    public abstract BorderStyle      getHeightValue();
    public abstract BorderStyle      getX();
    public abstract Float            getScale();
    public abstract String           getTooltip();
    public abstract BorderStyle      getWidthValue();
    public abstract BorderStyle      getDepthValue();
    public abstract BorderStyle      getY();
    public abstract BorderStyle      getZ();
    public abstract Boolean          isHorizontal();
    public abstract Boolean          isDirty();
    public abstract String           getLabel();
    public abstract String           getName();
    public abstract String           getFormula();
    public abstract String           getDescription();
    public abstract CellSpacing      getStyleBase();
}
