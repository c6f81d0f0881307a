package unnamed;

/**
 * One font of a document's font table, as the layout reads it: name, alternate name, PANOSE
 * classification, character set (as getWeight), family, pitch, TrueType flag and the font
 * signature bytes. Each getter gives null when the document does not say.
 */
public abstract class FontBase {

    public abstract String getName();

    public abstract String getAltName();

    public abstract PanoseHolder getPanose();

    public abstract Short getWeight();

    public abstract FamilyType getFamily();

    public abstract Boolean isTrueType();

    public abstract PitchType getPitch();

    public abstract byte[] getPanoseBytes();
}
