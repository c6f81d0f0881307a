package unnamed;

/** The format of a cell. */
public interface IProperties {
    /** The height of the cell's font, in twentieths of a point. */
    int getHeight();
}
