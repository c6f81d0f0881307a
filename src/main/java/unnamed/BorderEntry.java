package unnamed;

/** One entry of a BorderTable: its code and two values (the 10 extra bytes of a table-stream string). */
public final class BorderEntry {
    public short code;
    public int value1;
    public int value2;
}
