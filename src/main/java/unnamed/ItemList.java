package unnamed;

/**
 * An extension list (extLst): its ext elements, in document order.
 */
public class ItemList extends XmlElement {
    public static final Class<?> classRef = ItemList.class;

    public ItemList(XmlNode node) {
        super(node);
    }

    /** An empty array when the list holds no ext element. */
    public final ImgProps[] getItems() {
        XmlNode[] children = childrenByName("ext");
        ImgProps[] items = new ImgProps[children.length];
        for (int i = 0; i < children.length; i++) {
            items[i] = new ImgProps(children[i]);
        }
        return items;
    }
}
