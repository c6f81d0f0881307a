/*
 * Parses a container body and keeps the last name box and the last flags-and-counts box among its
 * children, leaving either one null if it is absent.
 */
package unnamed;

public class ContainerBoxB extends ContainerBox {
    private NameBox nameBox;
    private FlagsCountsBox countsBox;

    protected ContainerBoxB(DataReader source, final int offset, final int size) {
        // Offset and size skip the 8-byte header.
        this.children = BoxParser.parse(source, offset + 8, size - 8);
        this.init();
    }

    protected ContainerBoxB(byte[] data, final int offset, final int size) {
        this.children = BoxParser.parse(data, offset + 8, size - 8);
        this.init();
    }

    /**
     * Children of other kinds are skipped, and a later match replaces an earlier one.
     */
    private void init() {
        BoxParser[] children;
        for (int length = (children = this.children).length, i = 0; i < length; ++i) {
            final BoxParser box = children[i];
            if (box instanceof FlagsCountsBox) {
                this.countsBox = (FlagsCountsBox) box;
            } else if (box instanceof NameBox) {
                this.nameBox = (NameBox) box;
            }
        }
    }

    @Override
    public final long getBoxType() {
        return 0xF12FL;
    }

    public final NameBox getNameBox() {
        return this.nameBox;
    }

    public final FlagsCountsBox getCountsBox() {
        return this.countsBox;
    }
}
