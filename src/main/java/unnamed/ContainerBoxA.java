/*
 * Parses the children of a container body and picks out a range-flags box, a name box and a
 * payload built from a byte-value box. Each stays null when no matching child exists.
 */
package unnamed;

public class ContainerBoxA extends ContainerBox {
    private RangeFlagsBoxA rangeBox;
    private NameBox nameBox;
    private DataPayload payload;

    protected ContainerBoxA(DataReader source, final int offset, final int size) {
        this.children = BoxParser.parse(source, offset + 8, size - 8);
        this.init();
    }

    protected ContainerBoxA(byte[] data, final int offset, final int size) {
        this.children = BoxParser.parse(data, offset + 8, size - 8);
        this.init();
    }

    /**
     * When several children match one kind, the last one in order wins, because each match
     * overwrites the field.
     */
    private void init() {
        BoxParser[] children;
        for (int length = (children = this.children).length, i = 0; i < length; ++i) {
            final BoxParser box = children[i];
            if (box instanceof RangeFlagsBoxA) {
                this.rangeBox = (RangeFlagsBoxA) box;
            } else if (box instanceof NameBox) {
                this.nameBox = (NameBox) box;
            } else if (box instanceof ByteValueBox) {
                final ByteValueBox valueBox = (ByteValueBox) box;
                // Only a value box of type KIND_3 at level 1 becomes the payload, and other value
                // boxes are ignored.
                if (valueBox.getType() == ByteValueBox.KIND_3 && valueBox.getLevel() == 1) {
                    this.payload = new DataPayload(valueBox.getValue());
                }
            }
        }
    }

    @Override
    public final long getBoxType() {
        return 0xF12EL;
    }

    public final NameBox getNameBox() {
        return this.nameBox;
    }

    public final RangeFlagsBoxA getRangeBox() {
        return this.rangeBox;
    }

    public final DataPayload getPayload() {
        return this.payload;
    }
}
