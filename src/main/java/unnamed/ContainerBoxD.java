/*
 * Parses a container body and keeps its value-type box, its name box and a payload wrapped from a
 * byte-value child.
 */
package unnamed;

public class ContainerBoxD extends ContainerBox {
    private DataPayload payload;
    private NameBox nameBox;
    private ValueTypeBox valueTypeBox;

    protected ContainerBoxD(DataReader source, final int offset, final int size) {
        this.children = BoxParser.parse(source, offset + 8, size - 8);
        this.init();
    }

    protected ContainerBoxD(byte[] data, final int offset, final int size) {
        this.children = BoxParser.parse(data, offset + 8, size - 8);
        this.init();
    }

    /**
     * Fields stay null when no child of their kind is present.
     */
    private void init() {
        BoxParser[] children;
        for (int length = (children = this.children).length, i = 0; i < length; ++i) {
            final BoxParser box = children[i];
            if (box instanceof ValueTypeBox) {
                this.valueTypeBox = (ValueTypeBox) box;
            } else if (box instanceof ByteValueBox) {
                // Unlike ContainerBoxA, this takes any byte-value child regardless of its type or
                // level, and a later one replaces the payload of an earlier one.
                this.payload = new DataPayload(((ByteValueBox) box).getValue());
            } else if (box instanceof NameBox) {
                this.nameBox = (NameBox) box;
            }
        }
    }

    @Override
    public final long getBoxType() {
        return 0xF131L;
    }

    public final DataPayload getPayload() {
        return this.payload;
    }

    public final NameBox getNameBox() {
        return this.nameBox;
    }

    public final ValueTypeBox getValueTypeBox() {
        return this.valueTypeBox;
    }
}
