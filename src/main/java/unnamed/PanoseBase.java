package unnamed;

/**
 * The ten Panose classification bytes of a font; a getter gives null where the font has none.
 */
public abstract class PanoseBase {

    public abstract Byte getFamilyType();

    public abstract Byte getSerifStyle();

    public abstract Byte getWeight();

    public abstract Byte getProportion();

    public abstract Byte getContrast();

    public abstract Byte getStrokeVariation();

    public abstract Byte getArmStyle();

    public abstract Byte getLetterForm();

    public abstract Byte getMidline();

    public abstract Byte getXHeight();
}
