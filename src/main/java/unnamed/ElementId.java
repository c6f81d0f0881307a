package unnamed;

/**
 * The id of a chart element, packed into one int: the type in the top 4 bits, the sub type in the
 * next 4, the group (a series index) in bits 16 to 23 and the item in the low 16 bits. type and
 * subType are given in place, already shifted; for example pack(0, 0x3000000, 2, 5) is 0x03020005.
 */
public final class ElementId {
    private ElementId() {
    }

    public static int pack(int type, int subType, int groupIndex, int itemIndex) {
        return (type & 0xf0000000) | (subType & 0x0f000000) | (groupIndex & 0xff) << 16 | (itemIndex & 0xffff);
    }
}
