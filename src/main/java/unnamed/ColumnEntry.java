package unnamed;

/** A defined name that a formula token refers to by its index. */
public interface ColumnEntry {
	RefIndex getRefIndex();
}
