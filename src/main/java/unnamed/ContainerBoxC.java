/*
 * Parses a container body and keeps the last RangeFlagsBoxB and the last name box among its
 * children, and either stays null when absent.
 */
package unnamed;

public class ContainerBoxC extends ContainerBox {
    private RangeFlagsBoxB flagsBox;
    private NameBox nameBox;

    protected ContainerBoxC(DataReader source, final int offset, final int size) {
        this.children = BoxParser.parse(source, offset + 8, size - 8);
        // The same scan is repeated in both constructors, so a change to the children it picks
        // must be made in each.
        BoxParser[] children;
        for (int length = (children = this.children).length, i = 0; i < length; ++i) {
            final BoxParser box = children[i];
            // Each match overwrites the field, so the last child of a kind wins.
            if (box instanceof RangeFlagsBoxB) {
                this.flagsBox = (RangeFlagsBoxB) box;
            } else if (box instanceof NameBox) {
                this.nameBox = (NameBox) box;
            }
        }
    }

    protected ContainerBoxC(byte[] data, final int offset, final int size) {
        this.children = BoxParser.parse(data, offset + 8, size - 8);
        BoxParser[] children;
        for (int length = (children = this.children).length, i = 0; i < length; ++i) {
            final BoxParser box = children[i];
            if (box instanceof RangeFlagsBoxB) {
                this.flagsBox = (RangeFlagsBoxB) box;
            } else if (box instanceof NameBox) {
                this.nameBox = (NameBox) box;
            }
        }
    }

    @Override
    public final long getBoxType() {
        return 0xF130L;
    }

    public final NameBox getNameBox() {
        return this.nameBox;
    }

    public final RangeFlagsBoxB getFlagsBox() {
        return this.flagsBox;
    }
}
