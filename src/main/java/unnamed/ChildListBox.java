/*
 * Parses the child boxes that follow an 8-byte header and keeps them both as the inherited array
 * and, in the same order, as a linked list.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public class ChildListBox extends ContainerBox {
    private List entries;

    protected ChildListBox(DataReader source, final int offset, final int size) {
        // Offset and size are moved past the 8-byte header, so only the body is parsed into
        // children.
        this.children = BoxParser.parse(source, offset + 8, size - 8);
        this.entries = new LinkedList();
        for (int i = 0; i < this.children.length; ++i) {
            this.entries.add(this.children[i]);
        }
    }

    protected ChildListBox(byte[] data, final int offset, final int size) {
        this.children = BoxParser.parse(data, offset + 8, size - 8);
        this.entries = new LinkedList();
        for (int i = 0; i < this.children.length; ++i) {
            this.entries.add(this.children[i]);
        }
    }

    @Override
    public final long getBoxType() {
        return 0xF13DL;
    }

    /**
     * Returns the list itself, so changes a caller makes show in this box.
     */
    public final List getEntries() {
        return this.entries;
    }
}
