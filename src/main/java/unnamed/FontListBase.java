package unnamed;

/**
 * A document's font table: its fonts by position.
 */
public abstract class FontListBase {

    public abstract FontBase getFont(int index);

    public abstract int count();
}
