package unnamed;

/** An image layer: the picture effects (imgEffect elements) applied to it, in document order. */
public interface ChildArrayRecord {
    LayoutRecord[] getRecords();
}
