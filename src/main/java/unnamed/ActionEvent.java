package unnamed;

/**
 * A choice made in a panel's own controls (a colour row, a list, the size wheel) rather than by a
 * tap on an item: id names the commands that take it, kind tells apart choices of one control
 * (such as the automatic colour from a picked one) and value is what was chosen.
 */
public final class ActionEvent {
    public final int id;
    public final int kind;
    public final Object value;

    public ActionEvent(int id, int kind, Object value) {
        this.id = id;
        this.kind = kind;
        this.value = value;
    }

    /** The chosen value as a number (a colour, an index, a size). */
    public int intValue() {
        return ((Number) value).intValue();
    }
}
