package unnamed;

/**
 * The numbering of a paragraph: its list level and the id of its numbering definition, each null
 * when the paragraph does not set it.
 */
public abstract class NumberingPropertiesBase {
    public abstract Long getIlvl();

    public abstract Long getNumId();
}
