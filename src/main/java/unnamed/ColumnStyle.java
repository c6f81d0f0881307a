package unnamed;

/**
 * Abstract image data accessors. Texts use String or BorderStyle, flags are boxed Boolean, and
 * getWeight is a boxed Float, so all of these can be null.
 */
public abstract class ColumnStyle
{
    public abstract CellSpacing      getLinkTarget();
    public abstract Boolean          getEnabled();
    public abstract BorderStyle      getDescription();
    public abstract String           getAlias();
    public abstract String           getLabel();
    public abstract BorderStyle      getSummary();
    public abstract Boolean          getLocked();
    public abstract Float            getWeight();
    public abstract String           getIdentifierValue();
    public abstract String           getCaption();
    public abstract String           getHeading();
    public abstract BorderStyle      getTipText();
    public abstract BorderStyle      getAltDescription();
    public abstract BorderStyle      getNote();
    public abstract BorderStyle      getDetail();
}
