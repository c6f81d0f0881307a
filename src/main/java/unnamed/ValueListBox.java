/*
 * Parses a container body whose children are all byte-value boxes and keeps each one's value,
 * wrapped as a payload, in child order.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class ValueListBox extends ContainerBox {
    private List<DataPayload> entries;

    protected ValueListBox(DataReader source, final int offset, final int size) {
        this.children = BoxParser.parse(source, offset + 8, size - 8);
        this.init();
    }

    protected ValueListBox(byte[] data, final int offset, final int size) {
        this.children = BoxParser.parse(data, offset + 8, size - 8);
        this.init();
    }

    private void init() {
        this.entries = new LinkedList<>();
        for (BoxParser child : this.children) {
            // Every child must be a ByteValueBox, and any other kind makes this cast throw
            // ClassCastException out of the constructor.
            ByteValueBox valueBox = (ByteValueBox) child;
            this.entries.add(new DataPayload(valueBox.getValue()));
        }
    }

    @Override
    public final long getBoxType() {
        return 0L;
    }

    public final List<DataPayload> getEntries() {
        return this.entries;
    }
}
