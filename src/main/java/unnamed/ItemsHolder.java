package unnamed;

/** An element with an extension list (extLst). */
public interface ItemsHolder {
    ItemList getItemList();
}
